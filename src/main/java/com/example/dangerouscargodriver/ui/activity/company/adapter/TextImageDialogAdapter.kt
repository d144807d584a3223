/*
 * Binds each SgClassListItem to a row: the class name goes in tv_text, and Glide loads the
 * class_icon address into iv_icon.
 */
package com.example.dangerouscargodriver.ui.activity.company.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SgClassListItem

/** Icon + name cells of the operating-class dialog. */
class TextImageDialogAdapter : BaseQuickAdapter<SgClassListItem, BaseViewHolder>(R.layout.item_text_image_dialog) {
    override fun convert(holder: BaseViewHolder, item: SgClassListItem) {
        holder.setText(R.id.tv_text, item.class_name)
        Glide.with(context).load(item.class_icon).into(holder.getView<ImageView>(R.id.iv_icon))
    }
}
