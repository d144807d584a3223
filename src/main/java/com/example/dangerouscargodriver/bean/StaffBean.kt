/*
 * Gson fills one per entry of the contractStaffList answer, and every field is nullable.
 */
package com.example.dangerouscargodriver.bean

/** A staff member of the company (dispatcher picker row). */
class StaffBean {
    var staff_id: Int? = null
    var staff_name: String? = null
    var phone: String? = null
    var role_id: Int? = null
    var role_name: String? = null
}
