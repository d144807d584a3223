/*
 * Binds the job-detail item with a fixed title and the model's description as given. Unlike
 * DescriptionItemRender it has no placeholder, so an empty description shows blank.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitDetailsModel

internal class JobDetailItemRender(private val model: RecruitDetailsModel) :
    Function4<DslViewHolder, Int, DslAdapterItem, List<Any?>, Unit> {
    override fun invoke(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any?>) {
        itemHolder.tv(R.id.tv_title)?.text = "职位详情"
        itemHolder.tv(R.id.tv_description)?.text = model.description
    }
}
