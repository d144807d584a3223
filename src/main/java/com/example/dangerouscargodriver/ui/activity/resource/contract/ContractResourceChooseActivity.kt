/*
 * Routes a contract order either to the company's own capacity or to an external contractor. The
 * model arrives as a Serializable extra, is tagged with order_type (plus a settlement method for
 * own capacity), and is attached to the next screen's intent.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityContractResourceChooseBinding
import com.example.dangerouscargodriver.ui.activity.resource.contract.model.ContractResourceModel

/** Next step of a contract order (`ContractResourceModel`): the company's capacity or an external contractor. */
class ContractResourceChooseActivity :
    BaseAmazingActivity<ActivityContractResourceChooseBinding, BaseViewModel>(ActivityContractResourceChooseBinding::inflate) {
    /**
     * Requires the extra, because the non-null cast throws on a null result. It is first read on a
     * click.
     */
    private val model by lazy { intent.getSerializableExtra("ContractResourceModel") as ContractResourceModel }

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "选择承运方式"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun initData() {}

    override fun initListener() = setOnClick(vb.tvOwn, vb.tvExternal)

    override fun onClick(v: View?) {
        // Any click other than tv_own takes the external branch.
        val intent = if (v?.id == R.id.tv_own) {
            model.order_type = "4"
            model.settlement_method = "4"
            // Type 2 makes OwnCapacityActivity use the company-wide vehicle list instead of the
            // phone-bound one.
            Intent(this, OwnCapacityActivity::class.java).putExtra("type", 2)
                .putExtra("phone", appViewModel.mUserInfo.value?.baseInfo?.phone)
        } else {
            model.order_type = "5"
            Intent(this, ExternalContractorActivity::class.java)
        }
        // The model is attached after its fields are set, so the next screen sees order_type.
        startActivity(intent.putExtra("ContractResourceModel", model))
    }
}
