/*
 * Builds a dialog once, when the object is constructed, from a layout with title, content, confirm
 * and cancel views, and shows it on request. The content string goes through HtmlCompat in legacy
 * mode, so tags in it are rendered rather than shown as text. Confirm closes the dialog and then
 * runs the callback, while cancel only closes it.
 */
package com.example.dangerouscargodriver.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.text.HtmlCompat
import android.widget.TextView
import com.example.dangerouscargodriver.R

/** A confirmation prompt: [title], [content] (may hold HTML such as <font>), a confirm and a cancel button. */
class TipPopupTitleNewWindow(
    context: Context,
    title: String,
    content: String,
    onConfirm: () -> Unit,
    confirmText: String,
    cancelText: String
) {
    private val dialog = Dialog(context).apply {
        setContentView(R.layout.dialog_tip_popup_title_new)
        // A transparent window background leaves only the layout's own drawing visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.tv_title)!!.text = title
        findViewById<TextView>(R.id.tv_content)!!.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(R.id.tv_confirm)!!.apply {
            text = confirmText
            setOnClickListener {
                dismiss()
                onConfirm()
            }
        }
        findViewById<TextView>(R.id.tv_cancel)!!.apply {
            text = cancelText
            setOnClickListener { dismiss() }
        }
    }

    fun showPopupWindow() = dialog.show()
}
