/*
 * Reuses SelectCarActivity's list and confirm flow but changes the query and the submit. Instead
 * of dispatching the app-wide order, it writes the chosen capacity_id into the contract model and
 * places it through appointContractOrder, then opens the success screen.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract

import android.content.Intent
import com.example.dangerouscargodriver.bean.CapacityBean
import com.example.dangerouscargodriver.ui.activity.resource.contract.model.ContractResourceModel
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.SelectCarActivity
import com.example.dangerouscargodriver.viewmodel.callForData

/**
 * Picks the capacity of a contract order (`ContractResourceModel`) and places it: type 1 the
 * vehicles bound to `phone`, otherwise the company's.
 */
class OwnCapacityActivity : SelectCarActivity() {
    override val listQuery: Map<String, Any?>
        get() = if (intent.getIntExtra("type", 1) == 1) mapOf("phone" to intent.getStringExtra("phone")) else super.listQuery

    override fun submit(car: CapacityBean) {
        val model = intent.getSerializableExtra("ContractResourceModel") as ContractResourceModel
        // capacity_id is stored as a string, since the model's field is a String.
        model.capacity_id = car.capacity_id.toString()
        mViewModel.callForData({ appointContractOrder(it) }, model) { orderId ->
            startActivity(Intent(this, ContractResourceSuccessActivity::class.java).putExtra("order_id", orderId))
            finish()
        }
    }
}
