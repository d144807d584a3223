/*
 * Coordinates and distance are strings, not numbers, and any of them may be null.
 */
package com.example.dangerouscargodriver.bean

/** The coordinates of a route's two ends and its distance in km. */
class LatLngBean {
    var distance: String? = null
    var from_lat: String? = null
    var from_lng: String? = null
    var to_lat: String? = null
    var to_lng: String? = null
}
