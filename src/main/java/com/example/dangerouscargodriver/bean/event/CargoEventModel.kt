/*
 * Gathers the cargo pick in one object. The contractGoodsList answer comes as a list of these,
 * with weight and volume kept as Strings.
 */
package com.example.dangerouscargodriver.bean.event

import com.example.dangerouscargodriver.bean.HazardousGoodsModel
import com.example.dangerouscargodriver.bean.SgClass

/** The cargo picked: goods, its class, weight (t) and volume. */
class CargoEventModel {
    var goods: HazardousGoodsModel? = null
    var sg_class: SgClass? = null
    var sg_weight: String? = null
    var sg_volume: String? = null
}
