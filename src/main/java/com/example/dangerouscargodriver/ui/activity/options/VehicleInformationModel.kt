/*
 * Holds the vehicle form's chosen truck type, goods classes and weight as mutable nullable fields,
 * each starting null until set.
 */
package com.example.dangerouscargodriver.ui.activity.options

import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TruckClass

/** The vehicle-information form's answer: truck type, carried classes, load weight. */
class VehicleInformationModel {
    var mTruckClass: TruckClass? = null
    var mSgClass: ArrayList<SgClass>? = null
    var mWeight: Double? = null
}
