/*
 * Shows goods classes as chips whose background follows each item's clickItem flag; a tap changes
 * the flag and redraws every chip. The list is copied into the adapter, but the SgClass objects
 * are shared, so clickItem changes are visible in the caller's items.
 */
package com.example.dangerouscargodriver.ui.activity.goods

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SgClass

/** Class chips; a tap toggles `clickItem`, and with [maximum] 1 a pick clears the others. */
class SgClassChipAdapter<T : SgClass>(list: List<T>, private val maximum: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_g4_chip, list.toMutableList()) {
    init {
        setOnItemClickListener { _, _, position ->
            val item = data[position]
            // Others are cleared only when a chip is turned on in single mode, and tapping the
            // picked chip again just turns it off. For example, with A on, tapping B clears A and
            // then sets B.
            if (maximum == 1 && !item.clickItem) data.forEach { it.clickItem = false }
            item.clickItem = !item.clickItem
            // The whole list is redrawn because a single-mode pick can change other rows too.
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.tv_name, item.class_name)
            .setBackgroundResource(R.id.tv_name, if (item.clickItem) R.drawable.bg_log_rounded_yellow_8 else R.drawable.bg_log_rounded_f3f3f3_8)
    }
}
