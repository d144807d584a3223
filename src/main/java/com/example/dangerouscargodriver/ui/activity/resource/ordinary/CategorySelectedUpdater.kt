package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.CargoInformationItem

/**
 * Takes the first picked category and refreshes the category text of the item.
 */
internal class CategorySelectedUpdater(private val cargoItem: CargoInformationItem) :
    (ArrayList<SgClass>) -> Unit {
    /**
     * Only the first entry is kept, and the list must not be empty or list[0] throws.
     */
    override fun invoke(list: ArrayList<SgClass>) {
        cargoItem.categorySgClass = list[0]
        cargoItem.updateAdapterItem("update_tv_category")
    }
}
