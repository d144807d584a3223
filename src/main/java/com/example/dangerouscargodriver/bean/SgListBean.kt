/*
 * Gson fills the three blocks of one goods-hall row from address_info, base_info and payment_info.
 * Each block is nullable, so a row lacking one still parses.
 */
package com.example.dangerouscargodriver.bean

/** A row of the goods-source lists. */
class SgListBean {
    var address_info: AddressInfo? = null
    var base_info: BaseInfo? = null
    var payment_info: PaymentInfo? = null

    class AddressInfo {
        var from_city: String? = null
        var to_city: String? = null
    }

    class BaseInfo {
        /**
         * This is the id that base/sgDetail takes as {sg_id} to fetch this source in detail.
         */
        var sg_id: Int? = null
        var create_time: String? = null
        /** "yyyy-MM-dd HH:mm". */
        var load_start_time: String? = null
        var sg_class_icon: String? = null
        var sg_name: String? = null
        var sg_class_name: String? = null
        var sg_weight: String? = null
        /** Comma-separated. */
        var truck_class_name: String? = null
    }

    class PaymentInfo {
        /** 1 priced. */
        var payment_form: Int? = null
        /**
         * Freight and the other amounts are kept as Strings, so any arithmetic on them needs
         * parsing first.
         */
        var freight: String? = null
        var freight_netting: String? = null
        var commission_rate: String? = null
    }
}
