/*
 * A list item that binds a title and a four-column grid of truck-type chips through a lazily built
 * SgClassChipAdapter. The picked chips are read back through clickList.
 */
package com.example.dangerouscargodriver.ui.activity.resource.cargo

import androidx.recyclerview.widget.GridLayoutManager
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.ui.activity.goods.SgClassChipAdapter

/** A titled grid of truck types (the children of [list]); at most [maximum] picks. */
class VehicleTypeItem(list: ArrayList<TruckClass>) : DslAdapterItem() {
    var title: String? = null
    var maximum: Int = 1
    /**
     * Built on first use, so maximum must be set before the first bind or the first read of
     * clickList. Each entry with a non-null list contributes its children; any other entry
     * contributes itself.
     */
    private val chipAdapter by lazy { SgClassChipAdapter(list.flatMap { it.list ?: listOf(it) }, maximum) }

    /** The picked truck types. */
    val clickList: List<TruckClass> get() = chipAdapter.data.filter { it.clickItem }

    init {
        itemTag = "VehicleTypeItem"
        itemLayoutId = R.layout.item_g4_chip_group
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        itemHolder.tv(R.id.tv_title)?.text = title
        itemHolder.rv(R.id.rv_list)?.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = chipAdapter
        }
    }
}
