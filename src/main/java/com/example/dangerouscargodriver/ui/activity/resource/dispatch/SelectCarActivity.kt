/*
 * Lists vehicles from contractCapacityList using listQuery and, on confirm, hands the checked
 * vehicle to submit. The base submit serializes appViewModel.mAddAppointSgBean, adds capacity_id,
 * sends it through appointSgOrder, posts the result to refreshOrderList and closes. Subclasses can
 * change the query and the submit.
 */
package com.example.dangerouscargodriver.ui.activity.resource.dispatch

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.CapacityBean
import com.example.dangerouscargodriver.databinding.ActivitySelectCarBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.viewmodel.callForData
import com.google.gson.Gson

/** Last step of a dispatch order: pick one of the company's vehicles and place the order in appViewModel.mAddAppointSgBean. */
open class SelectCarActivity : BaseAmazingActivity<ActivitySelectCarBinding, BaseViewModel>(ActivitySelectCarBinding::inflate) {
    /**
     * Same order as the adapter rows, so the checked position indexes it. It stays empty until the
     * list loads.
     */
    private var cars: List<CapacityBean> = emptyList()

    /** The vehicle list asked for: every vehicle of the company. */
    protected open val listQuery: Map<String, Any?> get() = mapOf("all" to 1)

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "选择车辆"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.lvList.choiceMode = ListView.CHOICE_MODE_SINGLE
    }

    override fun initData() {
        mViewModel.callForData({ contractCapacityList(it) }, listQuery) { list ->
            cars = list
            vb.lvList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice,
                list.map { "${it.truck_no.orEmpty()}  ${it.driver_name.orEmpty()}" })
        }
    }

    override fun initListener() = setOnClick(vb.tvConfirm)

    override fun onClick(v: View?) {
        // checkedItemPosition is -1 when nothing is chosen, and getOrNull maps that to the toast.
        val car = cars.getOrNull(vb.lvList.checkedItemPosition) ?: return "请选择车辆".toast()
        submit(car)
    }

    /** Places the order with [car]. */
    protected open fun submit(car: CapacityBean) {
        // mAddAppointSgBean must be filled by the earlier steps; a null value serializes to a JSON
        // null, and asJsonObject throws on that.
        val order = Gson().toJsonTree(appViewModel.mAddAppointSgBean).asJsonObject
        // The property is added to the serialized tree, so the shared bean itself keeps its
        // fields.
        order.addProperty("capacity_id", car.capacity_id)
        mViewModel.callForData({ appointSgOrder(it) }, order) {
            "派单成功".toast()
            eventViewModel.refreshOrderList.value = it
            finish()
        }
    }
}
