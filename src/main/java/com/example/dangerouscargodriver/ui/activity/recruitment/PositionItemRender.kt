/*
 * Binds the position item's four text views from the model's display strings. Each bind overwrites
 * them and ignores payloads, and a null value leaves its view empty.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitDetailsModel

internal class PositionItemRender(private val model: RecruitDetailsModel) :
    Function4<DslViewHolder, Int, DslAdapterItem, List<Any?>, Unit> {
    override fun invoke(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any?>) {
        itemHolder.tv(R.id.tv_position)?.text = model.position_ext
        itemHolder.tv(R.id.tv_salary)?.text = model.salary_ext
        itemHolder.tv(R.id.tv_area)?.text = model.area_ext
        itemHolder.tv(R.id.tv_recruit_type)?.text = model.recruit_type_ext
    }
}
