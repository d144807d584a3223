/*
 * Reads the current user from the shared app view model. It returns null whenever mUserInfo holds
 * no value.
 */
package com.example.dangerouscargodriver.controller

import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.bean.UserInfo

/** The logged-in user, as the login or the last user-info refresh stored it. */
object UserInfoController {
    fun getUserInfo(): UserInfo? = appViewModel.mUserInfo.value
}
