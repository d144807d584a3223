/*
 * Holds staff and check counts plus a plan list whose count is a field separate from its entries;
 * every field may be null.
 */
package com.example.dangerouscargodriver.bean

/** The internal-control summary of the Work tab. */
class InternalControlDataModel(
    var on_boarding_staff_count: Int? = null,
    var normal_check_driving_count: Int? = null,
    var abnormal_check_driving_count: Int? = null,
    var not_submitted_truck_count: Int? = null,
    var plan_list: PlanList? = null,
)

class PlanList(var count: Int? = null, var list: List<PlanModel>? = null)

class PlanModel(var plan_id: Int? = null, var plan_name: String? = null, var end_time: String? = null)
