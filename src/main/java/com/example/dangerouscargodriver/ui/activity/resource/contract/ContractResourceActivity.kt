/*
 * Builds a form for creating a dispatch order from a contract, using one RecyclerView rendered by
 * a DSL adapter that holds a template picker, a contract section, an address section, a cargo
 * section and a document section. The three item objects are built in the init block with their
 * click callbacks, then appended to the adapter in initView. App-wide events (loading place,
 * discharge place, contract, cargo, template) write into view-model fields and refresh the
 * matching item with a payload string. Next runs hit, asks the view model for a distance between
 * the two area strings, and when the coordinates LiveData fires, save copies everything into a
 * fresh ContractResourceModel that is routed to another screen or, with exactly one bound
 * capacity, submitted directly. Save runs hit with the loading-time check skipped and opens a
 * dialog that stores the form as a named template.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.findItemByTag
import com.angcyo.dsladapter.itemViewHolder
import com.baiju.style.citylist.Toast.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.ContractModel
import com.example.dangerouscargodriver.bean.HazardousGoodsModel
import com.example.dangerouscargodriver.bean.HistoryLoadBean
import com.example.dangerouscargodriver.bean.PlaceOfLoading
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.SgTemplateModel
import com.example.dangerouscargodriver.bean.event.CargoEventModel
import com.example.dangerouscargodriver.databinding.ActivityContractResourceBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.logd
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.activity.resource.CargoPackingActivity
import com.example.dangerouscargodriver.ui.activity.resource.contract.item.ItemContractResourceAddress
import com.example.dangerouscargodriver.ui.activity.resource.contract.item.ItemContractResourceDocument
import com.example.dangerouscargodriver.ui.activity.resource.contract.item.ItemContractResourceFrom
import com.example.dangerouscargodriver.ui.activity.resource.contract.model.ContractResourceModel
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.AddressFormActivity
import com.example.dangerouscargodriver.ui.dialog.OrderAssignorBottomDialog
import com.example.dangerouscargodriver.ui.dialog.TimePickerWithinBottomDialog
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.FileUtil
import com.example.dangerouscargodriver.utils.ImgVideoPickerUtils
import com.example.dangerouscargodriver.utils.StringAPI
import com.example.dangerouscargodriver.utils.dlcIsEmpty
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.utils.img.RegexUtils
import com.example.dangerouscargodriver.view.ActionSheet
import com.example.dangerouscargodriver.view.TipPopupTitleOneWindow
import com.example.dangerouscargodriver.viewmodel.ContractResourceViewModel
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.text.SimpleDateFormat

/**
 * vb and mViewModel used throughout are not declared in this class; the binding's inflate
 * reference is passed to BaseAmazingActivity.
 */
class ContractResourceActivity: BaseAmazingActivity<ActivityContractResourceBinding, ContractResourceViewModel>(ActivityContractResourceBinding::inflate){


    /**
     * Kept so the template-save observer can dismiss the naming dialog once saving succeeds; it
     * stays null until the save button passes hit(true).
     */
    private var mCustomDialog: CustomDialog? = null
    /**
     * Last template received from sgTemplateModelEvent.
     */
    private var mSgTemplateModel: SgTemplateModel? = null
    /**
     * Items are looked up later by the tags "ResourceContract" and "itemSelectTemplate"; when
     * findItemByTag returns null, the ?. calls make those refreshes do nothing.
     */
    val dslAdapter = DslAdapter()
    /**
     * Assignor picker whose callback writes mViewModel.mOrderAssignor and relabels the next
     * button; it touches vb, so it can only fire after the binding exists.
     */
    lateinit var dialog: OrderAssignorBottomDialog
    /**
     * The three lateinit items are assigned in init, which runs at construction, so they are ready
     * when initView appends them.
     */
    private lateinit var mItemContractResourceAddress: ItemContractResourceAddress
    private lateinit var mItemContractResourceDocument: ItemContractResourceDocument
    private lateinit var mItemContractResourceFrom: ItemContractResourceFrom

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "填写订单"

        vb.title.ibBack.setOnClickListener {
            finish()
        }

        // 创建线性布局管理器
        vb.rvDsl.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The adapter is attached before render, so the rendered items appear in this
        // RecyclerView.
        vb.rvDsl.adapter = dslAdapter

        //分割线
        DslItemDecoration().attachToRecyclerView(vb.rvDsl)

        // Render order fixes the screen layout: template selector, contract section, then address,
        // cargo and document items appended last in that order.
        dslAdapter.render {
            dslItem(R.layout.item_select_template) {
                selectTemplateItem(this@ContractResourceActivity)
            }
            dslItem(R.layout.item_resource_contract) {
                resourceContractItem(this@ContractResourceActivity)
            }
            addLastItem(mItemContractResourceAddress)
            addLastItem(mItemContractResourceFrom)
            addLastItem(mItemContractResourceDocument)
        }

    }


    /**
     * Runs during construction, before initView; every lambda here only captures the activity, so
     * vb and mViewModel are not touched until a callback actually runs.
     */
    init {
        // The callback receives the chosen index: 0 sets the label "确认派单" and any other value sets
        // "下一步", and the contract item is refreshed with "update_tv_assignor" to show the choice.
        dialog = OrderAssignorBottomDialog(0) {
            "选中的下标$it+++++++++++++++++++++++++++++++++++++++++".logd()
            mViewModel.mOrderAssignor = it
            // mOrderAssignor == 0 is also the condition the coordinates observer uses, together
            // with the permission flag, to take the own-capacity dispatch branch.
            if (mViewModel.mOrderAssignor == 0){
                vb.tvNext.text = "确认派单"
            }else{
                vb.tvNext.text = "下一步"
            }

            dslAdapter.findItemByTag("ResourceContract")?.updateAdapterItem("update_tv_assignor")
        }

        // Both address clicks open AddressFormActivity; this screen reads the chosen place from
        // shippersMessageEvent and consigneeEvent in createObserver rather than from an activity
        // result.
        mItemContractResourceAddress = ItemContractResourceAddress().apply {
            llPlaceOfLoadingClick = {
                startActivity(Intent(this@ContractResourceActivity,AddressFormActivity::class.java).apply {
                    putExtra("type",1)
                    putExtra("gone",true)
                    putExtra("visible_company",true)
                })
            }

            // Type 2 with index 0 is for the discharge place; the consigneeEvent observer reads
            // key 0 of its map, matching this index.
            llPlaceOfDischargeClick = {
                startActivity(Intent(this@ContractResourceActivity,AddressFormActivity::class.java).apply {
                    putExtra("type",2)
                    putExtra("index",0)
                    putExtra("visible_company",true)
                })
            }
        }

        // Opens the cargo packing screen with the current cargo model as JSON under
        // "CargoEventModel"; the chosen cargo is read back from bankCargoEventModelEvent.
        mItemContractResourceFrom = ItemContractResourceFrom().apply {
            tvCategoryClick = {
                val intent = Intent(this@ContractResourceActivity, CargoPackingActivity::class.java)
                intent.putExtra("type", 0)
                intent.putExtra("CargoEventModel",GsonUtils.toJson(mCargoEventModel))
                startActivity(intent)
            }

            // hit validates this item's timeData, while save formats mViewModel.mStartDate; these
            // are two separate fields.
            tvTimeClick = {
                TimePickerWithinBottomDialog.show(
                    this@ContractResourceActivity,
                    timeSelectedCallback( this@ContractResourceActivity,this)
                )
            }
        }

        // The action sheet reports 100 for the single-photo gallery and 200 for the camera; the
        // picked file is handled in onActivityResult through PictureSelector.obtainMultipleResult.
        mItemContractResourceDocument = ItemContractResourceDocument(this).apply {
            uploadImage = {
                ActionSheet.showSheet(this@ContractResourceActivity, { which ->
                    when(which){
                        100->{
                            //单选图片
                            ImgVideoPickerUtils.openSinglePhoto(this@ContractResourceActivity)
                        }
                        200->{
                            ImgVideoPickerUtils.openCamera(this@ContractResourceActivity)
                        }
                    }
                }, null)
            }
        }
    }

    /**
     * The permission request feeds mOrderAppointPermissionShowLiveData, which decides whether the
     * assignor row is shown and sets the default mOrderAssignor.
     */
    override fun initData() {
        mViewModel.getAttrList()
        mViewModel.getOrderAppointPermission()

    }


    override fun createObserver() {
        // The loading place is stored twice: in the view model, where hit and save read it, and in
        // the address item, which displays it. The selectContractEvent observer also emits this
        // event.
        eventViewModel.shippersMessageEvent.observeInActivity(this){
            mViewModel.mHistoryLoadBean = it
            mItemContractResourceAddress.mPlaceOfLoading = it
            mItemContractResourceAddress.updateAdapterItem("update_ll_place_of_loading")
        }

        // The value is a map keyed by index; if key 0 is absent, it[0] yields null, mHistoryToBean
        // becomes null and hit then asks for the discharge place.
        eventViewModel.consigneeEvent.observeInActivity(this) {
            mViewModel.mHistoryToBean = it[0]
            mItemContractResourceAddress.mPlaceOfDischarge = it[0]
            mItemContractResourceAddress.updateAdapterItem("update_ll_place_of_discharge")
        }

        // save later copies uploadFileInfo.value?.path into waybill, so the latest upload is the
        // one submitted.
        mViewModel.uploadFileInfo.observe(this) {
            mItemContractResourceDocument.image = it
            mItemContractResourceDocument.updateAdapterItem("update_image")
        }

        // Fires after getDistanceByAreaName from the next button. Starting from a new
        // ContractResourceModel drops fields left by an earlier pass, such as a template name set
        // by the save dialog, and save can now read the coordinates and distance from this
        // LiveData's value.
        mViewModel.mLatAndLngModelLiveData.observe(this){
            //获取经纬度之后，派单信息全部收集到齐了
            mViewModel.mContractResourceModel = ContractResourceModel()
            save()

            // Routing: permission shown with assignor 0 sets order type "4", settlement "4",
            // capacity "0" and fetches capacities. Otherwise account type "6" goes to
            // ExternalContractorActivity with order type "5", and any other account type,
            // including a null user info, goes to ContractResourceChooseActivity with no order
            // type set here.
            if (mViewModel.mOrderAppointPermissionShowLiveData.value == true && mViewModel.mOrderAssignor == 0) {
                //根据接口返回决定是否显示 自有运力派单
                mViewModel.mContractResourceModel.order_type = "4"
                mViewModel.mContractResourceModel.settlement_method = "4"
                mViewModel.mContractResourceModel.capacity_id = "0"
                mViewModel.getCapacityList()
            }else{
                val roleInfo = appViewModel.mUserInfo.value?.roleInfo
                val accountType = roleInfo?.accountType

                if (accountType == "6"){
                    val intent =
                        Intent(this@ContractResourceActivity, ExternalContractorActivity::class.java)
                    mViewModel.mContractResourceModel.order_type = "5"
                    intent.putExtra("ContractResourceModel", mViewModel.mContractResourceModel)
                    startActivity(intent)
                }else{
                    val intent =
                        Intent(this@ContractResourceActivity, ContractResourceChooseActivity::class.java)
                    intent.putExtra("ContractResourceModel", mViewModel.mContractResourceModel)
                    startActivity(intent)
                }
            }
        }

        // If the contract item is not found, nothing changes, including mOrderAssignor. true shows
        // the assignor row and defaults to 0; false hides it and sets 1, so the own-capacity
        // branch above can't be taken.
        mViewModel.mOrderAppointPermissionShowLiveData.observe(this) {
            val tagItem = dslAdapter.findItemByTag("ResourceContract")
            if (tagItem != null) {
                if (it){
                    tagItem.updateAdapterItem("update_ll_assignor_visible")
                    mViewModel.mOrderAssignor = 0
                    vb.tvNext.text = "确认派单"
                }else{
                    tagItem.updateAdapterItem("update_ll_assignor_gone")
                    mViewModel.mOrderAssignor = 1
                    vb.tvNext.text = "下一步"
                }
            }
        }

        // With more than one capacity the user picks on OwnCapacityActivity. With exactly one, its
        // id is used and the order is sent at once, so an id of 12 becomes capacity_id "12". An
        // empty list only shows the popup.
        mViewModel.getCapacityListLiveData.observe(this){
            if (it.size > 1) {
                val intent = Intent(this@ContractResourceActivity, OwnCapacityActivity::class.java)
                intent.putExtra("ContractResourceModel", mViewModel.mContractResourceModel)
                intent.putExtra("type", 1)
                intent.putExtra("phone", appViewModel.mUserInfo.value?.baseInfo?.phone)
                startActivity(intent)
            } else if (it.size == 1) {
                mViewModel.mContractResourceModel.capacity_id = it[0].capacity_id.toString()
                mViewModel.appointContractOrder(mViewModel.mContractResourceModel)
            } else {
                TipPopupTitleOneWindow(
                    this@ContractResourceActivity,
                    "提示信息",
                    "您的账号未绑定运力，请联系企业管理员或调度绑定后再试",
                    {
                        "好的".logd()
                    },
                    "确定"
                ).showPopupWindow()
            }
        }

        // finish only schedules closing, so startActivity on the next lines still runs from this
        // context and passes the returned order id.
        mViewModel.appointContractOrderLiveDate.observe(this){
            finish()
            val intent = Intent(this@ContractResourceActivity,ContractResourceSuccessActivity::class.java)
            intent.putExtra("order_id",it)
            startActivity(intent)
        }

        //派单选完合同回调
        eventViewModel.selectContractEvent.observeInActivity(this){
            "选择的合同信息 ${GsonUtils.toJson(it)}".logd()

            // The contract's route is pushed through the same address events, so the address
            // observers above update both the view model and the item. An address is taken only
            // when its phone is non-empty; area_id joins the three ids with commas and area_name
            // joins the names with spaces, so ids 1, 2, 3 give "1,2,3".
            if (it?.route_from_phone.dlcIsNotEmpty()) {
                eventViewModel.shippersMessageEvent.value = HistoryLoadBean().apply {
                    contact = it?.route_from_contact
                    phone = it?.route_from_phone
                    area_id = "${it?.route_from_province_id},${it?.route_from_city_id},${it?.route_from_town_id}"
                    area_name = "${it?.route_from_province} ${it?.route_from_city} ${it?.route_from_town}"
                }
            }

            // Wrapped as a map with key 0 because the consigneeEvent observer reads it[0].
            if (it?.route_to_phone.dlcIsNotEmpty()) {
                eventViewModel.consigneeEvent.value = mapOf(0 to
                HistoryLoadBean().apply {
                    contact = it?.route_to_contact
                    phone = it?.route_to_phone
                    area_id = "${it?.route_to_province_id},${it?.route_to_city_id},${it?.route_to_town_id}"
                    area_name = "${it?.route_to_province} ${it?.route_to_city} ${it?.route_to_town}"
                })
            }
            // save copies only contract_id from this model into the order.
            mViewModel.contract = it
            dslAdapter.findItemByTag("ResourceContract")?.updateAdapterItem("update_contract")
        }

        //获取危货对象
        eventViewModel.bankCargoEventModelEvent.observeInActivity(this)
        {
            // hit checks this cargo model's class_id, goods_id and sg_weight before next or save
            // can proceed.
            mItemContractResourceFrom.mCargoEventModel = it
            mItemContractResourceFrom.updateAdapterItem("update_cargo_model")
        }

        //保存模板事件
        mViewModel.mSaveSgTemplateLiveData.observe(this) {
            // The dialog is dismissed only on true, so after a failed save it stays open for
            // another attempt.
            if (it) {
                mCustomDialog?.dismiss()
            }
        }

        //选择模板后事件
        eventViewModel.sgTemplateModelEvent.observeInActivity(this) {
            // A chosen template restores the contract, both addresses and the cargo, but not the
            // loading time; this matches templates being saved through hit(true), which skips the
            // time check.
            mSgTemplateModel = it
            val tagItem = dslAdapter.findItemByTag("itemSelectTemplate")
            tagItem?.updateAdapterItem("sg_template")

            //获取合同模板
                mViewModel.contract = ContractModel().apply {
                    contract_id = it.contract_id
                    contract_name = it.contract_name
                }

            //刷新合同信息
                dslAdapter.findItemByTag("ResourceContract")
                    ?.updateAdapterItem("update_contract")

            // The template's first address entry supplies both the loading bean here and the
            // discharge bean below.
            mViewModel.mHistoryLoadBean = HistoryLoadBean().apply {
                val addressInfo = it.address_info?.get(0)
                load_id = addressInfo?.from_load_id
                company = addressInfo?.from_load_co_name
                contact = addressInfo?.from_load_contact
                phone = addressInfo?.from_load_phone
                area_id = addressInfo?.from_id
                area_name = "${addressInfo?.from_province} ${addressInfo?.from_city} ${addressInfo?.from_town}"
                area_info = addressInfo?.from_info
            }

            mItemContractResourceAddress.mPlaceOfLoading = mViewModel.mHistoryLoadBean
            mItemContractResourceAddress.updateAdapterItem("update_ll_place_of_loading")

            mViewModel.mHistoryToBean = HistoryLoadBean().apply {
                val addressInfo = it.address_info?.get(0)
                load_id = addressInfo?.to_load_id
                company = addressInfo?.to_load_co_name
                contact = addressInfo?.to_load_contact
                phone = addressInfo?.to_load_phone
                area_id = addressInfo?.to_id
                area_name = "${addressInfo?.to_province} ${addressInfo?.to_city} ${addressInfo?.to_town}"
                area_info = addressInfo?.to_info
            }

            mItemContractResourceAddress.mPlaceOfDischarge = mViewModel.mHistoryToBean
            mItemContractResourceAddress.updateAdapterItem("update_ll_place_of_discharge")

            val mCargoEventModel = CargoEventModel().apply {
                goods = HazardousGoodsModel().apply {
                    // toIntOrNull turns a non-numeric id string into null instead of throwing, and
                    // hit then reports missing cargo.
                    goods_id = it.goods_id?.toIntOrNull()
                    goods_name = it.sg_name
                }
                sg_class = SgClass().apply {
                    class_id = it.sg_class_id?.toIntOrNull()
                    class_name = it.sg_class_name
                }
                sg_weight = it.sg_weight
                sg_volume = it.sg_volume
            }

            mItemContractResourceFrom.mCargoEventModel = mCargoEventModel
            mItemContractResourceFrom.updateAdapterItem("update_cargo_model")

        }


    }

    /**
     * Both buttons are dispatched to onClick by view id.
     */
    override fun initListener() {
        // 设置点击事件
        setOnClick(vb.tvNext, vb.tvSave)


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The detailed area_info is preferred and area_name is the fallback; with an empty
            // area_info the name string such as "A B C" is sent. The rest of the flow continues in
            // the mLatAndLngModelLiveData observer.
            R.id.tv_next -> {
                if (hit()) {
                    val fromAreaInfo = if (mViewModel.mHistoryLoadBean?.area_info.dlcIsNotEmpty()) {
                        mViewModel.mHistoryLoadBean?.area_info
                    } else {
                        mViewModel.mHistoryLoadBean?.area_name
                    }

                    val toAreaInfo = if (mViewModel.mHistoryToBean?.area_info.dlcIsNotEmpty()) {
                        mViewModel.mHistoryToBean?.area_info
                    } else {
                        mViewModel.mHistoryToBean?.area_name
                    }


                    mViewModel.getDistanceByAreaName(fromAreaInfo, toAreaInfo)

                }
            }
            // hit(true) applies the same checks as next except the loading time.
            R.id.tv_save -> {

                if (hit(true)) {
                    mCustomDialog = CustomDialog(object : OnBindView<CustomDialog>(
                            R.layout.dialog_save_sg_template
                        ) {
                            override fun onBind(dialog: CustomDialog?, v: View?) {
                                val tvLength: TextView? = v?.findViewById(R.id.tv_length)
                                val etTemplateName: EditText? =
                                    v?.findViewById(R.id.et_template_name)
                                // The counter shows the current length against the limit of 50,
                                // e.g. "7/50".
                                etTemplateName?.addTextChangedListener(afterTextChanged = {
                                    tvLength?.text = "${it?.length ?: 0}/50"
                                })
                                val tvClose: TextView? = v?.findViewById(R.id.tv_close)
                                tvClose?.setOnClickListener {
                                    dialog?.dismiss()
                                }

                                val tvConfirm: TextView? = v?.findViewById(R.id.tv_confirm)
                                tvConfirm?.setOnClickListener {
                                    // Checks run in order: non-empty, then only ASCII letters,
                                    // digits and CJK unified ideographs, then length 1..50. For
                                    // example "ABC123" passes, while "Route A" fails because of
                                    // the space and gets the limit toast.
                                    if (etTemplateName?.text.dlcIsNotEmpty()) {
                                        if (RegexUtils.isMatch(
                                                "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$",
                                                etTemplateName?.text.toString()
                                            )
                                        ) {
                                            val length = etTemplateName?.text.toString().length
                                            if (length in 1..50) {
                                                // save fills the current model in place rather than
                                                // a fresh one; coordinate fields come from the last
                                                // distance result and stay null if next has not
                                                // reached that step.
                                                save()
                                                mViewModel.mContractResourceModel.apply {
                                                    sg_template_name = etTemplateName?.text.toString()
                                                    sg_template_type = 2
                                                }
                                                mViewModel.saveSgTemplate()
                                                // Returning here skips the limit toast below, which
                                                // is reached by any name that fails the regex or the
                                                // length check.
                                                return@setOnClickListener
                                            }
                                        }
                                        "模板名称限制输入1-50中文，英文或数字".toast()
                                    } else {
                                        "请输入模板名称".toast()
                                    }
                                }

                            }

                        }).setMaskColor(
                            ContextCompat.getColor(
                                this,
                                R.color.black30
                            )
                        )

                    mCustomDialog?.show()
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles any request code and uses only the first picked item's compressed path.
        val localList: List<LocalMedia?>? = PictureSelector.obtainMultipleResult(data)
        if (DlcTextUtils().isNotEmpty(localList)) {
            val local: LocalMedia? = localList?.get(0)
            val path: String? = local?.compressPath
            val autoFileOrFilesSize: String = FileUtil.getAutoFileOrFilesSize(path)
            var fileSize = 0.0
            // Only a size string containing "M" is parsed: a value such as "25.3MB" splits into
            // "25.3" and "B", and 25.3 > 20 shows the file-size toast and stops. Sizes in other
            // units keep fileSize at 0.0 and are uploaded.
            if (autoFileOrFilesSize.contains("M")) {
                val sizeArr: List<String> = FileUtil.getAutoFileOrFilesSize(path).split("M")
                fileSize = sizeArr[0].toDouble()
            }
            if (fileSize > 20.0) {
                ToastUtils.showLongToast(
                    this,
                    StringAPI.FILESIZE
                )
                return
            }
            // A null compressed path is skipped with no message.
            if (path != null) {
                mViewModel.uploadImage(path)
            }
        }

    }

    /**
     * 校验必填信息
     */
    fun hit(isTemplate:Boolean = false): Boolean {
        // Each check stops at the first failure with its own toast; the three cargo checks share
        // one message, and isTemplate only relaxes the loading-time check.
        if (mViewModel.mHistoryLoadBean == null) {
            "请输入装货地信息".toast()
            return false
        }

        if (mViewModel.mHistoryToBean == null) {
            "请输入卸货地信息".toast()
            return false
        }

        if (mItemContractResourceFrom.mCargoEventModel == null) {
            "请选择货物信息".toast()
            return false
        }

        if (mItemContractResourceFrom.mCargoEventModel?.sg_class?.class_id.dlcIsEmpty()) {
            "请选择货物信息".toast()
            return false
        }

        if (mItemContractResourceFrom.mCargoEventModel?.goods?.goods_id.dlcIsEmpty()) {
            "请选择货物信息".toast()
            return false
        }

        if (mItemContractResourceFrom.mCargoEventModel?.sg_weight.dlcIsEmpty()) {
            "请选择货物重量".toast()
            return false
        }

        if (mItemContractResourceFrom.timeData.dlcIsEmpty() && !isTemplate) {
            "请选择装货时间".toast()
            return false
        }
        return true
    }

    //将数据给ContractResourceModel实体类
    private fun save() {
        //合同信息
        mViewModel.mContractResourceModel.contract_id = mViewModel.contract?.contract_id

        // shipper_id is set only when a loading bean exists and its id isn't 0; otherwise the
        // model keeps whatever value it already had.
        if (mViewModel.mHistoryLoadBean != null && mViewModel.mHistoryLoadBean?.id!=0) {
            mViewModel.mContractResourceModel.shipper_id =
                mViewModel.mHistoryLoadBean?.id
        }
        mViewModel.mContractResourceModel.from_id = mViewModel.mHistoryLoadBean?.area_id
        mViewModel.mContractResourceModel.from_info = mViewModel.mHistoryLoadBean?.area_info
        // Reads the latest value of the coordinates LiveData, which is null on the template path
        // if no distance has been fetched yet.
        mViewModel.mContractResourceModel.from_lat = mViewModel.mLatAndLngModelLiveData.value?.from_lat
        mViewModel.mContractResourceModel.from_lng = mViewModel.mLatAndLngModelLiveData.value?.from_lng
        mViewModel.mContractResourceModel.from_load_id = mViewModel.mHistoryLoadBean?.load_id
        mViewModel.mContractResourceModel.from_load_co_name = mViewModel.mHistoryLoadBean?.company
        mViewModel.mContractResourceModel.from_load_contact = mViewModel.mHistoryLoadBean?.contact
        mViewModel.mContractResourceModel.from_load_phone = mViewModel.mHistoryLoadBean?.phone

        // The single discharge place is wrapped in a one-element list under to, along with its
        // coordinates and distance.
        val chooseRouteItemModel = PlaceOfLoading().apply {
            to_id = mViewModel.mHistoryToBean?.area_id
            to_info = mViewModel.mHistoryToBean?.area_info
            to_load_id = mViewModel.mHistoryToBean?.load_id
            to_load_co_name = mViewModel.mHistoryToBean?.company
            to_load_contact = mViewModel.mHistoryToBean?.contact
            to_load_phone = mViewModel.mHistoryToBean?.phone
            to_lng = mViewModel.mLatAndLngModelLiveData.value?.to_lng
            to_lat = mViewModel.mLatAndLngModelLiveData.value?.to_lat
            distance = mViewModel.mLatAndLngModelLiveData.value?.distance
        }
        mViewModel.mContractResourceModel.to = arrayListOf(chooseRouteItemModel)

        mViewModel.mContractResourceModel.goods_id = mItemContractResourceFrom.mCargoEventModel?.goods?.goods_id
        mViewModel.mContractResourceModel.sg_name = mItemContractResourceFrom.mCargoEventModel?.goods?.goods_name
        // toString on a null Int gives "null", but both paths into save run hit first, which
        // rejects a missing class_id.
        mViewModel.mContractResourceModel.sg_class_id = mItemContractResourceFrom.mCargoEventModel?.sg_class?.class_id.toString()
        mViewModel.mContractResourceModel.sg_weight = mItemContractResourceFrom.mCargoEventModel?.sg_weight

        // Formatted as "yyyy-MM-dd HH:mm"; when mStartDate is empty, load_start_time keeps its
        // previous value in the model.
        if (mViewModel.mStartDate.dlcIsNotEmpty()){
            val dateFormat: String = SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(mViewModel.mStartDate)
            mViewModel.mContractResourceModel.load_start_time = dateFormat
        }
        // waybill is the path of the most recent upload, or null if nothing was uploaded.
        mViewModel.mContractResourceModel.waybill =  mViewModel.uploadFileInfo.value?.path
        mViewModel.mContractResourceModel.remark = mItemContractResourceDocument.remark
        "合同派单第一步的数据合集+++++++++++++++++++++++++++${GsonUtils.toJson(mViewModel.mContractResourceModel)}".logd()
    }
}
