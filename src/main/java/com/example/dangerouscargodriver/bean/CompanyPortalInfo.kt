/*
 * Gathers everything the portal page shows into one Serializable object. Every nested type is
 * Serializable too, and PortalList's type bound enforces that for its items, because serializing
 * the page writes every object it holds.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** The company portal page: the company, its invoice, Q&A, postings, details and surroundings. */
class CompanyPortalInfo : Serializable {
    var company_info: CompanyInfo? = null
    var invoice_detail: InvoiceDetailBean? = null
    /**
     * Wrapped in PortalList, unlike the plain lists below, so the entries sit one level down.
     */
    var interact_list: PortalList<PortalInteractionModel>? = null
    var recruit_list: PortalList<CompanyRecruitModel>? = null
    var portal_qrcode: String? = null
    var around_the_region: AroundTheRegion? = null
    /**
     * Vehicles, products and facilities all share the name-and-detail PortalEntry.
     */
    var vehicle_list: ArrayList<PortalEntry>? = null
    var goods_list: ArrayList<PortalEntry>? = null
    var facility_list: ArrayList<PortalEntry>? = null
}

/** A short list inside the portal answer. */
class PortalList<T : Serializable> : Serializable {
    var list: ArrayList<T>? = null
}

/** One line of a portal tab: a name and its detail (vehicle, product, facility or nearby place). */
class PortalEntry : Serializable {
    var name: String? = null
    var info: String? = null
}

/** Places around the company, by area. */
class AroundTheRegion : Serializable {
    /**
     * Each area is a list of PortalEntry, and any of them may be null.
     */
    var traffic_area: ArrayList<PortalEntry>? = null
    var supporting_area: ArrayList<PortalEntry>? = null
    var scenic_area: ArrayList<PortalEntry>? = null
}

/** The company's invoice details. */
class InvoiceDetailBean : Serializable {
    var invoice_id: Int? = null
    var co_name: String? = null
    var tax_id_number: String? = null
    var bank_name: String? = null
    var bank_account: String? = null
}
