/*
 * Shared helpers for the Robolectric tests. server readies StubServer with fresh data, and login
 * drives the real login screen until a session exists. start builds an activity with an optional
 * intent setup. idleUntil and settle run the main looper while answers arrive from other threads,
 * and texts collects the visible strings that tests assert on.
 */
package com.example.dangerouscargodriver

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.example.dangerouscargodriver.databinding.ActivityLogInBinding
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.activity.log_in.LogInActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** What the area tests share: the stand-in server, the app's own login, and waiting for answers. */
object TestApp {
    /** Starts the stand-in server once and gives every test the seed data afresh. */
    fun server() {
        StubServer.start()
        StubServer.reset()
    }

    /** Runs the main looper until [done] holds (answers arrive from the server on other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        // Polls every 20 ms, idling the main looper each time so posted answers get delivered,
        // until done holds or the time runs out.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        // Checks once more after the deadline, so a condition met during the last sleep still
        // counts.
        return done()
    }

    /** Idles for a while, for answers that leave no mark to wait for. */
    fun settle(ms: Long = 600) { idleUntil(ms) { false } }

    /** Logs in through LogInActivity as the company owner (or [phone]). */
    fun login(phone: String = "13800000001", password: String = "123456") {
        // Resets the server data first, so every login starts from the seed data.
        server()
        val login = Robolectric.buildActivity(LogInActivity::class.java).setup().get()
        // The first child of the content view is the layout root that the activity set, so binding
        // it reaches the form fields.
        val vb = ActivityLogInBinding.bind(login.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        vb.etPhone.setText(phone)
        vb.etPassword.setText(password)
        vb.tvLogin.performClick()
        // A login counts only when both the token and the user info are present. On timeout the
        // error message carries the latest toast text.
        check(idleUntil { AuthController.Instance().token != null && appViewModel.mUserInfo.value != null }) { "login failed: ${ShadowToast.getTextOfLatestToast()}" }
    }

    inline fun <reified A : Activity> start(intent: Intent.() -> Unit = {}): A =
        Robolectric.buildActivity(A::class.java, Intent(RuntimeEnvironment.getApplication(), A::class.java).apply(intent)).setup().get()

    /** Every visible text under [root], in order. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // isShown also checks the ancestors, so a hidden view skips its whole subtree.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
