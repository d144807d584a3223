/*
 * Robolectric tests of the company portal and its job pages, run against StubServer. The top-level
 * helpers find rows by their text, click views inside them, follow the next started activity and
 * fill the input dialog. Each test checks both the screens and the rows StubServer stored. Tests
 * that need an owner session call login and the others call server; portal starts
 * CompanyNewDetailsActivity and waits until "周边配套" appears.
 */
package com.example.dangerouscargodriver.company

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.TextureMapView
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.TestApp
import com.example.dangerouscargodriver.TestApp.idleUntil
import com.example.dangerouscargodriver.TestApp.login
import com.example.dangerouscargodriver.TestApp.server
import com.example.dangerouscargodriver.TestApp.start
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ui.MainActivity
import com.example.dangerouscargodriver.ui.activity.company.*
import com.example.dangerouscargodriver.ui.activity.guide.GuideActivity
import com.example.dangerouscargodriver.ui.activity.log_in.LogInActivity
import com.example.dangerouscargodriver.ui.activity.map.MapTransitActivity
import com.example.dangerouscargodriver.ui.dialog.InputBottomDialog
import com.example.dangerouscargodriver.utils.photoviewer.PhotoViewerActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import stubserver.Db
import java.time.Duration

/** Every row laid out (one tall pass), then the visible texts. */
internal fun RecyclerView.tall() { measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(40000, EXACTLY)); layout(0, 0, width, 40000) }
/**
 * Lays out the lists with these ids at full height first, so rows beyond the screen are also
 * collected.
 */
internal fun Activity.all(): List<String> {
    listOf(R.id.rv_dsl, R.id.rv_list).forEach { findViewById<RecyclerView>(it)?.tall() }
    return TestApp.texts(this)
}
/**
 * Each poll also moves the main looper clock forward by 50 ms, so delayed posts run and not only
 * due ones.
 */
internal fun idle(c: () -> Boolean) = idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); c() }
internal fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
internal fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
/**
 * A depth-first search for the first shown TextView whose text equals t exactly.
 */
internal fun View.find(t: String): View? = if (this is TextView && text.toString() == t && isShown) this
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(t) } }
/**
 * Climbs the parents until the parent is a RecyclerView, which yields the item view, so t must lie
 * inside a list row.
 */
internal fun View.row(): View = if (parent is RecyclerView) this else (parent as View).row()
/**
 * all() runs first for its layout pass, so the row is found even when it is off screen.
 */
internal fun Activity.row(t: String) = all().let { window.decorView.find(t)!!.row() }
/**
 * Without t the id is looked up in the whole window. With t it is looked up only inside that
 * text's row.
 */
internal fun Activity.click(id: Int, t: String? = null) = (if (t == null) this.window.decorView else row(t)).v<View>(id).performClick()
/**
 * Takes the next started intent from the shadow and asserts its target class, so each call
 * consumes one intent.
 */
internal fun Activity.next(c: Class<*>): Intent = shadowOf(this).nextStartedActivity.also { assertEquals(c.name, it.component?.className) }
@Suppress("UNCHECKED_CAST")
internal fun go(i: Intent): Activity = Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
/**
 * Clicks b, waits until the newest InputBottomDialog has a view, then types the text and presses
 * send.
 */
internal fun FragmentActivity.ask(b: View, text: String) {
    b.performClick()
    lateinit var d: InputBottomDialog
    idle { supportFragmentManager.fragments.filterIsInstance<InputBottomDialog>().lastOrNull()?.also { d = it }?.view != null }
    d.requireView().v<EditText>(R.id.et_content).setText(text)
    d.requireView().v<View>(R.id.tv_send).performClick()
}

@RunWith(RobolectricTestRunner::class)
class CompanyJobsTest {
    /**
     * type is put as an extra even when it is null. The call returns only after the page text has
     * loaded, and fails the test otherwise.
     */
    private fun portal(co: Int = 1, type: String? = null) = start<CompanyNewDetailsActivity> { putExtra("co_id", co); putExtra("type", type) }
        .also { a -> assertTrue(idle { a.all().contains("周边配套") }) }
    private fun edit(a: Activity) {
        // Clicks the content view's last child, the extra child an owner's portal adds, and waits
        // for the job-management text.
        a.v<ViewGroup>(android.R.id.content).run { getChildAt(childCount - 1).performClick() }
        assertTrue(idle { a.all().contains("管理招聘职位") })
    }

    /**
     * Checks the company fields, the star rating and the hidden contact button. It then checks
     * that a refreshData event reloads the page without repeating a section, and that rebinding a
     * row adds no global-layout listener.
     */
    @Test fun portalShowsCompanyAndReloads() {
        server()
        val a = portal(1, "x")
        assertTrue(a.all().containsAll(listOf("安达危险品运输有限公司", "道路运输企业", "121", "企业亮点", "车辆信息", "设施服务", "企业资质",
            "开票资料", "@张师傅：你们招长途危险品驾驶员吗？", "危险品运输驾驶员", "浙江省杭州市萧山区萧山经济技术开发区建设一路66号")))
        assertEquals(4f, a.v<RatingBar>(R.id.rb_star).rating)
        assertFalse(a.v<View>(R.id.tv_contact).isShown)
        eventViewModel.refreshData.value = "x"
        // The text "121" becoming "122" shows the reload happened. The section title must still
        // appear once, so the rows were replaced rather than appended.
        assertTrue(idle { a.all().let { it.contains("122") && it.count { t -> t == "企业资质" } == 1 } })
        val rv = a.v<RecyclerView>(R.id.rv_dsl)
        val h = rv.getChildViewHolder(a.v<View>(R.id.dsl_layout).row())
        // Reads the size of the item view's private global-layout listener list by reflection.
        fun layoutListeners() = ReflectionHelpers.callInstanceMethod<Int>(ReflectionHelpers.getField(h.itemView.viewTreeObserver, "mOnGlobalLayoutListeners"), "size")
        val n = layoutListeners()
        // Binding the same holder again must leave the listener count at n, so repeated binds
        // register no extra listener.
        @Suppress("UNCHECKED_CAST") (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(h, h.bindingAdapterPosition)
        assertEquals(n, layoutListeners())
    }

    @Test fun ownerEditModeShowsEditLinks() {
        login()
        // Company 2's portal gives the base child count. Company 1's portal, opened by the
        // logged-in owner, has one child more.
        val c = portal(2).v<ViewGroup>(android.R.id.content).childCount
        val a = portal()
        assertEquals(c + 1, a.v<ViewGroup>(android.R.id.content).childCount)
        // The edit link appears only after edit mode is entered. In edit mode the row's arrow
        // hides and the extra child goes away.
        assertFalse(a.row("开票资料").v<View>(R.id.tv_edit).isShown)
        edit(a)
        assertTrue(a.row("开票资料").v<View>(R.id.tv_edit).isShown)
        assertFalse(a.row("开票资料").v<View>(R.id.iv_arrow).isShown)
        assertEquals(c, a.v<ViewGroup>(android.R.id.content).childCount)
    }

    /**
     * Opening a certificate passes its index and the whole image list, so the second certificate
     * gives position 1 and its path at index 1.
     */
    @Test fun qualificationRowListsCertificates() {
        server()
        val a = portal()
        a.row("企业资质").performClick()
        val q = go(a.next(AptitudeActivity::class.java))
        assertTrue(idle { q.all().containsAll(listOf("道路运输经营许可证", "危险货物运输资质证书")) })
        q.row("危险货物运输资质证书").performClick()
        val i = q.next(PhotoViewerActivity::class.java)
        assertEquals(1, i.getIntExtra("position", 0))
        assertEquals("upload/cert-1-dangerous.png", i.getStringArrayExtra("images")!![1])
    }

    /**
     * Sending without a name shows a toast first. With a name the form finishes, and a
     * company_contact row holds the company id, the name and the logged-in phone.
     */
    @Test fun contactFormSendsRequest() {
        login()
        val a = portal()
        a.click(R.id.tv_contact)
        val c = go(a.next(ContactEnterpriseActivity::class.java))
        c.click(R.id.tv_up)
        assertEquals("请输入姓名", toast())
        c.v<EditText>(R.id.et_name).setText("王五")
        c.click(R.id.tv_up)
        assertTrue(idle { c.isFinishing })
        val r = Db.table("company_contact").last()
        // The phone is the default one that login used, not one typed into the form.
        assertEquals(listOf("1", "王五", "13800000001"), listOf("co_id", "name", "phone").map { r.get(it).asString })
    }

    /**
     * Share passes the company's image path and id to BusinessCardActivity, which then shows the
     * company name.
     */
    @Test fun shareOpensBusinessCard() {
        server()
        val a = portal()
        a.click(R.id.tv_share)
        val i = a.next(BusinessCardActivity::class.java)
        assertEquals("upload/qrcode-co-1.png", i.getStringExtra("image_url"))
        assertEquals(1, i.getIntExtra("co_id", 0))
        assertTrue(TestApp.texts(go(i)).contains("安达危险品运输有限公司"))
    }

    /**
     * The back icon opens MainActivity and finishes the portal. A second portal's system back
     * opens GuideActivity.
     */
    @Test fun backGoesToMainOrGuideOnFirstRun() {
        server()
        val a = portal()
        a.click(R.id.ic_back)
        a.next(MainActivity::class.java)
        assertTrue(a.isFinishing)
        val b = portal()
        b.onBackPressed()
        b.next(GuideActivity::class.java)
    }

    /**
     * The invoice row opens the details, which show the stored code. In edit mode, the row's edit
     * link opens the editor with invoice_id 1.
     */
    @Test fun invoiceRowOpensDetailsAndEditLink() {
        login()
        val a = portal()
        a.row("开票资料").performClick()
        val d = go(a.next(InvoiceDetailsActivity::class.java))
        assertTrue(idle { TestApp.texts(d).contains("91330109MA2B1234X5") })
        edit(a)
        a.click(R.id.tv_edit, "开票资料")
        assertEquals(1, a.next(EditSavePortalInvoiceActivity::class.java).getIntExtra("invoice_id", 0))
    }

    /**
     * Without a login, the interaction edit link opens LogInActivity. After login, each question
     * sent through the dialog must appear on the portal.
     */
    @Test fun portalQuestionsShowOnce() {
        server()
        portal().run { click(R.id.tv_edit, "企业互动"); next(LogInActivity::class.java) }
        login()
        val a = portal()
        a.click(R.id.tv_all, "企业互动")
        assertEquals(1, a.next(CompanyInteractionActivity::class.java).getIntExtra("co_id", 0))
        for (q in listOf("问一", "问二")) {
            a.ask(a.row("企业互动").v(R.id.tv_edit), q)
            assertTrue(idle { a.all().any { it.endsWith("：$q") } })
        }
        // Counted after both questions are sent, so each must appear exactly once and the second
        // send must not repeat the first.
        assertEquals(listOf(1, 1), listOf("问一", "问二").map { q -> a.all().count { it.endsWith("：$q") } })
    }

    /**
     * Company 2 starts with no interactions. A question asked on the list and a reply sent from
     * its new row both store rows whose asker_con is that question, hence the count of 2.
     */
    @Test fun interactionListAsksAndReplies() {
        login()
        val a = start<CompanyInteractionActivity> { putExtra("co_id", 2) }
        assertTrue(idle { a.all().contains("暂无数据") })
        a.ask(a.v(R.id.et_review), "有车吗")
        assertTrue(idle { a.all().any { it.endsWith("：有车吗") } })
        // The reply goes through the et_review view inside the question's own row.
        a.ask(a.row(a.all().first { it.endsWith("：有车吗") }).v(R.id.et_review), "有")
        assertTrue(idle { a.all().contains("有") })
        assertEquals(2, Db.table("company_interaction").count { it.get("asker_con").asString == "有车吗" })
    }

    /**
     * The company's job list shows two of its postings but not "调度员", and opening one shows its
     * requirements text.
     */
    @Test fun companyJobsListAndRequirements() {
        server()
        val a = portal()
        a.click(R.id.tv_all, "企业招聘")
        val r = go(a.next(CompanyRecruitActivity::class.java))
        assertTrue(idle { r.all().containsAll(listOf("危险品运输驾驶员", "押运员")) })
        assertFalse(r.all().contains("调度员"))
        r.click(R.id.tv_make, "押运员")
        assertTrue(idle { TestApp.texts(r).containsAll(listOf("岗位要求/工作内容", "持押运员证，责任心强。")) })
    }

    /**
     * Actions on the owner's own postings reach the server. Switching stores status 2 and shows
     * "上架", and deleting removes both the row and the record. Edit passes the recruit_id, while
     * confirm opens the editor without one.
     */
    @Test fun ownPostingsActOnServer() {
        login()
        val a = start<AdvertisedJobActivity>()
        assertTrue(idle { a.all().containsAll(listOf("危险品运输驾驶员", "押运员", "调度员")) })
        a.click(R.id.tv_switch, "押运员")
        assertTrue(idle { (a.row("押运员").v<TextView>(R.id.tv_switch).text == "上架") })
        assertEquals(2, Db.find("company_recruit", 2, "recruit_id")!!.get("status").asInt)
        a.click(R.id.tv_delete, "调度员")
        assertTrue(idle { !a.all().contains("调度员") })
        assertNull(Db.find("company_recruit", 3, "recruit_id"))
        a.click(R.id.tv_edit, "押运员")
        assertEquals(2, a.next(EditAdvertisedJobActivity::class.java).getIntExtra("recruit_id", 0))
        a.click(R.id.tv_confirm)
        assertFalse(a.next(EditAdvertisedJobActivity::class.java).hasExtra("recruit_id"))
    }

    /** Also issue 6 job 12: EditAdvertisedJobViewModel's attribute list, detail and save. */
    @Test fun editPostingSavesAndListReloads() {
        // Edits posting 1 while the list activity is already open. An empty position is refused
        // with a toast, and a new name is saved with the city name unchanged. The open list then
        // reloads to show it.
        login()
        val list = start<AdvertisedJobActivity>()
        val e = start<EditAdvertisedJobActivity> { putExtra("recruit_id", 1) }
        // Looked up on every poll, because the form may not exist yet when polling starts.
        val pos = { e.findViewById<EditText>(R.id.et_position) }
        assertTrue(idle { pos()?.text.toString() == "危险品运输驾驶员" })
        // The attribute list must have loaded before the check, including its recruit_position
        // options.
        assertNotNull(e.mViewModel.attrBeanLiveData.value?.recruit_position)
        pos()!!.setText("")
        e.click(R.id.tv_publish)
        assertEquals("请输入招聘职位", toast())
        pos()!!.setText("安全员")
        e.click(R.id.tv_publish)
        assertTrue(idle { e.isFinishing })
        assertEquals("安全员", Db.find("company_recruit", 1, "recruit_id")!!.get("position_name").asString)
        // list is a separate activity, so this shows the save reaches it without a restart.
        assertTrue(idle { list.all().contains("安全员") })
        assertEquals("杭州市", Db.find("company_recruit", 1, "recruit_id")!!.get("city_name").asString)
        assertEquals("杭州市", list.row("安全员").v<TextView>(R.id.tv_address).text.toString())
    }

    /**
     * Checks that the map shows one marker with the company title and that a distance line is
     * shown. Navigation must pass the company's coordinates, and without a location no distance
     * line appears.
     */
    @Test fun surroundingsShowMapAndNavigate() {
        server()
        val a = portal()
        val map = a.v<TextureMapView>(R.id.aMap).map
        assertTrue(idle { map.mapScreenMarkers.size == 1 })
        assertEquals("安达危险品运输有限公司", map.mapScreenMarkers[0].title)
        assertTrue(a.all().contains("距您直线18.4km"))
        a.click(R.id.tv_navigation)
        val i = a.next(MapTransitActivity::class.java)
        // The coordinates are read from the LAT and LNG extras, in that order.
        assertEquals(listOf(30.2271, 120.2641), listOf("LAT", "LNG").map { i.getDoubleExtra(it, 0.0) })
        // Saved and put back in finally, so clearing it cannot carry over into later tests even
        // when the assertion fails.
        val fix = AMapLocationClient.testLocation
        AMapLocationClient.testLocation = null
        try { assertFalse(portal().all().any { it.startsWith("距您直线") }) } finally { AMapLocationClient.testLocation = fix }
    }
}
