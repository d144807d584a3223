// Stand-in for the DslAdapter library (com.angcyo.dsladapter), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.angcyo.dsladapter

import android.graphics.Color
import android.view.View

/** One row of a [DslAdapter]: its layout, tag, data, bind action, click and decoration insets. */
open class DslAdapterItem {
    var itemTag: String? = null
    open var itemLayoutId: Int = -1
    var itemData: Any? = null

    /** Default bind action, called by [onItemBind]. */
    var itemBindOverride: (DslViewHolder, Int, DslAdapterItem, List<Any>) -> Unit = { _, _, _, _ -> }

    /** Fired on a click on the item's view. */
    var itemClick: ((View) -> Unit)? = null

    /** Offsets around the item applied by [DslItemDecoration], painted with [itemDecorationColor]. */
    var itemTopInsert = 0
    var itemLeftInsert = 0
    var itemRightInsert = 0
    @set:JvmName("assignItemBottomInsert")
    var itemBottomInsert = 0
    var itemDecorationColor = Color.TRANSPARENT

    /** The adapter that shows this item (set when the adapter refreshes). */
    internal var itemDslAdapter: DslAdapter? = null

    /** Method form of the [itemBottomInsert] setter (the app calls it so). */
    fun setItemBottomInsert(value: Int) {
        itemBottomInsert = value
    }

    open fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        itemBindOverride(itemHolder, itemPosition, adapterItem, payloads)
    }

    /** Rebinds this item's row, handing [payload] to [onItemBind]. */
    open fun updateAdapterItem(payload: Any? = null) {
        itemDslAdapter?.updateItem(this, payload)
    }
}

/** The state row of a [DslAdapter]: shown alone while the status is not [ADAPTER_STATUS_NONE]. */
open class DslAdapterStatusItem : DslAdapterItem() {
    /** Layout per status, e.g. `[ADAPTER_STATUS_EMPTY] = R.layout.empty`. */
    val itemStateLayoutMap: MutableMap<Int, Int> = HashMap()
    internal var itemState = ADAPTER_STATUS_NONE

    /** The layout of the current status, or `-status` when none is mapped (a built-in view is used). */
    override var itemLayoutId: Int
        get() = itemStateLayoutMap[itemState] ?: -itemState
        set(value) {
            itemStateLayoutMap[itemState] = value
        }

    companion object {
        const val ADAPTER_STATUS_NONE = 0
        const val ADAPTER_STATUS_EMPTY = 1
        const val ADAPTER_STATUS_LOADING = 2
        const val ADAPTER_STATUS_ERROR = 3
    }
}
