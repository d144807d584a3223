// Stand-in for the DslAdapter library (com.angcyo.dsladapter), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.angcyo.dsladapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Offsets each item by its item*Insert values and paints that area with its itemDecorationColor. */
open class DslItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    fun attachToRecyclerView(recyclerView: RecyclerView?) {
        recyclerView?.removeItemDecoration(this)
        recyclerView?.addItemDecoration(this)
    }

    private fun itemOf(parent: RecyclerView, view: View) = (parent.getChildViewHolder(view) as? DslViewHolder)?.dslItem

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val item = itemOf(parent, view)
        if (item == null) outRect.set(0, 0, 0, 0)
        else outRect.set(item.itemLeftInsert, item.itemTopInsert, item.itemRightInsert, item.itemBottomInsert)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val item = itemOf(parent, child) ?: continue
            if (item.itemDecorationColor ushr 24 == 0) continue
            paint.color = item.itemDecorationColor
            val l = child.left - item.itemLeftInsert
            val r = child.right + item.itemRightInsert
            c.drawRect(l.toFloat(), (child.top - item.itemTopInsert).toFloat(), r.toFloat(), child.top.toFloat(), paint)
            c.drawRect(l.toFloat(), child.bottom.toFloat(), r.toFloat(), (child.bottom + item.itemBottomInsert).toFloat(), paint)
            c.drawRect(l.toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), paint)
            c.drawRect(child.right.toFloat(), child.top.toFloat(), r.toFloat(), child.bottom.toFloat(), paint)
        }
    }
}
