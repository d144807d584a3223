/*
 * Form checks that toast the first fault they find and return false, so a caller can stop at the
 * first bad field.
 */
package com.example.dangerouscargodriver.ext

/** Invoice company name: 2-50 characters; toasts the fault. */
fun companyNameVerification(text: CharSequence?): Boolean {
    val name = text?.toString()?.trim() ?: ""
    if (name.isEmpty()) { "请输入公司名称".toast(); return false }
    // The length counts UTF-16 chars after trimming, so a 2-char name passes and a 51-char name
    // fails.
    if (name.length !in 2..50) { "公司名称限制在2-50字以内".toast(); return false }
    return true
}

/** Tax number: 15-20 letters or digits; toasts the fault. */
fun dutyNumberVerification(text: CharSequence?): Boolean {
    val number = text?.toString()?.trim() ?: ""
    if (number.isEmpty()) { "请输入税号".toast(); return false }
    // The pattern is anchored and allows only ASCII letters and digits. A 16-char
    // "ABC1234567890123" passes, while an 11-char value or one with a space or hyphen fails.
    if (!Regex("^[0-9A-Za-z]{15,20}$").matches(number)) { "税号格式输入错误".toast(); return false }
    return true
}

/** Load weight in tons: a number over 0 and at most 100 with 2 decimals; toasts the fault. */
fun String.deadWeightCapacity(): Boolean {
    // The receiver is not trimmed. This check also refuses the literal text "null", which a string
    // template gives for a null value.
    if (isBlank() || this == "null") { "请输入载重量".toast(); return false }
    val weight = toDoubleOrNull()
    if (weight == null || !Regex("^\\d+(\\.\\d{1,2})?$").matches(this) || weight <= 0 || weight > 100) {
        "载重量限制输入0.01-100".toast(); return false
    }
    return true
}
