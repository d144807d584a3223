/*
 * Keeps tabs and pages in step in both directions by acting as the tab layout's pager delegate and
 * as the pager's page callback.
 */
package com.example.dangerouscargodriver.base.help

import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.ViewPagerDelegate

/** Links [viewPager] and [tabLayout]: choosing a tab shows its page, showing a page selects its tab. */
class ViewPager2Delegate(private val viewPager: ViewPager2, private val tabLayout: DslTabLayout) :
    ViewPager2.OnPageChangeCallback(), ViewPagerDelegate {

    init {
        tabLayout.setupViewPager(this)
        viewPager.registerOnPageChangeCallback(this)
    }

    override fun onGetCurrentItem(): Int = viewPager.currentItem

    override fun onSetCurrentItem(fromIndex: Int, toIndex: Int, reselect: Boolean, fromUser: Boolean) {
        // A tap on the tab already shown does nothing; any other tap jumps straight to its page
        // without scrolling through the pages in between.
        if (!reselect) viewPager.setCurrentItem(toIndex, false)
    }

    override fun onPageSelected(position: Int) {
        tabLayout.onPageSelected(position)
    }
}
