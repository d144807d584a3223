/*
 * Visibility shortcuts. GONE also frees the layout space, and the vararg forms apply the same
 * change to every view given.
 */
package com.example.dangerouscargodriver.ext

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun gone(vararg views: View) = views.forEach { it.gone() }

fun View.visible() {
    visibility = View.VISIBLE
}

fun visible(vararg views: View) = views.forEach { it.visible() }

/** Shows the view when [visible], else hides it (GONE). */
fun View?.visibleOrGone(visible: Boolean) {
    // A null view is skipped.
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}
