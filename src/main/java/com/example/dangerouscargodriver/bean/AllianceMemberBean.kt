/*
 * All fields start null, so readers must allow for missing values.
 */
package com.example.dangerouscargodriver.bean

/** An alliance member company of the caller's city. */
class AllianceMemberBean {
    var id: Int? = null
    var co_name: String? = null
    var city_name: String? = null
}
