// Stand-in for the DslTabLayout library (com.angcyo.tablayout), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.angcyo.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A row of tabs: each child is a tab, laid out left to right at its own width (children with a MATCH_PARENT
 * width share the room left over) and centred vertically. The selected tab is marked selected (View.isSelected);
 * a click on a tab selects it. No custom XML attributes.
 */
open class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val tabLayoutConfig = DslTabLayoutConfig()
    private var viewPagerDelegate: ViewPagerDelegate? = null

    /** Index of the selected tab, -1 when none. */
    var currentItemIndex = -1
        private set

    fun configTabLayoutConfig(config: DslTabLayoutConfig.() -> Unit = {}) {
        tabLayoutConfig.config()
    }

    /** Links a pager: tab selections are passed to [delegate], and the pager's page is selected now. */
    fun setupViewPager(delegate: ViewPagerDelegate) {
        viewPagerDelegate = delegate
        select(delegate.onGetCurrentItem(), notify = false, fromUser = false, toPager = false)
    }

    /** Pager scroll state and offsets: nothing to show (this tab row draws no sliding indicator). */
    fun onPageScrollStateChanged(state: Int) {}

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /** The pager moved to [position]: its tab is selected (and onSelectIndexChange fired). */
    fun onPageSelected(position: Int) = select(position, notify = true, fromUser = false, toPager = false)

    /** Selects tab [index]; [notify] fires onSelectIndexChange; the linked pager follows. */
    fun setCurrentItem(index: Int, notify: Boolean = true, fromUser: Boolean = false) =
        select(index, notify, fromUser, toPager = true)

    private fun select(index: Int, notify: Boolean, fromUser: Boolean, toPager: Boolean) {
        if (index !in 0 until childCount) return
        val from = currentItemIndex
        val reselect = from == index
        if (reselect && !fromUser) return
        currentItemIndex = index
        markSelected()
        if (notify) tabLayoutConfig.onSelectIndexChange(from, listOf(index), reselect, fromUser)
        if (toPager) viewPagerDelegate?.onSetCurrentItem(from, index, reselect, fromUser)
    }

    private fun markSelected() {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == currentItemIndex
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { setCurrentItem(indexOfChild(it), notify = true, fromUser = true) }
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        currentItemIndex = -1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var used = paddingLeft + paddingRight
        var maxHeight = 0
        val fill = ArrayList<View>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as LayoutParams
            used += lp.leftMargin + lp.rightMargin
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                fill.add(child)
                continue
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            used += child.measuredWidth
            maxHeight = maxOf(maxHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
        if (fill.isNotEmpty()) {
            val room = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) 0
            else maxOf(0, MeasureSpec.getSize(widthMeasureSpec) - used)
            for (child in fill) {
                val lp = child.layoutParams as LayoutParams
                val heightSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin, lp.height)
                child.measure(MeasureSpec.makeMeasureSpec(room / fill.size, MeasureSpec.EXACTLY), heightSpec)
                used += child.measuredWidth
                maxHeight = maxOf(maxHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
            }
        }
        val width = resolveSize(used, widthMeasureSpec)
        val height = resolveSize(maxHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
        // Tabs asking for the full height get exactly the row's inner height.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LayoutParams
            if (child.visibility == View.GONE || lp.height != ViewGroup.LayoutParams.MATCH_PARENT) continue
            val inner = maxOf(0, height - paddingTop - paddingBottom - lp.topMargin - lp.bottomMargin)
            child.measure(MeasureSpec.makeMeasureSpec(child.measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY))
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (currentItemIndex !in 0 until childCount && childCount > 0) currentItemIndex = 0
        markSelected()
        var x = paddingLeft
        val inner = b - t - paddingTop - paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as LayoutParams
            x += lp.leftMargin
            val h = child.measuredHeight
            val top = paddingTop + lp.topMargin + (inner - lp.topMargin - lp.bottomMargin - h) / 2
            child.layout(x, top, x + child.measuredWidth, top + h)
            x += child.measuredWidth + lp.rightMargin
        }
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams =
        if (p is MarginLayoutParams) LayoutParams(p) else LayoutParams(p)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams

    /** Layout parameters of a tab (margins are honoured). */
    class LayoutParams : FrameLayout.LayoutParams {
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}

/** Selection callback of a [DslTabLayout]. */
open class DslTabLayoutConfig {
    var onSelectIndexChange: (fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean) -> Unit =
        { _, _, _, _ -> }
}

/** A pager linked to a [DslTabLayout] through [DslTabLayout.setupViewPager]. */
interface ViewPagerDelegate {
    fun onGetCurrentItem(): Int
    fun onSetCurrentItem(fromIndex: Int, toIndex: Int, reselect: Boolean, fromUser: Boolean)
}
