/*
 * Builds a full-width popup at the bottom of the activity, with one text row per item and a final
 * "不限" row. Each tap dismisses the popup and calls the listener set through setInputListener.
 */
package com.example.dangerouscargodriver.ui.activity.resource.dispatch.order.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.baiju.style.multipicker.widget.bean.MultiItemBean
import com.example.dangerouscargodriver.bean.TagWeghtBean

/** A bottom menu of [items] plus "不限"; the choice goes to the input listener as one TagWeghtBean (none for "不限"). */
class ReleaseTimePopupWindow(private val activity: Activity, private val items: ArrayList<MultiItemBean>) {
    private var listener: ((List<TagWeghtBean>?) -> Unit)? = null

    fun setInputListener(listener: (List<TagWeghtBean>?) -> Unit) {
        this.listener = listener
    }

    fun showPopupWindow() {
        val box = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        val popup = PopupWindow(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        (items.map { TagWeghtBean(it.name, it.id ?: "") } + listOf(null)).forEach { bean ->
            box.addView(TextView(activity).apply {
                // The trailing null entry is the "不限" row. A null item id becomes an empty string.
                text = bean?.name ?: "不限"
                setPadding(48, 36, 48, 36)
                setOnClickListener {
                    popup.dismiss()
                    // A picked item arrives as a one-element list and "不限" as an empty list. With
                    // no listener set, the tap only dismisses the popup.
                    listener?.invoke(listOfNotNull(bean))
                }
            })
        }
        popup.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }
}
