/*
 * Shows an over-limit error dialog that spans the full screen width on a transparent background
 * and offers two actions. The cancel button opens the web settings page for changing the password,
 * then closes the dialog. The confirm button only closes it.
 */
package com.example.dangerouscargodriver.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.core.os.bundleOf
import com.example.dangerouscargodriver.base.fragment.BaseDialogFragment
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.DialogErrorOverLimitBinding
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.activity.WebActivity

/**
 * 超限错误弹窗
 *
 * The account is kept in the arguments, so the dialog is rebuilt with it after a rotation or a
 * process restore (which uses the no-argument constructor).
 */

class ErrorOverLimitDialog(userAccountNo: String = "") :
    BaseDialogFragment<BaseViewModel, DialogErrorOverLimitBinding>({ inflater, container, attachToParent ->
        DialogErrorOverLimitBinding.inflate(
            inflater,
            container,
            attachToParent
        )
    }) {

    init {
        arguments = bundleOf("userAccountNo" to userAccountNo)
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // Forces only the width to the display's pixel width. The height keeps whatever the window
        // attributes already hold.
        dialog!!.window!!.setLayout(dm.widthPixels, dialog!!.window!!.attributes.height)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun createObserver() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        vb.tvCancel.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            // The token is read when the button is tapped, and the account number comes from the
            // arguments. Both are appended as query parameters of the page address passed to
            // WebActivity.
            intent.putExtra(
                "Url",
                "webview/#/setting?version=4.5.11&token=${AuthController.Instance().getToken()}&appType=Android&user_account_no=${requireArguments().getString("userAccountNo")}&eventName=changePwd"
            )
            startActivity(intent)
            dialog?.dismiss()
        }
        vb.tvConfirm.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
