/*
 * Holds a contract and both ends of its route; each end has a contact, a phone, and a province,
 * city and town given both as ids and as names.
 */
package com.example.dangerouscargodriver.bean

/** A transport contract with its route's two ends. */
class ContractModel {
    var contract_id: Int? = null
    var contract_name: String? = null
    var route_from_contact: String? = null
    var route_from_phone: String? = null
    /**
     * The ids are strings here, unlike contract_id, which is an Int.
     */
    var route_from_province_id: String? = null
    var route_from_city_id: String? = null
    var route_from_town_id: String? = null
    var route_from_province: String? = null
    var route_from_city: String? = null
    var route_from_town: String? = null
    var route_to_contact: String? = null
    var route_to_phone: String? = null
    var route_to_province_id: String? = null
    var route_to_city_id: String? = null
    var route_to_town_id: String? = null
    var route_to_province: String? = null
    var route_to_city: String? = null
    var route_to_town: String? = null
}
