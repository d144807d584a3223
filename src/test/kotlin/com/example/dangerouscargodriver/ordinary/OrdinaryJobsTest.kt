/*
 * Robolectric UI tests for publishing a cargo resource, the goods list, vehicle information,
 * fuel-consumption configuration, adding a department and the internal-control card on the main
 * screen. Each test starts an activity through shared helpers, then taps views, types into fields
 * and picks dialog options. It waits with until for asynchronous loads and then checks visible
 * text, started intents, shared event values and stored rows. stepOne and cargo are the shared
 * setup for the publish tests: stepOne waits for the step-one fragment to finish loading, and
 * cargo must only run on a screen that stepOne has loaded.
 */
package com.example.dangerouscargodriver.ordinary

import android.app.*
import androidx.fragment.app.FragmentActivity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.dangerouscargodriver.*
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.eventViewModel as ev
import com.example.dangerouscargodriver.bean.*
import com.example.dangerouscargodriver.contract.*
import com.example.dangerouscargodriver.ui.MainActivity
import com.example.dangerouscargodriver.ui.activity.configuration.PersonnelListActivity
import com.example.dangerouscargodriver.ui.activity.control.WeiXinLocationActivity
import com.example.dangerouscargodriver.ui.activity.cost.FuelConsumptionConfigurationActivity
import com.example.dangerouscargodriver.ui.activity.data.*
import com.example.dangerouscargodriver.ui.activity.department.*
import com.example.dangerouscargodriver.ui.activity.goods.*
import com.example.dangerouscargodriver.ui.activity.options.VehicleInformationActivity
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.*
import com.example.dangerouscargodriver.ui.activity.select.SelectVehicleActivity
import com.example.dangerouscargodriver.ui.activity.successful.ReleaseSuccessActivity
import com.example.dangerouscargodriver.utils.*
import org.junit.*
import org.junit.Assert.*
import org.junit.Assert.assertEquals as eq
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubserver.Db

@RunWith(RobolectricTestRunner::class)
class OrdinaryJobsTest {
    /**
     * Adds a 2000dp screen height before each test, so long forms and lists lay out more of their
     * children inside the window and lookups and taps can reach views far down the layout.
     */
    @Before fun tall() = RuntimeEnvironment.setQualifiers("+h2000dp")
    /**
     * Returns the first attached step-one fragment. The cast throws for an activity that is not a
     * FragmentActivity, and first() throws if the fragment is not attached yet.
     */
    private fun Activity.f() = (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PublishResourceStepOneNewFragment>().first()
    private fun stepOne(): Pair<Activity, PublishResourceStepOneNewFragment> {
        val a = logged<PublishResourceStepOneNewActivity>()
        val f = a.f()
        // Blocks until the fragment's view model has loaded sgClass and the invoice view is
        // inflated, because the pickers and checks in later steps depend on that data; callers get
        // the activity and the fragment as a pair.
        until { f.mViewModel.sgClass != null && a.findViewById<View>(R.id.tv_invoice) != null }
        return a to f
    }
    /**
     * Fills the time, category and truck-type pickers in that order. Choosing the flatbed after
     * the tanker must raise the rule toast about mixing tanker and non-tanker trucks, and the
     * flatbed stays unselected. Confirming after adding the box truck therefore yields tanker plus
     * box truck, which publishCargoPickers checks.
     */
    private fun cargo(a: Activity) {
        a.dlg(R.id.tv_time).ok()
        val c = a.dlg(R.id.tv_category); tapText(c.root, "易燃液体"); c.ok()
        val t = a.dlg(R.id.tv_truck); tapText(t.root, "罐式货车"); tapText(t.root, "平板货车")
        eq("不能同时选择罐车和非罐车", toast())
        tapText(t.root, "厢式货车"); t.ok()
    }
    @Test fun publishStepOne() {
        val (a, f) = stepOne()
        // A loaded screen shows its title and a non-empty truckClass list.
        assertTrue(TestApp.texts(a).contains("发布货源") && f.mViewModel.truckClass!!.isNotEmpty())
    }
    @Test fun publishRegionsAndMapPoint() {
        val (a, f) = stepOne()
        // The three indices choose province, city and district; the path 1,1,1 yields the label
        // checked below and the id triple 110000,110100,110101.
        a.dlg(R.id.tv_start_city).pick(1, 1, 1)
        // Only two levels are chosen here, so the label stops at the province and the id fills
        // each unchosen level with 0, giving 310000,0,0.
        a.dlg(R.id.tv_end_city).pick(2, 0)
        eq(listOf("北京市 北京市 东城区", "上海市", "110000,110100,110101", "310000,0,0"),
            listOf(a.txt(R.id.tv_start_city), a.txt(R.id.tv_end_city), f.startCityId, f.endCityId))
        a.tap(R.id.iv_end_address)
        val r = shadowOf(a).nextStartedActivityForResult
        // Tapping the end-address map icon must start WeiXinLocationActivity for a result, with
        // the type extra set to "0".
        eq(WeiXinLocationActivity::class.java.name to "0", r.intent.component!!.className to r.intent.getStringExtra("type"))
        // Returns a place name plus longitude and latitude with result code 20.
        shadowOf(a).receiveResult(r.intent, 20, Intent().putExtra("name", "天河路1号").putExtra("longitude", 113.36).putExtra("latitude", 23.12))
        // The coordinates are turned into region text and ids asynchronously, so this waits until
        // both the label and endCityId switch to the matching district triple.
        until { a.txt(R.id.tv_end_city) == "广东省 广州市 天河区" && f.endCityId == "440000,440100,440106" }
        eq("天河路1号", a.txt(R.id.et_end_address))
    }
    @Test fun publishCargoPickers() {
        val (a, _) = stepOne()
        cargo(a)
        eq("易燃液体" to "罐式货车、厢式货车", a.txt(R.id.tv_category) to a.txt(R.id.tv_truck))
        assertFalse(a.txt(R.id.tv_time).isNullOrEmpty())
    }
    @Test fun publishInvoiceLoadsCompany() {
        val (a, _) = stepOne()
        val d = a.dlg(R.id.tv_invoice); tapText(d.root, "需要"); d.ok()
        // Choosing 需要 loads the company name and tax number into the two fields, and the data
        // arrives asynchronously.
        until { a.txt(R.id.et_company_name) == "广州危运物流有限公司" && a.txt(R.id.et_duty_number) == "91440101MA5CXXXX1A" }
    }
    @Test fun publishNextAndStepTwo() {
        val (a, _) = stepOne()
        // Each tap of next reports only the first rule that fails, in this order: start region,
        // end region, goods name, then category and truck type.
        a.says(R.id.tv_next, "请选择装货地省市区")
        a.dlg(R.id.tv_start_city).pick(1, 1, 1)
        a.says(R.id.tv_next, "请选择卸货地省市区")
        a.dlg(R.id.tv_end_city).pick(2, 1, 2)
        a.says(R.id.tv_next, StringAPI.PublishResourceName)
        a.type(R.id.et_goods, "乙醇"); a.type(R.id.et_weight, "20"); a.type(R.id.et_start_address, "长安街1号")
        a.says(R.id.tv_next, StringAPI.PublishResourceTypeErr)
        cargo(a)
        val d = a.dlg(R.id.tv_invoice); tapText(d.root, "需要"); d.ok()
        until { a.txt(R.id.et_duty_number) == "91440101MA5CXXXX1A" }
        // Once every field is valid, next moves to step two, which the test detects by the
        // previous button becoming visible.
        a.tap(R.id.tv_next)
        until { a.shows(R.id.tv_previous) }
        // Going back must restore the step-one values, including the typed goods name and the
        // dialog choices.
        a.tap(R.id.tv_previous)
        until { a.shows(R.id.tv_start_city) && a.txt(R.id.et_goods) == "乙醇" }
        eq(listOf("北京市 北京市 东城区", "易燃液体", "需要"), listOf(a.txt(R.id.tv_start_city), a.txt(R.id.tv_category), a.txt(R.id.tv_invoice)))
        // Editing the start address and then picking an end point from the map must leave the
        // typed start address unchanged.
        a.type(R.id.et_start_address, "长安街2号"); a.tap(R.id.iv_end_address)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, 20, Intent().putExtra("name", "天河路1号").putExtra("longitude", 113.36).putExtra("latitude", 23.12))
        until { a.txt(R.id.et_end_address) == "天河路1号" }
        eq("长安街2号", a.txt(R.id.et_start_address))
        a.tap(R.id.tv_next)
        until { a.shows(R.id.tv_publish) }
        // Publishing opens ReleaseSuccessActivity and finishes this activity. It also stores a row
        // that holds the start-region ids and the truck names joined by commas, whereas the
        // on-screen label joins them with 、.
        a.tap(R.id.tv_publish)
        a.next(ReleaseSuccessActivity::class)
        assertTrue(rows("sg").any { "110000,110100,110101" in it && "罐式货车,厢式货车" in it } && a.isFinishing)
    }
    @Test fun publishReEditPrefills() {
        // The sg value 重新编辑 together with sg_id 502 puts the screen into re-edit mode, so it
        // prefills from record 502 instead of starting blank.
        SPUtil.put("sg", "重新编辑"); SPUtil.put("sg_id", "502")
        val a = logged<PublishResourceStepOneNewActivity>()
        until { a.txt(R.id.et_goods) == "液化石油气" }
        eq(listOf("8.5", "气体", "罐式货车"), listOf(a.txt(R.id.et_weight), a.txt(R.id.tv_category), a.txt(R.id.tv_truck)))
        // A start region without a district keeps 0 in the third slot.
        eq("440000,440300,0", a.f().startCityId)
    }
    @Test fun publishClosesOnEvent() {
        val (a, _) = stepOne()
        // The close event carries an activity name: a different name leaves this screen open, and
        // only its own name finishes it.
        ev.namedCloseActivity.value = "ReleaseSuccessActivity"
        assertFalse(a.isFinishing)
        ev.namedCloseActivity.value = "PublishResourceStepOneNewActivity"
        assertTrue(a.isFinishing)
    }
    @Test fun goodsList() {
        val a = logged<ListOfGoodsActivity>()
        val rv = a.v<RecyclerView>(R.id.rv_list)
        val ad = rv.adapter as ListOfGoodsAdapter
        // Three rows load at first; searching 硫 with the IME search action narrows the list to 硫酸.
        until { ad.data.size == 3 }
        a.type(R.id.et_search, "硫"); a.v<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until { ad.data.map { it.goods_name } == listOf("硫酸") }
        a.type(R.id.et_search, "")
        val d = a.dlg(R.id.tv_confirm).root
        // The add dialog is submitted twice. The one-character 酮 breaks the 2 to 12 character rule
        // and only shows a toast, while 丙酮 is added as the first row. settle() after each click
        // lets the request finish before the next name is typed.
        for (n in listOf("酮", "丙酮")) { d.v<EditText>(R.id.et_goods_name).setText(n); d.v<View>(R.id.tv_confirm).performClick(); settle() }
        assertTrue(ShadowToast.showedToast("货物名称限制在2-12字以内"))
        until { ad.data.size == 4 && ad.data[0].goods_name == "丙酮" }
        // The filter popup is read from the latest PopupWindow; ticking the flammable-liquid box
        // and confirming leaves only 乙醇 in the list.
        a.tap(R.id.tv_screen)
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        (pop.find { it is CheckBox && it.text == "易燃液体" } as CheckBox).isChecked = true
        pop.v<View>(R.id.tv_sure).performClick()
        until { ad.data.map { it.goods_name } == listOf("乙醇") }
        // Outside delete mode, a row tap opens GoodsDetailsActivity with the goods id, which is
        // 301 for 乙醇.
        rv.row(0).performClick()
        eq(301, a.next(GoodsDetailsActivity::class).getIntExtra("id", 0))
        // Tapping delete switches the list to selection mode and changes the button label to 取消. A
        // row tap then selects that row, so the confirm label counts one item.
        a.tap(R.id.tv_delete); rv.row(0).performClick()
        eq("取消" to "确认删除(1)", a.txt(R.id.tv_delete) to a.txt(R.id.tv_confirm))
        // Confirming the dialog removes the row from the list and from the co_goods rows. The list
        // ends up empty because the category filter is still applied.
        a.tap(R.id.tv_confirm); ShadowDialog.getLatestDialog().ok()
        until { ad.data.isEmpty() && rows("co_goods").none { "乙醇" in it } }
        // Once the 硫酸 record gets sg_class_id 3, a refreshData event naming this activity reloads
        // the list, which then shows 硫酸 under the active filter. The reloaded row stays in delete
        // mode, and the count resets to zero.
        Db.table("co_goods").first { "硫酸" in "$it" }.addProperty("sg_class_id", "3")
        ev.refreshData.value = "ListOfGoodsActivity"
        until { ad.data.map { it.goods_name } == listOf("硫酸") }
        eq(true to "确认删除(0)", ad.data[0].showClick to a.txt(R.id.tv_confirm))
    }
    @Test fun vehicleInformation() {
        TestApp.server()
        val a = TestApp.start<VehicleInformationActivity>()
        until { TestApp.texts(a).containsAll(listOf("车辆信息", "罐式货车", "易燃液体")) }
        // The confirm button checks truck type, then carrier category, then weight, and each
        // failure has its own toast.
        a.says(R.id.tv_confirm, "请选择车辆类型")
        tapText(a.window.decorView, "罐式货车")
        a.says(R.id.tv_confirm, "请选择承运类别")
        tapText(a.window.decorView, "易燃液体")
        a.says(R.id.tv_confirm, "请输入载重量")
        a.type(R.id.et_weight, "30"); a.tap(R.id.tv_confirm)
        // Confirm hands the choices over through mVehicleInformationModelEvent and finishes the
        // activity; the typed weight 30 arrives as the Double 30.0.
        val m = ev.mVehicleInformationModelEvent.value!!
        eq(listOf("罐式货车", "易燃液体", 30.0), listOf(m.mTruckClass?.class_name, m.mSgClass!![0].class_name, m.mWeight))
        assertTrue(a.isFinishing)
    }
    @Test fun fuelConfiguration() {
        val a = logged<FuelConsumptionConfigurationActivity>()
        // settle() lets the empty form finish loading before the first save check.
        settle()
        a.says(R.id.tv_save, "请输入配置名称")
        a.type(R.id.et_cost_name, "城配车队")
        // Choosing 综合油耗 as the class also sets the load label to the same text.
        val d = a.dlg(R.id.tv_class); tapText(d.root, "综合油耗"); d.ok()
        eq("综合油耗" to "综合油耗", a.txt(R.id.tv_class) to a.txt(R.id.tv_load))
        a.type(R.id.et_load, "8.5")
        a.tap(R.id.tv_truck)
        // A new configuration passes cost_id 0 and close true to the vehicle picker; the fallback
        // of 9 makes a missing extra fail the check.
        a.next(SelectVehicleActivity::class).let { assertTrue(it.getBooleanExtra("close", false) && it.getIntExtra("cost_id", 9) == 0) }
        // The picked trucks come back through selectVehicleEvent rather than through an activity
        // result.
        ev.selectVehicleEvent.value = arrayListOf(TruckBean(601, "粤A12345"))
        a.tap(R.id.tv_save)
        // Saving finishes the screen once a cost row exists whose JSON stores value_one as the
        // string 8.5 and truck_ids as 601. It also posts a refresh for
        // FuelConsumptionManagementFragment.
        until { a.isFinishing && rows("cost").any { "城配车队" in it && "\"value_one\":\"8.5\"" in it && "\"truck_ids\":\"601\"" in it } }
        eq("FuelConsumptionManagementFragment", ev.refreshData.value)
        val id = Db.table("cost").first { "城配车队" in "$it" }.get("cost_id").asInt
        // Reopening with the stored cost_id prefills the saved load value, class and plate.
        // Deleting after the confirm dialog then removes the row and finishes the activity.
        val e = TestApp.start<FuelConsumptionConfigurationActivity> { putExtra("cost_id", id) }
        until { e.txt(R.id.et_load) == "8.5" }
        eq("综合油耗" to "粤A12345", e.txt(R.id.tv_class) to e.txt(R.id.tv_truck))
        e.tap(R.id.tv_delete); ShadowDialog.getLatestDialog().ok()
        until { e.isFinishing && rows("cost").none { "城配车队" in it } }
    }
    @Test fun addDepartment() {
        val a = logged<AddDepartmentActivity>()
        a.says(R.id.tv_save, "请输入部门名称")
        // The department name is edited in its own activity, and saving there writes it back onto
        // this screen's label.
        a.tap(R.id.ll_department_name)
        val n = open<EditDepartmentNameActivity>(a.next(EditDepartmentNameActivity::class))
        n.type(R.id.et_name, "安全部"); n.tap(R.id.tv_save)
        eq("安全部", a.txt(R.id.tv_department_name))
        // Staff chosen earlier arrive through selectStaffTreeListEvent. The add button then opens
        // PersonnelListActivity with type 101 and those staff ids, so they show as preselected.
        ev.selectStaffTreeListEvent.value = arrayListOf(StaffTree(1, "调度员", listOf(Staff(4001, "张调度"), Staff(4002, "刘调度"))))
        a.tap(R.id.tv_add)
        a.next(PersonnelListActivity::class).let { eq(101 to arrayListOf(4001, 4002), it.getIntExtra("type", 0) to it.getIntegerArrayListExtra("ids")) }
        a.tap(R.id.tv_save)
        // Saving stores the department with its member ids joined by commas and finishes the
        // activity.
        until { a.isFinishing && rows("dept").any { "安全部" in it && "4001,4002" in it } }
    }
    @Test fun internalControlCard() {
        val m = logged<MainActivity>()
        // Page 1 of the main pager holds the internal-control card, and its counts load
        // asynchronously.
        m.v<ViewPager2>(R.id.vp_main).currentItem = 1
        until { m.txt(R.id.tv_under_way) == "正在进行中的考试计划(2)" }
        eq(listOf("2", "2", "1", "1"), listOf(R.id.tv_have_signed, R.id.tv_normal_today, R.id.tv_today_anomaly, R.id.tv_not_submitted).map { m.txt(it) })
        // Drains the activities started during setup, so each next() below sees only the intent
        // from its own tap.
        while (shadowOf(m).nextStartedActivity != null) Unit
        m.tap(R.id.ll_entry); m.next(IntroductionActivity::class)
        m.tap(R.id.tv_more); m.next(TrainingListActivity::class)
        // The normal, abnormal and not-submitted entries open VehicleInspectionActivity with
        // checkDrivingStatus 1, 2 and 3, in that order.
        listOf(R.id.ll_normal, R.id.ll_abnormal, R.id.ll_not_submitted).forEachIndexed { i, id ->
            m.tap(id); eq(i + 1, m.next(VehicleInspectionActivity::class).getIntExtra("checkDrivingStatus", 0))
        }
    }
}
