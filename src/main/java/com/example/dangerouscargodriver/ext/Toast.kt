/*
 * Shows short toasts through the application context.
 */
package com.example.dangerouscargodriver.ext

import android.widget.Toast
import com.example.dangerouscargodriver.BaseApplication

fun toast(msg: String) {
    Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show()
}

/**
 * Both functions would compile to a static toast(String) in the same class, so this one takes
 * another JVM name.
 */
@JvmName("toastThis")
fun String.toast() = toast(this)
