/*
 * Holds the cargo part of the publish form as an adapter item. Outside code sets the three click
 * lambdas and the category, truck and time values, then calls updateAdapterItem with a payload to
 * redraw. Every bind rewires the clicks and redraws the three labels from the fields. Only the
 * update_date payload first copies values from the callback model into the fields and the text
 * inputs.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary.item

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.containsPayload
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.ui.activity.resource.cargo.CargoInformationCallBackModel

/** Goods name, category, weight, truck types and loading time of a goods source. */
class CargoInformationItem : DslAdapterItem() {
    var tvTimeClick: (() -> Unit)? = null
    var tvCategoryClick: (() -> Unit)? = null
    var tvTruckClick: (() -> Unit)? = null
    var categorySgClass: SgClass? = null
    var truckTruckClass: ArrayList<TruckClass>? = null
    /**
     * Starts non-null, so the update_date branch runs unless this is set to null.
     */
    var mCargoInformationCallBackModel: CargoInformationCallBackModel? = CargoInformationCallBackModel()
    var timeData: String? = null

    init {
        itemTag = "CargoInformationItem"
        itemLayoutId = R.layout.item_cargo_information
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        // The listeners read the lambdas at tap time, so a lambda set after binding is still used;
        // a null lambda makes the tap do nothing.
        itemHolder.tv(R.id.tv_time)?.setOnClickListener { tvTimeClick?.invoke() }
        itemHolder.tv(R.id.tv_category)?.setOnClickListener { tvCategoryClick?.invoke() }
        itemHolder.tv(R.id.tv_truck)?.setOnClickListener { tvTruckClick?.invoke() }
        // "update_date" refills the whole item from the callback model (a returned or reloaded record).
        if (payloads.containsPayload("update_date")) {
            mCargoInformationCallBackModel?.let { model ->
                categorySgClass = model.mSgClass
                truckTruckClass = model.mTruckClassList
                // The goods name and weight are written into the EditTexts only here, so on other
                // payloads they keep what the user typed.
                itemHolder.et(R.id.et_goods)?.setText(model.mHazardousGoodsModel?.goods_name)
                itemHolder.et(R.id.et_weight)?.setText(model.mWeight?.toString())
            }
        }
        // This runs after the payload branch, so values copied from the model show in the same
        // bind.
        itemHolder.tv(R.id.tv_category)?.text = categorySgClass?.class_name
        itemHolder.tv(R.id.tv_truck)?.text = truckTruckClass?.joinToString("、") { it.class_name ?: "" }
        itemHolder.tv(R.id.tv_time)?.text = timeData
    }
}
