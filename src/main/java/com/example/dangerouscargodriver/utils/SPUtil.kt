/*
 * Thin wrapper over one private SharedPreferences file holding string values.
 */
package com.example.dangerouscargodriver.utils

import android.content.Context
import android.content.SharedPreferences
import com.example.dangerouscargodriver.BaseApplication

/** The app's stored settings (SharedPreferences). */
object SPUtil {
    /** Set once the guide was shown. */
    const val GUIDE_SHOWN = "guide_shown"

    /**
     * Looked up on every access; the platform caches the instance by name, so the repeated lookup
     * stays cheap.
     */
    private val sp: SharedPreferences
        get() = BaseApplication.getAppContext().getSharedPreferences("dangerous_cargo", Context.MODE_PRIVATE)

    /** True until the guide has been shown. */
    @JvmStatic
    fun isFirst(): Boolean = getString(GUIDE_SHOWN) == null

    @JvmStatic
    fun getString(key: String): String? = sp.getString(key, null)

    /**
     * apply writes to disk in the background, while the new value can be read at once.
     */
    @JvmStatic
    fun put(key: String, value: String) = sp.edit().putString(key, value).apply()

    @JvmStatic
    fun remove(key: String) = sp.edit().remove(key).apply()
}
