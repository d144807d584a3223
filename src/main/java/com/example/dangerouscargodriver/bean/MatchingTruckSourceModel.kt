/*
 * Uses camelCase field names, unlike the other beans; every field is a nullable string, the times
 * and the weight included.
 */
package com.example.dangerouscargodriver.bean

/** A truck source recommended after a goods post. */
class MatchingTruckSourceModel {
    var fromCityName: String? = null
    var toCityName: String? = null
    var createTime: String? = null
    var startTime: String? = null
    var sgClass: String? = null
    var weight: String? = null
    var truckClassName: String? = null
}
