/*
 * Gson fills it from the base/userInfo answer. Ids and codes such as roleId arrive as Strings, so
 * compare them with "31", not 31.
 */
package com.example.dangerouscargodriver.bean

/** The logged-in user. */
class UserInfo {
    /**
     * It starts as an empty BaseInfo, so phone and realName can be read without a null check
     * unless the answer sends an explicit null.
     */
    var baseInfo: BaseInfo = BaseInfo()
    var roleInfo: RoleInfo? = null
    var name: String? = null
    /**
     * This is null when the answer has no settled block, so auditStatus needs a null-safe read.
     */
    var settled: Settled? = null

    class BaseInfo {
        var phone: String? = null
        var realName: String? = null
    }

    class RoleInfo {
        /** "31" company owner, … */
        var roleId: String? = null
        /** "6" enterprise staff account. */
        var accountType: String? = null
        var staff_id: String? = null
        var company: Company? = null
    }

    class Company {
        var coId: String? = null
    }

    class Settled {
        /** "1" under review, "2" approved. */
        var auditStatus: String? = null
    }
}
