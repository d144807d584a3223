/*
 * Adapts the category picker's result callback to the cargo item by building a
 * CategorySelectedUpdater for that item on each call and passing the picked list straight to it.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.CargoInformationItem

/** The category picker's answer: the first picked class becomes the item's category. */
internal class CategoryBackchickHandler(private val item: CargoInformationItem) : (ArrayList<SgClass>) -> Unit {
    override fun invoke(list: ArrayList<SgClass>) = CategorySelectedUpdater(item)(list)
}
