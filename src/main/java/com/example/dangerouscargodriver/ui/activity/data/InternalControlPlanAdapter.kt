/*
 * Binds each exam plan's name and end time into one list row, while the base adapter owns the data
 * list and the view recycling.
 */
package com.example.dangerouscargodriver.ui.activity.data

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.PlanModel

/** Rows of the running exam plans. */
class InternalControlPlanAdapter : BaseQuickAdapter<PlanModel, BaseViewHolder>(R.layout.item_internal_control_plan) {
    override fun convert(holder: BaseViewHolder, item: PlanModel) {
        holder.setText(R.id.tv_plan_name, item.plan_name).setText(R.id.tv_end_time, item.end_time)
    }
}
