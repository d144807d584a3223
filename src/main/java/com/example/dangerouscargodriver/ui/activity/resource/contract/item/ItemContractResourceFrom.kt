/*
 * A form row that shows the chosen cargo and the loading time and forwards taps on each to lambdas
 * set by the caller. Both texts are read at each bind, so the owner updates the fields and
 * rebinds.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract.item

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.event.CargoEventModel

/** The contract form's cargo and loading time. */
class ItemContractResourceFrom : DslAdapterItem() {
    var tvCategoryClick: (() -> Unit)? = null
    var tvTimeClick: (() -> Unit)? = null
    var mCargoEventModel: CargoEventModel? = null
    /** The loading time as shown ("yyyy-MM-dd HH:mm"). */
    var timeData: String? = null

    init {
        itemLayoutId = R.layout.item_contract_resource_from
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        // Goods "A", class "B" and weight "10" show as "A，B，10吨". A null part prints as "null",
        // and no cargo leaves the text empty.
        itemHolder.tv(R.id.tv_category)?.text = mCargoEventModel?.let {
            "${it.goods?.goods_name}，${it.sg_class?.class_name}，${it.sg_weight}吨"
        }
        itemHolder.tv(R.id.tv_time)?.text = timeData
        itemHolder.click(R.id.tv_category) { tvCategoryClick?.invoke() }
        itemHolder.click(R.id.tv_time) { tvTimeClick?.invoke() }
    }
}
