/*
 * Lets the user pick one of four ways to enter the platform and then opens the matching flow. Each
 * option tap goes through clickItem, which highlights the tapped option, resets the other three
 * and records its index in type. The OK button dismisses the dialog and starts the activity for
 * that index. Because type starts at 0, pressing OK without tapping any option opens the company
 * flow.
 */
package com.example.dangerouscargodriver.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.fragment.BaseDialogFragment
import com.example.dangerouscargodriver.controller.UserInfoController
import com.example.dangerouscargodriver.databinding.DialogNotYetEnteredBinding
import com.example.dangerouscargodriver.ui.activity.platform.chemical.ChemicalOneActivity
import com.example.dangerouscargodriver.ui.activity.platform.company.EnterPlatformCompanyStepOneActivity
import com.example.dangerouscargodriver.ui.activity.platform.convoy.ConvoyEnterActivity
import com.example.dangerouscargodriver.ui.activity.platform.personal.EnterPlatformPersonalStepOneActivity
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.view.TipPopupTitleNewWindow
import com.example.dangerouscargodriver.viewmodel.NotYetEnteredViewModel

class NotYetEnteredDialog :
    BaseDialogFragment<NotYetEnteredViewModel, DialogNotYetEnteredBinding>({ inflater, container, attachToParent ->
        DialogNotYetEnteredBinding.inflate(
            inflater,
            container,
            attachToParent
        )
    }) {

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        dialog!!.window!!.setLayout(dm.widthPixels, dialog!!.window!!.attributes.height)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    // Created on the first fleet choice made without a real name, then reused on later taps, so
    // repeated taps show the same popup instance.
    var mTipPopupTitleNewWindow: TipPopupTitleNewWindow? = null
    // Index of the chosen option, matching the OK branches. For example, 0 is company and 3 is
    // fleet.
    var type: Int = 0

    override fun createObserver() {}

    override fun initView(savedInstanceState: Bundle?) {
        // Runs on every view setup, before any listener is attached.
        mViewModel.promptPageStatusSave()
        vb.tvClick.setOnClickListener { clickItem(it) }
        vb.tvClick1.setOnClickListener { clickItem(it) }
        vb.tvClick2.setOnClickListener { clickItem(it) }
        vb.tvClick3.setOnClickListener { clickItem(it) }
        vb.ivClose.setOnClickListener { dismiss() }
        vb.tvOk.setOnClickListener {
            dismiss()
            when (type) {
                0 -> {  //企业
                    startActivity(Intent(requireContext(), EnterPlatformCompanyStepOneActivity::class.java))
                }
                1 -> {  //危化品
                    startActivity(Intent(requireContext(), ChemicalOneActivity::class.java))
                }
                2 -> {  //个人
                    startActivity(Intent(requireContext(), EnterPlatformPersonalStepOneActivity::class.java))
                }
                3 -> {  //车队
                    // The fleet flow needs a real name. If the stored user info has an empty
                    // realName, a popup asking for real-name verification is shown instead of
                    // starting ConvoyEnterActivity. getUserInfo() is asserted non-null here.
                    if (DlcTextUtils().isEmpty(UserInfoController.getUserInfo()!!.baseInfo.realName)) {
                        if (mTipPopupTitleNewWindow == null) {
                            mTipPopupTitleNewWindow = TipPopupTitleNewWindow(
                                requireContext(),
                                "提示",
                                "为了体验更多功能，请先完成实名认证",
                                {},
                                "去认证",
                                "取消"
                            )
                        }
                        mTipPopupTitleNewWindow?.showPopupWindow()
                    } else {
                        startActivity(Intent(requireContext(), ConvoyEnterActivity::class.java))
                    }
                }
            }
        }
    }


    // Runs four independent checks, comparing the tapped view's id with each option. Exactly one
    // option gets the selected background and the others get the plain one. For example, tapping
    // tvClick2 highlights it, clears the other three and sets type to 2. type changes only in the
    // matching branch.
    private fun clickItem(view: View) {
        if (view.id == vb.tvClick.id) {
            vb.tvClick.setBackgroundResource(R.drawable.bg_lin_job_10)
            type = 0
        } else {
            vb.tvClick.setBackgroundResource(R.drawable.bg_log_rounded_f7f7f7_10)
        }
        if (view.id == vb.tvClick1.id) {
            vb.tvClick1.setBackgroundResource(R.drawable.bg_lin_job_10)
            type = 1
        } else {
            vb.tvClick1.setBackgroundResource(R.drawable.bg_log_rounded_f7f7f7_10)
        }

        if (view.id == vb.tvClick2.id) {
            vb.tvClick2.setBackgroundResource(R.drawable.bg_lin_job_10)
            type = 2
        } else {
            vb.tvClick2.setBackgroundResource(R.drawable.bg_log_rounded_f7f7f7_10)
        }

        if (view.id == vb.tvClick3.id) {
            vb.tvClick3.setBackgroundResource(R.drawable.bg_lin_job_10)
            type = 3
        } else {
            vb.tvClick3.setBackgroundResource(R.drawable.bg_log_rounded_f7f7f7_10)
        }

    }

}
