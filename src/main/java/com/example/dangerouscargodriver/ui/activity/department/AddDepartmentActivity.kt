/*
 * Screen for creating a department: the user sets a name on a separate edit screen, picks staff on
 * a personnel list screen, then saves. Both results come back through shared events on
 * eventViewModel, which update the name field and replace selectList. The selection drives a
 * sectioned list with one section per group and a total section at the end. Saving sends the name
 * and a comma list of staff ids to AddDepartmentViewModel, and the screen closes once
 * saveDeptLiveData emits.
 */
package com.example.dangerouscargodriver.ui.activity.department

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.StaffTree
import com.example.dangerouscargodriver.databinding.ActivityAddDepartmentBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.activity.configuration.PersonnelListActivity
import com.example.dangerouscargodriver.utils.dlcIsEmpty
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.viewmodel.AddDepartmentViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * Describe: 添加部门
 */
class AddDepartmentActivity :
    BaseAmazingActivity<ActivityAddDepartmentBinding, AddDepartmentViewModel>(ActivityAddDepartmentBinding::inflate) {

    /**
     * Latest selection received from the staff event, and null until one arrives. Both the add
     * action and the save action read it.
     */
    var selectList: ArrayList<StaffTree>? = null

    private var sectionedAdapter = SectionedRecyclerViewAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "添加部门"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.rvList.apply {
            layoutManager = LinearLayoutManager(this@AddDepartmentActivity, RecyclerView.VERTICAL, false)
        }

    }

    override fun createObserver() {
        //部门名称事件
        eventViewModel.bankNameEvent.observeInActivity(this) {
            vb.tvDepartmentName.text = it
        }

        //选择人员事件
        eventViewModel.selectStaffTreeListEvent.observeInActivity(this) {
            selectList = it
            // A new adapter replaces the old one so that sections from an earlier selection do not
            // remain.
            sectionedAdapter = SectionedRecyclerViewAdapter()
            vb.rvList.adapter = sectionedAdapter
            var count = 0
            if (selectList.dlcIsNotEmpty()) {
                selectList?.forEach {
                    // The total is the sum of each group's staff list size, with a null list
                    // counting as 0. For example, groups of 2 and 3 staff give 5.
                    count += it.role_staff_list?.size ?: 0
                    sectionedAdapter.addSection(DepartmentPersonnelListSection(it))
                }
            }
            // The total section is always added last, so an empty selection still shows a total of
            // 0.
            sectionedAdapter.addSection(DepartmentTotalSection(count))
            sectionedAdapter.notifyDataSetChanged()
        }

        //部门保存
        mViewModel.saveDeptLiveData.observe(this) {
            finish()
        }
    }

    override fun initListener() {
        setOnClick(vb.llDepartmentName, vb.tvAdd, vb.tvSave)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_department_name -> {
                startActivity(Intent(this, EditDepartmentNameActivity::class.java))
            }

            R.id.tv_add -> {
                startActivity(
                    Intent(
                        this, PersonnelListActivity::class.java
                    ).apply {
                        putExtra("type", 101)
                        // Passes on the dept_id this screen was started with, or 0 when its intent
                        // has none.
                        putExtra("dept_id", intent.getIntExtra("dept_id", 0))
                        // Sends the staff ids already chosen across all groups to the personnel
                        // list.
                        putIntegerArrayListExtra("ids", arrayListOf<Int>().apply {
                            selectList?.forEach { item ->
                                item.role_staff_list?.forEach { add(it.staff_id) }
                            }
                        })
                    }
                )
            }

            R.id.tv_save -> {
                // The name is checked before anything else is built. An empty name only shows a
                // toast, and nothing is saved.
                if (vb.tvDepartmentName.text.toString().dlcIsEmpty()) {
                    toast("请输入部门名称")
                    return
                }

                // The ids of all groups are joined into one comma list, e.g. [1,2] and [3] give
                // "1,2,3". A comma goes in only once something has been written, and a group
                // without staff adds nothing.
                val sb = StringBuilder()
                if (selectList.dlcIsNotEmpty()) {
                    selectList?.forEach {
                        if (it.role_staff_list.isNullOrEmpty()) return@forEach
                        if (sb.toString().dlcIsNotEmpty()) {
                            sb.append(",")
                        }
                        sb.append(it.role_staff_list?.map { item -> item.staff_id }?.joinToString(","))
                    }
                }
                // Completion is handled by the saveDeptLiveData observer, which closes the screen.
                mViewModel.saveDept(vb.tvDepartmentName.text.toString(), sb.toString())
            }
        }
    }

    override fun initData() {

    }
}
