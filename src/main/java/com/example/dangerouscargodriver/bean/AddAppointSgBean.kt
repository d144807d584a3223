/*
 * Collects one dispatch order field by field; it is kept on appViewModel so each screen can add
 * its part, and every field stays null until it is set.
 */
package com.example.dangerouscargodriver.bean

/** The dispatch order (or template) being put together across the dispatch screens. */
class AddAppointSgBean {
    var waybill: String? = null
    var shipper_id: Int? = null
    var from_load_id: Int? = null
    var from_load_co_name: String? = null
    var from_load_contact: String? = null
    var from_load_phone: String? = null
    var from_id: String? = null
    var from_info: String? = null
    var from_lng: String? = null
    var from_lat: String? = null
    /**
     * One entry per unloading place; the from_ fields describe the single loading place.
     */
    var to: ArrayList<PlaceOfLoading>? = null
    var goods_id: Int? = null
    var sg_name: String? = null
    var sg_class_id: Int? = null
    var sg_weight: String? = null
    var load_start_time: String? = null
    var remark: String? = null
    var order_type: String? = null
    var sg_template_name: String? = null
    var sg_template_type: Int? = null
    var sg_template_id: Int? = null
}
