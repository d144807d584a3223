package com.example.dangerouscargodriver

import com.example.dangerouscargodriver.ui.MainActivity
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
    }
}
