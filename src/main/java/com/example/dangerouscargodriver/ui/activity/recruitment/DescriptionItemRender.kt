/*
 * Shows the model's personal introduction in tv_description, or a fixed placeholder text when the
 * description is null or empty.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitDetailsModel

internal class DescriptionItemRender(private val model: RecruitDetailsModel) :
    Function4<DslViewHolder, Int, DslAdapterItem, List<Any?>, Unit> {
    /**
     * Payloads are ignored, so every bind rewrites the whole text.
     */
    override fun invoke(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any?>) {
        itemHolder.tv(R.id.tv_description)?.text = if (model.description.isNullOrEmpty()) "未填写个人简介" else model.description
    }
}
