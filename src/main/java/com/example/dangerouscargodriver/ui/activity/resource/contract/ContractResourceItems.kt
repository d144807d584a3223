/*
 * Builds the contract form's template row and contract/assignor row for ContractResourceActivity,
 * plus a callback that stores the picked loading time. Rows read their text from the activity's
 * view model or from eventViewModel at bind time. Their clicks open the template list, the
 * assignor dialog, or a contract picker whose choice is posted to selectContractEvent.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract

import android.content.Intent
import android.view.View
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.containsPayload
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ui.activity.resource.contract.item.ItemContractResourceFrom
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.pickOne
import com.example.dangerouscargodriver.ui.activity.resource.template.TemplateListActivity
import com.example.dangerouscargodriver.viewmodel.callForData
import java.text.SimpleDateFormat
import java.util.Locale

/** The "use template" row: opens the contract templates; shows the name of the one applied. */
fun DslAdapterItem.selectTemplateItem(activity: ContractResourceActivity) {
    itemTag = "itemSelectTemplate"
    // itemData caches the template name and is refreshed only when a bind carries the
    // "sg_template" payload. Otherwise the cached name, or the default label, is shown.
    itemBindOverride = { holder, _, _, payloads ->
        if (payloads.containsPayload("sg_template")) itemData = eventViewModel.sgTemplateModelEvent.value?.sg_template_name
        holder.tv(R.id.tv_template_name)?.text = itemData as String? ?: "使用发货模版"
        holder.click(R.id.ll_template) {
            activity.startActivity(Intent(activity, TemplateListActivity::class.java).putExtra("sg_template_type", 2))
        }
    }
}

/** The contract and assignor rows; the assignor row shows only with the own-capacity permission. */
fun DslAdapterItem.resourceContractItem(activity: ContractResourceActivity) {
    itemTag = "ResourceContract"
    // Every bind reads the contract, assignor and permission from the view model again, so a
    // rebind is what refreshes them. mOrderAssignor 0 shows the current account.
    itemBindOverride = { holder, _, _, _ ->
        val vm = activity.mViewModel
        holder.tv(R.id.tv_contract)?.text = vm.contract?.contract_name
        holder.tv(R.id.tv_assignor)?.text = if (vm.mOrderAssignor == 0) "当前账号" else "企业人员账号"
        holder.view(R.id.ll_assignor)?.visibility =
            if (vm.mOrderAppointPermissionShowLiveData.value == true) View.VISIBLE else View.GONE
        holder.click(R.id.ll_assignor) { activity.dialog.show(activity.supportFragmentManager, "OrderAssignorBottomDialog") }
        holder.click(R.id.ll_contract) {
            // The contract list is fetched on every tap. An empty result gives a toast from
            // pickOne instead of a dialog.
            vm.callForData({ contractList(it) }) { list ->
                activity.pickOne("选择合同", list, { it.contract_name.orEmpty() }) { eventViewModel.selectContractEvent.value = it }
            }
        }
    }
}

/** Keeps the picked loading time ("yyyy-MM-dd HH:mm") in the view model and shows it on [item]. */
fun timeSelectedCallback(activity: ContractResourceActivity, item: ItemContractResourceFrom): (String, String) -> Unit =
    { time, showTime ->
        activity.mViewModel.mStartDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time)
        item.timeData = showTime
        item.updateAdapterItem("update_time")
    }
