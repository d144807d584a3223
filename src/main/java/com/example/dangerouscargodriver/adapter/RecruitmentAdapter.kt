/*
 * Fills one job-posting row from a RecruitModel and builds the type line, the place and the
 * contact line from several fields.
 */
package com.example.dangerouscargodriver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitModel

/** Job-posting rows of the recruitment hub (same row as the release-success recommendations). */
class RecruitmentAdapter : BaseQuickAdapter<RecruitModel, BaseViewHolder>(R.layout.item_recommend_recruit) {
    override fun convert(holder: BaseViewHolder, item: RecruitModel) {
        holder.setText(R.id.tv_professional, item.position)
            .setText(R.id.tv_money, item.salary)
            .setText(
                R.id.tv_recruit_type,
                "${item.recruit_type} | ${if (item.recruit_num == 0) "招若干人" else "招${item.recruit_num}人"} | ${item.work_years}"
            )
            .setText(R.id.tv_description, item.description)
            .setText(R.id.tv_address, "${item.parent_name ?: ""}·${item.city_name ?: ""}")
            .setText(R.id.tv_contact_name, listOfNotNull(item.contact_name, item.create_time).joinToString("·"))
    }
}
