/*
 * Builds a plain alert whose message quotes the goods name and the safety data sheet number.
 * Cancel only closes the dialog, and confirm calls the action passed in. A null name is shown as
 * an empty title.
 */
package com.example.dangerouscargodriver.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Before departing: reminds the driver of the goods' safety data sheet; "确认出车" runs [onConfirm]. */
class DepartureReminderBottomDialog(
    private val msdsId: String?,
    private val sgName: String?,
    private val onConfirm: () -> Unit
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("出车提醒")
        .setMessage("请先阅读《${sgName ?: ""}》的安全技术说明书（编号 $msdsId），确认防护措施后再出车")
        .setNegativeButton("取消", null)
        .setPositiveButton("确认出车") { _, _ -> onConfirm() }
        .create()
}
