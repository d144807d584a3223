/*
 * Shows a title in a list row and copies whatever is typed into the weight field into the item's
 * data, so the entered weight can be read back from the adapter item.
 */
package com.example.dangerouscargodriver.ui.activity.resource.item

import androidx.core.widget.addTextChangedListener
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R

/** A titled weight input; the typed text is kept in `itemData`. */
class CargoPackingWeightItem : DslAdapterItem() {
    var title: String? = null

    init {
        itemLayoutId = R.layout.item_cargo_packing_weight
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        itemHolder.tv(R.id.tv_title)?.text = title
        itemHolder.et(R.id.et_weight)?.apply {
            // The view's tag marks an EditText that already has a watcher, so binding the same
            // view again does not add a second listener.
            if (tag == null) {
                tag = true
                addTextChangedListener { itemData = it?.toString() }
            }
        }
    }
}
