/*
 * One element of AddAppointSgBean.to; its to_ fields mirror the from_ fields kept for the loading
 * place, plus a distance.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** One unloading point of an order or template. */
class PlaceOfLoading : Serializable {
    var to_id: String? = null
    var to_info: String? = null
    var to_load_id: Int? = null
    var to_load_co_name: String? = null
    var to_load_contact: String? = null
    var to_load_phone: String? = null
    var to_lng: String? = null
    var to_lat: String? = null
    var distance: String? = null
}
