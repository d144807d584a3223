/*
 * Gson fills it from a recruitment or resume detail answer. It is Serializable, so the whole
 * record can be put into a Bundle or Intent extra and read back elsewhere. Every field is
 * nullable, so a key the answer lacks leaves null for the reader to handle.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** A recruitment post or resume in detail; the *_ext fields are display texts. */
class RecruitDetailsModel : Serializable {
    var id: Int? = null
    var is_mine: Int? = null
    var status: Int? = null
    var age: Int? = null
    var contact_phone: String? = null
    var contact_name: String? = null
    var position_ext: String? = null
    var recruit_type_ext: String? = null
    var area_ext: String? = null
    var salary_ext: String? = null
    var job_wanted_status_ext: String? = null
    var work_years_ext: String? = null
    var update_time_ext: String? = null
    var head_pic: String? = null
    var description: String? = null
    /** Comma-separated. */
    var welfare_ext: String? = null
    /** Comma-separated. */
    var cert_ext: String? = null
    var start_time_ext: String? = null
    var end_time_ext: String? = null
}
