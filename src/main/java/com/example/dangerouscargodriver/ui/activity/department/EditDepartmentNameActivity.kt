/*
 * Collects a department name and hands it back through the shared event view model rather than an
 * activity result. onClick trims the input and checks its length, and when it passes, it publishes
 * the name and closes; observers of bankNameEvent pick it up.
 */
package com.example.dangerouscargodriver.ui.activity.department

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityEditDepartmentNameBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.toast

/** Enters a department name (1-20 characters) and posts it to bankNameEvent. */
class EditDepartmentNameActivity :
    BaseAmazingActivity<ActivityEditDepartmentNameBinding, BaseViewModel>(ActivityEditDepartmentNameBinding::inflate) {
    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "部门名称"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun initData() {}

    override fun initListener() {
        setOnClick(vb.tvSave)
    }

    /**
     * Every registered click lands here, and initListener registers only the save button.
     */
    override fun onClick(v: View?) {
        val name = vb.etName.text.toString().trim()
        // Length is counted after trimming, so input of only spaces counts as 0 and is rejected,
        // and 21 characters also fails.
        if (name.length !in 1..20) {
            toast("部门名称限制在1-20字以内")
            return
        }
        eventViewModel.bankNameEvent.value = name
        finish()
    }
}
