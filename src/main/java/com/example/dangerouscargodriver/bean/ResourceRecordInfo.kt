/*
 * The form is Serializable, so the whole step-one form can travel between the two publish steps as
 * one object and come back unchanged. Addresses keep both the district text and the address id.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** The goods-source form of publish step one, carried to step two and back. */
class ResourceRecordInfo : Serializable {
    var from_district: String? = null
    var from_address_id: String? = null
    var from_address: String? = null
    var to_district: String? = null
    var to_address_id: String? = null
    var to_address: String? = null
    var goodsId: Int? = null
    var sgName: String? = null
    var sgClassId: Int? = null
    var sgClassName: String? = null
    var sgWeight: String? = null
    /**
     * Despite its name, this holds whole TruckClass objects with id, name and selection flags.
     * TruckClass is Serializable through SgClass and ArrayList is Serializable, so the list
     * travels with the form.
     */
    var truckClassId: ArrayList<TruckClass>? = null
    var loadStartTime: String? = null
    var showStartBoardingTime: String? = null
    var need_invoice: Int? = null
    var invoice_co_name: String? = null
    var duty_paragraph: String? = null
}
