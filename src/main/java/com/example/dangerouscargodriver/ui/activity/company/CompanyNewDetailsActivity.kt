/*
 * Shows one company's portal page as a single vertical RecyclerView list built with DslAdapter.
 * initData first asks for a one-shot location, then has the view model fetch portal info for the
 * "co_id" extra. createObserver rebuilds the list from each result in a fixed order: basic and
 * detail items, qualification and invoice rows, interaction messages, recruitment, and a
 * surrounding-facilities item. The shared `edit` flag is set by a floating button that appears
 * only for listed roles viewing their own company; clicking it clears the list and reloads so the
 * rows show edit actions. Posting an interaction reloads only the message rows, and the lifecycle
 * callbacks are forwarded to the map view inside the facilities item.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.TextureMapView
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslAdapterStatusItem
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.findItemByTag
import com.angcyo.dsladapter.itemViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.BaseApplication
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityCompanyNewDetailsBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.visibleOrGone
import com.example.dangerouscargodriver.ui.MainActivity
import com.example.dangerouscargodriver.ui.activity.company.item.EnterpriseInformationItem
import com.example.dangerouscargodriver.ui.activity.company.item.EnterpriseRecruitmentItem
import com.example.dangerouscargodriver.ui.activity.company.item.InformationItem
import com.example.dangerouscargodriver.ui.activity.company.item.MessageBoardCompanyItem
import com.example.dangerouscargodriver.ui.activity.company.item.SurroundingFacilityItem
import com.example.dangerouscargodriver.ui.activity.guide.GuideActivity
import com.example.dangerouscargodriver.ui.activity.log_in.LogInActivity
import com.example.dangerouscargodriver.ui.dialog.InputBottomDialog
import com.example.dangerouscargodriver.utils.SPUtil
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.viewmodel.CompanyNewDetailsViewModel
import com.petterp.floatingx.assist.helper.FxScopeHelper
import com.petterp.floatingx.listener.control.IFxScopeControl

/**
 * @功能: 企业新版详情页
 */
class CompanyNewDetailsActivity :
    BaseAmazingActivity<ActivityCompanyNewDetailsBinding, CompanyNewDetailsViewModel>(ActivityCompanyNewDetailsBinding::inflate) {
    /**
     * Wires the RecyclerView to the shared lazy adapter, then decides whether this viewer gets the
     * floating edit button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        vb.rvDsl.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        vb.rvDsl.adapter = dslAdapter
        DslItemDecoration().attachToRecyclerView(vb.rvDsl)

        dslAdapter.render {
        }

        // The contact button shows only when the "type" extra is absent or empty; any non-empty
        // value hides it.
        vb.tvContact.visibleOrGone(intent.getStringExtra("type").isNullOrEmpty())
        // ADJUST_PAN makes the window pan rather than resize when the keyboard opens, for example
        // from the interaction input dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The role id is compared as a string against four literal ids. A null user, role or
        // roleId matches none of them, so no button is built.
        if (appViewModel.mUserInfo.value?.roleInfo?.roleId == "31" || appViewModel.mUserInfo.value?.roleInfo?.roleId == "32"||appViewModel.mUserInfo.value?.roleInfo?.roleId == "138"||appViewModel.mUserInfo.value?.roleInfo?.roleId == "40") {
            // A missing "co_id" extra becomes 0 and then the string "0". The button appears only
            // when this string equals the user's own company coId, so a null coId never matches.
            if (intent.getIntExtra("co_id", 0).toString() == appViewModel.mUserInfo.value?.roleInfo?.company?.coId
            ) {
                // Clicking the floating view turns on edit mode, empties every adapter item and
                // calls initData. The next portal result rebuilds the list with edit controls, and
                // the button hides. Nothing here sets edit back to false.
                scopeFx = FxScopeHelper.builder().apply {
                    setLayout(R.layout.item_floating)
                    setOnClickListener {
                        edit = true
                        dslAdapter.removeItemFromAll(dslAdapter.adapterItems)
                        initData()
                        scopeFx?.hide()
                    }
                    // The button is placed at the screen width horizontally and half the height
                    // vertically; a 1080×2340 size gives setXY(1080, 1170).
                    val wm =
                        getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display = wm.defaultDisplay;
                    val point = Point()
                    display.getSize(point); //获取屏幕的宽和高，有的手机有导航栏
                    setXY(point.x, point.y / 2)
                }.build().toControl(this)
                // Runs right after build, so the button is visible as soon as the owner check
                // passes.
                scopeFx?.show()
            }
        }
    }

    /**
     * Stays null unless both the role check and the company check passed, which is why every use
     * goes through a safe call.
     */
    var scopeFx: IFxScopeControl? = null

    // 是否处于编辑状态
    var edit = false

    /**
     * Created on first access in initView; every observer then renders into this same instance.
     */
    private val dslAdapter: DslAdapter by lazy { DslAdapter() }

    // 企业基本信息
    private var mEnterpriseInformationItem: EnterpriseInformationItem? = null

    // 企业详情信息
    private var mInformationItem: InformationItem? = null

    /**
     * A first launch according to SPUtil goes to the guide screen. Otherwise the normal back runs
     * when activityInTask() is true. When it is false, MainActivity is started before finishing,
     * so leaving does not end on an empty task.
     */
    override fun onBackPressed() {
        if (!SPUtil.isFirst()) {
            if (activityInTask()) {
                super.onBackPressed()
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        } else {
            // 第一次启动跳转引导页
            startActivity(Intent(this, GuideActivity::class.java))
            finish()
        }
    }

    /**
     * Only delegates to the default dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun initData() {
        // The portal request is sent only after a location result arrives. Coordinates go as
        // "longitude,latitude", e.g. "116.4,39.9"; a failed location sends none.
        getGaoDeLets {
            mViewModel.companyPortalInfo(
                intent.getIntExtra("co_id", 0),
                if (it.errorCode == 0) it.longitude.toString() + "," + it.latitude.toString() else ""
            )
        }
    }

    /**
     * Registers four observers: the full portal result, the refresh event, the interaction-post
     * result and the reloaded interaction list.
     */
    override fun createObserver() {
        // Every row is appended with addLastItem, so the list must be emptied before a new result
        // arrives. The edit click and refreshData both do this before calling initData.
        mViewModel.mCompanyPortalInfoLiveData.observe(this) { companyPortalInfo ->
            vb.tvCompanyName.text = companyPortalInfo.company_info?.co_name
            // 企业基本信息
            mEnterpriseInformationItem = EnterpriseInformationItem(companyPortalInfo.company_info)

            // 企业详情
            mInformationItem = InformationItem(companyPortalInfo)
            // Copies the flag as it is at build time; later changes reach this item only through a
            // rebuild.
            mInformationItem?.edit = edit

            dslAdapter.render {
                // Both items were assigned just above in the same observer call, so the non-null
                // assertions hold here.
                addLastItem(mEnterpriseInformationItem!!)
                addLastItem(mInformationItem!!)
                // 企业资质
                dslItem(R.layout.item_facility_service) {
                    // Turns the shared facility layout into a plain row with 15dp padding on every
                    // side and a white background. The content list, tags and edit text are
                    // hidden, leaving icon, title and the arrow slot.
                    itemBindOverride = { itemHolder, _, _, _ ->
                        itemHolder.view(R.id.cl_main)?.run {
                            setPadding(
                                SizeUtils.dp2px(15f),
                                SizeUtils.dp2px(15f),
                                SizeUtils.dp2px(15f),
                                SizeUtils.dp2px(15f)
                            )
                            setBackgroundResource(R.color.white)
                        }
                        itemHolder.rv(R.id.rv_content)?.gone()
                        itemHolder.view(R.id.ll_tags)?.gone()
                        itemHolder.tv(R.id.tv_title)?.text = "企业资质"
                        itemHolder.img(R.id.iv_icon)?.setImageResource(R.mipmap.ic_aptitude)
                        itemHolder.tv(R.id.tv_edit)?.gone()
                        itemHolder.img(R.id.iv_arrow)?.run {
                            // The arrow slot is reused for a certification badge. It shows only
                            // when dlcIsNotEmpty reports cert_list as non-empty.
                            setImageResource(R.mipmap.ic_enterprise_certification)
                            visibleOrGone(companyPortalInfo.company_info?.cert_list.dlcIsNotEmpty())
                        }
                    }
                    // Passes the whole portal object as an extra, so its type must be one that
                    // Intent extras accept.
                    itemClick = {
                        startActivity(Intent(this@CompanyNewDetailsActivity, AptitudeActivity::class.java).putExtra("CompanyPortalInfo", companyPortalInfo))
                    }
                }
                // 发票设置
                dslItem(R.layout.item_facility_service) {
                    // Same row setup as the qualification row, plus edit handling that depends on
                    // the edit flag.
                    itemBindOverride = { itemHolder, _, _, _ ->
                        itemHolder.view(R.id.cl_main)?.run {
                            setPadding(
                                SizeUtils.dp2px(15f),
                                SizeUtils.dp2px(15f),
                                SizeUtils.dp2px(15f),
                                SizeUtils.dp2px(15f)
                            )
                            setBackgroundResource(R.color.white)
                        }
                        itemHolder.rv(R.id.rv_content)?.gone()
                        itemHolder.view(R.id.ll_tags)?.gone()
                        itemHolder.tv(R.id.tv_title)?.text = "开票资料"
                        itemHolder.img(R.id.iv_icon)?.setImageResource(R.mipmap.ic_invoice)
                        itemTopInsert = SizeUtils.dp2px(0.5f)
                        itemDecorationColor = ContextCompat.getColor(
                            this@CompanyNewDetailsActivity,
                            R.color.color_F2F2F2
                        )
                        itemHolder.img(R.id.iv_arrow)?.visibleOrGone(!edit)
                        itemHolder.tv(R.id.tv_edit)?.run {
                            visibleOrGone(edit)
                            // The edit text has its own listener that opens the editor. A tap
                            // elsewhere on the row reaches itemClick and opens the read-only
                            // details instead.
                            setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@CompanyNewDetailsActivity,
                                        EditSavePortalInvoiceActivity::class.java
                                    ).putExtra(
                                        "invoice_id",
                                        companyPortalInfo.invoice_detail?.invoice_id
                                    )
                                )
                            }
                        }
                    }
                    itemClick = {
                        startActivity(
                            Intent(
                                this@CompanyNewDetailsActivity,
                                InvoiceDetailsActivity::class.java
                            ).putExtra("invoice_id", companyPortalInfo.invoice_detail?.invoice_id)
                        )
                    }
                }
                // 企业互动
                dslItem(R.layout.item_title_interaction_all) {
                    // The interactListLiveData observer finds its insertion point by this exact
                    // tag, so renaming it breaks where reloaded messages are placed.
                    itemTag = "item_title_interaction_all"
                    itemBindOverride = { itemHolder, _, _, _ ->
                        itemHolder.tv(R.id.tv_title)?.text = "企业互动"
                        itemHolder.tv(R.id.tv_all)?.setOnClickListener {
                            startActivity(
                                Intent(
                                    this@CompanyNewDetailsActivity,
                                    CompanyInteractionActivity::class.java
                                ).putExtra("co_id", companyPortalInfo.company_info?.co_id)
                            )
                        }
                        itemHolder.tv(R.id.tv_edit)?.setOnClickListener {
                            // Guests are sent to login. Logged-in users type into the dialog, and
                            // the text is posted for the "co_id" extra (default 0); the result
                            // triggers portalInteractionAddLiveData.
                            if (AuthController.Instance().checkLogin()) {
                                InputBottomDialog {
                                    mViewModel.portalInteractionAdd(intent.getIntExtra("co_id", 0),it)
                                }.show(supportFragmentManager, "")
                            } else {
                                startActivity(Intent(this@CompanyNewDetailsActivity, LogInActivity::class.java))
                            }
                        }
                        itemTopInsert = SizeUtils.dp2px(15f)
                        itemLeftInsert = SizeUtils.dp2px(15f)
                        itemBottomInsert = SizeUtils.dp2px(15f)
                    }
                }
                // A non-empty list adds one message item per entry, with the entry's index as
                // itemData. An empty or null list adds a single tagged placeholder instead.
                if (companyPortalInfo.interact_list?.list.dlcIsNotEmpty()) {
                    companyPortalInfo.interact_list?.list!!.forEachIndexed { index, interactListItem ->
                        addLastItem(
                            MessageBoardCompanyItem(interactListItem).apply {
                                this.itemData = index
                                itemClick =
                                    {
                                        startActivity(
                                            Intent(
                                                this@CompanyNewDetailsActivity,
                                                CompanyInteractionActivity::class.java
                                            ).putExtra("co_id", companyPortalInfo.company_info?.co_id)
                                        )
                                    }
                            })
                    }
                } else {
                    // This tag lets the interaction-post observer remove the placeholder before
                    // the reloaded messages are inserted.
                    dslItem(R.layout.view_empty_interaction) {
                        itemTag = "view_empty_interaction"
                    }
                }

                // 企业招聘
                dslItem(R.layout.item_title_all) { // 面板标题 - 点击事件
                    itemBindOverride = { itemHolder, _, _, _ ->
                        itemHolder.tv(R.id.tv_title)?.text = "企业招聘"
                        itemHolder.tv(R.id.tv_all)?.setOnClickListener {
                            startActivity(
                                Intent(
                                    this@CompanyNewDetailsActivity,
                                    CompanyRecruitActivity::class.java
                                ).putExtra("co_id", companyPortalInfo.company_info?.co_id)
                            )
                        }
                        itemTopInsert = SizeUtils.dp2px(15f)
                        itemLeftInsert = SizeUtils.dp2px(15f)
                        itemBottomInsert = SizeUtils.dp2px(15f)
                    }
                } // 企业招聘列表
                // Job rows come first, then the edit entry when editing; the same entry also
                // follows the empty placeholder in the else branch.
                if (companyPortalInfo.recruit_list?.list.dlcIsNotEmpty()) {
                    companyPortalInfo.recruit_list?.list!!.forEachIndexed { index, recruitListItem ->
                        addLastItem(EnterpriseRecruitmentItem(recruitListItem).apply {
                            // 存在多条企业招聘展示分割线
                            if (index == 0 && (companyPortalInfo.recruit_list?.list?.size ?: 0) > 1) {
                                itemBottomInsert = SizeUtils.dp2px(1f)
                            }
                            itemDecorationColor = ContextCompat.getColor(
                                this@CompanyNewDetailsActivity,
                                R.color.color_F2F2F2
                            )
                            itemClick =
                                {
                                    startActivity(
                                        Intent(
                                            this@CompanyNewDetailsActivity,
                                            CompanyRecruitActivity::class.java
                                        ).putExtra("co_id", companyPortalInfo.company_info?.co_id)
                                    )
                                }
                        })
                    }
                    // 编辑状态下添加编辑项
                    if (edit == true) {
                        // Only added while editing; it opens the job posting screen without
                        // extras.
                        dslItem(R.layout.item_company_edit_text) {
                            itemClick = {
                                startActivity(
                                    Intent(
                                        this@CompanyNewDetailsActivity,
                                        AdvertisedJobActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // Reuses the empty-interaction layout with recruit-specific image and text. It
                    // has no tag, so the interaction-post observer never removes it.
                    dslItem(R.layout.view_empty_interaction) {
                        itemBindOverride = { itemHolder, _, _, _ ->
                            itemHolder.img(R.id.iv_image)?.setImageResource(R.mipmap.ic_recruit_empty)
                            itemHolder.tv(R.id.tv_text)?.text = "招聘页面更新中，敬请关注"
                        }
                    }
                    if (edit == true) {
                        dslItem(R.layout.item_company_edit_text) {
                            itemClick = {
                                startActivity(
                                    Intent(
                                        this@CompanyNewDetailsActivity,
                                        AdvertisedJobActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                }
                // 周边配套
                dslItem(R.layout.item_title_all) { // 面板标题
                    // No "all" page exists for this section, so the link is hidden.
                    itemBindOverride = { itemHolder, _, _, _ ->
                        itemHolder.tv(R.id.tv_title)?.text = "周边配套"
                        itemHolder.tv(R.id.tv_all)?.gone()
                        itemTopInsert = SizeUtils.dp2px(15f)
                        itemLeftInsert = SizeUtils.dp2px(15f)
                        itemBottomInsert = SizeUtils.dp2px(15f)
                    }
                }
                // Receives the full portal info and the activity's saved-state bundle. The
                // lifecycle callbacks below look this item up by the tag
                // "SurroundingFacilityItem".
                addLastItem(
                    SurroundingFacilityItem(
                        companyPortalInfo,
                        baseSavedInstanceState
                    )
                )

                // Puts the adapter in its no-status state so the rendered items show instead of a
                // status view.
                setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_NONE)
            }
        }

        // Clears and reloads the same way the edit click does, and keeps the current edit flag.
        eventViewModel.refreshData.observeInActivity(this) {
            dslAdapter.removeItemFromAll(dslAdapter.adapterItems)
            initData()
        }

        // Removes only the message rows tagged "MessageBoardCompanyItem" and the empty
        // placeholder, then fetches just the interaction list. The other sections stay in place.
        mViewModel.portalInteractionAddLiveData.observe(this){
            dslAdapter.removeItem(dslAdapter.adapterItems.filter { it.itemTag == "MessageBoardCompanyItem" })
            dslAdapter.findItemByTag("view_empty_interaction")?.let { dslAdapter.removeItem(it) }
            mViewModel.companyPortalInteractionInfo(intent.getIntExtra("co_id",0))
        }

        // Rebuilds the message rows from the fresh list. Their click uses the "co_id" extra rather
        // than company_info, since the full portal object is not reloaded here.
        mViewModel.interactListLiveData.observe(this) {
            val items = mutableListOf<DslAdapterItem>()
            it.forEachIndexed { index, model ->
                items += MessageBoardCompanyItem(model).apply {
                    itemData = index
                    itemClick = {
                        startActivity(
                            Intent(
                                this@CompanyNewDetailsActivity,
                                CompanyInteractionActivity::class.java
                            ).putExtra("co_id", intent.getIntExtra("co_id", 0))
                        )
                    }
                }
            }
            dslAdapter.render {
                // 互动列表放在企业互动标题之后
                val titleIndex = adapterItems.indexOfFirst { item -> item.itemTag == "item_title_interaction_all" }
                adapterItems.addAll(titleIndex + 1, items)
            }
        }
    }

    /**
     * Sends all three views to onClick, which branches on the view id.
     */
    override fun initListener() {
        setOnClick(vb.tvContact, vb.tvShare, vb.icBack)
    }


    /**
     * Each branch matches one view id registered in initListener; any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // 联系企业
            R.id.tv_contact -> {
                startActivity(
                    Intent(
                        this@CompanyNewDetailsActivity,
                        ContactEnterpriseActivity::class.java
                    ).putExtra("co_id", intent.getIntExtra("co_id", 0))
                )
            }
            // 分享
            R.id.tv_share -> {
                // Reads the latest portal result; before the first result arrives, all three
                // extras are null.
                startActivity(
                    Intent(
                        this@CompanyNewDetailsActivity,
                        BusinessCardActivity::class.java
                    ).putExtra(
                        "company", mViewModel.mCompanyPortalInfoLiveData.value?.company_info?.co_name
                    ).putExtra("image_url", mViewModel.mCompanyPortalInfoLiveData.value?.portal_qrcode)
                        .putExtra("co_id", mViewModel.mCompanyPortalInfoLiveData.value?.company_info?.co_id)
                )
            }
            // Uses the same fallback to MainActivity as onBackPressed, without the first-launch
            // guide check.
            R.id.ic_back -> {
                if (activityInTask()) {
                    finish()
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }
            else -> {}
        }
    }

    /**
     * The map view is reached through the item's current view holder. If the item is not bound,
     * the safe calls skip the forward.
     */
    override fun onResume() {
        super.onResume()
        (dslAdapter.findItemByTag("SurroundingFacilityItem")?.itemViewHolder()
            ?.v(R.id.aMap) as TextureMapView?)?.onResume()
    }

    /**
     * Pauses the same map view that onResume resumed, found the same way.
     */
    override fun onPause() {
        super.onPause()
        (dslAdapter.findItemByTag("SurroundingFacilityItem")?.itemViewHolder()
            ?.v(R.id.aMap) as TextureMapView?)?.onPause()
    }

    /**
     * super.onDestroy runs first, then the map view is destroyed if its holder can still be found.
     */
    override fun onDestroy() {
        super.onDestroy()
        (dslAdapter.findItemByTag("SurroundingFacilityItem")?.itemViewHolder()
            ?.v(R.id.aMap) as TextureMapView?)?.onDestroy()
    }

    /**
     * A new location client is created on every call. The listener receives the result of this one
     * request, then the client is destroyed.
     */
    private fun getGaoDeLets(mAMapLocationListener: AMapLocationListener) {
        //初始化 client
        val mLocationClient = AMapLocationClient(BaseApplication.getAppContext())
        //设置定位参数
        val option = AMapLocationClientOption()
        // 设置定位监听
        mLocationClient.setLocationListener { mAMapLocationListener.onLocationChanged(it); mLocationClient.onDestroy() }
        // The SignIn purpose is set first, and the mode and one-shot flags below may adjust it
        // further.
        option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Requests a single fix, so the listener fires once. After that the client destroys itself
        // inside the listener.
        option.isOnceLocation = true
        option.isOnceLocationLatest = true
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(option)
        // Starts the request. The result arrives later through the listener, which is why
        // initData's fetch runs inside that callback.
        mLocationClient.startLocation()
    }
}
