/*
 * Binds a tags item that also shows a time range, then builds the welfare and certificate tag rows
 * the same way as TagsItemRender. Unlike that class, it does not clear both FlowLayouts up front;
 * each is cleared only in the branch that refills it. A section whose string is null or empty has
 * its layout and label hidden.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.view.LayoutInflater
import android.widget.TextView
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitDetailsModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.ext.visibleOrGone
import com.example.dangerouscargodriver.view.FlowLayout

internal class TimeTagsItemRender(private val model: RecruitDetailsModel, private val activity: JobWantedActivity) :
    Function4<DslViewHolder, Int, DslAdapterItem, List<Any?>, Unit> {
    override fun invoke(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any?>) {
        itemHolder.tv(R.id.tv_title_time)?.visible()
        itemHolder.tv(R.id.tv_time)?.run {
            visible()
            // Start "A" and end "B" show "A~B".
            text = "${model.start_time_ext}~${model.end_time_ext}"
        }
        val welfareList = model.welfare_ext?.split(",")
        val certList = model.cert_ext?.split(",")
        // Because && binds tighter than ||, lin is hidden only when welfare_ext or cert_ext is
        // non-null and empty. Welfare "" with cert null hides it, while welfare "a" with cert null
        // shows it.
        itemHolder.view(R.id.lin)?.visibleOrGone(!(model.welfare_ext != null && model.welfare_ext!!.isEmpty() || model.cert_ext != null && model.cert_ext!!.isEmpty()))
        // split never yields an empty list, so only the isNullOrEmpty check on the string stops ""
        // from becoming one blank tag. "x,y" gives two tags.
        if (welfareList.isNullOrEmpty() || model.welfare_ext.isNullOrEmpty()) {
            itemHolder.v<FlowLayout>(R.id.fl_welfare)?.gone()
            itemHolder.tv(R.id.tv_welfare)?.gone()
        } else {
            itemHolder.v<FlowLayout>(R.id.fl_welfare)?.removeAllViews()
            welfareList.forEach { tag ->
                val tv = LayoutInflater.from(activity).inflate(
                    R.layout.item_tags_text,
                    itemHolder.v(R.id.fl_welfare),
                    false
                ) as TextView
                tv.text = tag
                itemHolder.v<FlowLayout>(R.id.fl_welfare)?.addView(tv)
            }

        }

        // Follows the same rules as the welfare section, applied to cert_ext.
        if (certList.isNullOrEmpty() || model.cert_ext.isNullOrEmpty()) {
            itemHolder.v<FlowLayout>(R.id.fl_cert)?.gone()
            itemHolder.tv(R.id.tv_cert)?.gone()
        } else {
            itemHolder.v<FlowLayout>(R.id.fl_cert)?.removeAllViews()
            certList.forEach { tag ->
                val tv = LayoutInflater.from(activity).inflate(
                    R.layout.item_tags_text,
                    itemHolder.v(R.id.fl_cert),
                    false
                ) as TextView
                tv.text = tag
                itemHolder.v<FlowLayout>(R.id.fl_cert)?.addView(tv)
            }
        }
    }
}
