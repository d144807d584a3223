package com.example.dangerouscargodriver.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.core.os.bundleOf
import com.example.dangerouscargodriver.base.fragment.BaseDialogFragment
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.DialogTipPopupTitleNewBinding
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.activity.WebActivity

/**
 * 密码输入错误时弹窗
 *
 * The message and account are kept in the arguments, so the dialog is rebuilt with them after a
 * rotation or a process restore (which uses the no-argument constructor).
 */

class PasswordErrorDialog(message: String = "", userAccountNo :String = "") :
    BaseDialogFragment<BaseViewModel, DialogTipPopupTitleNewBinding>({ inflater, container, attachToParent ->
        DialogTipPopupTitleNewBinding.inflate(
            inflater,
            container,
            attachToParent
        )
    }) {

    init {
        arguments = bundleOf("string" to message, "userAccountNo" to userAccountNo)
    }

    // Uses the same window setup as the other dialogs: full screen width, existing height, and a
    // transparent background.
    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        dialog!!.window!!.setLayout(dm.widthPixels, dialog!!.window!!.attributes.height)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun createObserver() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        vb.tvTitle.text = "密码错误"
        // The body message is the caller's string, read from the arguments. The title and both
        // button labels are fixed here.
        vb.tvContent.text = requireArguments().getString("string")
        vb.tvCancel.text = "重置密码"
        // The left button is relabelled to reset the password. It opens the web setting page with
        // this user's token and account number, then closes the dialog.
        vb.tvCancel.setOnClickListener {
            val intent = Intent(vb.tvCancel.context, WebActivity::class.java)
            intent.putExtra("Url","webview/#/setting?version=4.5.11&token=${AuthController.Instance().getToken()}&appType=Android&user_account_no=${requireArguments().getString("userAccountNo")}&eventName=changePwd")
            startActivity(intent)
            dialog?.dismiss()
        }

        vb.tvConfirm.text = "重试"
        // The retry button only closes the dialog, so the user goes back to the input screen.
        vb.tvConfirm.setOnClickListener {
            dialog?.dismiss()
        }

    }
}
