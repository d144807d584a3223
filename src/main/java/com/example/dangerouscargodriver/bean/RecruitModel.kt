/*
 * Gson fills one row per entry of a recruitment or job-wanted page, and every missing key stays
 * null. Unlike RecruitDetailsModel it is not Serializable, so it cannot go into a Bundle as a
 * Serializable extra.
 */
package com.example.dangerouscargodriver.bean

/** A row of the recruitment / job-wanted lists. */
class RecruitModel {
    var id: Int? = null
    /** 1 listed, 2 delisted. */
    var status: Int? = null
    var recruit_num: Int? = null
    var sex: Int? = null
    var age: Int? = null
    var position: String? = null
    var salary: String? = null
    var recruit_type: String? = null
    var work_years: String? = null
    var description: String? = null
    var parent_name: String? = null
    var city_name: String? = null
    var contact_name: String? = null
    var create_time: String? = null
    var job_wanted_status: String? = null
    var cert: String? = null
    var head_pic: String? = null
}
