/*
 * Checks an input's trimmed length and shows the caller's message as a toast when the check fails.
 */
package com.example.dangerouscargodriver.utils

import android.content.Context
import android.widget.EditText
import android.widget.Toast

object CheckingUtils {
    /** True when the trimmed text of [et] has [min]..[max] characters; otherwise toasts [msg]. */
    @JvmStatic
    fun isLength(context: Context, et: EditText?, msg: String, min: Int, max: Int): Boolean {
        // A null field counts as length 0. With min 2 and max 20, the text " ab " trims to 2
        // characters and passes.
        val length = et?.text?.toString()?.trim()?.length ?: 0
        if (length in min..max) return true
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        return false
    }
}
