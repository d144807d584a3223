/*
 * Replaces the cargo item's truck list with the picker's whole selection instead of merging it,
 * then rebinds the item with the update_tv_truck payload so the label refreshes.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.CargoInformationItem

/** The truck-type picker's answer: the picked types become the item's trucks. */
internal class TruckBackchickHandler(private val item: CargoInformationItem) : (ArrayList<TruckClass>) -> Unit {
    override fun invoke(list: ArrayList<TruckClass>) {
        item.truckTruckClass = list
        item.updateAdapterItem("update_tv_truck")
    }
}
