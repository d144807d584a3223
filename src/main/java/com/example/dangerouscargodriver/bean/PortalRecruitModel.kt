/*
 * Gson fills one of these from each entry of a myPortalRecruitList page. All fields are nullable,
 * and the display values arrive as Strings.
 */
package com.example.dangerouscargodriver.bean

/** One of the company's own job postings (status 1 published, 2 taken down). */
class PortalRecruitModel {
    var recruit_id: Int? = null
    /**
     * The field is null when the answer omits it, so a check against 1 or 2 fails for such a row.
     */
    var status: Int? = null
    var head_img: String? = null
    var contact_phone: String? = null
    var city_name: String? = null
    var position_name: String? = null
    var recruit_type_name: String? = null
    var work_years_name: String? = null
    var salary_name: String? = null
    var create_time: String? = null
}
