/*
 * Opens a goods-details screen with its title and a back button that closes it; the base
 * activity's data, listener and click hooks do nothing here.
 */
package com.example.dangerouscargodriver.ui.activity.goods

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityG4PlainBinding

/** Details of one company goods (extra "id"). */
class GoodsDetailsActivity : BaseAmazingActivity<ActivityG4PlainBinding, BaseViewModel>(ActivityG4PlainBinding::inflate) {
    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "货物详情"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun initData() {}

    override fun initListener() {}

    override fun onClick(v: View?) {}
}
