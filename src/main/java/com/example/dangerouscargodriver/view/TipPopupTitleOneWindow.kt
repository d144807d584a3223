/*
 * Builds and shows a new platform AlertDialog on each call; clicking the positive button closes
 * the dialog and then runs onConfirm, and there is no cancel button.
 */
package com.example.dangerouscargodriver.view

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A notice with a title and one confirm button. */
class TipPopupTitleOneWindow(
    private val context: Context,
    private val title: String,
    private val content: String,
    private val onConfirm: () -> Unit,
    private val confirmText: String
) {
    fun showPopupWindow() {
        AlertDialog.Builder(context).setTitle(title).setMessage(content)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }.show()
    }
}
