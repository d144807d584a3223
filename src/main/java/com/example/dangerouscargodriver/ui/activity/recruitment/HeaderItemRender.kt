/*
 * Fills the header item of the details list from a RecruitDetailsModel. It sets the contact name,
 * the status text, a combined type/experience/age line, an update-time line and the avatar image.
 * Every bind rewrites each field and ignores payloads.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitDetailsModel

internal class HeaderItemRender(private val model: RecruitDetailsModel, private val activity: JobWantedActivity) :
    Function4<DslViewHolder, Int, DslAdapterItem, List<Any?>, Unit> {
    override fun invoke(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any?>) {
        itemHolder.tv(R.id.tv_name)?.text = model.contact_name
        itemHolder.tv(R.id.tv_start)?.text = model.job_wanted_status_ext
        // Type and years are joined by a middle dot, followed by two spaces and the age with a
        // suffix; type "A", years "B" and age 30 give "A·B  30岁".
        itemHolder.tv(R.id.tv_content)?.text =
            "${model.recruit_type_ext}·${model.work_years_ext}  ${model.age}岁"
        itemHolder.tv(R.id.tv_modification)?.text = "更新于${model.update_time_ext}"
        itemHolder.img(R.id.iv_pic)?.let {
            // Glide.with(activity) ties the image request to the activity's lifecycle, and
            // DiskCacheStrategy.ALL keeps both the downloaded and the transformed image on disk.
            Glide.with(activity).load(model.head_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(it)
        }
    }
}
