/*
 * Fills the tags item with two FlowLayouts, one for welfare tags and one for certificate tags.
 * Each is built by splitting a comma-separated string and inflating one item_tags_text TextView
 * per piece. Both layouts are emptied first because a bound holder can be bound again, and a
 * section whose string is null or empty has its layout and label hidden.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.view.LayoutInflater
import android.widget.TextView
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitDetailsModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.visibleOrGone
import com.example.dangerouscargodriver.view.FlowLayout

internal class TagsItemRender(private val model: RecruitDetailsModel, private val activity: JobWantedActivity) :
    Function4<DslViewHolder, Int, DslAdapterItem, List<Any?>, Unit> {
    override fun invoke(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any?>) {
        itemHolder.v<FlowLayout>(R.id.fl_welfare)?.removeAllViews()
        itemHolder.v<FlowLayout>(R.id.fl_cert)?.removeAllViews()
        val welfareList = model.welfare_ext?.split(",")
        val certList = model.cert_ext?.split(",")
        // Because && binds tighter than ||, this reads !((welfare set and empty) || (cert set and
        // empty)). Welfare_ext "" with cert_ext null hides lin, while "a" with null shows it.
        itemHolder.view(R.id.lin)?.visibleOrGone(!(model.welfare_ext != null && model.welfare_ext!!.isEmpty() || model.cert_ext != null && model.cert_ext!!.isEmpty()))
        // split never returns an empty list, so the first check only catches null. The second
        // catches "", which would otherwise split into one blank tag; "a,b" gives two tags.
        if (welfareList.isNullOrEmpty() || model.welfare_ext.isNullOrEmpty()) {
            itemHolder.v<FlowLayout>(R.id.fl_welfare)?.gone()
            itemHolder.tv(R.id.tv_welfare)?.gone()
        } else {
            itemHolder.v<FlowLayout>(R.id.fl_welfare)?.removeAllViews()
            welfareList.forEach { tag ->
                val tv = LayoutInflater.from(activity)
                    .inflate(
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
                val tv = LayoutInflater.from(activity)
                    .inflate(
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
