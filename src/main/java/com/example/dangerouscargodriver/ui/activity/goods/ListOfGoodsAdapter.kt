/*
 * Binds company goods rows, showing each name and, when the item's showClick flag is set, a
 * checkbox that mirrors its click flag.
 */
package com.example.dangerouscargodriver.ui.activity.goods

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.HazardousGoodsModel

/** Rows of the company goods list; in delete mode each shows its check mark. */
class ListOfGoodsAdapter : BaseQuickAdapter<HazardousGoodsModel, BaseViewHolder>(R.layout.item_list_of_goods) {
    override fun convert(holder: BaseViewHolder, item: HazardousGoodsModel) {
        holder.setText(R.id.tv_name, item.goods_name)
            .setGone(R.id.cb_click, !item.showClick)
        // isChecked is set on every bind so that a recycled row never keeps the previous item's
        // check state.
        holder.getView<CheckBox>(R.id.cb_click).isChecked = item.click
    }
}
