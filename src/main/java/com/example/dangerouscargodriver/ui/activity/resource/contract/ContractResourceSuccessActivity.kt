/*
 * Shows the order number from the "order_id" extra after a contract order is placed. The back
 * arrow and the back button both just finish.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityContractResourceSuccessBinding

/** The contract order placed: shows its `order_id`. */
class ContractResourceSuccessActivity :
    BaseAmazingActivity<ActivityContractResourceSuccessBinding, BaseViewModel>(ActivityContractResourceSuccessBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "派单成功"
        vb.title.ibBack.setOnClickListener { finish() }
        // A missing extra shows the label with an empty number.
        vb.tvOrderId.text = "订单号：${intent.getStringExtra("order_id").orEmpty()}"
    }

    override fun initData() {}

    override fun initListener() = setOnClick(vb.tvBack)

    override fun onClick(v: View?) = finish()
}
