/*
 * Lets the user tick trucks from the company list loaded by the nested view model and posts the
 * ticked ones on confirm. The checked set holds truck ids, not positions, so ids passed in as
 * TruckIds show as ticked once their trucks load after initView. Every row bind redraws its
 * checkbox from that set.
 */
package com.example.dangerouscargodriver.ui.activity.select

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.TruckBean
import com.example.dangerouscargodriver.databinding.ActivitySelectVehicleBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.ext.toast

/**
 * Picks company trucks (pre-checked: extra "TruckIds"); "确定" posts them to selectVehicleEvent and,
 * with extra "close", closes.
 */
class SelectVehicleActivity :
    BaseAmazingActivity<ActivitySelectVehicleBinding, SelectVehicleActivity.TruckListViewModel>(ActivitySelectVehicleBinding::inflate) {

    /** The company's trucks. */
    class TruckListViewModel : BaseViewModel() {
        /**
         * Set on each truckList call; a null data field becomes an empty list, so the observer
         * always gets a list.
         */
        val trucks = MutableLiveData<ArrayList<TruckBean>>()

        fun truckList() {
            // Sends an empty JSON map as the request body.
            request({ mApi.truckList(getJsonRequestBody(mapOf<String, Any?>())) }, { trucks.value = it.data ?: arrayListOf() })
        }
    }

    /**
     * Holds nullable ids because tid may be null; all trucks with a null tid share one entry and
     * toggle together.
     */
    private val checked = HashSet<Int?>()
    private val adapter = object : BaseQuickAdapter<TruckBean, BaseViewHolder>(R.layout.item_select_vehicle) {
        override fun convert(holder: BaseViewHolder, item: TruckBean) {
            holder.setText(R.id.tv_truck_no, item.truck_no)
            // The checkbox only mirrors the set; taps are handled by the row click listener.
            holder.getView<CheckBox>(R.id.cb_check).isChecked = item.tid in checked
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "选择车辆"
        vb.title.ibBack.setOnClickListener { finish() }
        intent.getIntegerArrayListExtra("TruckIds")?.let { checked.addAll(it) }
        vb.rvList.layoutManager = LinearLayoutManager(this)
        vb.rvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val tid = adapter.data[position].tid
            // remove returns false when the id was absent, so this one line flips the state: an
            // absent id is added and a present one removed.
            if (!checked.remove(tid)) checked.add(tid)
            adapter.notifyItemChanged(position)
        }
    }

    override fun createObserver() {
        mViewModel.trucks.observe(this) { adapter.setList(it) }
    }

    override fun initData() {
        mViewModel.truckList()
    }

    override fun initListener() {
        setOnClick(vb.tvConfirm)
    }

    override fun onClick(v: View?) {
        if (v?.id != R.id.tv_confirm) return
        // Keeps list order and drops checked ids whose trucks are not in the loaded list, so a
        // confirm with only such ids shows the empty-choice toast.
        val picked = adapter.data.filter { it.tid in checked }
        if (picked.isEmpty()) {
            toast("请选择车辆")
            return
        }
        // Copies the picks into a new list with the nullable element type the event holds.
        eventViewModel.selectVehicleEvent.value = ArrayList<TruckBean?>(picked)
        // Without the close extra the screen stays open after posting.
        if (intent.getBooleanExtra("close", false)) finish()
    }
}
