// Stand-in for the drake Spannable library (com.drake.spannable), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Applies what [replacement] returns to each literal match of [oldValue] (from [startIndex]): a span, or an array
 * or list of spans; a CharSequence replaces the matched text; null leaves it alone. Returns a Spannable.
 */
fun CharSequence.replaceSpan(
    oldValue: String,
    ignoreCase: Boolean = false,
    startIndex: Int = 0,
    replacement: (MatchResult) -> Any?
): CharSequence {
    val result = SpannableStringBuilder(this)
    if (oldValue.isEmpty()) return result
    val regex = if (ignoreCase) Regex(Regex.escape(oldValue), RegexOption.IGNORE_CASE) else Regex(Regex.escape(oldValue))
    // From the last match back, so replaced text doesn't move the matches still to do.
    for (match in regex.findAll(this, startIndex).toList().asReversed()) {
        val start = match.range.first
        val end = match.range.last + 1
        when (val value = replacement(match)) {
            null -> {}
            is CharSequence -> result.replace(start, end, value)
            is Array<*> -> value.forEach { if (it != null) result.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            is List<*> -> value.forEach { if (it != null) result.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            else -> result.setSpan(value, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return result
}
