// Stand-in for the drake StatusBar library (com.drake.statusbar), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.drake.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Lays the content behind the status bar and paints the bar [color]; [darkMode] true gives dark bar icons. */
@Suppress("DEPRECATION")
fun Activity.immersive(@ColorInt color: Int = Color.TRANSPARENT, darkMode: Boolean? = null) {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = color
    if (darkMode != null) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = darkMode
    }
}
