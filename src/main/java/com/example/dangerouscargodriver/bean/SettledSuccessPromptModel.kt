/*
 * Gson fills the two nested blocks from the answer's trucker_data and company_data keys. Counts
 * are nullable Ints, so a missing count reads null, not 0.
 */
package com.example.dangerouscargodriver.bean

/** The figures shown after a platform entry: the truck owner's or the company's. */
class SettledSuccessPromptModel {
    /**
     * This is null when the answer has no trucker block, so readers check it before use.
     */
    var trucker_data: TruckerData? = null
    var company_data: CompanyData? = null

    class TruckerData {
        var truck_no: String? = null
        var trucker_number: Int? = null
    }

    class CompanyData {
        var co_name: String? = null
        var co_number: Int? = null
        var city_name: String? = null
        var tran_co_count: Int? = null
        var chem_co_count: Int? = null
        var waste_co_count: Int? = null
        var sg_count: Int? = null
        var ts_count: Int? = null
    }
}
