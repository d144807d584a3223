// Stand-in for the DslAdapter library (com.angcyo.dsladapter), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.angcyo.dsladapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over [DslAdapterItem]s: the data items ([adapterItems]) followed by the footer items,
 * or the status item alone while a status other than NONE is set. Changes made inside [render] show when it ends;
 * changes made outside show at once.
 */
open class DslAdapter : RecyclerView.Adapter<DslViewHolder>() {
    val adapterItems: MutableList<DslAdapterItem> = ArrayList()
    private val footerItems = ArrayList<DslAdapterItem>()
    var dslAdapterStatusItem = DslAdapterStatusItem()

    /** The items on screen, in order. */
    private var shownItems: List<DslAdapterItem> = emptyList()
    private var renderDepth = 0
    internal var recyclerView: RecyclerView? = null

    /** Every item held (data and footer), shown or not. */
    internal val allItems: List<DslAdapterItem> get() = adapterItems + footerItems

    fun render(action: DslAdapter.() -> Unit) {
        renderDepth++
        try {
            action()
        } finally {
            renderDepth--
        }
        changed()
    }

    /** 0 none, 1 empty, 2 loading, 3 error (see [DslAdapterStatusItem]). */
    fun setAdapterStatus(status: Int) {
        dslAdapterStatusItem.itemState = status
        changed()
    }

    fun addLastItem(item: DslAdapterItem) {
        adapterItems.add(item)
        changed()
    }

    fun insertItem(index: Int, item: DslAdapterItem) {
        adapterItems.add(index.coerceIn(0, adapterItems.size), item)
        changed()
    }

    /** Adds below the data items, where later inserts don't move it. */
    fun insertFooterItem(item: DslAdapterItem) {
        footerItems.add(item)
        changed()
    }

    fun removeItem(item: DslAdapterItem) = removeItem(listOf(item))

    fun removeItem(list: List<DslAdapterItem>) {
        adapterItems.removeAll(list.toList())
        changed()
    }

    fun removeItemFromAll(list: List<DslAdapterItem>) {
        val copy = list.toList()
        adapterItems.removeAll(copy)
        footerItems.removeAll(copy)
        changed()
    }

    /** Adds [item] last, then applies [config] to it. */
    fun <T : DslAdapterItem> invoke(item: T, config: T.() -> Unit = {}) {
        addLastItem(item)
        item.config()
    }

    private fun changed() {
        if (renderDepth > 0) return
        val rv = recyclerView
        if (rv != null && rv.isComputingLayout) {
            rv.post { changed() }
            return
        }
        val old = shownItems
        val new = if (dslAdapterStatusItem.itemState != DslAdapterStatusItem.ADAPTER_STATUS_NONE) {
            listOf(dslAdapterStatusItem)
        } else allItems
        (allItems + dslAdapterStatusItem).forEach { it.itemDslAdapter = this }
        shownItems = new
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(o: Int, n: Int) = old[o] === new[n]
            override fun areContentsTheSame(o: Int, n: Int) = old[o] !is DslAdapterStatusItem
        }, false)
        diff.dispatchUpdatesTo(this)
    }

    /** Rebinds [item]'s row with [payload] (after the current layout pass if the list is laying out). */
    internal fun updateItem(item: DslAdapterItem, payload: Any?) {
        val rv = recyclerView
        if (rv != null && rv.isComputingLayout) {
            rv.post { updateItem(item, payload) }
            return
        }
        val index = shownItems.indexOf(item)
        if (index >= 0) notifyItemChanged(index, payload)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (this.recyclerView === recyclerView) this.recyclerView = null
    }

    override fun getItemCount() = shownItems.size

    override fun getItemViewType(position: Int) = shownItems[position].itemLayoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DslViewHolder {
        if (viewType > 0) {
            return DslViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        }
        // A status without a mapped layout: a spinner while loading, else a blank row.
        val frame = FrameLayout(parent.context)
        frame.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (-viewType == DslAdapterStatusItem.ADAPTER_STATUS_LOADING) {
            frame.addView(ProgressBar(parent.context), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
        return DslViewHolder(frame)
    }

    override fun onBindViewHolder(holder: DslViewHolder, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: DslViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = shownItems[position]
        holder.dslItem = item
        val click = item.itemClick
        holder.itemView.setOnClickListener(if (click == null) null else View.OnClickListener { item.itemClick?.invoke(it) })
        if (click == null) holder.itemView.isClickable = false
        item.onItemBind(holder, position, item, payloads)
    }
}

/** Adds an item with layout [layoutId] last, then applies [config] to it. */
fun DslAdapter.dslItem(@LayoutRes layoutId: Int, config: DslAdapterItem.() -> Unit = {}): DslAdapterItem {
    val item = DslAdapterItem()
    item.itemLayoutId = layoutId
    addLastItem(item)
    item.config()
    return item
}

fun DslAdapter.findItemByTag(tag: String?): DslAdapterItem? = if (tag == null) null else allItems.firstOrNull { it.itemTag == tag }

/** The holder this item is bound to in its adapter's RecyclerView, or null when it is not on screen. */
fun DslAdapterItem.itemViewHolder(): DslViewHolder? {
    val rv = itemDslAdapter?.recyclerView ?: return null
    for (i in 0 until rv.childCount) {
        val holder = rv.getChildViewHolder(rv.getChildAt(i)) as? DslViewHolder
        if (holder?.dslItem === this) return holder
    }
    return null
}

fun Any.className(): String = javaClass.name

/** True when [any] is among the payloads (payload lists nested inside are searched too). */
fun Iterable<*>.containsPayload(any: Any): Boolean = any { it == any || (it is Iterable<*> && it.containsPayload(any)) }

fun View?.visible(value: Boolean = true) {
    this?.visibility = if (value) View.VISIBLE else View.GONE
}

fun View?.gone(value: Boolean = true) {
    this?.visibility = if (value) View.GONE else View.VISIBLE
}
