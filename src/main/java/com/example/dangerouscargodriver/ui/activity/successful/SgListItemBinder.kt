/*
 * Binds one cargo listing row from an SgListBean: origin and destination cities, the creation time
 * followed by "发布", a price text and a row of up to four tag labels. Tags are inflated from
 * item_tag_text into the FlowLayout on every bind, so they follow the bean passed to this binder.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.TextView
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.view.FlowLayout

class SgListItemBinder(private val sgBean: SgListBean, private val activity: EnterSuccessfulActivity) : (DslViewHolder, Int, DslAdapterItem, List<Any>) -> Unit {

    @SuppressLint("SetTextI18n")
    override fun invoke(itemHolder: DslViewHolder, position: Int, item: DslAdapterItem, payloads: List<Any>) {
        itemHolder.tv(R.id.tv_start_address)?.let {
            it.text = sgBean.address_info?.from_city
        }

        itemHolder.tv(R.id.tv_end_address)?.let {
            it.text = sgBean.address_info?.to_city
        }

        itemHolder.tv(R.id.tv_time)?.let {
            it.text = sgBean.base_info?.create_time + "发布"
        }

        // With payment_form 1 and both freight_netting and commission_rate non-empty, the net
        // figure is shown, so a netting of "800" gives "¥800". With payment_form 1 but either of
        // those missing, freight is shown instead. Any other form shows "电议".
        if (sgBean.payment_info?.payment_form == 1 && dlcIsNotEmpty(sgBean.payment_info?.freight_netting) && dlcIsNotEmpty(sgBean.payment_info?.commission_rate)) {
            itemHolder.tv(R.id.tv_money)?.let {
                it.text = "¥" + sgBean.payment_info?.freight_netting
            }
        } else {
            itemHolder.tv(R.id.tv_money)?.let {
                if (sgBean.payment_info?.payment_form == 1)
                    it.text = "¥" + sgBean.payment_info?.freight
                else
                    it.text = "电议"
            }
        }

        itemHolder.v<FlowLayout>(R.id.ll_tags)?.let { tagGroup ->
            tagGroup.removeAllViews()
            // The four passes fix the tag order: name, class name, weight, first truck class. Each
            // pass adds at most one tag, and a skipped tag leaves no gap.
            for (i in 0..3) {
                when (i) {
                    0 -> {
                        if (DlcTextUtils().isNotEmpty(sgBean.base_info?.sg_name)) {
                            val tvView = LayoutInflater.from(activity).inflate(R.layout.item_tag_text, tagGroup, false) as TextView
                            tvView.text = sgBean.base_info?.sg_name
                            tagGroup.addView(tvView)
                        }
                    }
                    1 -> {
                        if (DlcTextUtils().isNotEmpty(sgBean.base_info?.sg_class_name)) {
                            val tvView = LayoutInflater.from(activity).inflate(R.layout.item_tag_text, tagGroup, false) as TextView
                            tvView.text = sgBean.base_info?.sg_class_name
                            tagGroup.addView(tvView)
                        }
                    }
                    2 -> {
                        // The weight must parse as a number above zero: "12.5" shows "12.5吨",
                        // while "0" adds no tag.
                        if (DlcTextUtils().isNotEmpty(sgBean.base_info?.sg_weight?.toDoubleOrNull()) && sgBean.base_info?.sg_weight!!.toDouble() > 0) {
                            val tvView = LayoutInflater.from(activity).inflate(R.layout.item_tag_text, tagGroup, false) as TextView
                            tvView.text = "${sgBean.base_info?.sg_weight}吨"
                            tagGroup.addView(tvView)
                        }
                    }
                    3 -> {
                        if (DlcTextUtils().isNotEmpty(sgBean.base_info?.truck_class_name)) {
                            // Only the first comma-separated truck class is shown, so "A,B" yields
                            // the tag "A".
                            val split = sgBean.base_info?.truck_class_name?.split(",")
                            if (split?.isNotEmpty() == true) {
                                val tvView = LayoutInflater.from(activity).inflate(R.layout.item_tag_text, tagGroup, false) as TextView
                                tvView.text = split[0]
                                tagGroup.addView(tvView)
                            }
                        }
                    }
                }
            }
        }
    }
}
