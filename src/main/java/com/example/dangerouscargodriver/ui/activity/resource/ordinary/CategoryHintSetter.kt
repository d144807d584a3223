package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import android.widget.TextView

/**
 * Resets the category text to its prompt.
 */
internal object CategoryHintSetter : (TextView) -> Unit {
    /**
     * Overwrites any shown category name with the fixed prompt.
     */
    override fun invoke(textView: TextView) {
        textView.text = "请选择货物类别"
    }
}
