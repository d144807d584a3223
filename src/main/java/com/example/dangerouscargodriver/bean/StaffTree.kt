/*
 * Role groups hold their Staff rows. Both classes are Serializable, so a picked tree can be passed
 * whole.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** Staff of one role group, as the personnel picker returns them. */
class StaffTree(
    var role_id: Int? = null,
    var role_name: String? = null,
    var role_staff_list: List<Staff>? = null,
) : Serializable

/**
 * staff_id defaults to 0 rather than null, so a missing id reads as 0.
 */
class Staff(var staff_id: Int = 0, var staff_name: String? = null, var phone: String? = null) : Serializable
