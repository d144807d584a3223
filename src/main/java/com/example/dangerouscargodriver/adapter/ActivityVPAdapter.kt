/*
 * Serves a fixed list of fragments to a ViewPager2: the page count is the list size and page n
 * shows fragments[n], so a change to the list needs the adapter to be notified.
 */
package com.example.dangerouscargodriver.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of a ViewPager2 in a screen; [titles] (if any) name the pages in the same order. */
class ActivityVPAdapter(
    private val fragments: List<Fragment>,
    @Suppress("UNUSED_PARAMETER") titles: List<String>?,
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
