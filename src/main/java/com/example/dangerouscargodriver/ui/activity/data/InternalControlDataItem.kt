/*
 * Renders one card in a DslAdapter list that shows internal-control figures: training sign-ups,
 * today's normal, abnormal and unsubmitted driving checks, and in-progress exam plans. Each bind
 * sets up tap targets that open the training list, the entry exam introduction, the vehicle
 * inspection screen or a plan's detail screen. The figures come from mInternalControlDataModel,
 * which the owner sets before asking for a rebind. They are written only when that rebind carries
 * the "update_data" payload. The nested plan list gets a fresh adapter on each such bind.
 */
package com.example.dangerouscargodriver.ui.activity.data

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.containsPayload
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.InternalControlDataModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty

class InternalControlDataItem : DslAdapterItem() {

    /**
     * Source of every figure on the card. It stays null until the owner assigns it, and while it
     * is null the data block is skipped.
     */
    var mInternalControlDataModel: InternalControlDataModel? = null

    init {
        itemTag = "InternalControlDataItem"
        itemLayoutId = R.layout.item_internal_control_data
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)

        // Leaves a 10 dp gap below the card, converted to pixels for the current screen density.
        itemBottomInsert = SizeUtils.dp2px(10f)

        //更多
        itemHolder.tv(R.id.tv_more)?.setOnClickListener {
            itemHolder.context.startActivity(Intent(itemHolder.context, TrainingListActivity::class.java))
        }

        //上岗考试
        itemHolder.view(R.id.ll_entry)?.setOnClickListener {
            itemHolder.context.startActivity(Intent(itemHolder.context, IntroductionActivity::class.java))
        }

        //检查驾驶情况
        itemHolder.view(R.id.ll_normal)?.setOnClickListener {
            // The three check tiles open the same inspection screen and differ only in
            // checkDrivingStatus: 1 for the normal tile, 2 for abnormal and 3 for not submitted.
            itemHolder.context.startActivity(
                Intent(itemHolder.context, VehicleInspectionActivity::class.java).putExtra(
                    "checkDrivingStatus",
                    1
                )
            )
        }
        itemHolder.view(R.id.ll_abnormal)?.setOnClickListener {
            itemHolder.context.startActivity(
                Intent(itemHolder.context, VehicleInspectionActivity::class.java).putExtra(
                    "checkDrivingStatus",
                    2
                )
            )
        }
        itemHolder.view(R.id.ll_not_submitted)?.setOnClickListener {
            itemHolder.context.startActivity(
                Intent(itemHolder.context, VehicleInspectionActivity::class.java).putExtra(
                    "checkDrivingStatus",
                    3
                )
            )
        }
        // The layout manager is set on every bind, before any adapter is attached further down.
        itemHolder.rv(R.id.rv_max)?.apply {
            layoutManager = LinearLayoutManager(itemHolder.context, RecyclerView.VERTICAL, false)
        }

        // data bind
        if (payloads.containsPayload("update_data")) {
            // A bind whose payloads lack "update_data" leaves the texts and the plan list as they
            // were after the last update.
            if (mInternalControlDataModel.dlcIsNotEmpty()) {
                //培训情况
                itemHolder.tv(R.id.tv_have_signed)?.text = mInternalControlDataModel?.on_boarding_staff_count.toString()
                //一级数据
                itemHolder.tv(R.id.tv_normal_today)?.text = mInternalControlDataModel?.normal_check_driving_count.toString()
                itemHolder.tv(R.id.tv_today_anomaly)?.text = mInternalControlDataModel?.abnormal_check_driving_count.toString()
                itemHolder.tv(R.id.tv_not_submitted)?.text = mInternalControlDataModel?.not_submitted_truck_count.toString()
                //进行中的考试计划
                itemHolder.tv(R.id.tv_under_way)?.text = "正在进行中的考试计划(${mInternalControlDataModel?.plan_list?.count})"

                //列表
                val planModelListAdapter = InternalControlPlanAdapter()
                planModelListAdapter.setEmptyView(R.layout.view_custom_empty)
                itemHolder.rv(R.id.rv_max)?.adapter = planModelListAdapter
                planModelListAdapter.setList(mInternalControlDataModel?.plan_list?.list)

                // The "more" link shows only when the plan count is above three. A count of 4
                // shows it, a count of 3 hides it, and a missing plan_list counts as 0.
                if ((mInternalControlDataModel?.plan_list?.count ?: 0) > 3) {
                    itemHolder.tv(R.id.tv_more)?.visible()
                } else {
                    itemHolder.tv(R.id.tv_more)?.gone()
                }

                // The click reads plan_id from the adapter's current data at the tapped position
                // and passes it to the exam plan screen.
                planModelListAdapter.setOnItemClickListener { _, _, position ->
                    itemHolder.context.startActivity(
                        Intent(itemHolder.context, ExaminationPlanActivity::class.java).putExtra(
                            "plan_id",
                            planModelListAdapter.data[position].plan_id
                        )
                    )
                }
            }
        }
    }
}
