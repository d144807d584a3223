/*
 * Describes a company for its portal page, with its certificates and operating classes as nested
 * lists. All three classes are Serializable, because Java serialization of a CompanyInfo needs
 * every object it holds to be serializable.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** A company as the portal shows it. */
class CompanyInfo : Serializable {
    var co_id: Int? = null
    var co_name: String? = null
    var co_class: Int? = null
    var co_class_name: String? = null
    var co_level: Int? = null
    var alliance_level: Int? = null
    var alliance_name: String? = null
    var create_time: String? = null
    var visits_count: Int? = null
    var truck_count: Int? = null
    var goods_count: Int? = null
    var sg_class_name: String? = null
    /**
     * Gives icons and names per class, beside the single text in sg_class_name.
     */
    var sg_class_list: ArrayList<SgClassListItem>? = null
    var storage_class_name: String? = null
    var business_class_name: String? = null
    var business_scope_name: String? = null
    var approved_operation: String? = null
    var cert_list: ArrayList<CertBean>? = null
    var highlights: String? = null
    var province_name: String? = null
    var city_name: String? = null
    var town_name: String? = null
    var address: String? = null
    /**
     * Distance and coordinates are strings, not numbers, and must be parsed before any arithmetic.
     */
    var linear_distance: String? = null
    var lat: String? = null
    var lng: String? = null
}

/** A qualification certificate. */
class CertBean : Serializable {
    var cert_name: String? = null
    var cert_img: String? = null
}

/** An operating class with its icon. */
class SgClassListItem : Serializable {
    var class_name: String? = null
    var class_icon: String? = null
}
