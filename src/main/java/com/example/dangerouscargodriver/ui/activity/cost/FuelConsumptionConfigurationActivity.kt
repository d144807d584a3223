/*
 * Drives the screen for adding or editing a fuel-consumption configuration. A non-zero "cost_id"
 * extra switches it into edit mode, which loads the existing record and shows the delete button;
 * zero means a new record. The category dialog and the loaded detail both choose between a
 * two-field layout (class_id 1) and a single-field layout. Trucks are chosen in
 * SelectVehicleActivity, and the selection comes back through the shared
 * eventViewModel.selectVehicleEvent. The view model performs load, save and delete, and its
 * LiveData results drive the toasts, the refresh event and closing the screen.
 */
package com.example.dangerouscargodriver.ui.activity.cost

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.dlc.dlctreeselector.DialogStyle
import com.dlc.dlctreeselector.SelectDialog
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.edit.DecimalDigitsInputFilter
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.databinding.ActivityFuelConsumptionConfigurationBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.logd
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.ui.activity.select.SelectVehicleActivity
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.img.RegexUtils
import com.example.dangerouscargodriver.view.TipPopupTitleNewWindow
import com.example.dangerouscargodriver.viewmodel.FuelConsumptionConfigurationViewModel

import java.util.ArrayList

/**
 * 添加/编辑油耗配置
 */
class FuelConsumptionConfigurationActivity :
    BaseAmazingActivity<ActivityFuelConsumptionConfigurationBinding, FuelConsumptionConfigurationViewModel>(
        ActivityFuelConsumptionConfigurationBinding::inflate
    ) {
    /**
     * Built once in initData and reused by each tv_class click, so the dialog's data and callback
     * are set up only once.
     */
    private var classDialog: SelectDialog<SgClass>? = null

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "油耗管理"
        vb.title.ibBack.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        //油耗配置类型选择
        val categorySelectDialog = SelectDialog<SgClass>()
        categorySelectDialog.data = mViewModel.costDialogData
        categorySelectDialog.dialogStyle = DialogStyle.BOTTOM
        categorySelectDialog.spanCount = 2
        categorySelectDialog.setMaximum(1)
        categorySelectDialog.itemMarginEnd = 31F//右间隔
        categorySelectDialog.itemMarginBottom = 0F
        categorySelectDialog.rvPaddingStart = 30F
        categorySelectDialog.rvPaddingEnd = 30F
        categorySelectDialog.rvPaddingTop = 10F
        categorySelectDialog.isTreeArray = false
        categorySelectDialog.setGetTitle { it.class_name }
        // Picking a category clears both value fields, so numbers typed for one layout never carry
        // over to the other. Class 1 shows rlTwo and relabels etLoad as the unloaded value. Any
        // other class hides rlTwo and relabels etLoad as the combined value.
        categorySelectDialog.setBackchickList { list -> //设置确定的回调
            vb.tvClass.text = list[0].class_name
            mViewModel.selectSgClass=list[0]
            when(mViewModel.selectSgClass.class_id){
                1 ->{
                    visible(vb.rlTwo)
                    vb.etHeavyLoad.setText("")
                    vb.tvLoad.text="空载油耗"
                    vb.etLoad.setText("")

                }
                else ->{
                    gone(vb.rlTwo)
                    vb.etHeavyLoad.setText("")
                    vb.tvLoad.text="综合油耗"
                    vb.etLoad.setText("")
                }
            }
        }
        classDialog=categorySelectDialog
        // The same "cost_id" extra is read again on save, delete and truck selection, so 0
        // consistently means add mode across the screen.
        if (intent.getIntExtra("cost_id",0)!=0){
            mViewModel.costDetail(intent.getIntExtra("cost_id",0))
            visible(vb.tvDelete)
            vb.llSave.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }else{
            gone(vb.tvDelete)
            vb.llSave.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        }
        // LengthFilter caps each field at 150 characters, and the range checks in onClick still
        // validate the numeric value.
        vb.etHeavyLoad.filters=(arrayOf<InputFilter>(DecimalDigitsInputFilter(1),InputFilter.LengthFilter(150)))
        vb.etLoad.filters=(arrayOf<InputFilter>(DecimalDigitsInputFilter(1),InputFilter.LengthFilter(150)))
        mViewModel.promptPageStatus()
    }

    override fun createObserver() {
        eventViewModel.selectVehicleEvent.observeInActivity(this, Observer {
            logd("${it.size}选中的项==========")
            mViewModel.selectTruck=it
            // Elvis binds tighter than the comparison, so a null list counts as 0. Three trucks
            // whose first plate is "A1" display as "A1等3辆"; one truck shows its plate alone, and
            // an empty list shows null text.
            if(mViewModel.selectTruck?.size?:0>1){
                vb.tvTruck.text="${mViewModel.selectTruck?.get(0)?.truck_no}等${mViewModel.selectTruck?.size?:0}辆"
            }else{
                vb.tvTruck.text=mViewModel.selectTruck?.getOrNull(0)?.truck_no
            }
        })
        mViewModel.saveCostLiveData.observe(this, Observer {
            if(it){
                // The toast wording depends only on whether a cost_id was passed in, not on what
                // the server returned.
                if(intent.getIntExtra("cost_id",0)==0){
                    toast("添加成功")
                }else{
                    toast("修改成功")
                }
                // Sets a shared string value so that whatever observes refreshData can reload its
                // list before this screen closes.
                eventViewModel.refreshData.value="FuelConsumptionManagementFragment"
                finish()
            }
        })
        mViewModel.costDetailLiveData.observe(this, Observer {
            // Rebuilds the selected category from the detail, so saving without reopening the
            // dialog still validates against the loaded type.
            mViewModel.selectSgClass= SgClass(
                class_id =it.cost_type_id,
                class_name =it.cost_type_name
            )
            vb.tvClass.text = it.cost_type_name
            vb.etCostName.setText(it.cost_name)
            when(it.cost_type_id){
                // For class 1, value_one fills the heavy-load field and value_two fills etLoad.
                // For any other class, value_one goes into etLoad and etHeavyLoad stays empty.
                1 ->{
                    visible(vb.rlTwo)
                    vb.etHeavyLoad.setText(it.value_one)
                    vb.tvLoad.text="空载油耗"
                    vb.etLoad.setText(it.value_two)

                }
                else ->{
                    gone(vb.rlTwo)
                    vb.etHeavyLoad.setText("")
                    vb.tvLoad.text="综合油耗"
                    vb.etLoad.setText(it.value_one)
                }
            }
            // Posting the loaded trucks into the shared event reuses the selectVehicleEvent
            // observer above, which fills selectTruck and the truck label the same way a fresh
            // selection would.
            eventViewModel.selectVehicleEvent.value=it.truck_list
        })
        mViewModel.delCostLiveData.observe(this, Observer {
            toast("删除成功")
            eventViewModel.refreshData.value="FuelConsumptionManagementFragment"
            finish()
        })
        mViewModel.promptPageStatusLiveData.observe(this, Observer {
            // A status of 0 opens the guide dialog; any other status shows nothing.
            if (it.status==0){
                CostManagementGuideDialog().show(supportFragmentManager,"CostManagementGuideDialog")
            }
        })
    }

    override fun initListener() {
        setOnClick(vb.tvClass,vb.tvTruck,vb.tvSave,vb.tvDelete)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_class -> {
                classDialog?.show(supportFragmentManager, "classDialog")
            }
            R.id.tv_truck -> {
                // This local intent shadows the Activity's own intent, which is why the cost_id
                // below is read through getIntent().
                val intent =
                    Intent(this, SelectVehicleActivity::class.java)
                // The already-selected truck ids are passed as "TruckIds" only when the list is
                // non-empty, so an empty selection sends no extra at all.
                if(mViewModel.selectTruck?.size?:0>0){
                    val truckIds = ArrayList<Int?>()
                    mViewModel.selectTruck?.forEach {
                        truckIds.add(it?.tid)
                    }
                    intent.putIntegerArrayListExtra(
                        "TruckIds",
                        truckIds
                    )
                }
                intent.putExtra("cost_id",getIntent().getIntExtra("cost_id",0))
                intent.putExtra("close",true)
                startActivity(intent)
            }
            R.id.tv_save -> {
                if (DlcTextUtils().isEmpty(vb.etCostName.text)){
                    toast("请输入配置名称")
                    return
                }
                // The trim lambda drops every character up to and including space, the same rule
                // Java's String.trim uses.
                if (!RegexUtils.isCostNo(vb.etCostName.text.toString().trim { it <= ' ' })){
                    toast("配置名称限制输入1-18中文，英文或数字")
                    return
                }
                when(mViewModel.selectSgClass.class_id){
                    1 ->{
                        if (DlcTextUtils().isEmpty(vb.etHeavyLoad.text)){
                            toast("请输入重载油耗")
                            return
                        }
                        // Text that is not a number becomes 0.0 and fails the range check. For
                        // example, "abc" is rejected, "100" becomes 100.0 and is rejected, and
                        // "12.5" passes. The bounds are inclusive.
                        if (vb.etHeavyLoad.text.toString().toDoubleOrNull()?:0.0 !in 0.1..99.9){
                            toast("重载油耗限制输入0.1-99.9")
                            return
                        }
                        if (DlcTextUtils().isEmpty(vb.etLoad.text)){
                            toast("请输入空载油耗")
                            return
                        }
                        if (vb.etLoad.text.toString().toDoubleOrNull()?:0.0 !in 0.1..99.9){
                            toast("空载油耗限制输入0.1-99.9")
                            return
                        }
                    }
                    else ->{
                        if (DlcTextUtils().isEmpty(vb.etLoad.text)){
                            toast("请输入综合油耗")
                            return
                        }
                        if (vb.etLoad.text.toString().toDoubleOrNull()?:0.0 !in 0.1..99.9){
                            toast("综合油耗限制输入0.1-99.9")
                            return
                        }
                    }
                }


                // Both field texts are always sent. For non-class-1 types, etHeavyLoad was cleared
                // earlier, so its text is empty. A zero cost_id is sent as null to mark a new
                // record.
                mViewModel.saveCost(
                    vb.etCostName.text.toString(),
                    vb.etHeavyLoad.text.toString(),
                    vb.etLoad.text.toString(),
                    if(intent.getIntExtra("cost_id",0)==0)null else intent.getIntExtra("cost_id",0)
                )
            }
            R.id.tv_delete -> {
                // Deletion runs only from the confirm callback, and the result is handled by the
                // delCostLiveData observer.
                TipPopupTitleNewWindow(
                    this, "提示", "请确认是否删除该配置",
                    {
                        mViewModel.delCost(intent.getIntExtra("cost_id",0))
                    },"确定","取消"
                ).showPopupWindow()
            }
            else -> {}
        }
    }
}
