/*
 * Gson fills it from the portalRecruitDetail answer. Every field is nullable, so a missing key
 * leaves null instead of failing the parse.
 */
package com.example.dangerouscargodriver.bean

/** A company-portal job posting, to refill its edit form. */
class PortalRecruitDetailModel {
    var recruit_id: Int? = null
    var position_name: String? = null
    var city_id: String? = null
    var city_name: String? = null
    var description: String? = null
    var contact_phone: String? = null
}
