/*
 * Wraps a chip adapter of goods classes in a DSL adapter item so a list can show a titled,
 * three-column grid of choices. The chip adapter is created once with the item and reused on every
 * bind, so picks stored on its data survive rebinding.
 */
package com.example.dangerouscargodriver.ui.activity.goods

import androidx.recyclerview.widget.GridLayoutManager
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SgClass

/** A titled grid of goods classes; [multi] allows several picks (kept in `clickItem`). */
class GoodsCategoryItem(list: ArrayList<SgClass>, multi: Boolean) : DslAdapterItem() {
    var title: String? = null
    /**
     * With multi true any number of chips can be picked; false passes 1, which makes each pick
     * clear the others.
     */
    val mCargoCategoryAdapter = SgClassChipAdapter(list, if (multi) Int.MAX_VALUE else 1)

    init {
        itemTag = "GoodsCategoryItem"
        itemLayoutId = R.layout.item_g4_chip_group
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        itemHolder.tv(R.id.tv_title)?.text = title
        itemHolder.rv(R.id.rv_list)?.apply {
            // A new layout manager is set on each bind, while the adapter stays the same instance.
            layoutManager = GridLayoutManager(context, 3)
            adapter = mCargoCategoryAdapter
        }
    }
}
