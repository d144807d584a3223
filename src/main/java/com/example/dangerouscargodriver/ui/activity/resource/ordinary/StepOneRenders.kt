/*
 * Extension functions that step one calls right after each render step. Each looks only at the
 * adapter's last item, so it must run before any further item is added. They attach a tag and
 * binder or picker objects to that item rather than building it.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.CargoInformationItem
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.ItemInvoice

// Each one wires the item step one's render has just added (the adapter's last item).

/** The start/end address item: its tag and its binder. */
fun PublishResourceStepOneNewFragment.onItemUpDownAddressRender() {
    dslAdapter.adapterItems.last().apply {
        itemTag = "itemUpDownAddress"
        itemBindOverride = StepOneItemBinder(this@onItemUpDownAddressRender)
    }
}

/** The cargo item: its time, category and truck pickers. */
fun PublishResourceStepOneNewFragment.onCargoInformationRender() {
    // The cast throws if the last item is not a CargoInformationItem.
    CargoInformationItemBinder(this)(dslAdapter.adapterItems.last() as CargoInformationItem)
}

/** The invoice item: its "需要"/"不需要" picker. */
fun PublishResourceStepOneNewFragment.onItemInvoiceRender() {
    InvoiceItemBinder(this)(dslAdapter.adapterItems.last() as ItemInvoice)
}
