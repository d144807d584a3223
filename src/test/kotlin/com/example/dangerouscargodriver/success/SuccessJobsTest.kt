/*
 * Robolectric tests for the release-success and entry-success screens, and for the login screen's
 * field checks and password-error dialogs. Private helpers wrap the flow. until advances the main
 * looper in 50 ms steps while polling, and all and click find views by exact text. next pops the
 * next started activity and checks its simple class name, and rel opens ReleaseSuccessActivity for
 * a post type with its extras and returns its list. enter drives a platform-entry form to
 * submission and opens the success screen from the intent the form started.
 */
package com.example.dangerouscargodriver.success

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.TestApp
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.activity.log_in.LogInActivity
import com.example.dangerouscargodriver.ui.activity.platform.company.EnterPlatformCompanyStepOneActivity
import com.example.dangerouscargodriver.ui.activity.platform.company.EnterPlatformFormActivity
import com.example.dangerouscargodriver.ui.activity.platform.personal.EnterPlatformPersonalStepOneActivity
import com.example.dangerouscargodriver.ui.activity.successful.EnterSuccessfulActivity
import com.example.dangerouscargodriver.ui.activity.successful.ReleaseSuccessActivity
import com.example.dangerouscargodriver.ui.activity.successful.ReleaseSuccessActivity.Companion.APPLYFORAJOB
import com.example.dangerouscargodriver.ui.activity.successful.ReleaseSuccessActivity.Companion.CARSOURCE
import com.example.dangerouscargodriver.ui.activity.successful.ReleaseSuccessActivity.Companion.INVITEFORAJOB
import com.example.dangerouscargodriver.ui.activity.successful.ReleaseSuccessActivity.Companion.SUPPLYOFGOODS
import com.example.dangerouscargodriver.ui.dialog.ErrorOverLimitDialog
import com.example.dangerouscargodriver.ui.dialog.PasswordErrorDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Db
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SuccessJobsTest {
    /**
     * Each poll moves the main looper 50 ms forward, so delayed posts and timers make progress
     * while waiting; the assert fails if the condition never holds.
     */
    private fun until(c: () -> Boolean) = assertTrue(TestApp.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); c() })
    /**
     * Flattens a view tree depth-first, with the root first.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())
    /**
     * Clicks the first view whose text equals text exactly, and throws if no such view exists.
     */
    private fun click(root: View, text: String) = all(root).first { (it as? TextView)?.text?.toString() == text }.performClick()
    /**
     * Takes the next started activity intent and asserts its simple class name; passing null
     * asserts that nothing was started.
     */
    private fun next(name: String?) = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { assertEquals(name, it?.component?.className?.substringAfterLast('.')) }
    /**
     * Sets the tall qualifier before the activity is created, so its list lays out more rows. Int
     * values go in as Int extras and anything else as its string form, so "501" and 11 end up as
     * different extra types.
     */
    private fun rel(type: String, vararg extras: Pair<String, Any>): RecyclerView = TestApp.start<ReleaseSuccessActivity> {
        RuntimeEnvironment.setQualifiers("h2000dp"); putExtra("type", type); extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else putExtra(k, "$v") }
    }.vb.rvDsl.also { TestApp.settle() }

    @Test
    fun releaseSuccessRecommendsByType() {
        TestApp.server()
        // A goods post recommends vehicles for its town. After the third item is bound again, its
        // tag row holds three tags.
        var rv = rel(SUPPLYOFGOODS, "sg_id" to "501", "town_id" to "440000,440100,440106")
        until { TestApp.texts(rv).containsAll(listOf("优质车源推荐", "广州市", "罐式货车")) }
        val h = rv.findViewHolderForAdapterPosition(2)!!
        @Suppress("UNCHECKED_CAST") (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(h, 2)
        assertEquals(3, h.itemView.findViewById<ViewGroup>(R.id.ll_tags)!!.childCount)
        // A vehicle post recommends goods, and tapping the third item opens ResourceDetailActivity
        // with sgId 503. A from_id that holds only a province still gets the heading.
        rv = rel(CARSOURCE, "tid" to "601", "from_id" to "320000,320500,320505")
        until { TestApp.texts(rv).containsAll(listOf("优质货源推荐", "硫酸")) }
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("503", next("ResourceDetailActivity")!!.getStringExtra("sgId"))
        rv = rel(CARSOURCE, "tid" to "601", "from_id" to "320000")
        until { "优质货源推荐" in TestApp.texts(rv) }
        // The job-seeking and posting types list matching postings and job seekers for the city.
        rv = rel(APPLYFORAJOB, "id" to 11, "city_id" to "440100")
        until { "危险品运输驾驶员" in TestApp.texts(rv) }
        rv = rel(INVITEFORAJOB, "id" to 1, "city_id" to "440100")
        until { "王师傅" in TestApp.texts(rv) }
    }

    @Test
    fun releaseSuccessSharesThePost() {
        TestApp.login()
        // For each post type, with a logged-in user, the share button shows the install toast.
        for ((type, id) in listOf(SUPPLYOFGOODS to ("sg_id" to "501"), CARSOURCE to ("tid" to "601"), APPLYFORAJOB to ("id" to 11), INVITEFORAJOB to ("id" to 1))) {
            val rv = rel(type, id)
            // Resetting the toasts first stops the previous iteration's toast from satisfying the
            // wait.
            ShadowToast.reset()
            click(rv, "分享给好友")
            until { ShadowToast.getTextOfLatestToast() == "请先安装微信" }
            // For vehicle posts, the loaded truck source model must carry expectPrice.
            if (type == CARSOURCE) assertNotNull((rv.context as ReleaseSuccessActivity).mViewModel.mTruckSourceModel.value!!.expectPrice)
        }
    }

    @Test
    fun releaseSuccessButtonsRouteByLabel() {
        TestApp.server()
        var rv = rel(SUPPLYOFGOODS)
        // Each button label routes to a fixed screen for each post type. 在线沟通 starts nothing, and
        // 继续发布 leads to a different editor for goods, vehicles and postings.
        click(rv, "返回工作台"); next("MainActivity")
        click(rv, "继续发布"); next("PublishResourceStepOneNewActivity")
        click(rv, "在线沟通"); next(null)
        click(rel(CARSOURCE), "继续发布"); next("AddOptionsActivity")
        rv = rel(APPLYFORAJOB, "id" to 11)
        click(rv, "我的简历")
        next("JobWantedActivity")!!.let { assertEquals("求职", it.getStringExtra("type")); assertEquals(11, it.getIntExtra("id", 0)) }
        // The two cross links open RecruitmentActivity on page 1 for postings and on page 0 for
        // job seeking.
        click(rv, "查看招聘信息"); assertEquals(1, next("RecruitmentActivity")!!.getIntExtra("index", -1))
        rv = rel(INVITEFORAJOB)
        click(rv, "我的招聘"); next("AJobPostingActivity")
        click(rv, "继续发布"); next("PostingJobPostingsActivity")
        click(rv, "查看求职信息"); assertEquals(0, next("RecruitmentActivity")!!.getIntExtra("index", -1))
    }

    private fun enter(form: EnterPlatformFormActivity, name: String): RecyclerView {
        form.vb.etName.setText(name); form.vb.etCity.setText("广州市"); form.vb.tvSubmit.performClick()
        until { form.isFinishing }
        return Robolectric.buildActivity(EnterSuccessfulActivity::class.java, next("EnterSuccessfulActivity")).setup().get().vb.rvDsl
    }

    @Test
    fun entrySuccessShowsPromptAndCityGoods() {
        TestApp.login("13800000002")
        // The qualifier is set here because enter builds the success activity itself rather than
        // going through rel.
        RuntimeEnvironment.setQualifiers("h2000dp")
        var rv = enter(TestApp.start<EnterPlatformPersonalStepOneActivity>(), "粤B12345")
        // The personal entry greets the user by plate and rank and lists goods for the city. 去发布
        // opens the goods editor, and the row at position 1 opens goods 501.
        until { TestApp.texts(rv).containsAll(listOf("尊敬的 粤B12345 车主", "恭喜您成为危司机第2名个人车主", "乙醇")) }
        click(rv, "去发布"); next("PublishResourceStepOneNewActivity")
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("501", next("ResourceDetailActivity")!!.getStringExtra("sgId"))
        val form = TestApp.start<EnterPlatformCompanyStepOneActivity>()
        // Submitting the company form empty stops at the company-name toast. Once it is filled in,
        // the success page shows the city's goods count, and 去查看 opens RecommendedActivity on page
        // 0.
        form.vb.tvSubmit.performClick()
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast())
        rv = enter(form, "广州快运")
        until { TestApp.texts(rv).containsAll(listOf("广州快运", "您所在的城市有 1条 货源可抢")) }
        click(rv, "去查看"); assertEquals(0, next("RecommendedActivity")!!.getIntExtra("index", -1))
    }

    @Test
    fun loginChecksFieldsAndShowsPasswordDialogs() {
        TestApp.server()
        val c = Robolectric.buildActivity(LogInActivity::class.java).setup()
        var a = c.get()
        fun login(phone: String, password: String) { a.vb.etPhone.setText(phone); a.vb.etPassword.setText(password); a.vb.tvLogin.performClick(); TestApp.settle() }
        // A short phone number fails first, then an empty password.
        login("138", "123456"); assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        login("13800000002", ""); assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        // A wrong password shows PasswordErrorDialog. After recreation the dialog is restored once
        // rather than duplicated, and it reports four tries left.
        login("13800000002", "bad")
        fun dialog() = a.supportFragmentManager.findFragmentByTag("PasswordErrorDialog") as PasswordErrorDialog?
        until { dialog() != null }
        a = c.recreate().get()
        until { dialog()?.view != null }
        assertEquals(1, a.supportFragmentManager.fragments.count { it is PasswordErrorDialog })
        assertEquals("密码错误，还可以尝试4次", dialog()!!.vb.tvContent.text)
        // Reset password opens WebActivity with the account number and changePwd in the URL and
        // closes the dialog; retry also closes it.
        click(dialog()!!.vb.root, "重置密码")
        assertTrue(next("WebActivity")!!.getStringExtra("Url")!!.contains("user_account_no=13800000002&eventName=changePwd"))
        until { dialog() == null }
        login("13800000002", "bad")
        until { dialog() != null }
        click(dialog()!!.vb.root, "重试")
        until { dialog() == null }
        // With fail_count raised to 4, the next wrong password shows ErrorOverLimitDialog, which
        // also survives recreation. Its cancel button opens a web page for the same account.
        Db.find("users", "13800000002", "phone")!!.addProperty("fail_count", 4)
        login("13800000002", "bad")
        until { a.supportFragmentManager.findFragmentByTag("ErrorOverLimitDialog") != null }
        a = c.recreate().get()
        until { a.supportFragmentManager.findFragmentByTag("ErrorOverLimitDialog")?.view != null }
        (a.supportFragmentManager.findFragmentByTag("ErrorOverLimitDialog") as ErrorOverLimitDialog).vb.tvCancel.performClick()
        assertTrue(next("WebActivity")!!.getStringExtra("Url")!!.contains("user_account_no=13800000002&"))
        // Valid credentials finish the login screen, store a token and load the user's profile
        // into appViewModel.
        login("13800000001", "123456")
        until { a.isFinishing }
        assertNotNull(AuthController.Instance().token)
        assertEquals("张伟", appViewModel.mUserInfo.value!!.baseInfo.realName)
    }
}
