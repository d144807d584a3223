/*
 * The class is open so that TruckClass can extend it. Being Serializable lets a chosen item travel
 * in a Bundle together with its two flags.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** An attribute choice (goods class, position, …): id and name, with the selection flags of the pickers. */
open class SgClass(
    var class_id: Int? = null,
    var class_name: String? = null
) : Serializable {
    var chick: Boolean = false
    var clickItem: Boolean = false
}
