/*
 * Binds each template row from its first address entry, showing only the from and to cities, and
 * formats the goods as name, class and weight in tons. Null parts show as empty text.
 */
package com.example.dangerouscargodriver.ui.activity.resource.template

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SgTemplateModel

/** Shipment templates: name, route and cargo, with edit and delete. */
class TemplateListAdapter : BaseQuickAdapter<SgTemplateModel, BaseViewHolder>(R.layout.item_template_list) {
    override fun convert(holder: BaseViewHolder, item: SgTemplateModel) {
        val route = item.address_info?.firstOrNull()
        holder.setText(R.id.tv_name, item.sg_template_name)
        // A template with no address shows only the arrow.
        holder.setText(R.id.tv_route, "${route?.from_city ?: ""} → ${route?.to_city ?: ""}")
        holder.setText(R.id.tv_goods, "${item.sg_name ?: ""}，${item.sg_class_name ?: ""}，${item.sg_weight ?: ""}吨")
    }
}
