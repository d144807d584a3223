/*
 * A Serializable holder of nullable order fields. It is passed between the contract screens as an
 * intent extra and sent to appointContractOrder, and every field starts null.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract.model

import com.example.dangerouscargodriver.bean.PlaceOfLoading
import java.io.Serializable

/** A contract order (or contract template) as the contract form sends it. */
class ContractResourceModel : Serializable {
    /**
     * Set by the choose screen: "4" for own capacity, "5" for an external contractor.
     */
    var order_type: String? = null
    var settlement_method: String? = null
    /**
     * Filled by OwnCapacityActivity from the picked vehicle just before sending.
     */
    var capacity_id: String? = null
    var contract_id: Int? = null
    var shipper_id: Int? = null
    var from_id: String? = null
    var from_info: String? = null
    var from_lat: String? = null
    var from_lng: String? = null
    var from_load_id: Int? = null
    var from_load_co_name: String? = null
    var from_load_contact: String? = null
    var from_load_phone: String? = null
    var to: ArrayList<PlaceOfLoading>? = null
    var goods_id: Int? = null
    var sg_name: String? = null
    var sg_class_id: String? = null
    var sg_weight: String? = null
    var load_start_time: String? = null
    var waybill: String? = null
    var remark: String? = null
    var sg_template_name: String? = null
    var sg_template_type: Int? = null
}
