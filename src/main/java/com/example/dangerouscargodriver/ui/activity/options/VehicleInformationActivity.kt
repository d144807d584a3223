/*
 * Collects vehicle details and hands them back through the shared event view model. The weight
 * item is rendered as a footer at start-up. The vehicle type and carrier category items are
 * inserted at positions 0 and 1 when the view model's attribute lists arrive. On confirm, the
 * items are checked in order: type, then category, then weight. Any failed check returns early, so
 * nothing is posted and the screen stays open. Otherwise the filled model is published and the
 * activity finishes.
 */
package com.example.dangerouscargodriver.ui.activity.options

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.findItemByTag
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.databinding.ActivityVehicleInformationBinding
import com.example.dangerouscargodriver.ext.deadWeightCapacity
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.activity.goods.GoodsCategoryItem
import com.example.dangerouscargodriver.ui.activity.resource.cargo.VehicleTypeItem
import com.example.dangerouscargodriver.ui.activity.resource.item.CargoPackingWeightItem
import com.example.dangerouscargodriver.utils.dlcIsEmpty
import com.example.dangerouscargodriver.viewmodel.VehicleInformationViewModel

class VehicleInformationActivity :
    BaseAmazingActivity<ActivityVehicleInformationBinding, VehicleInformationViewModel>() {
    val dslAdapter = DslAdapter()
    /**
     * Held as a field so onClick can read its itemData directly. The other two items are found by
     * tag instead.
     */
    private var mCargoPackingWeightItem: CargoPackingWeightItem = CargoPackingWeightItem().apply {
        title = "*载重量"
    }

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "车辆信息"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.rvDsl.adapter = dslAdapter
        vb.rvDsl.layoutManager = LinearLayoutManager(this)
        DslItemDecoration().attachToRecyclerView(vb.rvDsl)

        // As a footer it stays below the items that the observers later insert at indices 0 and 1.
        dslAdapter.render {
            insertFooterItem(mCargoPackingWeightItem)
        }
    }


    override fun initListener() {
        setOnClick(vb.tvConfirm)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                val mVehicleInformationModel = VehicleInformationModel().apply {
                    //车辆类型
                    (dslAdapter.findItemByTag("VehicleTypeItem") as? VehicleTypeItem)?.let {
                        if (dlcIsEmpty(it.clickList)) {
                            "请选择车辆类型".toast()
                            // The bare return exits onClick itself, not just the apply block, so
                            // no event is posted.
                            return
                        } else {
                            // Only the first selection is used, which matches maximum = 1 set when
                            // the item is created.
                            mTruckClass = it.clickList[0] as TruckClass
                        }
                    }
                    //承运类别
                    (dslAdapter.findItemByTag("GoodsCategoryItem") as? GoodsCategoryItem)?.let {
                        val mSgClassList: ArrayList<SgClass> = arrayListOf()
                        // Only entries flagged clickItem are kept. For example, three entries with
                        // two flagged produce a list of two.
                        it.mCargoCategoryAdapter.data.forEach { sgClass ->
                            if (sgClass.clickItem) {
                                mSgClassList.add(sgClass)
                            }
                        }
                        if (dlcIsEmpty(mSgClassList)) {
                            "请选择承运类别".toast()
                            return
                        } else {
                            mSgClass = mSgClassList
                        }
                    }
                    //载重量
                    if ((mCargoPackingWeightItem.itemData.toString()).deadWeightCapacity()) {
                        mWeight = mCargoPackingWeightItem.itemData.toString().toDoubleOrNull()
                    } else {
                        return
                    }
                }
                // The model reaches whichever screen observes this shared event before this
                // activity closes.
                eventViewModel.mVehicleInformationModelEvent.value = mVehicleInformationModel
                finish()
            }
        }
    }

    override fun initData() {
        // Starts the attribute load that feeds both observers below.
        mViewModel.attrList()
    }

    override fun createObserver() {
        mViewModel.truckClassLiveData.observe(this) {
            dslAdapter.render {
                // Index 0 places the vehicle type item first, ahead of the category and footer
                // items.
                insertItem(
                    0, VehicleTypeItem(it).apply {
                        title = "*车辆类型"
                        maximum = 1
                    }
                )
            }
        }
        mViewModel.sgClassLiveData.observe(this) {
            dslAdapter.render {
                insertItem(
                    1, GoodsCategoryItem(
                        it, true
                    ).apply {
                        title = "*承运类别"
                    }
                )
            }
        }
    }

}
