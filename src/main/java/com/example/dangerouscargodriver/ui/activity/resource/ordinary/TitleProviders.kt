/*
 * Stateless label functions handed to pickers. Each returns the entry's class_name, so a null name
 * gives a null label. The category and invoice providers have the same body and differ only in the
 * picker that uses them.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TruckClass

/** Label of a goods class in the category picker. */
internal object CategoryTitleProvider : (SgClass) -> String? {
    override fun invoke(item: SgClass) = item.class_name
}

/** Label of a choice in the invoice picker. */
internal object InvoiceTitleProvider : (SgClass) -> String? {
    override fun invoke(item: SgClass) = item.class_name
}

/** Label of a truck type in the truck picker. */
internal object TruckTitleProvider : (TruckClass) -> String? {
    override fun invoke(item: TruckClass) = item.class_name
}
