/*
 * Serializable so it fits in PortalList, whose items must be Serializable.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** A published job posting of a company. */
class CompanyRecruitModel : Serializable {
    var position_name: String? = null
    var city_name: String? = null
    var description: String? = null
    var contact_phone: String? = null
}
