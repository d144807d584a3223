/*
 * Robolectric tests for the recruitment features: the hub with job-seeking and job-posting tabs,
 * list filtering, detail pages, the user's own postings and resumes, the cooperation notice, the
 * splash advertisement and two view models. Tests start activities with or without a logged-in
 * user and act through taps and typed text. They wait with idle or idleUntil for network-backed
 * changes, then check visible text, started intents, toasts and the records that the calls
 * changed. The private helpers reach into RecruitmentActivity: tab finds a list fragment by its
 * type argument, and rowIn and release build on that lookup, while pick works on whatever dialog
 * is open.
 */
package com.example.dangerouscargodriver.recruitment

import android.graphics.Bitmap
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.TestApp
import com.example.dangerouscargodriver.TestApp.idleUntil
import com.example.dangerouscargodriver.TestApp.login
import com.example.dangerouscargodriver.TestApp.server
import com.example.dangerouscargodriver.TestApp.start
import com.example.dangerouscargodriver.bean.SplashAdModel
import com.example.dangerouscargodriver.company.*
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ui.MainActivity
import com.example.dangerouscargodriver.ui.activity.WebActivity
import com.example.dangerouscargodriver.ui.activity.advertising.AdvertisingActivity
import com.example.dangerouscargodriver.ui.activity.company.CompanyNewDetailsActivity
import com.example.dangerouscargodriver.ui.activity.guide.GuideActivity
import com.example.dangerouscargodriver.ui.activity.msg.CooperationMessageActivity
import com.example.dangerouscargodriver.ui.activity.recruitment.*
import com.example.dangerouscargodriver.utils.SPUtil
import com.example.dangerouscargodriver.viewmodel.ServiceConfigurationViewModel
import com.example.dangerouscargodriver.viewmodel.SignatureEntryViewModel
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import stubserver.Db
import stubserver.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecruitJobsTest {
    /**
     * Finds the list fragment whose type argument equals t and returns its view. The result is
     * null while ViewPager2 has not yet created that page, which is why callers wait on it.
     */
    private fun RecruitmentActivity.tab(t: Int) = supportFragmentManager.fragments
        .filterIsInstance<RecruitmentListFragment>().firstOrNull { it.requireArguments().getInt("type") == t }?.view
    /**
     * Returns the row that holds the text n in tab t, or null if the tab, the list or the text is
     * missing, so the call can be polled inside idle.
     */
    private fun RecruitmentActivity.rowIn(t: Int, n: String) = tab(t)?.v<RecyclerView>(R.id.rv_list)?.apply { tall() }?.find(n)?.row()
    /**
     * Taps the tab's release button and returns the next started intent, checked against class c;
     * the tab must already exist, or the !! throws.
     */
    private fun RecruitmentActivity.release(t: Int, c: Class<*>) = tab(t)!!.v<View>(R.id.tv_release).performClick().let { next(c) }
    /**
     * Selects n in the latest dialog's list. The ListView is taken as the second child of the
     * first child of the dialog content. The wait requires an item equal to n, and the click then
     * goes to that item's position.
     */
    private fun pick(n: String) {
        val l = { (ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup)?.getChildAt(1) as? ListView }
        val i = { l()?.adapter?.let { a -> (0 until a.count).firstOrNull { a.getItem(it) == n } } }
        assertTrue(idle { i() != null })
        l()!!.performItemClick(null, i()!!, 0)
    }

    @Test fun hubSelectsTabByIndex() {
        server()
        // An index extra of 1 opens the second page, whose tab is titled 招聘信息. A new intent with
        // index 0 then moves the same instance back to the first page.
        val c = Robolectric.buildActivity(RecruitmentActivity::class.java, android.content.Intent().putExtra("index", 1)).setup()
        val vp = c.get().v<ViewPager2>(R.id.vp_main)
        assertEquals(1, vp.currentItem)
        c.get().v<TabLayout>(R.id.tab).run { assertEquals("招聘信息", getTabAt(selectedTabPosition)!!.text) }
        c.newIntent(android.content.Intent().putExtra("index", 0))
        assertEquals(0, vp.currentItem)
    }

    @Test fun listTabFiltersByChipKeywordAndArea() {
        server()
        val a = start<RecruitmentActivity>()
        // Tab 2 is the job-seeking list, and its rows appear only after loading.
        assertTrue(idle { a.rowIn(2, "赵女士") != null })
        val f = a.tab(2)!!
        // Read once the pull-to-refresh is idle again: a refresh asked for while it still finishes is dropped.
        fun names() = TestApp.texts(f).filter { it == "王师傅" || it == "赵女士" }.takeIf { f.v<SmartRefreshLayout>(R.id.srl_refresh).state == RefreshState.None }
        val g = f.v<ViewGroup>(R.id.ll_group)
        // The chip row lists 全部 first and then the job types.
        assertEquals(listOf("全部", "驾驶员", "押运员", "罐车司机"), TestApp.texts(g))
        val ed = f.v<EditText>(R.id.ed_search_resource)
        // The keyword 王 leaves one entry. A keyword that matches nobody leaves none and shows the
        // 暂无数据 placeholder.
        for ((k, n) in listOf("王" to 1, "无此人" to 0)) {
            ed.setText(k); ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            assertTrue(idle { names()?.size == n && (n > 0 || "暂无数据" in TestApp.texts(f)) })
        }
        // With the text null in the search box, tapping the placeholder's parent retries the load
        // and both entries come back.
        ed.setText("null")
        (f.find("暂无数据")!!.parent as View).performClick()
        assertTrue(idle { names()?.size == 2 })
        // The 押运员 chip keeps only 赵女士 and takes the selected background drawable; 全部 brings both
        // entries back.
        g.find("押运员")!!.performClick()
        assertTrue(idle { names() == listOf("赵女士") })
        assertEquals(R.drawable.bg_log_rounded_fff7d8_26, shadowOf(g.find("押运员")!!.background).createdFromResId)
        g.find("全部")!!.performClick()
        assertTrue(idle { names()?.size == 2 })
        // The area picker is a two-step dialog. Choosing a province and then a city filters the
        // list to 王师傅 and sets the label to province and city joined by a hyphen.
        f.v<View>(R.id.tv_address).performClick()
        pick("广东省"); pick("广州市")
        assertTrue(idle { names() == listOf("王师傅") })
        assertEquals("广东省-广州市", f.v<TextView>(R.id.tv_address).text)
    }

    @Test fun rowOpensDetail() {
        server()
        val a = start<RecruitmentActivity>()
        // A job-seeking row opens JobWantedActivity with that entry's id and the type 求职; on page
        // 1, a posting row opens the same activity with the type 招聘.
        assertTrue(idle { a.rowIn(2, "王师傅")?.performClick() == true })
        a.next(JobWantedActivity::class.java).run { assertEquals(11 to "求职", getIntExtra("id", 0) to getStringExtra("type")) }
        a.v<ViewPager2>(R.id.vp_main).currentItem = 1
        assertTrue(idle { a.rowIn(1, "罐车司机")?.performClick() == true })
        a.next(JobWantedActivity::class.java).run { assertEquals(4 to "招聘", getIntExtra("id", 0) to getStringExtra("type")) }
    }

    @Test fun releaseRoutesByOwnEntries() {
        // For this user, releasing from the job-seeking tab opens the detail of entry 11 rather
        // than an editor, and releasing from the posting tab opens AJobPostingActivity.
        login("13800000002")
        var a = start<RecruitmentActivity>()
        assertTrue(idle { a.rowIn(2, "王师傅") != null })
        assertEquals(11, a.release(2, JobWantedActivity::class.java).getIntExtra("id", 0))
        a = start { putExtra("index", 1) }
        assertTrue(idle { a.rowIn(1, "罐车司机") != null })
        a.release(1, AJobPostingActivity::class.java)
        // After logging in as the default user, the same job-seeking button opens
        // ModifyResumeActivity with type 1.
        login()
        a = start()
        assertTrue(idle { a.rowIn(2, "王师傅") != null })
        assertEquals(1, a.release(2, ModifyResumeActivity::class.java).getIntExtra("type", 0))
    }

    @Test fun myPostingsActOnServer() {
        login()
        val a = start<AJobPostingActivity>()
        val p = "危险品运输驾驶员"
        // still is true once the pull-to-refresh has settled, so the checks below never read a
        // list that is in the middle of a refresh.
        val still = { a.v<SmartRefreshLayout>(R.id.smr_list).state == RefreshState.None }
        assertTrue(idle { a.all().containsAll(listOf(p, "危险品押运员")) && still() })
        // Taking a posting off the shelf flips its button to 上架 and stores status 2 for record 1.
        a.click(R.id.tv_end, p)
        assertTrue(idle { a.row(p).v<TextView>(R.id.tv_end).text == "上架" && still() })
        assertEquals(2, Db.find("recruit", 1)!!.get("status").asInt)
        // Deleting removes both the row and record 2.
        a.click(R.id.tv_delete, "危险品押运员")
        assertTrue(idle { "危险品押运员" !in a.all() && Db.find("recruit", 2) == null && still() })
        // Sharing shows the toast 请先安装微信.
        a.click(R.id.tv_share, p)
        assertEquals("请先安装微信", toast())
        // Edit opens PostingJobPostingsActivity with the posting id. A row tap opens the posting's
        // detail with the type 招聘, and release opens the editor.
        a.click(R.id.tv_edit, p)
        assertEquals(1, a.next(PostingJobPostingsActivity::class.java).getIntExtra("id", 0))
        a.row(p).performClick()
        assertEquals("招聘", a.next(JobWantedActivity::class.java).getStringExtra("type"))
        a.click(R.id.tv_release)
        a.next(PostingJobPostingsActivity::class.java)
        // Deleting the last posting leaves the 暂无数据 placeholder.
        a.click(R.id.tv_delete, p)
        assertTrue(idle { "暂无数据" in a.all() })
    }

    @Test fun detailRendersAndOwnerActs() {
        server()
        // Without a login, the detail shows the posting fields and a call button that starts a
        // tel: intent to the posted number.
        var a = start<JobWantedActivity> { putExtra("id", 1); putExtra("type", "招聘") }
        assertTrue(idle { a.all().containsAll(listOf("危险品运输驾驶员", "8000-12000元", "广东省广州市", "2024-05-01~2024-08-31", "五险一金", "职位详情")) })
        a.click(R.id.tv_call_phone)
        assertEquals("tel:13800000001", shadowOf(a).nextStartedActivity.dataString)
        // For the owner, the call button is hidden and the off-shelf button shows instead. Using
        // it swaps in the shelve button and stores status 2.
        login()
        a = start { putExtra("id", 1); putExtra("type", "招聘") }
        assertTrue(idle { a.v<View>(R.id.tv_out).isShown })
        assertFalse(a.v<View>(R.id.tv_call_phone).isShown)
        a.click(R.id.tv_out)
        assertTrue(idle { a.v<View>(R.id.tv_shelves).isShown })
        assertEquals(2, Db.find("recruit", 1)!!.get("status").asInt)
        // After the record's description changes, a refreshRecruitment event reloads the page;
        // delete then removes the record.
        Db.find("recruit", 1)!!.addProperty("description", "新描述")
        eventViewModel.refreshRecruitment.value = 1
        assertTrue(idle { "新描述" in a.all() })
        a.click(R.id.tv_delete)
        assertTrue(idle { Db.find("recruit", 1) == null })
    }

    @Test fun detailShareAndFeedback() {
        server()
        val a = start<JobWantedActivity> { putExtra("id", 11); putExtra("type", "求职") }
        assertTrue(idle { "王师傅" in a.all() })
        // Share opens an AlertDialog headed 分享到, and its first item shows the install toast.
        // Feedback keeps the detail page open.
        a.click(R.id.tv_share)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("分享到" in TestApp.texts(d.window!!.decorView))
        d.listView!!.performItemClick(null, 0, 0)
        assertEquals("请先安装微信", toast())
        a.click(R.id.tv_feedback)
        assertFalse(a.isFinishing)
    }

    @Test fun resumeIntroSavedAndCleared() {
        login()
        val m = start<ModifyResumeActivity> { putExtra("type", 1) }
        // Saving with only the intro filled stops at the missing-name toast. Once the name and
        // phone are set, saving finishes the editor and adds a new record, which is read back as
        // the last row.
        m.all(); m.v<EditText>(R.id.et_remarks).setText("十年驾龄")
        m.click(R.id.tv_save)
        assertEquals("请填写姓名", toast())
        m.v<EditText>(R.id.et_name).setText("张三")
        m.v<EditText>(R.id.et_phone).setText("13800000001")
        m.click(R.id.tv_save)
        assertTrue(idle { m.isFinishing })
        val id = Db.table("recruit").last().get("id").asInt
        val d = start<JobWantedActivity> { putExtra("id", id); putExtra("type", "求职") }
        assertTrue(idle { "十年驾龄" in d.all() })
        // On the user's own resume, the call button opens ModifyResumeActivity instead of dialing.
        // Clearing the intro and saving makes the detail show 未填写个人简介 and stores an empty
        // description.
        d.click(R.id.tv_call_phone)
        val e = go(d.next(ModifyResumeActivity::class.java))
        e.all(); e.v<EditText>(R.id.et_remarks).setText("")
        e.click(R.id.tv_save)
        assertTrue(idle { "未填写个人简介" in d.all() })
        assertEquals("", Db.find("recruit", id)!!.get("description").asString)
    }

    @Test fun postingEditorSavesAndListShowsIt() {
        login()
        val p = start<PostingJobPostingsActivity>()
        // The editor asks for the position first. With position and phone filled it saves, and a
        // freshly started posting list includes the new title.
        p.click(R.id.tv_save)
        assertEquals("请填写招聘岗位", toast())
        p.v<EditText>(R.id.et_position).setText("叉车司机")
        p.v<EditText>(R.id.et_phone).setText("13800000001")
        p.click(R.id.tv_save)
        assertTrue(idle { p.isFinishing })
        val l = start<AJobPostingActivity>()
        assertTrue(idle { "叉车司机" in l.all() })
    }

    @Test fun noticeShowsApplyDetail() {
        login()
        // The apply_id extra loads the application and formats the content as the name, the phone
        // in parentheses, a colon and then the request text. When the activity starts without that
        // extra, the content stays empty after settling.
        val a = start<CooperationMessageActivity> { putExtra("apply_id", "A1001") }
        val t = { a.v<TextView>(R.id.tv_content).text.toString() }
        assertTrue(idle { t() == "陈先生(13700000001):申请成为贵司的合作承运商" })
        assertEquals("2024-05-08 10:20", a.v<TextView>(R.id.tv_time).text)
        val b = start<CooperationMessageActivity>()
        TestApp.settle()
        assertEquals("", b.v<TextView>(R.id.tv_content).text.toString())
    }

    @Test fun splashCountsDownSkipsOnceAndOpensTarget() {
        server()
        // ad_second 1 starts the countdown at 1. One second of main-looper time brings it to 0,
        // which opens GuideActivity exactly once.
        var a = start<AdvertisingActivity> { putExtra("data", SplashAdModel().apply { ad_second = 1 }) }
        val tv = { a.v<TextView>(R.id.tv_skip).text.toString() }
        assertTrue(idleUntil { tv() == "1跳过" })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("0跳过", tv())
        a.next(GuideActivity::class.java)
        assertNull(shadowOf(a).nextStartedActivity)
        // With the guide flag stored and no ad data, the countdown starts at 3. A down and up
        // touch on the skip view opens MainActivity once, and nothing else is started.
        SPUtil.put(SPUtil.GUIDE_SHOWN, "1")
        a = start()
        assertTrue(idleUntil { tv() == "3跳过" })
        for (e in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            a.v<View>(R.id.tv_skip).dispatchTouchEvent(MotionEvent.obtain(0, 0, e, 1f, 1f, 0))
        a.next(MainActivity::class.java)
        assertNull(shadowOf(a).nextStartedActivity)
        // jump_type 2 makes an image tap open CompanyNewDetailsActivity with jump_co_id passed as
        // co_id. jump_type 1 opens WebActivity at jump_url, with query parameters for the type, ad
        // id, version, platform and event name appended.
        a = start { putExtra("data", SplashAdModel().apply { jump_type = 2; jump_co_id = 3 }) }
        a.click(R.id.iv_image)
        assertEquals(3, a.next(CompanyNewDetailsActivity::class.java).getIntExtra("co_id", 0))
        a = start { putExtra("data", SplashAdModel().apply { jump_type = 1; jump_url = "http://h/ad"; ad_id = 5 }) }
        a.click(R.id.iv_image)
        assertEquals("http://h/ad?type=11&ad_id=5&version=4.5.11&appType=Android&eventName=resubmit",
            a.next(WebActivity::class.java).getStringExtra("Url"))
    }

    @Test fun signatureUploadPostsStoredPath() {
        login()
        // uploadImage posts a 4x4 bitmap. The returned path starts with upload/, names a file that
        // now exists under StubServer.uploads, and ends with the signature-file suffix.
        val vm = SignatureEntryViewModel()
        vm.uploadImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        assertTrue(idle { vm.signatureLiveData.value != null })
        assertTrue(File(StubServer.uploads, vm.signatureLiveData.value!!.removePrefix("upload/")).exists())
        assertTrue(vm.signatureLiveData.value!!.endsWith("-签名文件.png"))
    }

    @Test fun serviceStatusToastsAndPostsAnswer() {
        login()
        val vm = ServiceConfigurationViewModel()
        // setServiceConfigStatus(1, 2) sets record 1 to status 2 and shows the success toast 上架成功.
        vm.setServiceConfigStatus(1, 2)
        assertTrue(idle { vm.setServiceConfigStatusLiveData.value != null })
        assertEquals("上架成功", toast())
        assertEquals(2, Db.find("service_config", 1)!!.get("status").asInt)
    }
}
