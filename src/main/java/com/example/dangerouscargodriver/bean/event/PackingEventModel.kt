/*
 * Gathers the packing pick in one object. The packing group reuses SgClass, so its id is read from
 * class_id.
 */
package com.example.dangerouscargodriver.bean.event

import com.example.dangerouscargodriver.bean.PackingListModel
import com.example.dangerouscargodriver.bean.SgClass

/** The packing picked: kind, packing group (class_id 1-3) and number of pieces. */
class PackingEventModel {
    var packing: PackingListModel? = null
    var sg_packing_type_id: SgClass? = null
    var packing_number: String? = null
}
