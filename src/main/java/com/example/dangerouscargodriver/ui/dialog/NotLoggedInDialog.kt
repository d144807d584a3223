/*
 * Alert dialog with a cancel button that only closes and a login button that starts LogInActivity
 * from the dialog's context; either button also dismisses the dialog.
 */
package com.example.dangerouscargodriver.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.dangerouscargodriver.ui.activity.log_in.LogInActivity

/** Tells a logged-out user to log in; "去登录" opens the login page. */
class NotLoggedInDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("您还未登录")
        .setMessage("登录后才能使用该功能")
        .setNegativeButton("取消", null)
        .setPositiveButton("去登录") { _, _ -> startActivity(Intent(requireContext(), LogInActivity::class.java)) }
        .create()
}
