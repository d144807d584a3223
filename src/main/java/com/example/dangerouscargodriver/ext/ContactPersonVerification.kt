/*
 * The input is trimmed first, so surrounding spaces pass. An empty or all-space input gets the
 * first message, and only after that does RegexUtils.isPhone decide.
 */
package com.example.dangerouscargodriver.ext

import com.example.dangerouscargodriver.utils.img.RegexUtils

/** Checks a contact phone number; toasts the first fault and returns false. */
fun contactPersonVerification(text: CharSequence?): Boolean {
    val phone = text?.toString()?.trim()
    return when {
        phone.isNullOrEmpty() -> false.also { toast("请输入联系电话") }
        !RegexUtils.isPhone(phone) -> false.also { toast("联系电话输入错误") }
        else -> true
    }
}
