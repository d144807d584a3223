/*
 * Whole-string regex checks for form fields.
 */
package com.example.dangerouscargodriver.utils.img

/** Input checks. */
object RegexUtils {
    /** A person's name: 2 to 20 Chinese characters or letters (a middle dot allowed). */
    fun isName(input: String): Boolean = isMatch("^[\\u4e00-\\u9fa5a-zA-Z·]{2,20}$", input)

    /** A mainland mobile number. */
    fun isPhone(input: String): Boolean = isMatch("^1[3-9]\\d{9}$", input)

    /** A detailed address: Chinese, letters, digits and common punctuation. */
    fun isTruck(input: String): Boolean = isMatch("^[\\u4e00-\\u9fa5a-zA-Z0-9#\\-()（）、，,. ]+$", input)

    /** A goods name: Chinese, letters and digits. */
    fun isZh(input: String): Boolean = isMatch("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$", input)

    /** A cost name: 1 to 18 Chinese characters, letters or digits. */
    fun isCostNo(input: String): Boolean = isMatch("^[\\u4e00-\\u9fa5a-zA-Z0-9]{1,18}$", input)

    /**
     * Regex.matches needs the whole input to match, and the pattern is compiled on each call.
     * Example: isPhone accepts "13912345678" (a 1, then 3-9, then nine digits) and rejects
     * "12912345678". isCostNo rejects an empty string and anything over 18 characters.
     */
    fun isMatch(regex: String, input: CharSequence): Boolean = Regex(regex).matches(input)
}
