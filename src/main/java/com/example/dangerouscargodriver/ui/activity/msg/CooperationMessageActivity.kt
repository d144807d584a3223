/*
 * Shows one cooperation application as a system notice. initData passes the "apply_id" extra to
 * the view model, and the observer registered in createObserver writes the loaded record's
 * contact, phone, content and creation time into the layout.
 */
package com.example.dangerouscargodriver.ui.activity.msg

import android.os.Bundle
import android.view.View

import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityCooperationMessageBinding
import com.example.dangerouscargodriver.viewmodel.CooperationMessageViewModel

class CooperationMessageActivity :
    BaseAmazingActivity<ActivityCooperationMessageBinding, CooperationMessageViewModel>() {

    override fun createObserver() {
        mViewModel.applyDetail.observe(this) {
            // The pieces are joined as contact(phone):content, so contact A, phone 1 and content
            // hi display as A(1):hi.
            vb.tvContent.text =
                it.contact + "(" + it.phone + ")" + ":" + it.content
            vb.tvTime.text = it.createTime
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "系统通知"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun initData() {
        // Without the extra, no load is requested.
        intent.getStringExtra("apply_id")?.let { mViewModel.applyDetail(it) }

    }

    override fun initListener() {

    }

    override fun onClick(v: View?) {

    }

}
