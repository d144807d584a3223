/*
 * Binds one recommended cargo row from an SgListBean. It shows the route cities and creation time,
 * a price text chosen from the payment info, and up to four tags rebuilt in the FlowLayout on
 * every bind. Tag views are inflated from item_tag_text through the activity's LayoutInflater and
 * added in a fixed order. It then sets 10dp bottom and 15dp side insets on the construction item.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.view.LayoutInflater
import android.widget.TextView
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.view.FlowLayout

internal class SgItemRender(
    private val sgBean: SgListBean,
    private val dslItem: DslAdapterItem,
    private val activity: ReleaseSuccessActivity
) : Function4<DslViewHolder, Int, DslAdapterItem, List<Any>, Unit> {
    override fun invoke(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        itemHolder.tv(R.id.tv_start_address)?.text =
            sgBean.address_info?.from_city
        itemHolder.tv(R.id.tv_end_address)?.text =
            sgBean.address_info?.to_city
        // Concatenating onto a nullable value still runs, so a missing base_info or create_time
        // shows "null发布".
        itemHolder.tv(R.id.tv_time)?.text =
            sgBean.base_info?.create_time + "发布"
        // 金额
        if (sgBean.payment_info?.payment_form == 1) {
            if (
                dlcIsNotEmpty(sgBean.payment_info?.freight_netting) &&
                dlcIsNotEmpty(sgBean.payment_info?.commission_rate)
            ) {
                itemHolder.tv(R.id.tv_money)?.text =
                    "¥${sgBean.payment_info?.freight_netting}"
            } else itemHolder.tv(R.id.tv_money)?.text =
                "¥${sgBean.payment_info?.freight}"
        } else itemHolder.tv(R.id.tv_money)?.text = "电议"
        itemHolder.v<FlowLayout>(R.id.ll_tags)?.apply {
            // Holders are reused, so the old tags must be cleared first; otherwise tags from an
            // earlier row would pile up.
            this.removeAllViews()
            //标签
            for (i in 0..3) {
                when (i) {
                    0 -> {
                        if (DlcTextUtils().isNotEmpty(sgBean.base_info?.sg_name)) {
                            val tvTag = LayoutInflater.from(activity)
                                .inflate(R.layout.item_tag_text, this, false) as TextView
                            tvTag.text = sgBean.base_info?.sg_name
                            this.addView(tvTag)
                        }
                    }
                    1 -> {
                        if (DlcTextUtils().isNotEmpty(sgBean.base_info?.sg_class_name)) {
                            val tvTag = LayoutInflater.from(activity)
                                .inflate(R.layout.item_tag_text, this, false) as TextView
                            tvTag.text = sgBean.base_info?.sg_class_name
                            this.addView(tvTag)
                        }

                    }
                    2 -> {
                        // The weight is parsed as a Double, and the tag is added only when it
                        // passes the check and is above 0. "0" never shows; "12.5" can show as
                        // "12.5吨", using the original text.
                        if (DlcTextUtils().isNotEmpty(sgBean.base_info?.sg_weight?.toDoubleOrNull())) {
                            if (sgBean.base_info?.sg_weight?.toDouble()!! > 0) {
                                val tvTag = LayoutInflater.from(activity)
                                    .inflate(R.layout.item_tag_text, this, false) as TextView
                                tvTag.text = "${sgBean.base_info?.sg_weight}吨"
                                this.addView(tvTag)
                            }
                        }
                    }
                    3 -> {
                        if (DlcTextUtils().isNotEmpty(sgBean.base_info?.truck_class_name)) {
                            // Only the first entry of the comma list is shown, e.g. "A,B" shows
                            // "A".
                            val list = sgBean.base_info?.truck_class_name?.split(",")
                            if (!list.isNullOrEmpty()) {
                                val tvTag = LayoutInflater.from(activity)
                                    .inflate(R.layout.item_tag_text, this, false) as TextView
                                tvTag.text = list[0]
                                this.addView(tvTag)
                            }
                        }
                    }
                }
            }
        }

        dslItem.apply {
            itemBottomInsert = SizeUtils.dp2px(10f)
            itemLeftInsert = SizeUtils.dp2px(15f)
            itemRightInsert = SizeUtils.dp2px(15f)
        }
    }
}
