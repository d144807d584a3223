/*
 * Shows step one's record read-only, takes an optional freight and a remark, and sends everything
 * to the view model's publishSg. The step-one model arrives as a serialized argument; without it,
 * initView leaves the views empty and both buttons do nothing. A successful publish, observed on
 * publishSgLiveData, opens the success screen and posts the step-one activity's name on a close
 * event. The previous button posts the same model on another event so step one can take it back.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.fragment.BaseAmazingFragment
import com.example.dangerouscargodriver.databinding.FragmentPublishResourceStepTwoBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.activity.successful.ReleaseSuccessActivity
import com.example.dangerouscargodriver.viewmodel.PublishResourceStepOneNewViewModel

/** Publish goods, step two: the summary of step one, the freight, and publishing. */
class PublishResourceStepTwoFragment :
    BaseAmazingFragment<FragmentPublishResourceStepTwoBinding, PublishResourceStepOneNewViewModel>(
        FragmentPublishResourceStepTwoBinding::inflate
    ) {
    /**
     * Lazy, so the arguments are read on first use, after newInstance has set them; it is null
     * when the key is missing.
     */
    private val model by lazy { arguments?.getSerializable("EventPublishResourceStepModel") as EventPublishResourceStepModel? }

    /**
     * Returns a fresh fragment whose arguments hold data under the key that model reads; the
     * instance it is called on is not changed.
     */
    fun newInstance(data: EventPublishResourceStepModel) = PublishResourceStepTwoFragment().apply {
        arguments = Bundle().apply { putSerializable("EventPublishResourceStepModel", data) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val info = model?.mResourceRecordInfo ?: return
        // The route reads as "district address → district address", and a missing address becomes
        // an empty string.
        vb.tvRoute.text = "${info.from_district} ${info.from_address ?: ""} → ${info.to_district} ${info.to_address ?: ""}"
        vb.tvGoods.text = "${info.sgName}  ${info.sgClassName}  ${info.sgWeight}吨"
        vb.tvTruck.text = "车辆类型：${info.truckClassId?.joinToString("、") { it.class_name ?: "" }}"
        // The display form of the time from step one is preferred, and the raw loadStartTime is
        // the fallback.
        vb.tvTime.text = "装货时间：${info.showStartBoardingTime ?: info.loadStartTime}"
        // need_invoice 1 shows the company name and the tax number; any other value shows that no
        // invoice is needed.
        vb.tvInvoice.text = if (info.need_invoice == 1) "开票：${info.invoice_co_name} ${info.duty_paragraph}" else "开票：不需要"
    }

    override fun createObserver() {
        mViewModel.publishSgLiveData.observe(this) {
            startActivity(
                Intent(requireContext(), ReleaseSuccessActivity::class.java)
                    .putExtra("type", ReleaseSuccessActivity.SUPPLYOFGOODS)
                    .putExtra("sg_id", it.baseInfo.sgId.toString())
                    .putExtra("town_id", model?.mResourceRecordInfo?.from_address_id)
            )
            // Posts the step-one activity's name so the screen watching for that name can finish.
            eventViewModel.namedCloseActivity.value = "PublishResourceStepOneNewActivity"
        }
    }

    override fun initListener() {
        setOnClick(vb.tvPrevious, vb.tvPublish)
    }

    override fun onClick(v: View?) {
        // Both buttons need the record, so without it a click is ignored.
        val info = model?.mResourceRecordInfo ?: return
        when (v?.id) {
            R.id.tv_previous -> eventViewModel.goPublishResourceStepOne.value = model
            R.id.tv_publish -> {
                val freight = vb.etFreight.text.toString().trim()
                // An empty freight is allowed. Otherwise it must parse to a positive number:
                // "3500" passes, "0" and "-5" fail, and "abc" parses to null, which counts as 0.0
                // and fails.
                if (freight.isNotEmpty() && (freight.toDoubleOrNull() ?: 0.0) <= 0.0) {
                    "运费格式输入错误".toast()
                    return
                }
                // sg_id comes from the loaded detail and is null for a new source. payment_form is
                // 2 when freight is empty and 1 when one is given. Truck ids and names are sent as
                // comma-joined strings in the same order.
                mViewModel.publishSg(mapOf(
                    "sg_id" to model?.mSgDetailBean?.baseInfo?.sgId,
                    "from_id" to info.from_address_id, "from_district" to info.from_district, "from_info" to info.from_address,
                    "to_id" to info.to_address_id, "to_district" to info.to_district, "to_info" to info.to_address,
                    "goods_id" to info.goodsId, "sg_name" to info.sgName, "sg_weight" to info.sgWeight,
                    "sg_class_id" to info.sgClassId, "sg_class_name" to info.sgClassName,
                    "truck_class_id" to info.truckClassId?.joinToString(",") { "${it.class_id}" },
                    "truck_class_name" to info.truckClassId?.joinToString(",") { it.class_name ?: "" },
                    "load_start_time" to info.loadStartTime, "need_invoice" to info.need_invoice,
                    "invoice_co_name" to info.invoice_co_name, "duty_paragraph" to info.duty_paragraph,
                    "payment_form" to if (freight.isEmpty()) 2 else 1, "freight" to freight,
                    "remark" to vb.etRemark.text.toString(),
                ))
            }
        }
    }
}
