/*
 * Holds attribute lists by kind; the recruitment lists reuse SgClass items like the goods classes,
 * while vehicle types use TruckClass for their sub-types.
 */
package com.example.dangerouscargodriver.bean

/** The attribute lists asked for; a list not asked for is null. */
class AttrBean {
    var recruit_position: ArrayList<SgClass>? = null
    var recruit_salary: ArrayList<SgClass>? = null
    var recruit_welfare: ArrayList<SgClass>? = null
    var recruit_work_years: ArrayList<SgClass>? = null
    var recruit_cert: ArrayList<SgClass>? = null
    /** Goods classes. */
    var sg_class: ArrayList<SgClass>? = null
    /** Vehicle types, with sub-types. */
    var truck_class: ArrayList<TruckClass>? = null
}
