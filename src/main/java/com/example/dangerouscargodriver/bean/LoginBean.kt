/*
 * Both fields are nullable and start null.
 */
package com.example.dangerouscargodriver.bean

/** The answer to a login: the token later calls carry, and the user. */
class LoginBean {
    var token: String? = null
    var userInfo: UserInfo? = null
}
