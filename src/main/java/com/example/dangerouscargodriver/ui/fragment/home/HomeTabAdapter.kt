/*
 * Backs a ViewPager2 with a fixed list of fragments, tied to the host fragment's child fragment
 * manager and lifecycle.
 */
package com.example.dangerouscargodriver.ui.fragment.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of the home pager; [titles] name them in the same order. */
class HomeTabAdapter(private val fragments: List<Fragment>, val titles: List<String>, host: Fragment) :
    FragmentStateAdapter(host) {
    /**
     * Only fragments decides the page count; titles is not read here.
     */
    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
