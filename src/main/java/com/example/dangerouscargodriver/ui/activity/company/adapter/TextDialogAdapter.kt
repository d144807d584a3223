/*
 * Shows each string of the data list in the tv_text view of item_text_dialog, one row per string.
 */
package com.example.dangerouscargodriver.ui.activity.company.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R

/** Plain text cells of the bottom dialogs. */
class TextDialogAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_dialog) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_text, item)
    }
}
