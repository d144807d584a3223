/*
 * Gson fills one per entry of the contractShipperList answer, and both fields are nullable.
 */
package com.example.dangerouscargodriver.bean

/** A shipper (consignor) client of the company. */
class ShippersModel {
    var client_id: Int? = null
    var company_name: String? = null
}
