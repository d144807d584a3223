/*
 * Collects one dispatch order on a single screen and then either saves it as a shipment template
 * or passes it on to vehicle selection. The order holds a loading place, one or more unloading
 * rows, cargo, packing, loading time, dispatcher, remarks and an optional waybill image. Choices
 * made in other screens arrive through eventViewModel events, and their observers store the chosen
 * models in nullable fields and fill the views. Pressing next runs hit() and requests a distance
 * for each unloading row. The mLatAndLngModel observer then writes coordinates back into the rows
 * and the loading place, copies everything into the shared appViewModel.mAddAppointSgBean, and
 * starts OwnCatActivity or SelectCarActivity. Picking a template posts its data into the same
 * events, so template values take the same path as manual picks.
 */
package com.example.dangerouscargodriver.ui.activity.resource.dispatch

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.baiju.style.citylist.Toast.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.GsonUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.adapter.ReceivingInformationAdapter
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.HazardousGoodsModel
import com.example.dangerouscargodriver.bean.HistoryLoadBean
import com.example.dangerouscargodriver.bean.PackingListModel
import com.example.dangerouscargodriver.bean.PlaceOfLoading
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.SgTemplateModel
import com.example.dangerouscargodriver.bean.ShippersModel
import com.example.dangerouscargodriver.bean.event.CargoEventModel
import com.example.dangerouscargodriver.bean.event.PackingEventModel
import com.example.dangerouscargodriver.databinding.ActivityPublishDispatchResourceStepOneBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.logd
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.ext.visibleOrGone
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.activity.configuration.PersonnelListActivity
import com.example.dangerouscargodriver.ui.activity.resource.CargoPackingActivity
import com.example.dangerouscargodriver.ui.activity.resource.SelectPeopleAddressActivity
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.own.OwnCatActivity
import com.example.dangerouscargodriver.ui.activity.resource.template.TemplateListActivity
import com.example.dangerouscargodriver.ui.dialog.OrderAssignorBottomDialog
import com.example.dangerouscargodriver.ui.dialog.TimePickerWithinBottomDialog
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.utils.FileUtil
import com.example.dangerouscargodriver.utils.ImgVideoPickerUtils
import com.example.dangerouscargodriver.utils.StringAPI
import com.example.dangerouscargodriver.utils.img.RegexUtils
import com.example.dangerouscargodriver.view.ActionSheet
import com.example.dangerouscargodriver.viewmodel.DispatchShipmentsViewModel
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.PictureSelector
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Also serves as the ActionSheet listener: onClick(Int) handles the sheet's choice, while
 * onClick(View) handles taps on views. A null model field means that part has not been chosen yet,
 * and hit() and hitTemplate() test exactly those nulls.
 */
class DispatchShipmentsActivity :
    BaseAmazingActivity<ActivityPublishDispatchResourceStepOneBinding, DispatchShipmentsViewModel>(ActivityPublishDispatchResourceStepOneBinding::inflate),
    ActionSheet.OnActionSheetSelected {

    /**
     * The adapter's data list holds the unloading rows that validation, next step and template
     * saving all read. Rows are nullable HistoryLoadBean entries, which is why every access goes
     * through ?.
     */
    private val mReceivingInformationAdapter by lazy { ReceivingInformationAdapter() }
    /**
     * Only seeds the adapter with its first blank row in initView. Later adds, deletes and
     * template loads change the adapter's data, not this list.
     */
    private var mReceivingInformationData: ArrayList<HistoryLoadBean> = arrayListOf()
    /**
     * The loading place. It is set by the shippersMessageEvent observer, and a template sets it
     * through that same event. The mLatAndLngModel observer later adds distance and coordinates to
     * it, and closing a template resets it to null.
     */
    private var mPlaceOfLoadingModel: HistoryLoadBean? = null
    private var mShippersModelEvent: ShippersModel? = null
    private var mCargoEventModel: CargoEventModel? = null
    private var mPackingEventModel: PackingEventModel? = null
    private var mSgTemplateModel: SgTemplateModel? = null
    /**
     * Kept in a field so that the mSaveSgTemplateLiveData observer can dismiss the dialog once the
     * template has been saved.
     */
    private var mCustomDialog: CustomDialog? = null
    // 0 默认当前账号  1 企业人员账号
    var dialog = OrderAssignorBottomDialog(0) {
        "选中的下标$it+++++++++++++++++++++++++++++++++++++++++".logd()
        // The dialog hands back the chosen index. Storing it in mOrderAssignor decides, at the end
        // of the next step, whether the order goes to OwnCatActivity (index 0 while the permission
        // row is shown) or to SelectCarActivity.
        mViewModel.mOrderAssignor = it
        vb.tvOrderDesignate.text = if (mViewModel.mOrderAssignor == 0) "当前账号" else "企业人员账号"
    }
    /**
     * Starts as the logged-in user's staff_id parsed to Int, and stays null if that id is missing
     * or not numeric. A staff selection or a loaded template replaces it.
     */
    private var dispatchId: Int? = appViewModel.mUserInfo.value?.roleInfo?.staff_id?.toIntOrNull()

    override
    fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "填写订单"
        vb.title.ibBack.setOnClickListener { finish() }

        vb.rvList.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        vb.rvList.adapter = mReceivingInformationAdapter
        // The list starts with one blank row, so there is always one unloading entry to fill in.
        // hit() rejects any row without a phone, so this row blocks the next step until it is
        // completed.
        mReceivingInformationData.add(HistoryLoadBean())
        mReceivingInformationAdapter.setList(mReceivingInformationData)
        mReceivingInformationAdapter.addChildClickViewIds(R.id.tv_delete)
        mReceivingInformationAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_delete) {
                // Removes only the tapped row. Deleting every row leaves an empty list, which the
                // validation loops in hit() and hitTemplate() then pass without checking anything.
                mReceivingInformationAdapter.removeAt(position)
                mReceivingInformationAdapter.notifyItemChanged(0)
            }
        }
        // Tapping a row opens the address form in mode 2 with that row's position. The loading
        // place uses mode 1 from linStartStation.
        mReceivingInformationAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, AddressFormActivity::class.java).apply {
                putExtra("type", 2)
                putExtra("index", position)
            })
        }
        vb.etRemarks.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the remark length against 30; for example, 12 typed characters show as
                // "12/30".
                vb.tvLength.text = "${s?.length}/30"
            }
        })
        vb.tvDispatcher.text = appViewModel.mUserInfo.value?.name
        // The dispatching time defaults to the current minute. It is only shown on screen; the
        // tv_dispatching_time picker replaces the text.
        vb.tvDispatchingTime.text =
            SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(System.currentTimeMillis()))
    }

    override fun initData() {
        // The permission result drives both the visibility of llDesignate and the branch the next
        // step takes after distances come back.
        mViewModel.getOrderAppointPermission()
    }

    override fun createObserver() {
        eventViewModel.shippersMessageEvent.observeInActivity(this) {
            mPlaceOfLoadingModel = it
            // Commas in area_name become spaces for display. The detail address row is shown only
            // when area_info is non-empty and hidden otherwise.
            vb.edStartStation.text = mPlaceOfLoadingModel?.area_name?.replace(",", " ")
            if (DlcTextUtils().isNotEmpty(mPlaceOfLoadingModel?.area_info)) {
                vb.edStartSetailAddress.text = mPlaceOfLoadingModel?.area_info
                vb.edStartSetailAddress.visible()
            } else {
                vb.edStartSetailAddress.gone()
            }
        }
        eventViewModel.consigneeEvent.observeInActivity(this) {
            // Each map entry pairs a row index with a bean; the bean replaces that row in place
            // and only that row is refreshed. An index outside the current data list throws.
            for ((key, value) in it) {
                mReceivingInformationAdapter.data[key] = value
                mReceivingInformationAdapter.notifyItemChanged(key)
            }
        }
        mViewModel.uploadFileInfo.observe(this) {
            // After a successful upload, the first upload view is swapped for the second one. The
            // returned path becomes the bean's waybill, so a later upload overwrites the earlier
            // one.
            vb.linUploadWaybill.gone()
            vb.linUploadWaybill1.visible()
            appViewModel.mAddAppointSgBean.waybill = it.path
        }

        mViewModel.mLatAndLngModel.observe(this) { map ->
            outer@ for ((index, location) in map) {
                mPlaceOfLoadingModel?.distance = location.distance
                mPlaceOfLoadingModel?.lng = location.from_lng
                mPlaceOfLoadingModel?.lat = location.from_lat
                mReceivingInformationAdapter.data[index]?.distance = location.distance
                mReceivingInformationAdapter.data[index]?.lng = location.to_lng
                mReceivingInformationAdapter.data[index]?.lat = location.to_lat

                if (mReceivingInformationAdapter.data.size == index + 1) {
                    appViewModel.mAddAppointSgBean.apply {
                        mPlaceOfLoadingModel?.let {
                            // A loading place whose shipper_id is 0 leaves the bean's existing
                            // shipper_id untouched; any other value replaces it.
                            if (mPlaceOfLoadingModel?.shipper_id != 0) {
                                shipper_id = it.shipper_id
                            }
                            from_load_co_name = it.company
                            from_load_contact = it.contact
                            from_load_phone = it.phone
                            from_id = it.area_id
                            from_info = it.area_info
                            from_lng = it.lng
                            from_lat = it.lat
                        }
                    }

                    val toList =
                        arrayListOf<PlaceOfLoading>()
                    // Counts rows by area_name joined directly to area_info. Two rows with the
                    // same region and the same detail text both produce one key, the count reaches
                    // 2, and the duplicate check below shows a toast.
                    val map = hashMapOf<String, Int>()
                    for (receivingInformation in mReceivingInformationAdapter.data){

                        val key = "${receivingInformation?.area_name}${receivingInformation?.area_info}"
                        if (DlcTextUtils().isEmpty(map[key])){
                            map[key] = 1
                        }else{
                            map[key] =  map[key]!! + 1
                        }

                        toList.add(PlaceOfLoading().apply {
                            to_id = receivingInformation?.area_id
                            to_info = receivingInformation?.area_info
                            to_lng = receivingInformation?.lng
                            to_lat = receivingInformation?.lat
                            distance = receivingInformation?.distance
                            to_load_id = receivingInformation?.load_id
                            to_load_co_name = receivingInformation?.company
                            to_load_contact = receivingInformation?.contact
                            to_load_phone = receivingInformation?.phone
                        })
                    }

                    // Any key counted twice or more stops the order here. continue@outer goes on
                    // to the next map entry, so neither the to list nor the bean is written and no
                    // screen opens.
                    for ((_, value) in map){
                        if (value!! >= 2){
                            ToastUtils.showLongToast(this, "请勿添加重复的卸货地")
                            continue@outer
                        }
                    }

                    // The to list keeps row order, and each entry carries the distance and
                    // coordinates filled in above.
                    appViewModel.mAddAppointSgBean.to = toList
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    appViewModel.mAddAppointSgBean.apply {
                        sg_name = mCargoEventModel?.goods?.goods_name
                        sg_class_id = mCargoEventModel?.sg_class?.class_id
                        sg_weight = mCargoEventModel?.sg_weight
                        // The loading start time comes from mStartDate at minute precision. It is
                        // null only if no time was picked, which hit() already rejects.
                        load_start_time = mViewModel.mStartDate?.let { d ->
                            format.format(d)
                        }
                        remark = vb.etRemarks.text.toString().trim()
                    }

                    // Both conditions are required for the own-vehicle path: the appoint
                    // permission was granted and the current account is chosen. That path also
                    // sets order_type "1" and passes CurrentAccount 1. Every other case opens
                    // SelectCarActivity without changing order_type.
                    if (mViewModel.mOrderAppointPermissionShowLiveData.value == true && mViewModel.mOrderAssignor == 0){
                        appViewModel.mAddAppointSgBean.order_type = "1"
                        val intent = Intent(this@DispatchShipmentsActivity, OwnCatActivity::class.java)
                        intent.putExtra("CurrentAccount",1)
                        startActivity(intent)
                    }else{
                        startActivity(
                            Intent(
                                this@DispatchShipmentsActivity,
                                SelectCarActivity::class.java
                            )
                        )
                    }
                }
            }
        }
        eventViewModel.refreshOrderList.observeInActivity(this) {
            // Once the order list refresh event fires, this screen closes.
            finish()
        }
        mViewModel.mOrderAppointPermissionShowLiveData.observe(this) {
            // The designate row appears only while the permission LiveData is true, so the
            // assignor dialog cannot be opened otherwise.
            vb.llDesignate.visibleOrGone(it)
        }
        eventViewModel.shippersEvent.observeInActivity(this) {
            mShippersModelEvent = it
            // In this screen, mShippersModelEvent is used only to show the company name; the
            // bean's shipper_id comes from the loading place instead.
            vb.tvOrderAssignor.text = it?.company_name
        }
        eventViewModel.bankCargoEventModelEvent.observeInActivity(this) {
            mCargoEventModel = it
            // Cargo text joins goods name, class name and weight in tonnes. A missing part shows
            // as "null" inside the text.
            vb.tvResourceName.text = "${mCargoEventModel?.goods?.goods_name}，${mCargoEventModel?.sg_class?.class_name}，${mCargoEventModel?.sg_weight}吨"
        }
        eventViewModel.packingEventModelEvent.observeInActivity(this) {
            mPackingEventModel = it
            vb.edResourceType.text = "${mPackingEventModel?.packing?.packing_name}，${mPackingEventModel?.sg_packing_type_id?.class_name}，${mPackingEventModel?.packing_number}件"
        }

        eventViewModel.selectStaffListEvent.observeInActivity(this) {
            // Only the first selected staff member is used; an empty list would throw.
            vb.tvDispatcher.text = it[0].staff_name
            dispatchId = it[0].staff_id
        }
        mViewModel.mSaveSgTemplateLiveData.observe(this) {
            // Only a true result shows the success toast and closes the save dialog; false leaves
            // the dialog open.
            if (it) {
                "模板保存成功".toast()
                mCustomDialog?.dismiss()
            }
        }
        eventViewModel.sgTemplateModelEvent.observeInActivity(this) {
            // Loading a template rebuilds every section from it. A ShippersModel is synthesized
            // from the template's shipper fields, and the close button appears so the template can
            // be cleared again.
            mSgTemplateModel = it
            mShippersModelEvent = ShippersModel().also { m ->
                m.company_name = mSgTemplateModel?.shipper_contact
                m.client_id = mSgTemplateModel?.shipper_id
            }
            vb.tvTemplateClose.visible()
            mSgTemplateModel?.let { m ->
                vb.tvTemplateName.text = m.sg_template_name
                vb.tvOrderAssignor.text = mShippersModelEvent?.company_name

                // The loading place comes from the first address_info entry. Province, city and
                // town are joined with spaces, so a missing part shows as "null" in the name.
                mPlaceOfLoadingModel = HistoryLoadBean().also { b ->
                    b.load_id = m.address_info?.get(0)?.from_load_id
                    b.company = m.address_info?.get(0)?.from_load_co_name
                    b.contact = m.address_info?.get(0)?.from_load_contact
                    b.phone = m.address_info?.get(0)?.from_load_phone
                    b.area_id = m.address_info?.get(0)?.from_id
                    b.area_name =
                        m.address_info?.get(0)?.from_province + " " + m.address_info?.get(0)?.from_city + " " + m.address_info?.get(
                            0
                        )?.from_town
                    b.area_info = m.address_info?.get(0)?.from_info
                }
                // Posting to shippersMessageEvent feeds the observer registered above, which
                // stores the value again and fills the start address views.
                eventViewModel.shippersMessageEvent.value = mPlaceOfLoadingModel

                val arrayList = ArrayList<HistoryLoadBean>()
                // Each address_info entry becomes one unloading row, replacing all current rows.
                // address_info must be non-null here, or the !! throws.
                for (model in m.address_info!!) {
                    val b = HistoryLoadBean()
                    b.load_id = model.to_load_id
                    b.company = model.to_load_co_name
                    b.contact = model.to_load_contact
                    b.phone = model.to_load_phone
                    b.area_id = model.to_id
                    b.area_name = model.to_province + " " + model.to_city + " " + model.to_town
                    b.area_info = model.to_info
                    arrayList.add(b)
                }
                mReceivingInformationAdapter.setList(arrayList)
                // As with packing below, this post goes through the bankCargoEventModelEvent
                // observer, which stores mCargoEventModel and sets the cargo text. goods_id and
                // class_id strings that are not numeric become null.
                eventViewModel.bankCargoEventModelEvent.value = CargoEventModel().also { cargo ->
                    cargo.goods = HazardousGoodsModel().also { g ->
                        g.goods_id = m.goods_id?.toIntOrNull()
                        g.goods_name = m.sg_name
                    }
                    cargo.sg_class = SgClass().also { s ->
                        s.class_id = m.sg_class_id?.toIntOrNull()
                        s.class_name = m.sg_class_name
                    }
                    cargo.sg_weight = m.sg_weight
                    cargo.sg_volume = m.sg_volume
                }
                // Posting here runs the packingEventModelEvent observer, which sets
                // mPackingEventModel and the packing text. A template without packing posts none.
                if (m.packing_id != null) eventViewModel.packingEventModelEvent.value = PackingEventModel().also { packing ->
                    packing.packing = PackingListModel().also { g ->
                        g.packing_id = m.packing_id?.toIntOrNull()
                        g.packing_name = m.packing_name
                    }
                    packing.sg_packing_type_id = SgClass().also { s ->
                        s.class_id = m.sg_packing_type_id
                        // Packing type ids 1, 2 and 3 map to the grade labels Ⅰ级, Ⅱ级 and Ⅲ级; any
                        // other id gets an empty label.
                        s.class_name = when (m.sg_packing_type_id) {
                            1 -> "Ⅰ级"
                            2 -> "Ⅱ级"
                            3 -> "Ⅲ级"
                            else -> ""
                        }
                    }
                    packing.packing_number = m.packing_number
                }
                dispatchId = m.dispatch_staff_id
                vb.tvDispatcher.text = m.dispatch_staff_name
                vb.etRemarks.setText(m.remark)
                // Each switch is on only when its template flag equals exactly 1.
                vb.switchCity.isChecked = m.urban_distribution == 1
                vb.switchInterior.isChecked = m.on_site_operations == 1
            }
        }
    }

    override fun initListener() {
        setOnClick(
            vb.linAddEnd,
            vb.linStartStation,
            vb.linUploadWaybill,
            vb.linUploadWaybill1,
            vb.tvResourceName,
            vb.edResourceType,
            vb.edStartBoardingTime,
            vb.btnNextStep,
            vb.llDesignate,
            vb.tvOrderAssignor,
            vb.tvSave,
            vb.tvDispatchingTime,
            vb.tvDispatcher,
            vb.llTemplate,
            vb.tvTemplateClose,
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linAddEnd -> {
                // Appends a blank row. That row must get a phone before hit() lets the next step
                // run.
                mReceivingInformationAdapter.addData(HistoryLoadBean())
                mReceivingInformationAdapter.notifyItemChanged(0)
            }
            R.id.linStartStation -> {
                val intent = Intent(this, AddressFormActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }

            R.id.linUploadWaybill,R.id.linUploadWaybill1 -> {
                // Both upload views open the same picture sheet. The user's choice arrives in
                // onClick(whichButton).
                ActionSheet.showSheet(this, this, null)
            }

            R.id.tvResourceName -> {
                startActivity(Intent(this, CargoPackingActivity::class.java).apply {
                    putExtra("type", 0)
                    // Passes the current cargo as JSON, which becomes the text "null" when no
                    // cargo has been chosen.
                    putExtra("CargoEventModel", GsonUtils.toJson(mCargoEventModel))
                })
                "传入已经选的 ${GsonUtils.toJson(mCargoEventModel)}".logd()
            }

            R.id.edResourceType -> {
                startActivity(Intent(this, CargoPackingActivity::class.java).apply {
                    putExtra("type", 1)
                    putExtra("CargoEventModel", GsonUtils.toJson(mCargoEventModel))
                })
            }

            R.id.edStartBoardingTime -> {
                TimePickerWithinBottomDialog.show(this) { time , showTime->
                    mViewModel.mStartDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time)
                    vb.edStartBoardingTime.text = showTime
                }
            }

            R.id.btnNextStep -> {
                // Sends one distance request per unloading row. The loading place text and the row
                // text are each area_name followed by area_info. index++ gives rows 0, 1, 2 and so
                // on, the keys the mLatAndLngModel observer reads back.
                if (hit()) {
                    var index = 0
                    for (model in mReceivingInformationAdapter.data) {
                        mViewModel.getDistanceByAreaName(
                            mPlaceOfLoadingModel?.area_name + mPlaceOfLoadingModel?.area_info.orEmpty(),
                            "${model?.area_name}${model?.area_info.orEmpty()}", index++
                        )
                    }
                }
            }

            R.id.ll_designate -> {
                dialog.show(supportFragmentManager,"OrderAssignorBottomDialog")
            }
            R.id.tv_order_assignor -> {
                startActivity(Intent(this, SelectPeopleAddressActivity::class.java).apply {
                    putExtra("type", 0)
                })
            }
            R.id.tv_save -> {
                ("装货地 ${GsonUtils.toJson(mPlaceOfLoadingModel)}").logd()
                ("卸货地 ${GsonUtils.toJson(mReceivingInformationAdapter.data)}").logd()
                // Saving requires the same inputs as the next step except the loading time, which
                // hitTemplate does not check.
                if (hitTemplate()) {
                    mCustomDialog = CustomDialog(object : OnBindView<CustomDialog?>(R.layout.dialog_save_sg_template) {
                            override fun onBind(dialog: CustomDialog?, v: View?) {
                                val tvLength = v?.findViewById<TextView>(R.id.tv_length)
                                val etTemplateName = v?.findViewById<EditText>(R.id.et_template_name)
                                etTemplateName?.addTextChangedListener {
                                    tvLength?.text = "${it?.length}/50"
                                }
                                v?.findViewById<TextView>(R.id.tv_close)?.setOnClickListener {
                                    dialog?.dismiss()
                                }
                                v?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
                                    if (dlcIsNotEmpty(etTemplateName?.text)) {
                                        // The name must be one or more letters, digits or CJK
                                        // characters and at most 50 long. For example, "Route1"
                                        // passes, while "Route 1" fails because of the space.
                                        if (RegexUtils.isMatch("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$",etTemplateName?.text.toString()) && etTemplateName?.text.toString().length in 1..50) {
                                            appViewModel.mAddAppointSgBean.apply {
                                                sg_template_name = etTemplateName?.text.toString()
                                                sg_template_type = 1
                                                // An sg_template_id extra other than 0 is copied
                                                // into the bean; with no extra, the bean's existing
                                                // id is left as it is.
                                                if (intent.getIntExtra("sg_template_id",0) != 0){
                                                    sg_template_id = intent.getIntExtra("sg_template_id",0)
                                                }
                                                // Unlike the next step, saving stores from_load_id,
                                                // to_load_id and goods_id, and leaves out
                                                // coordinates, distance and loading time.
                                                from_load_id = mPlaceOfLoadingModel?.load_id
                                                from_load_co_name = mPlaceOfLoadingModel?.company
                                                from_load_contact = mPlaceOfLoadingModel?.contact
                                                from_load_phone = mPlaceOfLoadingModel?.phone
                                                from_id = mPlaceOfLoadingModel?.area_id
                                                from_info = mPlaceOfLoadingModel?.area_info
                                                to = arrayListOf<PlaceOfLoading>().also { p ->
                                                    for (receivingInformation in mReceivingInformationAdapter.data){
                                                        p.add(PlaceOfLoading().apply {
                                                            to_load_id = receivingInformation?.load_id
                                                            to_load_co_name = receivingInformation?.company
                                                            to_load_contact = receivingInformation?.contact
                                                            to_load_phone = receivingInformation?.phone
                                                            to_id = receivingInformation?.area_id
                                                            to_info = receivingInformation?.area_info
                                                        })
                                                    }
                                                }
                                                goods_id = mCargoEventModel?.goods?.goods_id
                                                sg_class_id = mCargoEventModel?.sg_class?.class_id
                                                sg_weight = mCargoEventModel?.sg_weight
                                                remark = vb.etRemarks.text.toString().trim()
                                            }
                                            // The result comes back through
                                            // mSaveSgTemplateLiveData, whose observer closes this
                                            // dialog.
                                            mViewModel.saveSgTemplate(appViewModel.mAddAppointSgBean)
                                        } else {
                                            "模板名称限制输入1-50中文，英文或数字".toast()
                                        }
                                    } else {
                                        "请输入模板名称".toast()
                                    }
                                }
                            }
                        })
                    mCustomDialog?.setMaskColor(ContextCompat.getColor(this, R.color.black30))
                    mCustomDialog?.show()

                }
            }
            R.id.tv_dispatching_time -> {
                // The six flags show year, month, day, hour and minute and hide seconds, matching
                // the labels set below. Only the on-screen dispatching time changes.
                TimePickerBuilder(this) { date, _ ->
                    vb.tvDispatchingTime.text =
                        SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
                }
                    .setType(
                        booleanArrayOf(
                            true,
                            true,
                            true,
                            true,
                            true,
                            false
                        )
                    ).setTitleText("选择调度时间").setSubmitText("确定").setCancelText("取消")
                    .setSubCalSize(14)
                    .setSubmitColor(ContextCompat.getColor(this, R.color.base_yellow))
                    .setCancelColor(ContextCompat.getColor(this, R.color.c_999999))
                    .setTitleBgColor(ContextCompat.getColor(this, R.color.white)).setTitleSize(16)
                    .setContentTextSize(14)
                    .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
                    .setTextColorOut(ContextCompat.getColor(this, R.color.c_999999)).setDividerColor(ContextCompat.getColor(this, R.color.c_EFEFEF))
                    .isCyclic(false).setLabel("年", "月", "日", "时", "分", "")
                    .setOutSideCancelable(true).isDialog(false)
                    .setLineSpacingMultiplier(3.0f).build()
                    .show()
            }

            R.id.tv_dispatcher -> {
                val intent = Intent(this, PersonnelListActivity::class.java)
                intent.putExtra("type", 102)
                startActivity(intent)
            }
            R.id.ll_template -> {
                val intent = Intent(this, TemplateListActivity::class.java)
                // Opens the template list for sg_template_type 1, the same type value that saving
                // a template writes.
                intent.putExtra("sg_template_type", 1)
                startActivity(intent)
            }
            // Closing the template resets the start address text, the rows (back to one blank
            // row), the cargo, the loading place and the loading time. mPackingEventModel,
            // mSgTemplateModel and the dispatcher keep their values.
            R.id.tv_template_close -> {
                // Restores the placeholder texts: the template prompt and the
                // required-loading-address hint.
                vb.tvTemplateName.text = "使用发货模版"
                vb.tvTemplateClose.gone()
                vb.edStartStation.text = "*请填写装货地址"
                vb.edStartSetailAddress.text = ""
                vb.edStartSetailAddress.gone()
                mReceivingInformationAdapter.setList(arrayListOf<HistoryLoadBean?>().also {
                    it.add(
                        HistoryLoadBean()
                    )
                })
                vb.tvResourceName.text = ""
                mCargoEventModel = null
                vb.edStartBoardingTime.text = ""
                mPlaceOfLoadingModel = null
                mViewModel.mStartDate = null
            }
        }
    }


    override
    fun onClick(whichButton: Int) {
        // 100 opens a single photo from the album and 200 opens the camera; any other value does
        // nothing.
        when (whichButton) {
            100 -> ImgVideoPickerUtils.openSinglePhoto(this)
            200 -> ImgVideoPickerUtils.openCamera(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first selected item's compressPath is used. The file is checked for size, its
        // name is shown, and then it is uploaded.
        val selectList = PictureSelector.obtainMultipleResult(data)
        if (DlcTextUtils().isNotEmpty(selectList)){
            val path = selectList?.get(0)?.compressPath
            val autoFileOrFilesSize = FileUtil.getAutoFileOrFilesSize(path)
            // Only size texts containing "M" are checked. For example, "25.3M" splits into "25.3"
            // and "", and 25.3 > 20 rejects the file with a toast. Texts without "M" skip the
            // limit.
            if (autoFileOrFilesSize.contains("M")){
                val split = FileUtil.getAutoFileOrFilesSize(
                    path
                ).split("M")
                if (split[0].toDouble() > 20){
                    ToastUtils.showLongToast(this, StringAPI.FILESIZE)
                    return
                }
            }
            vb.tvImageName.setText(path?.let { File(it).name })
            // The upload result comes back through uploadFileInfo, which records the waybill path.
            path?.let { mViewModel.uploadImage(it) }
        }

    }


    /**
     * Checks run in order and stop at the first failure, showing that toast: loading place, then
     * every row's phone, then cargo, then loading time. Packing and dispatcher are not checked.
     */
    private fun hit(): Boolean {
        if (mPlaceOfLoadingModel == null) {
            "请输入装货地信息".toast()
            return false
        }

        for (i in mReceivingInformationAdapter.data) {
            if (DlcTextUtils().isEmpty(i?.phone)) {
                "请输入卸货地信息".toast()
                return false
            }
        }

        if (mCargoEventModel == null) {
            "请选择货物信息".toast()
            return false
        }

        if (mViewModel.mStartDate == null) {
            "请选择装货时间".toast()
            return false
        }

        return true
    }

    /**
     * Same as hit() without the loading time check, because a template stores no start time.
     */
    private fun hitTemplate(): Boolean {
        if (mPlaceOfLoadingModel == null) {
            "请输入装货地信息".toast()
            return false
        }

        for (i in mReceivingInformationAdapter.data) {
            if (DlcTextUtils().isEmpty(i?.phone)) {
                "请输入卸货地信息".toast()
                return false
            }
        }

        if (mCargoEventModel == null) {
            "请选择货物信息".toast()
            return false
        }

        return true
    }

}
