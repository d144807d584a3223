/*
 * It extends SgClass, so each type has an id, a name and the flags. list can nest to any depth.
 */
package com.example.dangerouscargodriver.bean

/** A vehicle type; [list] holds its sub-types. */
class TruckClass : SgClass() {
    var list: ArrayList<TruckClass>? = null
}
