/*
 * Binds one recruitment row from the RecruitModel held at construction. Position and salary go
 * straight into their views, and a summary line joins type, headcount and experience. The
 * description and region rows hide when their data is empty, and a contact line joins the name and
 * time. It finishes by setting 10dp bottom and 15dp side insets on the construction item.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitModel
import com.example.dangerouscargodriver.ext.visibleOrGone
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty

internal class RecruitItemRender(
    private val recruit: RecruitModel,
    private val dslItem: DslAdapterItem
) : Function4<DslViewHolder, Int, DslAdapterItem, List<Any>, Unit> {
    override fun invoke(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        itemHolder.tv(R.id.tv_professional)?.text = recruit.position
        itemHolder.tv(R.id.tv_money)?.text = recruit.salary
        // A recruit_num of 0 shows 招若干人 instead of a count. For example, type T, num 3 and years Y
        // give "T | 招3人 | Y".
        itemHolder.tv(R.id.tv_recruit_type)
            ?.text = "${recruit.recruit_type} | ${if (recruit.recruit_num == 0) "招若干人" else "招${recruit.recruit_num}人"} | ${recruit.work_years}"
        itemHolder.tv(R.id.tv_description)?.apply {
            text = recruit.description
            visibleOrGone(this, dlcIsNotEmpty(recruit.description))
        }
        // The region shows only when both parent_name and city_name are non-empty, so a
        // half-filled region never leaves a lone dot.
        itemHolder.tv(R.id.tv_address)?.apply {
            text = "${recruit.parent_name}·${recruit.city_name}"
            visibleOrGone(
                this,
                dlcIsNotEmpty(recruit.parent_name) && dlcIsNotEmpty(recruit.city_name)
            )
        }
        // The dot goes in only when both parts exist. Name N with time T gives "N·T", name only
        // gives "N", time only gives "T", and neither leaves the line empty.
        val str = StringBuilder()
        if (DlcTextUtils().isNotEmpty(recruit.contact_name))
            str.append(recruit.contact_name)
        if (str.isNotEmpty() && DlcTextUtils().isNotEmpty(recruit.create_time))
            str.append("·")
        if (DlcTextUtils().isNotEmpty(recruit.create_time))
            str.append(recruit.create_time)
        itemHolder.tv(R.id.tv_contact_name)?.text = str.toString()

        dslItem.apply {
            itemBottomInsert = SizeUtils.dp2px(10f)
            itemLeftInsert = SizeUtils.dp2px(15f)
            itemRightInsert = SizeUtils.dp2px(15f)
        }
    }
}
