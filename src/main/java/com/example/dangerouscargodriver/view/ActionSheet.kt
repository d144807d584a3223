/*
 * Builds an item dialog with two photo sources and maps the chosen row to a fixed code.
 */
package com.example.dangerouscargodriver.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import androidx.appcompat.app.AlertDialog

/** A bottom sheet of photo sources: album (100) or camera (200). */
object ActionSheet {
    fun interface OnActionSheetSelected {
        fun onClick(whichButton: Int)
    }

    /**
     * Row 0 reports 100 and row 1 reports 200. The cancel button calls cancel, not dismiss, so
     * cancelListener runs for it just as it does for back or outside taps. The gravity is set on
     * the window after show.
     */
    @JvmStatic
    fun showSheet(context: Context, listener: OnActionSheetSelected, cancelListener: DialogInterface.OnCancelListener?): Dialog =
        AlertDialog.Builder(context)
            .setItems(arrayOf("从相册选择", "拍照")) { _, i -> listener.onClick(if (i == 0) 100 else 200) }
            .setNegativeButton("取消") { d, _ -> d.cancel() }
            .setOnCancelListener(cancelListener)
            .show().apply { window?.setGravity(Gravity.BOTTOM) }
}
