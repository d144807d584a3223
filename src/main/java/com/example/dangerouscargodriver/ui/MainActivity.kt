/*
 * Hosts the app's three main pages in a ViewPager2 tied to a bottom tab bar; the one titles list
 * drives both the tab labels and the page count.
 */
package com.example.dangerouscargodriver.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.dangerouscargodriver.adapter.ActivityVPAdapter
import com.example.dangerouscargodriver.databinding.ActivityMainBinding
import com.example.dangerouscargodriver.ui.fragment.control.WorkFragment
import com.example.dangerouscargodriver.ui.fragment.home.HomeFragment
import com.example.dangerouscargodriver.ui.fragment.mine.MineFragment
import com.google.android.material.tabs.TabLayoutMediator

/** The app's start: the Home, Work and Mine tabs behind a bottom tab bar. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vb = ActivityMainBinding.inflate(layoutInflater)
        setContentView(vb.root)
        val titles = listOf("首页", "工作台", "我的")
        // Swiping is turned off, so pages change only through the tabs.
        vb.vpMain.isUserInputEnabled = false
        // The limit equals the page count (3), so all three fragments stay alive and keep their
        // state when tabs change.
        vb.vpMain.offscreenPageLimit = titles.size
        vb.vpMain.adapter = ActivityVPAdapter(listOf(HomeFragment(), WorkFragment(), MineFragment()), titles, this)
        TabLayoutMediator(vb.tabMain, vb.vpMain) { tab, position -> tab.text = titles[position] }.attach()
    }
}
