/*
 * Single-choice alert pinned to the bottom, where the row index is the assignor code: 0 for the
 * current account, 1 for enterprise staff.
 */
package com.example.dangerouscargodriver.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Picks who the order is dispatched as: 0 the current account, 1 an enterprise staff account. */
class OrderAssignorBottomDialog(
    private var selected: Int = 0,
    private val onSelected: ((Int) -> Unit)? = null
) : DialogFragment() {

    /**
     * selected gives the preselected row. Tapping a row stores it, reports it and closes at once,
     * with no confirm button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle("选择派单人")
            .setSingleChoiceItems(arrayOf("当前账号", "企业人员账号"), selected) { _, which ->
                selected = which
                onSelected?.invoke(which)
                dismiss()
            }.create().apply { window?.setGravity(Gravity.BOTTOM) }
}
