package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** A fuel-consumption configuration. */
class CostDetailBean(
    var cost_id: Int? = null,
    var cost_type_id: Int? = null,
    var cost_type_name: String? = null,
    var cost_name: String? = null,
    var value_one: String? = null,
    var value_two: String? = null,
    var truck_list: ArrayList<TruckBean?>? = null,
)

/** A company truck. */
class TruckBean(var tid: Int? = null, var truck_no: String? = null) : Serializable

/** Whether a page's guide was shown already: 0 not yet. */
class StatusBean(var status: Int? = null)
