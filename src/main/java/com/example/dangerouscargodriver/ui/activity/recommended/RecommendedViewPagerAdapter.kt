/*
 * Feeds ViewPager2 pages from a fragment list owned by the caller.
 */
package com.example.dangerouscargodriver.ui.activity.recommended

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages over [fragments], read live: replacing an entry and notifying its position shows the new
 * fragment, since each page is keyed by its fragment.
 */
class RecommendedViewPagerAdapter(private val fragments: ArrayList<Fragment>, activity: FragmentActivity) :
    FragmentStateAdapter(activity) {
    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]

    /**
     * Uses the identity hash rather than equals, so the same fragment instance always gets the
     * same id and a replacement gets a new one.
     */
    override fun getItemId(position: Int) = System.identityHashCode(fragments[position]).toLong()

    /**
     * Lets the adapter tell which of its fragments are still in the list; an id with no matching
     * fragment is treated as removed.
     */
    override fun containsItem(itemId: Long) = fragments.any { System.identityHashCode(it).toLong() == itemId }
}
