/*
 * Starts the app: it records the instance for getAppContext, starts DialogX, creates the two
 * process-wide view models and, when a login is kept, loads that login's user.
 */
package com.example.dangerouscargodriver

import android.app.Application
import android.content.Context
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.kongzue.dialogx.DialogX

/** The app: holds the app-scoped view models and starts DialogX. */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        DialogX.init(this)
        // Both view models must exist before refreshUserInfo runs and before any screen reads
        // them; they are created directly, not through a ViewModelProvider.
        appViewModelInstance = AppViewModel()
        eventViewModelInstance = EventViewModel()
        // A token kept from an earlier run: fetch the user it belongs to.
        if (AuthController.Instance().checkLogin()) appViewModelInstance.refreshUserInfo()
    }

    companion object {
        private lateinit var app: BaseApplication

        lateinit var appViewModelInstance: AppViewModel

        /** Read from Java as a static field; the same object as [eventViewModel]. */
        lateinit var eventViewModelInstance: EventViewModel

        @JvmStatic
        fun getAppContext(): Context = app
    }
}
