// Stand-in for the FloatingX library (com.petterp.floatingx), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.petterp.floatingx.assist.helper

import android.app.Activity
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.petterp.floatingx.listener.control.IFxScopeControl

/** A floating view over one activity's content: a layout placed at (x, y), kept inside the content area. */
class FxScopeHelper private constructor(private val builder: Builder) {

    /** The control that adds the view to [activity]'s content view on show and removes it on hide. */
    fun toControl(activity: Activity): IFxScopeControl = object : IFxScopeControl {
        private var view: View? = null

        override fun show() {
            if (view != null) return
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            val v = LayoutInflater.from(activity).inflate(builder.layoutId, content, false)
            builder.clickListener?.let { listener ->
                var last: Long? = null
                v.setOnClickListener {
                    val now = SystemClock.elapsedRealtime()
                    if (last == null || now - last!! >= builder.clickTime) {
                        last = now
                        listener.onClick(it)
                    }
                }
            }
            // Here the view only sits at the clamped (x, y). FloatingX's floating view can also be
            // dragged by touch by default, and this stub leaves that out.
            v.addOnLayoutChangeListener { floating, _, _, _, _, _, _, _, _ ->
                val parent = floating.parent as? View ?: return@addOnLayoutChangeListener
                floating.x = builder.x.coerceAtMost(parent.width - floating.width).coerceAtLeast(0).toFloat()
                floating.y = builder.y.coerceAtMost(parent.height - floating.height).coerceAtLeast(0).toFloat()
            }
            content.addView(v)
            view = v
        }

        override fun hide() {
            view?.let { (it.parent as? ViewGroup)?.removeView(it) }
            view = null
        }
    }

    class Builder {
        internal var layoutId = 0
        internal var clickTime = 500L
        internal var clickListener: View.OnClickListener? = null
        internal var x = 0
        internal var y = 0

        fun setLayout(@LayoutRes id: Int) = apply { layoutId = id }

        /** Clicks closer than [time] ms to the last one are ignored. */
        fun setOnClickListener(time: Long = 500L, clickListener: View.OnClickListener) = apply {
            clickTime = time
            this.clickListener = clickListener
        }

        fun setXY(x: Int, y: Int) = apply {
            this.x = x
            this.y = y
        }

        fun build() = FxScopeHelper(this)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
