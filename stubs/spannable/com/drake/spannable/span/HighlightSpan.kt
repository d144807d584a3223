// Stand-in for the drake Spannable library (com.drake.spannable), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.drake.spannable.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/** Colours (and optionally sets the typeface of) its text, without underline; [onClick] runs on a click. */
class HighlightSpan(
    @param:ColorInt private val color: Int? = null,
    private val typeface: Typeface? = null,
    private val onClick: ((View) -> Unit)? = null
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        color?.let { ds.color = it }
        typeface?.let { ds.typeface = it }
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        onClick?.invoke(widget)
    }
}
