/*
 * Binds truck source listings to the same row layout the cargo adapter uses, so convert hides the
 * price and icon views and sets the action text to 联系车主. Each bind fills in the route cities,
 * publish time and departure time, then rebuilds the tag row with up to three tags from the item.
 */
package com.example.dangerouscargodriver.ui.fragment.home

import android.view.LayoutInflater
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.TruckSourceModel
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.view.FlowLayout

/**
 * 首页车源适配器
 */
class TruckSourceHallHomeAdapter : BaseQuickAdapter<TruckSourceModel, BaseViewHolder>(
    R.layout.item_sg_list_home
) {

    override fun convert(holder: BaseViewHolder, item: TruckSourceModel) {
        holder.setGone(R.id.tv_money, true)
            .setGone(R.id.iv_icon, true)
            .setText(R.id.tv_chick, "联系车主")
            .setText(R.id.tv_start_address, item.fromCityName)
            .setText(R.id.tv_end_address, item.toCityName)
            .setText(R.id.tv_time, "${item.createTime}发布")
            .setText(R.id.tv_up_time, "发车时间 ${item.startTime}")

        val flowLayout = holder.getView<FlowLayout>(R.id.ll_tags)
        // A recycled row may still hold tags from an earlier item, so they are cleared so that
        // only this item's tags remain.
        if (flowLayout.getChildCount() != 0) {
            flowLayout.removeAllViews();
        }
        // The loop index fixes the tag order: goods class, weight, then truck class.
        for (index in 0..2) {
            when (index) {
                0 -> {
                    if (DlcTextUtils().isNotEmpty(item.sgClass)) {
                        val textView =
                            LayoutInflater.from(context)
                                .inflate(R.layout.item_tag_text, flowLayout, false) as TextView
                        textView.text = item.sgClass
                        flowLayout.addView(textView)
                    }
                }

                1 -> {
                    // The tag is added when the weight parses as a number, and the raw string is
                    // printed, so "15" becomes "15吨".
                    if (DlcTextUtils().isNotEmpty(item.weight?.toDoubleOrNull())) {
                        val textView = LayoutInflater.from(context)
                            .inflate(R.layout.item_tag_text, flowLayout, false) as TextView
                        textView.text = "${item.weight}吨"
                        flowLayout.addView(textView)
                    }
                }

                2 -> {
                    if (DlcTextUtils().isNotEmpty(item.truckClass)) {
                        val textView = LayoutInflater.from(context)
                            .inflate(R.layout.item_tag_text, flowLayout, false) as TextView

                        // Only the first comma-separated truck class is shown, so "A,B" yields
                        // "A". The else branch falls back to the whole string.
                        val list = item.truckClass?.split(",")
                        if (null != list && list.isNotEmpty()) {
                            textView.text = list[0]
                        } else {
                            textView.text = item.truckClass
                        }
                        flowLayout.addView(textView)
                    }
                }
            }
        }
    }
}
