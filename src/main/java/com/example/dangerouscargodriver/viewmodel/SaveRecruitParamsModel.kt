/*
 * A plain holder of nullable vars, all of them null until a caller sets them.
 */
package com.example.dangerouscargodriver.viewmodel

/** The fields sent to save a company-portal job posting (no recruit_id: a new one). */
class SaveRecruitParamsModel {
    var recruit_id: Int? = null
    var position_name: String? = null
    var city_id: String? = null
    var description: String? = null
    var contact_phone: String? = null
}
