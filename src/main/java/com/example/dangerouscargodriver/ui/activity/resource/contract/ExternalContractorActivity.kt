/*
 * Shows a route and goods summary of the contract order received as an extra. On confirm it sends
 * the model through appointContractOrder. On success it opens the success screen with the returned
 * order id and closes itself.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityExternalContractorBinding
import com.example.dangerouscargodriver.ui.activity.resource.contract.model.ContractResourceModel
import com.example.dangerouscargodriver.viewmodel.callForData

/** Hands a contract order (`ContractResourceModel`, order_type "5") to the external contractor. */
class ExternalContractorActivity :
    BaseAmazingActivity<ActivityExternalContractorBinding, BaseViewModel>(ActivityExternalContractorBinding::inflate) {
    private val model by lazy { intent.getSerializableExtra("ContractResourceModel") as ContractResourceModel }

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "外协承运"
        vb.title.ibBack.setOnClickListener { finish() }
        // Only the first unloading place is shown. When to is null or empty, that side stays
        // blank.
        vb.tvRoute.text = "${model.from_load_contact.orEmpty()} → ${model.to?.firstOrNull()?.to_load_contact.orEmpty()}"
        // A missing name or weight prints as empty text.
        vb.tvGoods.text = "${model.sg_name.orEmpty()}，${model.sg_weight.orEmpty()}吨"
    }

    override fun initData() {}

    override fun initListener() = setOnClick(vb.tvConfirm)

    override fun onClick(v: View?) {
        // The model is sent as received, including the order_type "5" set by the choose screen.
        mViewModel.callForData({ appointContractOrder(it) }, model) { orderId ->
            startActivity(Intent(this, ContractResourceSuccessActivity::class.java).putExtra("order_id", orderId))
            finish()
        }
    }
}
