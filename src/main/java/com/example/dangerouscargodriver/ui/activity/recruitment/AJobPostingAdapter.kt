/*
 * Binds the user's job postings into rows: position, salary, a combined city, type and time line,
 * and a status pair driven by status.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitModel

/** Rows of the user's own postings; tv_end reads "下架" while listed (status 1), "上架" otherwise. */
class AJobPostingAdapter : BaseQuickAdapter<RecruitModel, BaseViewHolder>(R.layout.item_a_job_posting) {
    override fun convert(holder: BaseViewHolder, item: RecruitModel) {
        holder.setText(R.id.tv_position, item.position)
            .setText(R.id.tv_salary, item.salary)
            .setText(R.id.tv_info, "${item.city_name ?: ""} | ${item.recruit_type ?: ""} | ${item.create_time ?: ""}")
            .setText(R.id.tv_status, if (item.status == 1) "招聘中" else "已下架")
            .setText(R.id.tv_end, if (item.status == 1) "下架" else "上架")
    }
}
