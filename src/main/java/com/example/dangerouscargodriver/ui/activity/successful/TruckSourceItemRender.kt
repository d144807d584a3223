/*
 * Binds one recommended truck row from a MatchingTruckSourceModel. City names are cut to their
 * last space-separated part. The price view is reused to show departure time, and the action view
 * gets fixed contact text. Up to three tags are rebuilt in the FlowLayout on each bind. Only the
 * side insets, 15dp each, are set on the construction item.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.MatchingTruckSourceModel
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.view.FlowLayout

internal class TruckSourceItemRender(
    private val truckModel: MatchingTruckSourceModel,
    private val dslItem: DslAdapterItem,
    private val activity: ReleaseSuccessActivity
) : Function4<DslViewHolder, Int, DslAdapterItem, List<Any>, Unit> {
    override fun invoke(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        // Only the last space-separated part is shown: "A B" shows "B" and "A" shows "A". A null
        // name leaves the text null. The destination below follows the same rule.
        val fromCityNameList = truckModel.fromCityName?.split(" ") // 出发简称目的地简称
        itemHolder.tv(R.id.tv_start_address)
            ?.text = fromCityNameList?.get(fromCityNameList.size - 1)
        val toCityNameList = truckModel.toCityName?.split(" ") // 出发简称目的地简称
        itemHolder.tv(R.id.tv_end_address)
            ?.text = toCityNameList?.get(toCityNameList.size - 1)
        itemHolder.tv(R.id.tv_time)
            ?.text = "${truckModel.createTime}发布"
        // tv_money holds the departure time here. Its typeface and 16sp size are set on every
        // bind, so a recycled holder always looks the same.
        itemHolder.tv(R.id.tv_money)?.apply {
            text = "发车时间 ${truckModel.startTime}"
            typeface = Typeface.DEFAULT
            textSize = 16f
        }
        itemHolder.tv(R.id.tv_chick)
            ?.text = "联系车主"
        itemHolder.v<FlowLayout>(R.id.ll_tags)?.apply {
            // Clearing on each bind stops tags from a recycled holder piling up. Tags follow the
            // fixed order cargo class, weight, truck class, and each is skipped when its value is
            // empty.
            removeAllViews()
            //标签
            for (i in 0..2) {
                when (i) {
                    0 -> {// 品类
                        if (DlcTextUtils().isNotEmpty(truckModel.sgClass)) {
                            val tvTag = LayoutInflater.from(activity)
                                .inflate(R.layout.item_tag_text, this, false) as TextView
                            tvTag.text = truckModel.sgClass
                            this.addView(tvTag)
                        }
                    }
                    1 -> { // 吨位
                        if (DlcTextUtils().isNotEmpty(truckModel.weight)) {
                            val tvTag = LayoutInflater.from(activity)
                                .inflate(R.layout.item_tag_text, this, false) as TextView
                            // The weight is shown as given with 吨 appended; unlike the cargo rows,
                            // it is not parsed or checked for zero.
                            tvTag.text = "${truckModel.weight}吨"
                            this.addView(tvTag)
                        }
                    }
                    2 -> { // 车型
                        if (DlcTextUtils().isNotEmpty(truckModel.truckClassName)) {
                            val tvTag = LayoutInflater.from(activity)
                                .inflate(R.layout.item_tag_text, this, false) as TextView
                            tvTag.text = truckModel.truckClassName
                            this.addView(tvTag)
                        }
                    }

                }
            }
        }

        // No top or bottom inset is set here, only 15dp on each side.
        dslItem.apply {
            itemLeftInsert = SizeUtils.dp2px(15f)
            itemRightInsert = SizeUtils.dp2px(15f)
        }
    }
}
