/*
 * Binds the heading row above truck recommendations. It writes a fixed title into tv_text and sets
 * 20dp top, 10dp bottom and 15dp side insets on the item it was built with.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R

internal class BestTruckSourceTitleRender(
    private val dslItem: DslAdapterItem
) : Function4<DslViewHolder, Int, DslAdapterItem, List<Any>, Unit> {
    override fun invoke(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        // The title is fixed, so itemPosition, adapterItem and payloads are not used. The insets
        // below are set again on every bind.
        itemHolder.tv(R.id.tv_text)?.text = "优质车源推荐"

        dslItem.apply {
            itemTopInsert = SizeUtils.dp2px(20f)
            itemBottomInsert = SizeUtils.dp2px(10f)
            itemLeftInsert = SizeUtils.dp2px(15f)
            itemRightInsert = SizeUtils.dp2px(15f)
        }
    }
}
