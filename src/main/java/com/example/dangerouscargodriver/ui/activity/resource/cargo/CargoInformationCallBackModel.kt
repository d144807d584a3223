/*
 * A plain holder of four mutable, nullable values with no logic of its own; each stays null until
 * a caller assigns it.
 */
package com.example.dangerouscargodriver.ui.activity.resource.cargo

import com.example.dangerouscargodriver.bean.HazardousGoodsModel
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TruckClass

/** The cargo values checked by step one: goods, class, weight and truck types. */
class CargoInformationCallBackModel {
    var mHazardousGoodsModel: HazardousGoodsModel? = null
    var mSgClass: SgClass? = null
    var mWeight: Double? = null
    var mTruckClassList: ArrayList<TruckClass>? = null
}
