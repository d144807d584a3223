/*
 * Stateless text helpers. The emptiness checks delegate to the shared extensions, and dates are
 * parsed and formatted with new formatters on each call.
 */
package com.example.dangerouscargodriver.utils

import java.text.SimpleDateFormat
import java.util.Locale

/** Text helpers. */
class DlcTextUtils {
    fun isEmpty(value: Any?): Boolean = value.dlcIsEmpty()

    fun isNotEmpty(value: Any?): Boolean = value.dlcIsNotEmpty()

    /** [time] written in [fromPattern] rewritten in [toPattern]; null when it does not parse. */
    fun timeToString(time: String?, fromPattern: String, toPattern: String): String? = try {
        // A null time gives null, and a parse failure throws and is turned into null by the catch.
        // New formatters per call mean nothing is shared between threads.
        time?.let { SimpleDateFormat(fromPattern, Locale.CHINA).parse(it) }
            ?.let { SimpleDateFormat(toPattern, Locale.CHINA).format(it) }
    } catch (e: Exception) {
        null
    }

    /** The phone with its middle four digits hidden: 138****0001. */
    fun getEncryptionPhone(phone: String?): String? =
        if (phone == null || phone.length < 11) phone else phone.replaceRange(3, 7, "****")

    /** The last four characters of an account number. */
    fun getEndVirlAcctNo(no: String?): String? = no?.takeLast(4)
}
