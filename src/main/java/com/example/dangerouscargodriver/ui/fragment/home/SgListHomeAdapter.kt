/*
 * Binds each cargo listing to a row of the home list layout, showing route cities, publish and
 * loading times, an icon, a price and up to four tags. BaseQuickAdapter calls convert for each row
 * it binds, so every view is set again from the item on each call and the tag row is rebuilt from
 * scratch. The price text and which tags appear depend on payment_info and base_info fields, any
 * of which may be null.
 */
package com.example.dangerouscargodriver.ui.fragment.home

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.view.FlowLayout

/**
 * 首页列表适配器
 */
class SgListHomeAdapter : BaseQuickAdapter<SgListBean, BaseViewHolder>(
    R.layout.item_sg_list_home
) {

    override fun convert(holder: BaseViewHolder, item: SgListBean) {

        // Only the row at layoutPosition 0 gets the rounded button background, and every other row
        // gets the plain rounded one. The load time is passed with its source pattern "yyyy-MM-dd
        // HH:mm" and the display pattern "MM月dd日 HH:mm".
        holder.setText(
            R.id.tv_start_address,
            item.address_info?.from_city
        ).setText(R.id.tv_end_address, item.address_info?.to_city)
            .setText(R.id.tv_time, "${item.base_info?.create_time}发布")
            .setText(
                R.id.tv_up_time,
                "装货时间  " + DlcTextUtils().timeToString(
                    item.base_info?.load_start_time,
                    "yyyy-MM-dd HH:mm", "MM月dd日 HH:mm"
                )
            )
            .setBackgroundResource(
                R.id.cl_main,
                if (holder.layoutPosition == 0) R.drawable.bg_log_rounded_white_button_10
                else R.drawable.bg_log_rounded_white_10
            )

        // 图标
        Glide.with(context).load(item.base_info?.sg_class_icon)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.getView<ImageView>(R.id.iv_icon))

        // 价格
        if (item.payment_info?.payment_form == 1) {
            // A price is shown only when payment_form is 1. freight_netting is used only if both
            // it and commission_rate are non-empty. If freight_netting is "800" but
            // commission_rate is empty, the row shows "¥" plus freight instead.
            if (DlcTextUtils().isNotEmpty(item.payment_info?.freight_netting)
                && DlcTextUtils().isNotEmpty(item.payment_info?.commission_rate)
            ) {
                holder.setText(
                    R.id.tv_money,
                    "¥" + item.payment_info?.freight_netting
                )
            } else
                holder.setText(
                    R.id.tv_money,
                    "¥" + item.payment_info?.freight
                )
        } else {
            // Any other payment_form, including a null payment_info, shows the fixed text 电议
            // instead of an amount.
            holder.setText(R.id.tv_money, "电议")
        }

        // 标签
        val flowLayout = holder.getView<FlowLayout>(R.id.ll_tags)
        // Rows are recycled, so tags left from the item previously bound to this holder must be
        // removed first, or they would pile up.
        flowLayout.removeAllViews()
        // The loop index fixes the tag order: goods name, goods class name, weight, then the first
        // truck class.
        for (index in 0..3) {
            when (index) {
                0 -> {
                    if (DlcTextUtils().isNotEmpty(item.base_info?.sg_name)) {
                        val textView =
                            LayoutInflater.from(context)
                                .inflate(R.layout.item_tag_text, flowLayout, false) as TextView
                        textView.text = item.base_info?.sg_name
                        flowLayout.addView(textView)
                    }
                }

                1 -> {
                    if (DlcTextUtils().isNotEmpty(item.base_info?.sg_class_name)) {
                        val textView = LayoutInflater.from(context)
                            .inflate(R.layout.item_tag_text, flowLayout, false) as TextView
                        textView.text = item.base_info?.sg_class_name
                        flowLayout.addView(textView)
                    }
                }

                2 -> {
                    // The weight must parse as a number and be above zero. "15" yields the tag
                    // "15吨", while "0" or "abc" adds no tag.
                    if (DlcTextUtils().isNotEmpty(item.base_info?.sg_weight?.toDoubleOrNull())) {
                        if (item.base_info?.sg_weight?.toDouble()!! > 0) {
                            val textView = LayoutInflater.from(context)
                                .inflate(R.layout.item_tag_text, flowLayout, false) as TextView
                            textView.text = "${item.base_info?.sg_weight}吨"
                            flowLayout.addView(textView)
                        }
                    }
                }

                3 -> {
                    if (DlcTextUtils().isNotEmpty(item.base_info?.truck_class_name)) {
                        // Only the first comma-separated truck class becomes a tag, so "A,B" shows
                        // "A".
                        val list = item.base_info?.truck_class_name?.split(",")
                        if (null != list && list.isNotEmpty()) {
                            val textView = LayoutInflater.from(context)
                                .inflate(R.layout.item_tag_text, flowLayout, false) as TextView
                            textView.text = list[0]
                            flowLayout.addView(textView)
                        }
                    }
                }
            }
        }
    }
}
