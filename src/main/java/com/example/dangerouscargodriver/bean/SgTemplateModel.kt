/*
 * Gson fills it from sgTemplateList pages and from sgTemplateDetail, and saveSgTemplate takes the
 * same fields in order form. The cargo and packing picks are kept flat, as ids and names, rather
 * than as the CargoEventModel and PackingEventModel objects used while picking.
 */
package com.example.dangerouscargodriver.bean

/** A shipment template (type 1 dispatch, 2 contract). */
class SgTemplateModel {
    var sg_template_id: Int? = null
    var sg_template_name: String? = null
    /**
     * This is nullable, as are all fields, so a template without a contract reads null here and in
     * contract_name.
     */
    var contract_id: Int? = null
    var contract_name: String? = null
    /**
     * This is a list, so one template can hold several route legs, each an AddressInfoBean. It is
     * null when the answer omits it.
     */
    var address_info: List<AddressInfoBean>? = null
    /**
     * goods_id and sg_name hold what CargoEventModel.goods carries as an object, and sg_class_id
     * and sg_class_name hold its SgClass. sg_class_id is a String here but an Int in
     * SgClass.class_id.
     */
    var goods_id: String? = null
    var sg_name: String? = null
    var sg_class_id: String? = null
    var sg_class_name: String? = null
    var sg_weight: String? = null
    var sg_volume: String? = null
    var shipper_id: Int? = null
    var shipper_contact: String? = null
    var packing_id: String? = null
    var packing_name: String? = null
    /**
     * Only the packing group's id is kept here, where PackingEventModel holds a whole SgClass
     * whose class_id carries it.
     */
    var sg_packing_type_id: Int? = null
    var packing_number: String? = null
    var dispatch_staff_id: Int? = null
    var dispatch_staff_name: String? = null
    var remark: String? = null
    var urban_distribution: Int? = null
    var on_site_operations: Int? = null
}

/** One route leg of a template: its loading (from_) and unloading (to_) place. */
class AddressInfoBean {
    var from_load_id: Int? = null
    var from_load_co_name: String? = null
    var from_load_contact: String? = null
    var from_load_phone: String? = null
    var from_id: String? = null
    var from_province: String? = null
    var from_city: String? = null
    var from_town: String? = null
    var from_info: String? = null
    var to_load_id: Int? = null
    var to_load_co_name: String? = null
    var to_load_contact: String? = null
    var to_load_phone: String? = null
    var to_id: String? = null
    var to_province: String? = null
    var to_city: String? = null
    var to_town: String? = null
    var to_info: String? = null
}
