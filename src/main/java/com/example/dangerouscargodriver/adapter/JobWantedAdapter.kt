/*
 * Fills one job-seeker row from a RecruitModel: text fields go straight into their views, the
 * place and the summary are joined strings, and the photo loads through Glide.
 */
package com.example.dangerouscargodriver.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitModel

/** Job-seeker rows of the recruitment hub (same row as the release-success recommendations). */
class JobWantedAdapter : BaseQuickAdapter<RecruitModel, BaseViewHolder>(R.layout.item_recommend_job_wanted) {
    override fun convert(holder: BaseViewHolder, item: RecruitModel) {
        holder.setText(R.id.tv_name, item.contact_name)
            .setText(R.id.tv_professional, item.position)
            .setText(R.id.tv_start, item.job_wanted_status)
            .setText(R.id.tv_money, item.salary)
            .setText(R.id.tv_address, "${item.parent_name ?: ""}-${item.city_name ?: ""}")
            .setText(R.id.tv_time, item.create_time)
            .setText(R.id.tv_content, "${item.recruit_type} | ${item.work_years} | ${item.age}岁 | ${item.cert}")
            .setImageResource(R.id.iv_sex, if (item.sex == 1) R.mipmap.ic_male else R.mipmap.ic_female)
        // Glide cancels any earlier load into the same view, so a recycled row does not later
        // receive the previous person's photo.
        Glide.with(context).load(item.head_pic).into(holder.getView<ImageView>(R.id.iv_pic))
    }
}
