/*
 * Links a capacity id to a plate number and a driver name; any of them may be null.
 */
package com.example.dangerouscargodriver.bean

/** A vehicle (capacity) a driver account is bound to. */
class CapacityBean {
    var capacity_id: Int? = null
    var truck_no: String? = null
    var driver_name: String? = null
}
