/*
 * Robolectric UI tests that drive the contract-resource form, the dispatch-shipments form and the
 * shipping-template screens against the stub backend in stubserver.Db. The top-level helpers wrap
 * view lookup, tapping, waiting, and dialog or list picking. Each wait advances the fake clock in
 * 20 ms steps inside TestApp.idleUntil, so posted and delayed work gets to run. A typical test
 * logs in and starts a form, fills fields by posting values to the shared eventViewModel LiveData,
 * and taps through the validation toasts. It then checks the intent launched next or the rows
 * written to Db tables. Screens opened with open() from a captured intent run alongside their
 * caller, and their results reach it through shared view-model events.
 */
package com.example.dangerouscargodriver.contract

import android.app.*
import android.content.Intent
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.dangerouscargodriver.*
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.eventViewModel as ev
import com.example.dangerouscargodriver.TestApp.idleUntil
import com.example.dangerouscargodriver.bean.*
import com.example.dangerouscargodriver.bean.event.CargoEventModel
import com.example.dangerouscargodriver.ui.activity.configuration.PersonnelListActivity
import com.example.dangerouscargodriver.ui.activity.resource.*
import com.example.dangerouscargodriver.ui.activity.resource.contract.*
import com.example.dangerouscargodriver.ui.activity.resource.contract.model.ContractResourceModel
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.*
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.own.OwnCatActivity
import com.example.dangerouscargodriver.ui.activity.resource.template.*
import com.example.dangerouscargodriver.utils.StringAPI
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.*
import org.junit.Assert.*
import org.junit.Assert.assertEquals as eq
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubserver.Db
import java.io.*
import java.time.Duration
import kotlin.reflect.KClass

/**
 * Fails with a NullPointerException right at the lookup when the id is absent, so a missing view
 * is reported here and not at a later use.
 */
internal fun <V : View> Activity.v(id: Int): V = findViewById<V>(id)!!
internal fun <V : View> View.v(id: Int): V = findViewById<V>(id)!!
/**
 * Every polling helper calls this before each check, so handlers posted with a delay and timed UI
 * work keep moving forward.
 */
internal fun tick() = ShadowSystemClock.advanceBy(Duration.ofMillis(20))
/**
 * Ticks the clock before each evaluation of the condition and fails the test when idleUntil
 * returns false.
 */
internal fun until(c: () -> Boolean) = assertTrue(idleUntil { tick(); c() })
/**
 * The predicate always returns false, so this idles and ticks for the whole window that the 300
 * argument gives idleUntil, and the result is ignored.
 */
internal fun settle() { idleUntil(300) { tick(); false } }
internal fun toast(): String? = ShadowToast.getTextOfLatestToast()
/**
 * Yields null when the view or its text is missing, so comparisons against an expected string fail
 * with a readable mismatch and not with an exception.
 */
internal fun Activity.txt(id: Int) = findViewById<TextView>(id)?.text?.toString()
internal fun Activity.type(id: Int, s: String) = v<EditText>(id).setText(s)
/**
 * Every tap settles afterwards, so code after it sees the UI after click handlers and posted work
 * have run.
 */
internal fun Activity.tap(id: Int) { v<View>(id).performClick(); settle() }
/**
 * isShown needs the view and all of its ancestors to be visible and attached, and a missing view
 * counts as false.
 */
internal fun Activity.shows(id: Int) = findViewById<View>(id)?.isShown == true
/**
 * Logs in first so the activity starts with a session; the lambda can add extras to the launch
 * intent.
 */
internal inline fun <reified A : Activity> logged(noinline i: Intent.() -> Unit = {}): A { TestApp.login(); return TestApp.start<A>(i) }
/**
 * Asserts that the latest toast equals t after the tap, which is how the tests read each form's
 * validation message.
 */
internal fun Activity.says(id: Int, t: String) { tap(id); eq(t, toast()) }
/**
 * Opens the chooser dialog behind id and picks its first entry. It then answers the
 * activity-for-result that the chooser started with result code -1 (Activity.RESULT_OK) and a
 * PictureSelector payload of one LocalMedia whose compressPath is p, which may be null.
 */
internal fun Activity.upload(id: Int, p: String?) { dlg(id).pick(0); shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, -1, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { compressPath = p }))) }
/**
 * Depth-first search in pre-order: returns this view when it matches, otherwise the first match
 * among the children in index order, or null.
 */
internal fun View.find(c: (View) -> Boolean): View? =
    if (c(this)) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(c) } }
/**
 * Labels inside clickable rows often carry no listener themselves, so this climbs from the visible
 * TextView with exactly this text to the nearest ancestor that has a click listener. It throws
 * when no such text or no such ancestor exists.
 */
internal fun tapText(root: View, s: String) {
    val v = root.find { it is TextView && it.isShown && it.text.toString() == s }!!
    generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick(); settle()
}
/**
 * Remembers the dialog showing before act and waits for a different one, compared by identity, to
 * be the latest and showing, so an older dialog is never taken for the new one.
 */
internal fun newDialog(act: () -> Unit): Dialog {
    val d0 = ShadowDialog.getLatestDialog(); act()
    until { ShadowDialog.getLatestDialog().let { it != null && it !== d0 && it.isShowing } }
    return ShadowDialog.getLatestDialog()
}
internal fun Activity.dlg(id: Int) = newDialog { tap(id) }
internal fun Dialog.ok() = tapText(root, "确定")
internal val Dialog.root: View get() = window!!.decorView
/**
 * Clicks the given positions in turn on the dialog's first ListView. Before each click it waits
 * for an adapter that is not the one used for the previous click and that holds more than i items,
 * because choosing in a cascading picker swaps in a new adapter. For example, pick(1) waits for
 * any adapter with at least 2 items and then clicks row 1.
 */
internal fun Dialog.pick(vararg idx: Int) {
    val lv = root.find { it is ListView } as ListView
    var old: Any? = null
    for (i in idx) { until { lv.adapter.let { it != null && it !== old && it.count > i } }; old = lv.adapter; lv.performItemClick(null, i, 0) }
    settle()
}
/**
 * Pops the started intent, not just peeks, so the next call checks the following launch; asserts
 * the component's class is cls.
 */
internal fun Activity.next(cls: KClass<*>): Intent {
    until { shadowOf(this).peekNextStartedActivity() != null }
    return shadowOf(this).nextStartedActivity.also { eq(cls.java.name, it.component!!.className) }
}
/**
 * Creates, starts and resumes the target screen from an intent captured by next, so it runs next
 * to the activity that launched it.
 */
internal inline fun <reified A : Activity> open(i: Intent): A = Robolectric.buildActivity(A::class.java, i).setup().get()
/**
 * Waits until the adapter data has more than i items and position i has a bound holder. When the
 * adapter is not a BaseQuickAdapter, the size falls back to 9, so only the holder check limits
 * positions below 9.
 */
internal fun RecyclerView.row(i: Int): View { until { ((adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 9) > i && findViewHolderForAdapterPosition(i) != null }; return findViewHolderForAdapterPosition(i)!!.itemView }
/**
 * The template-name dialog can belong to either the form or the template list, so this polls the
 * given activities and returns the first one that contains et_template_name.
 */
internal fun nameDialog(vararg a: Activity): Activity { var h: Activity? = null; until { h = a.find { it.findViewById<View>(R.id.et_template_name) != null }; h != null }; return h!! }
/**
 * Rows are compared as JSON text, so assertions look for substrings such as
 * "\"sg_template_type\":2".
 */
internal fun rows(t: String) = Db.table(t).map { it.toString() }

@RunWith(RobolectricTestRunner::class)
class ContractJobsTest {
    /**
     * A 2000dp height keeps the long forms fully laid out, so views low on the page report isShown
     * and recycler positions get bound holders.
     */
    @Before fun tall() = RuntimeEnvironment.setQualifiers("+h2000dp")
    /**
     * area_id and area_name hold comma-joined province, city and district parts; the forms show
     * the names joined with spaces, as the assertions on tv_loading_area expect.
     */
    private fun place(id: String, name: String, info: String?) =
        HistoryLoadBean().apply { area_id = id; area_name = name; area_info = info; contact = "吴工"; phone = "13912345678" }
    /**
     * Sets the loading place and one discharge place under key 0; the discharge entry has no
     * area_info, so no street detail is added to it.
     */
    private fun fillContract() {
        ev.shippersMessageEvent.value = place("440000,440100,440112", "广东省,广州市,黄埔区", "石化路88号")
        ev.consigneeEvent.value = mapOf(0 to place("440000,440300,440305", "广东省,深圳市,南山区", null))
    }
    /**
     * A getter, so each use builds a fresh CargoEventModel and no test shares a mutated instance.
     */
    private val cargo get() = CargoEventModel().apply {
        goods = HazardousGoodsModel().apply { goods_id = 7001; goods_name = "乙醇" }; sg_class = SgClass(3, "易燃液体"); sg_weight = "10"
    }
    private fun contract(): ContractResourceActivity {
        // The form is ready once the next button shows the label used with the default assignor;
        // picking assignor entry 1 changes that label.
        return logged<ContractResourceActivity>().also { a -> until { a.txt(R.id.tv_next) == "确认派单" } }
    }
    @Test fun contractFormAndAssignor() {
        val a = contract()
        assertTrue(a.v<View>(R.id.ll_assignor).isShown && TestApp.texts(a).containsAll(listOf("填写订单", "使用发货模版")))
        // Choosing the first contract fills both areas; the test waits on the discharge area
        // before reading the contract name and loading area.
        a.dlg(R.id.ll_contract).pick(0)
        until { a.txt(R.id.tv_discharge_area) == "广东省 深圳市 南山区" }
        eq("广州-深圳乙醇运输合同" to "广东省 广州市 黄埔区", a.txt(R.id.tv_contract) to a.txt(R.id.tv_loading_area))
        a.dlg(R.id.ll_assignor).pick(1)
        eq("下一步" to "企业人员账号", a.txt(R.id.tv_next) to a.txt(R.id.tv_assignor))
    }
    @Test fun contractPlacesCargoWaybill() {
        val a = contract()
        a.tap(R.id.ll_place_of_loading)
        val i = a.next(AddressFormActivity::class)
        // The loading-place form opens with type 1 and both flags set; the discharge form below
        // opens with type 2.
        assertTrue(i.getIntExtra("type", 0) == 1 && i.getBooleanExtra("gone", false) && i.getBooleanExtra("visible_company", false))
        val f = open<AddressFormActivity>(i)
        // Confirming the empty form stops at the contact check first.
        f.says(R.id.tv_confirm, "请输入联系人")
        f.type(R.id.et_contact, "吴工"); f.type(R.id.et_phone, "13912345678"); f.type(R.id.et_info, "港前路1号")
        f.dlg(R.id.tv_area).pick(1)
        // Confirming both stores the address in ct_address and returns it to a, which then shows
        // the chosen district followed by the street.
        f.tap(R.id.tv_confirm)
        until { a.txt(R.id.tv_loading_area) == "广东省 广州市 天河区 港前路1号" }
        assertTrue(rows("ct_address").any { "港前路1号" in it })
        a.tap(R.id.ll_place_of_discharge)
        val g = open<AddressFormActivity>(a.next(AddressFormActivity::class).also { eq(2, it.getIntExtra("type", 0)) })
        val lv = g.v<ListView>(R.id.lv_list)
        // The discharge form lists saved addresses, and clicking the first one returns it without
        // any typing.
        until { lv.adapter != null }; lv.performItemClick(null, 0, 0)
        until { a.txt(R.id.tv_discharge_area) == "上海市 上海市 浦东新区 港城路3号" }
        a.tap(R.id.tv_category)
        val c = open<CargoPackingActivity>(a.next(CargoPackingActivity::class).also { eq(0, it.getIntExtra("type", 9)) })
        val cl = c.v<ListView>(R.id.lv_list)
        // Checks the first cargo row and enters weight 12; the form summarises goods name, class
        // and weight into one label.
        until { cl.adapter != null }; cl.setItemChecked(0, true); c.type(R.id.et_weight, "12"); c.tap(R.id.tv_confirm)
        until { a.txt(R.id.tv_category) == "乙醇，易燃液体，12吨" }
        // 21 shl 20 makes a 22,020,096-byte (21 MiB) file, which the upload rejects with the
        // StringAPI.FILESIZE toast.
        a.upload(R.id.ll_upload, File.createTempFile("big", ".jpg").apply { RandomAccessFile(this, "rw").setLength(21L shl 20) }.path)
        eq(StringAPI.FILESIZE, toast())
        // A few-byte file passes, and its stored name is shown ending in .jpg.
        a.upload(R.id.ll_upload, File.createTempFile("way", ".jpg").apply { writeText("jpg") }.path)
        until { a.txt(R.id.tv_image_name)?.endsWith(".jpg") == true }
    }
    @Test fun contractSubmit() {
        val a = contract()
        // Each tap reports only the first missing requirement, in this order: loading place,
        // cargo, then loading time.
        a.says(R.id.tv_next, "请输入装货地信息")
        fillContract()
        a.says(R.id.tv_next, "请选择货物信息")
        ev.bankCargoEventModelEvent.value = cargo
        a.says(R.id.tv_next, "请选择装货时间")
        // Accepts the time picker's preset value.
        a.dlg(R.id.tv_time).ok()
        a.tap(R.id.tv_next)
        // With the default assignor the filled model travels to OwnCapacityActivity with an empty
        // remark, order_type "4" and a computed distance on its first destination.
        val m = a.next(OwnCapacityActivity::class).getSerializableExtra("ContractResourceModel") as ContractResourceModel
        eq("" to "4", m.remark to m.order_type); assertNotNull(m.to!![0].distance)
        // Assignor entry 1 routes next to ContractResourceChooseActivity; with the same choice,
        // setting accountType to "6" routes it to ExternalContractorActivity.
        a.dlg(R.id.ll_assignor).pick(1)
        a.tap(R.id.tv_next); a.next(ContractResourceChooseActivity::class)
        appViewModel.mUserInfo.value!!.roleInfo!!.accountType = "6"
        a.tap(R.id.tv_next); a.next(ExternalContractorActivity::class)
    }
    @Test fun contractTemplates() {
        val a = contract()
        a.tap(R.id.ll_template)
        // The contract form asks the template list for type 2, and a chosen row is applied back to
        // the form.
        val l = open<TemplateListActivity>(a.next(TemplateListActivity::class).also { eq(2, it.getIntExtra("sg_template_type", 0)) })
        l.v<RecyclerView>(R.id.rv_list).row(0).performClick()
        until { a.txt(R.id.tv_template_name) == "合同乙醇模板" && a.txt(R.id.tv_loading_area)!!.startsWith("广东省 广州市 黄埔区") }
        a.tap(R.id.tv_save)
        val h = nameDialog(a, l)
        h.says(R.id.tv_confirm, "请输入模板名称")
        // The counter reads length/limit, so five typed characters give 5/50.
        h.type(R.id.et_template_name, "新合同模板"); eq("5/50", h.txt(R.id.tv_length))
        h.tap(R.id.tv_confirm)
        // The saved row keeps the contract template type 2.
        until { rows("sg_template").any { "新合同模板" in it && "\"sg_template_type\":2" in it } }
    }

    private fun dispatch(): DispatchShipmentsActivity {
        // The dispatch form counts as loaded once ll_designate is shown.
        return logged<DispatchShipmentsActivity>().also { a -> until { a.v<View>(R.id.ll_designate).isShown } }
    }
    @Test fun dispatchForm() {
        val a = dispatch()
        val rv = a.v<RecyclerView>(R.id.rv_list)
        // linAddEnd appends a discharge row and tv_delete removes it, going from 1 to 2 and back
        // to 1.
        a.tap(R.id.linAddEnd); eq(2, rv.adapter!!.itemCount)
        rv.row(1).v<View>(R.id.tv_delete).performClick(); eq(1, rv.adapter!!.itemCount)
        // Taps id and asserts the launched class and its type extra; 9 is the fallback when the
        // extra is absent.
        fun c(id: Int, k: KClass<*>, t: Int) { a.tap(id); eq(t, a.next(k).getIntExtra("type", 9)) }
        c(R.id.linStartStation, AddressFormActivity::class, 1); c(R.id.tv_order_assignor, SelectPeopleAddressActivity::class, 0)
        c(R.id.tvResourceName, CargoPackingActivity::class, 0); c(R.id.edResourceType, CargoPackingActivity::class, 1)
        c(R.id.tv_dispatcher, PersonnelListActivity::class, 102)
        // The dispatcher name arrives through selectStaffListEvent and not through the launched
        // screen.
        ev.selectStaffListEvent.value = listOf(StaffBean().apply { staff_id = 4002; staff_name = "刘调度" })
        eq("刘调度", a.txt(R.id.tv_dispatcher))
        a.dlg(R.id.tv_dispatching_time).ok()
        a.dlg(R.id.ll_designate).pick(1)
        eq("企业人员账号", a.txt(R.id.tv_order_designate))
        // A pick with a null compressPath comes first; only the later real file makes the second
        // waybill slot visible and sets mAddAppointSgBean.waybill.
        a.upload(R.id.linUploadWaybill, null)
        a.upload(R.id.linUploadWaybill, File.createTempFile("way", ".jpg").apply { writeText("jpg") }.path)
        until { a.v<View>(R.id.linUploadWaybill1).isShown && appViewModel.mAddAppointSgBean.waybill != null }
    }
    @Test fun dispatchNextStep() {
        val a = dispatch()
        a.says(R.id.btnNextStep, "请输入装货地信息")
        ev.shippersMessageEvent.value = place("440000,440100,440112", "广东省,广州市,黄埔区", "石化路88号")
        // An empty HistoryLoadBean as the discharge entry is enough to trigger the discharge-place
        // message.
        ev.consigneeEvent.value = mapOf(0 to HistoryLoadBean())
        a.says(R.id.btnNextStep, "请输入卸货地信息")
        fillContract()
        a.says(R.id.btnNextStep, "请选择货物信息")
        ev.bankCargoEventModelEvent.value = cargo
        a.says(R.id.btnNextStep, "请选择装货时间")
        a.dlg(R.id.edStartBoardingTime).ok()
        a.tap(R.id.btnNextStep); a.next(OwnCatActivity::class)
        // Success writes the destinations into the shared appViewModel.mAddAppointSgBean, and the
        // first one gets area id 440000,440300,440305 and a computed distance above 50.
        val to = appViewModel.mAddAppointSgBean.to!![0]
        assertTrue(to.to_id == "440000,440300,440305" && to.distance!!.toDouble() > 50)
        // Posting refreshOrderList finishes the dispatch form.
        ev.refreshOrderList.value = 1
        assertTrue(a.isFinishing)
    }
    @Test fun dispatchTemplates() {
        val a = dispatch()
        a.tap(R.id.ll_template)
        // The dispatch form asks the template list for type 1.
        val l = open<TemplateListActivity>(a.next(TemplateListActivity::class).also { eq(1, it.getIntExtra("sg_template_type", 0)) })
        l.v<RecyclerView>(R.id.rv_list).row(0).performClick()
        until { a.txt(R.id.tv_template_name) == "佛沪硫酸" && a.txt(R.id.edStartStation) == "广东省 佛山市 南海区" }
        a.tap(R.id.tv_save)
        val h = nameDialog(a, l)
        h.says(R.id.tv_confirm, "请输入模板名称")
        h.type(R.id.et_template_name, "佛沪副本"); h.tap(R.id.tv_confirm)
        until { toast() == "模板保存成功" && rows("sg_template").any { "佛沪副本" in it } }
        a.dlg(R.id.edStartBoardingTime).ok()
        // Closing the template resets the labels to their placeholders, keeps one discharge row
        // and drops the start date picked just before, so next again stops at the loading place.
        a.tap(R.id.tv_template_close)
        eq(listOf("使用发货模版", "*请填写装货地址", ""), listOf(a.txt(R.id.tv_template_name), a.txt(R.id.edStartStation), a.txt(R.id.tvResourceName)))
        eq(1, a.v<RecyclerView>(R.id.rv_list).adapter!!.itemCount)
        a.says(R.id.btnNextStep, "请输入装货地信息"); assertNull(a.mViewModel.mStartDate)
        // A second form opens the list again and applies row 0, which is the copy saved above,
        // while edResourceType stays empty.
        val b = TestApp.start<DispatchShipmentsActivity>().apply { tap(R.id.ll_template) }
        open<TemplateListActivity>(b.next(TemplateListActivity::class)).v<RecyclerView>(R.id.rv_list).row(0).performClick()
        until { b.txt(R.id.tv_template_name) == "佛沪副本" }
        eq("", b.txt(R.id.edResourceType))
    }
    @Test fun templateList() {
        val l = logged<TemplateListActivity> { putExtra("sg_template_type", 1) }
        val rv = l.v<RecyclerView>(R.id.rv_list)
        // Waits until at least two templates are bound.
        rv.row(1)
        assertTrue(TestApp.texts(l).containsAll(listOf("发货模版", "佛沪硫酸", "广深乙醇")))
        rv.row(0).v<View>(R.id.tv_edit).performClick()
        // Edit passes the id as a Serializable Int, which is why the editor below is launched with
        // 9001 cast to Serializable.
        l.next(EditTemplateActivity::class).let { eq(9002 to 1, it.getSerializableExtra("template_id") to it.getIntExtra("sg_template_type", 0)) }
        l.tap(R.id.tv_add)
        l.next(EditTemplateActivity::class).let { assertFalse(it.hasExtra("template_id")); eq(1, it.getIntExtra("sg_template_type", 0)) }
        rv.row(0).v<View>(R.id.tv_delete).performClick()
        // Deleting needs the confirmation dialog; the row leaves both the adapter and sg_template.
        ShadowDialog.getLatestDialog().ok()
        until { rv.adapter!!.itemCount == 1 && rows("sg_template").none { "\"sg_template_id\":9002" in it } }
        val e = open<EditTemplateActivity>(Intent(l, EditTemplateActivity::class.java).putExtra("template_id", 9001 as Serializable).putExtra("sg_template_type", 1))
        until { e.txt(R.id.et_name) == "广深乙醇" }
        // An empty name is rejected with the 1-50 length rule message.
        e.type(R.id.et_name, ""); e.says(R.id.tv_save, "模板名称限制输入1-50中文，英文或数字")
        e.type(R.id.et_name, "广深乙醇二"); e.tap(R.id.tv_save)
        // Saving finishes the editor, and the list, still running, shows the new name.
        until { e.isFinishing && TestApp.texts(l).contains("广深乙醇二") }
    }
}
