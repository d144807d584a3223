/*
 * ViewPager2 adapter over a fixed list of fragments that are already built; the page count is the
 * list size.
 */
package com.example.dangerouscargodriver.ui.activity.company.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of the portal's detail tabs. */
class InformationAdapter(
    context: Context,
    activity: FragmentActivity,
    private val fragments: MutableList<Fragment>,
    titles: MutableList<String>
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size
    /**
     * Returns the stored instance for that position instead of creating a new one.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
