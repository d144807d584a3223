/*
 * One saved place with its contact, region and coordinates.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** A loading or unloading place: the saved address (id) of a shipper (shipper_id) with its contact. */
class HistoryLoadBean : Serializable {
    /**
     * id and shipper_id are non-null and default to 0, so an unfilled place reads as 0 rather than
     * null.
     */
    var id: Int = 0
    var shipper_id: Int = 0
    var load_id: Int? = null
    var company: String? = null
    var contact: String? = null
    var phone: String? = null
    /** "province,city,town" ids. */
    var area_id: String? = null
    /** "province,city,town" names. */
    var area_name: String? = null
    var area_info: String? = null
    var distance: String? = null
    var lng: String? = null
    var lat: String? = null
}
