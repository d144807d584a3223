/*
 * Gson fills one per row of a truckSourceHall page. Every value is kept as a String, and
 * expectPrice stays null where the answer lacks it.
 */
package com.example.dangerouscargodriver.bean

/** A truck source of the truck hall (and in detail, with its expected price). */
class TruckSourceModel {
    var truckSourceId: Int? = null
    var fromCityName: String? = null
    var toCityName: String? = null
    var createTime: String? = null
    var startTime: String? = null
    var sgClass: String? = null
    var weight: String? = null
    var truckClass: String? = null
    var expectPrice: String? = null
}
