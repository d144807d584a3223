/*
 * Shows each unloading place in data as an area line and a contact line; a null item still gets a
 * row, which shows the prompt to fill in the address.
 */
package com.example.dangerouscargodriver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.HistoryLoadBean
import com.example.dangerouscargodriver.ui.activity.resource.contract.item.areaText
import com.example.dangerouscargodriver.ui.activity.resource.contract.item.contactText

/** The unloading places of a dispatch order; a row can be deleted while there are several. */
class ReceivingInformationAdapter : BaseQuickAdapter<HistoryLoadBean?, BaseViewHolder>(R.layout.item_receiving_information) {
    override fun convert(holder: BaseViewHolder, item: HistoryLoadBean?) {
        holder.setText(R.id.tv_area, item?.areaText()?.takeIf { it.isNotBlank() } ?: "*请填写卸货地址")
        holder.setText(R.id.tv_contact, item?.contactText())
        // Reads the size of the whole list; for example, size 1 hides the delete button and size 2
        // shows it on both rows.
        holder.setGone(R.id.tv_delete, data.size < 2)
    }
}
