/*
 * Binds one job-seeker row from a RecruitModel. Name, position, status, salary, region, time and a
 * summary line go into text views. A sex icon is picked from the sex code, and the head picture is
 * loaded by Glide into iv_pic, with the request tied to the activity's lifecycle. It then sets
 * 10dp bottom and 15dp side insets on the construction item.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitModel
import com.example.dangerouscargodriver.ext.visibleOrGone
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty

internal class RecruitListItemRender(
    private val recruit: RecruitModel,
    private val dslItem: DslAdapterItem,
    private val activity: ReleaseSuccessActivity
) : Function4<DslViewHolder, Int, DslAdapterItem, List<Any>, Unit> {
    override fun invoke(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        itemHolder.tv(R.id.tv_name)?.text = recruit.contact_name
        // The trailing dot separates the position from the salary shown in tv_money, so it appears
        // only when salary is non-empty. Position P with salary S gives "P·".
        itemHolder.tv(R.id.tv_professional)?.text =
            "${recruit.position}${if (dlcIsNotEmpty(recruit.salary)) "·" else ""}"
        itemHolder.tv(R.id.tv_start)?.text = recruit.job_wanted_status
        itemHolder.tv(R.id.tv_money)?.text = recruit.salary
        itemHolder.tv(R.id.tv_address)?.apply {
            text = "${recruit.parent_name}-${recruit.city_name}"
            visibleOrGone(
                this,
                dlcIsNotEmpty(recruit.parent_name) && dlcIsNotEmpty(recruit.city_name)
            )
        }
        itemHolder.tv(R.id.tv_time)?.text = recruit.create_time
        // Fields are joined without checks, so an empty field leaves an empty slot between bars. A
        // null field shows as the text null. The age gets 岁 appended.
        itemHolder.tv(R.id.tv_content)?.text =
            "${recruit.recruit_type} | ${recruit.work_years} | ${recruit.age}岁 | ${recruit.cert}"
        itemHolder.img(R.id.iv_sex)?.apply {
            // Only code 1 picks the male icon; every other value gets the female icon.
            setImageResource(
                if (recruit.sex == 1) {
                    R.mipmap.ic_male
                } else {
                    R.mipmap.ic_female
                }
            )
        }
        itemHolder.img(R.id.iv_pic)?.apply {
            Glide.with(activity)
                .load(recruit.head_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this)
        }
        dslItem.apply {
            itemBottomInsert = SizeUtils.dp2px(10f)
            itemLeftInsert = SizeUtils.dp2px(15f)
            itemRightInsert = SizeUtils.dp2px(15f)
        }
    }
}
