/*
 * Checks with Robolectric that MainActivity opens showing the goods hall and truck hall tab
 * labels, with the first tab bold and the second not. It then checks that selecting either tab
 * makes that tab the only bold one and posts its index, as a string, to
 * eventViewModel.screeningEvent.
 */
package com.example.dangerouscargodriver

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import com.example.dangerouscargodriver.ui.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnHomeWithGoodsAndTruckHalls() {
        TestApp.server()
        val main = TestApp.start<MainActivity>()
        assertTrue(TestApp.idleUntil { TestApp.texts(main).containsAll(listOf("货源大厅", "车源大厅")) })
        TestApp.idleUntil { "危化品查询" in TestApp.texts(main) } // the quick links, from the server
        println("MainActivity shows: " + TestApp.texts(main).joinToString(" | ")) // the README's start command prints this
        val tabs = main.findViewById<TabLayout>(R.id.tab_home)!!
        // A tab counts as bold when its text is a Spanned carrying a bold StyleSpan within its
        // first four characters. Plain String text makes this false.
        fun bold(i: Int) = (tabs.getTabAt(i)!!.text as? Spanned)?.getSpans(0, 4, StyleSpan::class.java)?.any { it.style == Typeface.BOLD } == true
        assertTrue(bold(0) && !bold(1))
        // Selects tab 1 and then tab 0, so the bold style and the posted index are checked in both
        // directions.
        for (i in listOf(1, 0)) {
            tabs.getTabAt(i)!!.select()
            TestApp.settle()
            assertTrue(bold(i) && !bold(1 - i))
            assertEquals("$i", eventViewModel.screeningEvent.value)
        }
    }
}
