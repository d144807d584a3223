/*
 * A bottom sheet inflated from dialog_input_bottom. Its send button trims the text, then either
 * asks for input or passes the text to the listener and closes.
 */
package com.example.dangerouscargodriver.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.ext.toast

/** A bottom input sheet: the text typed is handed to [listener] on "发送". */
class InputBottomDialog(private val listener: (String) -> Unit = {}) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_input_bottom, container, false)
        val etContent = view.findViewById<EditText>(R.id.et_content)
        view.findViewById<View>(R.id.tv_send)?.setOnClickListener {
            val text = etContent?.text.toString().trim()
            // Whitespace-only input trims to empty and is refused with a toast, leaving the dialog
            // open.
            if (text.isEmpty()) {
                toast("请输入内容")
            } else {
                listener(text)
                dismiss()
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // The window size can be set only once the dialog exists, hence onStart: full width,
        // content height, pinned to the bottom.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
