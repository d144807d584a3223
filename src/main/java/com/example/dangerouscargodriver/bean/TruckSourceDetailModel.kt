package com.example.dangerouscargodriver.bean

/** A truck source in detail (shared after posting it). */
class TruckSourceDetailModel {
    var truckSourceId: Int? = null
    var fromCityName: String? = null
    var toCityName: String? = null
    var truckClass: String? = null
    var sgClass: String? = null
    var weight: String? = null
    var expectPrice: String? = null
}
