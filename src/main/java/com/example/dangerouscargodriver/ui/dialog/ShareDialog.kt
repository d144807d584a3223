/*
 * Builds and shows a new two-item list dialog on each call. Index 0 runs onShare, any other index
 * runs onBlog, and cancel runs neither.
 */
package com.example.dangerouscargodriver.ui.dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/** Lets the user share to WeChat friends or to the dangerous-goods circle. */
object ShareDialog {
    fun show(activity: FragmentActivity, onShare: () -> Unit, onBlog: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle("分享到")
            .setItems(arrayOf("微信好友", "危运圈")) { _, which -> if (which == 0) onShare() else onBlog() }
            .setNegativeButton("取消", null)
            .show()
    }
}
