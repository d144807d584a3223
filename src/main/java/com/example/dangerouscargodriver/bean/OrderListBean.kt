/*
 * Splits an order row into carrier, base and payment parts, each a nested class that may be null,
 * so reading a field takes a safe call on both levels, as in carrier_info?.tid.
 */
package com.example.dangerouscargodriver.bean

/** A row of the order lists. */
class OrderListBean {
    var carrier_info: CarrierInfo? = null
    var base_info: BaseInfo? = null
    var payment_info: PaymentInfo? = null

    class CarrierInfo {
        var tid: Int? = null
        /** 0 the departure check is not submitted. */
        var is_submit_check_driving: Int? = null
    }

    class BaseInfo {
        var msds_id: String? = null
        var sg_name: String? = null
        var order_remind_before_driving: Int? = null
    }

    class PaymentInfo {
        var card_name: String? = null
        var card_tel_no: String? = null
        var card_virlAcctNo: String? = null
        var freight_final: String? = null
    }
}
