/*
 * Robolectric tests of the home, work and mine tabs of MainActivity against data in stubserver.Db.
 * Helpers open MainActivity at a 2000dp height, switch the main and home ViewPager2 pages without
 * animation, and read each SgListHomeFragment adapter as a list of id strings. That way filtering
 * and sorting can be compared as ordered lists. Waiting idles the main looper in 50 ms steps
 * inside TestApp.idleUntil, and launches are checked by popping intents from the application
 * shadow by simple class name. Tests change Db tables, permissions or login state before or during
 * a run, then assert what the UI shows or launches.
 */
package com.example.dangerouscargodriver.home

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.TestApp
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.bean.TruckSourceModel
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.MainActivity
import com.example.dangerouscargodriver.ui.dialog.NotYetEnteredDialog
import com.example.dangerouscargodriver.ui.fragment.control.WorkFragment
import com.example.dangerouscargodriver.ui.fragment.home.HomeFragment
import com.example.dangerouscargodriver.ui.fragment.home.SgListHomeFragment
import com.example.dangerouscargodriver.ui.fragment.mine.MineFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Db
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * Set by open, which must run before tab, page or frag.
     */
    private lateinit var main: MainActivity
    /**
     * The application shadow records launches from any activity and the latest popup window, so
     * next and popup need no activity reference.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Idles the main looper for 50 ms before each check and fails the test when idleUntil returns
     * false.
     */
    private fun until(c: () -> Boolean) = assertTrue(TestApp.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); c() })
    /**
     * Flattens the view tree in pre-order, root first.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())
    /**
     * Clicks the matching view itself and not an ancestor; throws NoSuchElementException when no
     * view has exactly this text.
     */
    private fun click(root: View, text: String) = all(root).first { (it as? TextView)?.text?.toString() == text }.performClick()
    /**
     * Pops the next launch and compares its simple class name; next(null) passes only when nothing
     * was launched, because a null intent yields a null name.
     */
    private fun next(name: String?) = app.nextStartedActivity.also { assertEquals(name, it?.component?.className?.substringAfterLast('.')) }
    /**
     * Replaces the qualifiers (no leading +) before the activity starts, so the first layout
     * already uses the tall screen.
     */
    private fun open(tab: Int = 0) { RuntimeEnvironment.setQualifiers("h2000dp"); main = TestApp.start(); tab(tab) }
    /**
     * Passing false skips the smooth scroll, and settle(100) lets the page's fragment attach and
     * load.
     */
    private fun tab(i: Int) { main.findViewById<ViewPager2>(R.id.vp_main)!!.setCurrentItem(i, false); TestApp.settle(100) }
    /**
     * Searches only MainActivity's direct fragments and throws when none is of type F.
     */
    private inline fun <reified F> frag() = main.supportFragmentManager.fragments.first { it is F } as F
    private fun page(i: Int): SgListHomeFragment {
        main.findViewById<ViewPager2>(R.id.vp_home)!!.setCurrentItem(i, false); TestApp.settle(100)
        // FragmentStateAdapter tags its children "f" plus the item id, which equals the position
        // unless getItemId is overridden, so page i is found under "f$i".
        return frag<HomeFragment>().childFragmentManager.findFragmentByTag("f$i") as SgListHomeFragment
    }
    /**
     * Goods rows give base_info.sg_id and anything else is cast to TruckSourceModel; the cast
     * throws for other item types, and a missing sg_id shows as "null".
     */
    private fun ids(f: SgListHomeFragment) = (f.vb.rvList.adapter as BaseQuickAdapter<*, *>).data.map { if (it is SgListBean) "${it.base_info?.sg_id}" else "${(it as TruckSourceModel).truckSourceId}" }
    /**
     * Needs a bound holder at position 0 and clicks its whole row.
     */
    private fun row(f: SgListHomeFragment) = f.vb.rvList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    /**
     * For each name in order, re-reads the latest dialog's first ListView on every poll until an
     * item equals the name, then clicks that position. Reading afresh follows cascading pickers,
     * where choosing a province replaces the list with its cities.
     */
    private fun pick(vararg names: String) = names.forEach { n ->
        var lv: ListView? = null
        var i = -1
        until { lv = ShadowDialog.getLatestDialog()?.window?.decorView?.let(::all)?.filterIsInstance<ListView>()?.firstOrNull(); i = (0 until (lv?.count ?: 0)).indexOfFirst { lv!!.getItemAtPosition(it) == n }; i >= 0 }
        lv!!.performItemClick(null, i, 0)
    }
    /**
     * Looks for the text in the content of the most recent popup window.
     */
    private fun popup(text: String) = click(app.latestPopupWindow.contentView, text)

    @Test
    fun quickLinksShowInFourColumns() {
        TestApp.server()
        open()
        val rv = main.findViewById<RecyclerView>(R.id.rvlist)!!
        until { TestApp.texts(rv) == listOf("驾押招聘", "物流园", "危化品查询", "开具发票", "行业资讯") }
        // The five links are laid out in a 4-column grid.
        assertEquals(4, (rv.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun quickLinkTapsOpenTheirPages() {
        TestApp.server()
        open()
        val rv = main.findViewById<RecyclerView>(R.id.rvlist)!!
        until { TestApp.texts(rv).size == 5 }
        // Logged out, the recruitment link shows NotLoggedInDialog and launches nothing.
        click(rv, "驾押招聘"); TestApp.settle()
        assertNotNull(frag<HomeFragment>().childFragmentManager.findFragmentByTag("NotLoggedInDialog"))
        next(null)
        TestApp.login()
        click(rv, "开具发票")
        // The invoice link carries the current auth token in its URL, while the news link below
        // does not.
        next("InvoiceActivity")!!.let { assertEquals("https://h5.example.com/invoice?token=" + AuthController.Instance().token, it.getStringExtra("url")); assertEquals("开具发票", it.getStringExtra("title")) }
        click(rv, "行业资讯"); assertEquals("https://h5.example.com/news", next("InvoiceActivity")!!.getStringExtra("url"))
        click(rv, "驾押招聘"); next("RecruitmentActivity")
        click(rv, "危化品查询"); next("CheckChemicalsActivity")
        // Without location permission the logistics-park link launches nothing; once permission is
        // granted it opens UnionMembersActivity and nothing else.
        click(rv, "物流园"); TestApp.settle(); next(null)
        app.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        click(rv, "物流园"); next("UnionMembersActivity"); next(null)
    }

    @Test
    fun goodsHallPagesAndOpensDetail() {
        TestApp.login()
        val sg = Db.table("sg")
        // The table starts with 3 goods rows (cityFiltersReload sees 3), so nine copies with
        // sg_ids 510 to 518 make 12: a first page of 10, then 2 more after autoLoadMore.
        repeat(9) { sg.add(sg[0].deepCopy().apply { getAsJsonObject("base_info").addProperty("sg_id", 510 + it) }) }
        val token = AuthController.Instance().token
        // With the token cleared the hall still loads, but tapping a row shows NotLoggedInDialog
        // until the token is restored.
        AuthController.Instance().token = null
        open()
        val f = page(0)
        until { ids(f).size == 10 }
        assertEquals("502", ids(f)[0])
        f.vb.smrList.autoLoadMore()
        until { ids(f).size == 12 }
        row(f); TestApp.settle()
        assertNotNull(f.childFragmentManager.findFragmentByTag("NotLoggedInDialog"))
        AuthController.Instance().token = token
        row(f)
        // Detail opens with the sg id as a String, show=true and type "1".
        next("ResourceDetailActivity")!!.let { assertEquals("502", it.getStringExtra("sgId")); assertTrue(it.getBooleanExtra("show", false)); assertEquals("1", it.getStringExtra("type")) }
    }

    @Test
    fun truckHallListsAndOpensDetail() {
        TestApp.login()
        open()
        val t = page(1)
        until { ids(t) == listOf("602", "601") }
        // tvTime serves as the truck-type filter on the truck page, so it shows the vehicle-type
        // default label there.
        assertEquals("车辆类型", t.vb.tvTime.text)
        assertTrue("联系车主" in TestApp.texts(t.vb.rvList))
        row(t)
        // truck_source_id is read through extras.get and turned into text, so its stored type is
        // not fixed by this check.
        next("TruckSourceDetailsActivity")!!.let { assertEquals("602", "${it.extras!!.get("truck_source_id")}"); assertEquals("home", it.getStringExtra("type")) }
    }

    @Test
    fun cityFiltersReload() {
        TestApp.server()
        open()
        val f = page(0)
        until { ids(f).size == 3 }
        f.vb.tvStartCity.performClick(); pick("广东省", "深圳市")
        until { ids(f) == listOf("502") }
        assertEquals("深圳市", f.vb.tvStartCity.text)
        // Choosing the province-wide entry filters by province and shows the province on the
        // label; no goods match, so the empty-state text appears.
        f.vb.tvEndCity.performClick(); pick("江苏省", "全省")
        until { ids(f).isEmpty() && "暂无数据" in TestApp.texts(f.vb.rvList) }
        assertEquals("江苏省", f.vb.tvEndCity.text)
        val t = page(1)
        until { ids(t).size == 2 }
        // The truck page picker has one more level, ending with the city-wide entry.
        t.vb.tvStartCity.performClick(); pick("江苏省", "苏州市", "全市")
        until { ids(t) == listOf("602") }
        assertEquals("苏州市", t.vb.tvStartCity.text)
    }

    @Test
    fun sortAndTruckTypeReload() {
        TestApp.server()
        open()
        val f = page(0)
        until { ids(f).size == 3 }
        f.vb.tvTime.performClick(); popup("最近装货时间")
        // Each sort choice reorders the same three ids, and choosing the no-limit entry puts the
        // label back to its default.
        until { ids(f) == listOf("502", "501", "503") }
        assertEquals("最近装货时间", f.vb.tvTime.text)
        f.vb.tvTime.performClick(); popup("不限")
        until { ids(f) == listOf("502", "503", "501") }
        assertEquals("发布时间", f.vb.tvTime.text)
        val t = page(1)
        // Waits for truckClass so the type dialog has options when it opens.
        until { ids(t).size == 2 && t.mViewModel.truckClass!!.isNotEmpty() }
        t.vb.tvTime.performClick(); TestApp.settle()
        val d = (t.childFragmentManager.findFragmentByTag("truckClassSelectDialog") as DialogFragment).requireView()
        click(d, "厢式货车"); click(d, "确定")
        until { ids(t) == listOf("602") }
        assertEquals("厢式货车", t.vb.tvTime.text)
    }

    @Test
    fun sideFilterAndReset() {
        TestApp.server()
        open()
        // Creating the truck page first lets the test check afterwards that the goods page's reset
        // leaves the truck filter label at its default.
        val t = page(1)
        val f = page(0)
        // The side dialog's class options come from sgClassAttrList, so the test waits for it.
        until { ids(f).size == 3 && f.mViewModel.sgClassAttrList != null }
        f.vb.tvTime.performClick(); popup("最新发布")
        f.vb.tvStartCity.performClick(); pick("江苏省", "苏州市")
        // Reopens SideDialog on each call and returns its view.
        fun side(): View { f.vb.tvScreen.performClick(); TestApp.settle(); return (f.childFragmentManager.findFragmentByTag("SideDialog") as DialogFragment).requireView() }
        side().let { click(it, "腐蚀性物质"); click(it, "30吨以上"); click(it, "确定") }
        // Sort, city, class and weight filters combine to leave only 503.
        until { ids(f) == listOf("503") }
        click(side(), "重置")
        // Reset clears the side filters, the start city and the sort label.
        until { ids(f).size == 3 && f.vb.tvTime.text == "发布时间" }
        assertEquals(listOf("", "车辆类型"), listOf(f.vb.tvStartCity.text.toString(), t.vb.tvTime.text.toString()))
    }

    /** Issue 4 job 9 (entry prompt) and issue 9 job 5 (NotYetEnteredDialog). */
    @Test
    fun notYetEnteredPromptAndDialog() {
        // This account gets the prompt, and the prompt is recorded in prompt_page under user_id 2.
        TestApp.login("13800000002")
        open()
        val f = page(0)
        until { f.childFragmentManager.findFragmentByTag("NotYetEnteredDialog") != null && Db.table("prompt_page").any { it["user_id"].asInt == 2 } }
        var d = f.childFragmentManager.findFragmentByTag("NotYetEnteredDialog") as NotYetEnteredDialog
        d.vb.tvClick3.performClick(); d.vb.tvClick2.performClick()
        // Only the selected option carries the highlighted background, which is checked through
        // the drawable's resource id.
        assertEquals(R.drawable.bg_lin_job_10, shadowOf(d.vb.tvClick2.background).createdFromResId)
        assertEquals(R.drawable.bg_log_rounded_f7f7f7_10, shadowOf(d.vb.tvClick3.background).createdFromResId)
        d.vb.tvOk.performClick(); TestApp.settle()
        // Confirming with option 2 opens the personal entry flow and dismisses the dialog.
        next("EnterPlatformPersonalStepOneActivity"); assertFalse(d.isAdded)
        // Without a real name, option 3 launches nothing and shows a dialog with the 去认证 action
        // instead.
        appViewModel.mUserInfo.value!!.baseInfo.realName = null
        d = NotYetEnteredDialog(); d.show(f.childFragmentManager, "d"); TestApp.settle()
        d.vb.tvClick3.performClick(); d.vb.tvOk.performClick(); TestApp.settle()
        next(null); assertTrue("去认证" in TestApp.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        d = NotYetEnteredDialog(); d.show(f.childFragmentManager, "d"); TestApp.settle()
        d.vb.ivClose.performClick(); TestApp.settle()
        assertFalse(d.isAdded)
    }

    /** Issue 4 job 10 (Work tab) and issue 9 job 7 (payee row). */
    @Test
    fun workTabOrdersAdCardEntryAndPayee() {
        TestApp.login()
        // Location permission is granted before the Work tab opens.
        app.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        open(1)
        val w = frag<WorkFragment>()
        val rv = w.vb.rvDsl
        // Waits for the orders, the exam-plan row and the ad image; the 硫酸 order must not be
        // listed.
        until { TestApp.texts(rv).containsAll(listOf("乙醇", "液化石油气", "正在进行中的考试计划(2)")) && main.findViewById<View>(R.id.iv_image) != null }
        assertFalse("硫酸" in TestApp.texts(rv))
        assertEquals("2", rv.findViewById<TextView>(R.id.tv_have_signed)!!.text)
        main.findViewById<View>(R.id.iv_image)!!.performClick()
        assertTrue(next("WebActivity")!!.getStringExtra("Url")!!.startsWith("https://h5.example.com/activity?type=12&ad_id=801"))
        main.findViewById<View>(R.id.iv_close)!!.performClick()
        // Closing the ad removes its image view from the hierarchy.
        until { main.findViewById<View>(R.id.iv_image) == null }
        rv.findViewById<View>(R.id.ll_abnormal)!!.performClick()
        assertEquals(2, next("VehicleInspectionActivity")!!.getIntExtra("checkDrivingStatus", 0))
        w.vb.tvEnter.performClick()
        assertEquals("special", next("EnterPlatformPersonalSuccessActivity")!!.getStringExtra("special"))
        w.vb.tvGuideContract.performClick(); TestApp.settle()
        assertNotNull(w.childFragmentManager.findFragmentByTag("ContractGuideDialog"))
        // Returns the parent of the order's name label, which holds that order's tv_go and
        // tv_payee.
        fun order(n: String) = all(rv).first { (it as? TextView)?.text == n }.parent as View
        order("乙醇").findViewById<View>(R.id.tv_go)!!.performClick()
        assertTrue(next("WebActivity")!!.getStringExtra("Url")!!.endsWith("tid=9001"))
        order("液化石油气").findViewById<View>(R.id.tv_go)!!.performClick(); TestApp.settle()
        ((w.childFragmentManager.findFragmentByTag("DepartureReminderBottomDialog") as DialogFragment).dialog as AlertDialog).getButton(-1).performClick()
        until { "液化石油气" !in TestApp.texts(rv) }
        assertEquals("2", Db.table("work_order")[1]["status"].asString)
        order("乙醇").findViewById<View>(R.id.tv_payee)!!.performClick(); TestApp.settle()
        // The payee dialog shows a masked account with its tail in brackets, plus the amount.
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("李四", "139****1111[2222]", "¥ 6800.00")))
    }

    @Test
    fun mineWalletHidesShowsAndOpensWallet() {
        TestApp.login()
        open(2)
        val m = frag<MineFragment>()
        fun shown() = listOf(R.id.tv_balance, R.id.tv_money, R.id.tv_amount_available).map { m.vb.rvDsl.findViewById<TextView>(it)!!.text.toString() }
        // Changes the stored balance, then leaves and returns to the tab so MineFragment fetches
        // it again.
        fun reload(balance: String) { Db.table("wallet")[0].addProperty("balance", balance); tab(0); tab(2) }
        until { m.mViewModel.balance.value != null && m.mViewModel.waitRecAndPay.value != null }
        // Amounts start hidden as *** and the eye toggles them.
        assertEquals(listOf("***", "***", "***"), shown())
        val eye = m.vb.rvDsl.findViewById<View>(R.id.iv_eye)!!
        eye.performClick()
        assertEquals(listOf("¥ 12580.50", "¥ 8900.00", "¥ 320.00"), shown())
        reload("100.00")
        // Visibility survives the tab switch, so the new balance shows in the clear.
        until { shown()[0] == "¥ 100.00" }
        m.vb.rvDsl.findViewById<View>(R.id.ll_balance)!!.performClick(); next("LianLianPayWalletActivity")
        eye.performClick()
        reload("200.00"); TestApp.settle()
        // Hidden again after the second toggle, and it stays hidden across the reload.
        assertEquals(listOf("***", "***", "***"), shown())
    }
}
