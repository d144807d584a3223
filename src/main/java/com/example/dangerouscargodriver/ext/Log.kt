/*
 * Debug logging under one fixed tag; the String receiver form just forwards to logd.
 */
package com.example.dangerouscargodriver.ext

import android.util.Log

private const val TAG = "DangerousCargo"

fun logd(msg: String) {
    Log.d(TAG, msg)
}

@JvmName("logdThis")
fun String.logd() = logd(this)
