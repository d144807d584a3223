/*
 * Loads the staff of the department in "dept_id" into a plain ListView, with single tap or
 * multiple choice depending on type. The result goes back through the shared eventViewModel
 * instead of an activity result, and then the screen finishes. staff keeps the loaded list so that
 * onClick can map checked positions back to beans.
 */
package com.example.dangerouscargodriver.ui.activity.configuration

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.Staff
import com.example.dangerouscargodriver.bean.StaffBean
import com.example.dangerouscargodriver.bean.StaffTree
import com.example.dangerouscargodriver.databinding.ActivitySelectCarBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.viewmodel.callForData

/**
 * The company's staff. Type 102: tap one → selectStaffListEvent. Type 101: tick several (those in
 * `ids` start ticked) and confirm → selectStaffTreeListEvent, grouped by role.
 */
class PersonnelListActivity : BaseAmazingActivity<ActivitySelectCarBinding, BaseViewModel>(ActivitySelectCarBinding::inflate) {
    /**
     * Any type other than 101, including a missing one, means single choice.
     */
    private val multiple by lazy { intent.getIntExtra("type", 102) == 101 }
    private var staff: List<StaffBean> = emptyList()

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "选择人员"
        vb.title.ibBack.setOnClickListener { finish() }
        if (multiple) vb.lvList.choiceMode = ListView.CHOICE_MODE_MULTIPLE else vb.tvConfirm.gone()
    }

    override fun initData() {
        // A missing dept_id is sent as 0.
        mViewModel.callForData({ contractStaffList(it) }, mapOf("dept_id" to intent.getIntExtra("dept_id", 0))) { list ->
            staff = list
            val row = if (multiple) android.R.layout.simple_list_item_multiple_choice else android.R.layout.simple_list_item_1
            vb.lvList.adapter = ArrayAdapter(this, row, list.map { "${it.staff_name.orEmpty()}  ${it.role_name.orEmpty()}" })
            val ids = intent.getIntegerArrayListExtra("ids").orEmpty()
            // Pre-ticks the rows whose staff_id is in the "ids" extra; ids is empty when the extra
            // is absent.
            list.forEachIndexed { i, s -> if (multiple && s.staff_id in ids) vb.lvList.setItemChecked(i, true) }
            // Single mode acts on a tap; initView hides its confirm button.
            if (!multiple) vb.lvList.setOnItemClickListener { _, _, i, _ ->
                eventViewModel.selectStaffListEvent.value = listOf(list[i])
                finish()
            }
        }
    }

    override fun initListener() = setOnClick(vb.tvConfirm)

    override fun onClick(v: View?) {
        val picked = staff.filterIndexed { i, _ -> vb.lvList.isItemChecked(i) }
        // Returns right after the toast when nothing is ticked.
        if (picked.isEmpty()) return "请选择人员".toast()
        // Groups the ticked staff by role_id in order of first appearance and takes the role name
        // from the first member, e.g. A(role 1), B(role 2), C(role 1) → [role 1: A, C], [role 2:
        // B]; a null staff_id becomes 0.
        eventViewModel.selectStaffTreeListEvent.value = ArrayList(picked.groupBy { it.role_id }.map { (roleId, members) ->
            StaffTree(roleId, members[0].role_name, members.map { Staff(it.staff_id ?: 0, it.staff_name, it.phone) })
        })
        finish()
    }
}
