/*
 * A form row that shows the loading and unloading places and forwards a tap on either block to a
 * lambda set by the caller. Both places are read at each bind, so the owner assigns them and
 * rebinds to refresh. The two extension functions format a place and are also used by the address
 * form's saved-place list.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract.item

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.HistoryLoadBean

/** The contract form's loading and unloading place. */
class ItemContractResourceAddress : DslAdapterItem() {
    var llPlaceOfLoadingClick: (() -> Unit)? = null
    var llPlaceOfDischargeClick: (() -> Unit)? = null
    var mPlaceOfLoading: HistoryLoadBean? = null
    var mPlaceOfDischarge: HistoryLoadBean? = null

    init {
        itemLayoutId = R.layout.item_contract_resource_address
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        // A null place leaves its texts empty.
        itemHolder.tv(R.id.tv_loading_area)?.text = mPlaceOfLoading?.areaText()
        itemHolder.tv(R.id.tv_loading_contact)?.text = mPlaceOfLoading?.contactText()
        itemHolder.tv(R.id.tv_discharge_area)?.text = mPlaceOfDischarge?.areaText()
        itemHolder.tv(R.id.tv_discharge_contact)?.text = mPlaceOfDischarge?.contactText()
        // When a callback is unset, the tap does nothing.
        itemHolder.click(R.id.ll_place_of_loading) { llPlaceOfLoadingClick?.invoke() }
        itemHolder.click(R.id.ll_place_of_discharge) { llPlaceOfDischargeClick?.invoke() }
    }
}

/** "province city town detail" of a place. */
fun HistoryLoadBean.areaText() = listOfNotNull(area_name?.replace(",", " "), area_info).joinToString(" ")

/** "company contact phone" of a place. */
fun HistoryLoadBean.contactText() = listOfNotNull(company, contact, phone).joinToString("  ")
