/*
 * Binds each CompanyRecruitModel to a row showing the job name, the work city and the contact
 * phone, each behind a fixed Chinese label.
 */
package com.example.dangerouscargodriver.ui.activity.company.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.CompanyRecruitModel

/** A company's job postings; tv_make opens the requirements. */
class RecruitAdapter : BaseQuickAdapter<CompanyRecruitModel, BaseViewHolder>(R.layout.item_company_recruit) {
    override fun convert(holder: BaseViewHolder, item: CompanyRecruitModel) {
        // A null city or phone shows the label alone, e.g. city_name null → "工作地点：".
        holder.setText(R.id.tv_job, item.position_name)
            .setText(R.id.tv_address, "工作地点：${item.city_name ?: ""}")
            .setText(R.id.tv_phone, "联系电话：${item.contact_phone ?: ""}")
    }
}
