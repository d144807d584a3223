/*
 * Runs the first step of publishing a cargo listing. It collects the loading and unloading regions
 * with their detailed addresses, the cargo name, type, weight, truck types and shipping time, and
 * the invoice details, shown as three items in one DslAdapter list. The form can be prefilled from
 * a serialized EventPublishResourceStepModel argument, or, when the "sg" preference equals "重新编辑",
 * from a detail the view model fetches. View-model LiveData for picked areas, that detail and
 * invoice details writes into the items, and activity results 10 and 20 supply picked addresses
 * with coordinates. On next, hit() validates the form and fills the cargo callback model, then
 * onClick builds a ResourceRecordInfo, posts it to eventViewModel.goPublishResourceStepTow and
 * sets "sg" to "继续发布".
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.findItemByTag
import com.angcyo.dsladapter.itemViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.dlc.dlctreeselector.SelectDialog
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.fragment.BaseAmazingFragment
import com.example.dangerouscargodriver.bean.HazardousGoodsModel
import com.example.dangerouscargodriver.bean.ResourceRecordInfo
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.databinding.FragmentPublishResourceStepOneNewBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.companyNameVerification
import com.example.dangerouscargodriver.ext.dutyNumberVerification
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.activity.resource.cargo.CargoInformationCallBackModel
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.CargoInformationItem
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.ItemInvoice
import com.example.dangerouscargodriver.utils.CheckingUtils
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.SPUtil
import com.example.dangerouscargodriver.utils.StringAPI
import com.example.dangerouscargodriver.utils.dlcIsEmpty
import com.example.dangerouscargodriver.utils.img.RegexUtils
import com.example.dangerouscargodriver.viewmodel.PublishResourceStepOneNewViewModel

/**
 * 发布新-发布货源-步骤1
 *
 */
class PublishResourceStepOneNewFragment :
    BaseAmazingFragment<FragmentPublishResourceStepOneNewBinding, PublishResourceStepOneNewViewModel>(
        FragmentPublishResourceStepOneNewBinding::inflate
    ) {

    /**
     * Every later step finds the three items by the string tags "itemUpDownAddress",
     * "CargoInformationItem" and "ItemInvoice". A lookup that returns null makes the surrounding
     * ?.let or is-check skip that step without any error.
     */
    val dslAdapter by lazy { DslAdapter() }
    /**
     * Null when the fragment was created without the bundle from newInstance. The nullable cast
     * accepts a missing key instead of throwing.
     */
    val mEventPublishResourceStepModel by lazy { arguments?.getSerializable("EventPublishResourceStepModel") as EventPublishResourceStepModel? }
    /**
     * Region ids are stored as one comma-joined string, "provinceId,cityId,townId". They come from
     * the record argument, the area observers or the edit detail, and hit() rejects an empty value
     * as "region not chosen".
     */
    var startCityId = ""//starCityId
    var endCityId = ""//endCityId
    var mTime: String? = null//时间显示
    var mShowTime: String? = null//时间显示
    var classId: Int? = null
    var truckClassId: String? = null
    var invoiceDialog: SelectDialog<SgClass>? = null//开票弹窗
    private var sgClassDialog: SelectDialog<SgClass>? = null//货物类型弹窗
    /**
     * Set from the "name" extra of activity result 10 just before the address item is refreshed
     * with the "update_et_start_address" payload.
     */
    var etStartAddress = ""
    var etEndAddress = ""

    /**
     * 创建实例
     */
    fun newInstance(data: EventPublishResourceStepModel): PublishResourceStepOneNewFragment {
        // Putting the model through a Bundle means it must be Serializable. The lazy getter casts
        // it back on first access.
        val bundle = Bundle().apply {
            putSerializable("EventPublishResourceStepModel", data)
        }
        return PublishResourceStepOneNewFragment().apply {
            arguments = bundle
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        vb.rvDsl.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = dslAdapter
            setPadding(0, 0, 0, vb.rvDsl.height + SizeUtils.dp2px(10f))
        }
        DslItemDecoration().attachToRecyclerView(vb.rvDsl)
        // The render order sets the list order: the address item first, then cargo, then invoice.
        dslAdapter.render {
            // Copying the ids from a passed record lets hit() accept the prefilled regions without
            // the user picking them again. A missing id becomes "".
            if (mEventPublishResourceStepModel != null && mEventPublishResourceStepModel?.mResourceRecordInfo != null) {
                startCityId =
                    mEventPublishResourceStepModel?.mResourceRecordInfo?.from_address_id ?: ""
                endCityId =
                    mEventPublishResourceStepModel?.mResourceRecordInfo?.to_address_id ?: ""
            }
            dslItem(R.layout.item_up_down_address) {
                onItemUpDownAddressRender()
            }
            this.invoke(CargoInformationItem()) {
                onCargoInformationRender()
            }
            this.invoke(ItemInvoice()) {
                onItemInvoiceRender()
            }
        }
        // The "sg" preference acts as a mode flag. Only "重新编辑" fetches the stored sg_id detail,
        // while null, "" and "继续发布" skip the fetch.
        if (SPUtil.getString("sg") != null && SPUtil.getString("sg") != "" && SPUtil.getString("sg") != "继续发布") {
            if (SPUtil.getString("sg") == "重新编辑") {
                val sg_id = SPUtil.getString("sg_id")
                //重新编辑
                mViewModel.sgDetail(sg_id)
            }
        }
        // Deferred with post so the freshly rendered cargo item can be found by tag and updated
        // after the list is attached.
        vb.rvDsl.post {
            if (mEventPublishResourceStepModel != null && mEventPublishResourceStepModel?.mResourceRecordInfo != null) {
                val cargoInformationItem = dslAdapter.findItemByTag("CargoInformationItem")
                if (cargoInformationItem is CargoInformationItem) {
                    // Rebuilds the cargo callback model from the passed record. For example, a
                    // weight of "12.5" becomes 12.5, while null or "abc" becomes 0.0.
                    CargoInformationCallBackModel().apply {
                        mHazardousGoodsModel = HazardousGoodsModel().apply {
                            goods_id =
                                mEventPublishResourceStepModel?.mResourceRecordInfo?.goodsId
                            goods_name =
                                mEventPublishResourceStepModel?.mResourceRecordInfo?.sgName
                        }
                        mSgClass = SgClass().apply {
                            class_id =
                                mEventPublishResourceStepModel?.mResourceRecordInfo?.sgClassId
                            class_name =
                                mEventPublishResourceStepModel?.mResourceRecordInfo?.sgClassName
                        }
                        mWeight =
                            mEventPublishResourceStepModel?.mResourceRecordInfo?.sgWeight?.toDoubleOrNull()
                                ?: 0.0
                        mTruckClassList =
                            mEventPublishResourceStepModel?.mResourceRecordInfo?.truckClassId
                    }.let {
                        cargoInformationItem.mCargoInformationCallBackModel = it
                        // The start date is also kept in the view model, because hit() and onClick
                        // read mViewModel.mStartDate rather than the item.
                        mViewModel.mStartDate =
                            mEventPublishResourceStepModel?.mResourceRecordInfo?.loadStartTime
                        cargoInformationItem.timeData = mViewModel.mStartDate
                        // The "update_date" payload makes the item redraw from the model and
                        // timeData it was just given.
                        cargoInformationItem.updateAdapterItem("update_date")
                    }
                }
            }
        }
    }


    /**
     * Requests the attribute list when the base fragment triggers its lazy load.
     */
    override fun lazyLoadData() {
        mViewModel.getAttrList()
    }

    override fun initListener() {
        setOnClick(vb.tvNext)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_next -> {
                // hit() toasts the first failing rule and returns false, so nothing is sent to
                // step two until every rule passes. It also writes the cargo fields into the
                // callback model, which the block below reads.
                if (hit()) {
                    //下面表单
                    val resourceRecordBean = ResourceRecordInfo().apply {
                        // Address texts are read straight from the item's current views. If the
                        // view holder is null, these fields stay null.
                        dslAdapter.findItemByTag("itemUpDownAddress")?.let {
                            from_district = it.itemViewHolder()?.tv(R.id.tv_start_city)?.text?.toString()//起始地
                            from_address_id = startCityId//起始地id
                            from_address = it.itemViewHolder()?.et(R.id.et_start_address)?.text?.toString()//起始地详细地址
                            to_district = it.itemViewHolder()?.tv(R.id.tv_end_city)?.text?.toString()//卸货地
                            to_address_id = endCityId //卸货地id
                            to_address = it.itemViewHolder()?.et(R.id.et_end_address)?.text?.toString()//卸货地详细地址
                        }
                        dslAdapter.findItemByTag("CargoInformationItem")
                            ?.let {
                                if (it is CargoInformationItem) {
                                    it.mCargoInformationCallBackModel?.let { model ->
                                        goodsId = 0//货物id
                                        sgName = model.mHazardousGoodsModel?.goods_name//货物名称
                                        sgClassId = model.mSgClass?.class_id ?: 0//货物类型id
                                        sgClassName = model.mSgClass?.class_name//货物类型名称
                                        // A null weight is sent as "0.0".
                                        sgWeight = (model.mWeight ?: 0.0).toString()//货物重量
                                        truckClassId = model.mTruckClassList//车辆类型列表
                                        loadStartTime = mViewModel.mStartDate//发货时间
                                    }
                                }
                            }
                        //发货时间
                        showStartBoardingTime = mShowTime
                        val itemInvoice = dslAdapter.findItemByTag("ItemInvoice")
                        if (itemInvoice is ItemInvoice) {
                            // The invoice flag, company name and tax number are copied whatever
                            // the flag is. Only hit() restricts the field checks to invoiceWant ==
                            // 1.
                            need_invoice = itemInvoice.invoiceWant//开票 int 开票 1，不开票 2
                            invoice_co_name =
                                itemInvoice.itemViewHolder()?.et(R.id.et_company_name)?.text?.toString()//开票 int 公司名称
                            duty_paragraph =
                                itemInvoice.itemViewHolder()?.et(R.id.et_duty_number)?.text?.toString()//开票 int 税号
                        }
                    }
                    //其他项目数据
                    val goPublishResourceStepTow = eventViewModel.goPublishResourceStepTow
                    val eventPublishResourceStepModel =
                        EventPublishResourceStepModel().apply {
                            mResourceRecordInfo = resourceRecordBean
                        }
                    // The edit detail is attached only when the view model has received one, which
                    // happens in "重新编辑" mode.
                    if (mViewModel.mSgDetailBean.value != null) {
                        eventPublishResourceStepModel.mSgDetailBean = mViewModel.mSgDetailBean.value!!
                    }
                    // Setting the value hands the data to whatever observes
                    // goPublishResourceStepTow. Afterwards "sg" becomes "继续发布", so a later
                    // initView no longer refetches the detail.
                    goPublishResourceStepTow.value = eventPublishResourceStepModel
                    SPUtil.put("sg", "继续发布")
                }
            }
        }
    }

    /**
     * 监听部分
     */
    override fun createObserver() {
        // Builds the id string and the label from the same bean. For example, ids 44, 4403 and
        // 440305 give "44,4403,440305", and the label is the three names joined by spaces.
        mViewModel.mStartAreaBean.observe(this@PublishResourceStepOneNewFragment) { bean ->
            startCityId = "${bean.province_id},${bean.city_id},${bean.town_id}"
            //刷新地区
            dslAdapter.findItemByTag("itemUpDownAddress")?.let {
                it.itemViewHolder()?.tv(R.id.tv_start_city)?.text =
                    "${bean.province_name} ${bean.city_name} ${bean.town_name}"
            }
        }
        // Mirrors the start-area observer for the unloading side, writing endCityId and
        // tv_end_city.
        mViewModel.mEndAreaBean.observe(this@PublishResourceStepOneNewFragment) { bean ->
            endCityId = "${bean.province_id},${bean.city_id},${bean.town_id}"
            //刷新地区
            dslAdapter.findItemByTag("itemUpDownAddress")?.let {
                it.itemViewHolder()?.tv(R.id.tv_end_city)?.text =
                    "${bean.province_name} ${bean.city_name} ${bean.town_name}"
            }
        }
        // Prefills all three items from a fetched edit detail. Here fromId and toId are used as-is
        // as the region id strings.
        mViewModel.mSgDetailBean.observe(this@PublishResourceStepOneNewFragment) { bean ->
            dslAdapter.findItemByTag("itemUpDownAddress")?.let { item ->
                item.itemViewHolder()?.tv(R.id.tv_start_city)?.text =
                    "${bean.addressInfo.fromProvince} ${bean.addressInfo.fromCity} ${bean.addressInfo.fromTown}"
                // Stores the detail's id string as-is, so hit() sees the loading region as chosen.
                startCityId = bean.addressInfo.fromId
                item.itemViewHolder()?.et(R.id.et_start_address)?.setText(bean.addressInfo.fromInfo)
                item.itemViewHolder()?.tv(R.id.tv_end_city)?.text =
                    "${bean.addressInfo.toProvince} ${bean.addressInfo.toCity} ${bean.addressInfo.toTown}"
                endCityId = bean.addressInfo.toId
                item.itemViewHolder()?.et(R.id.et_end_address)?.setText(bean.addressInfo.toInfo)
            }
            dslAdapter.findItemByTag("CargoInformationItem")?.let {
                if (it is CargoInformationItem) {
                    //货物名称
                    it.mCargoInformationCallBackModel?.mHazardousGoodsModel =
                        HazardousGoodsModel().apply {
                            goods_name = bean.baseInfo?.sgName
                        }
                    //货物重量
                    it.mCargoInformationCallBackModel?.mWeight =
                        bean.baseInfo?.sgWeight?.toDoubleOrNull() ?: 0.0
                    //货物类型
                    it.mCargoInformationCallBackModel?.mSgClass = SgClass().apply {
                        class_id = bean.baseInfo?.sgClassId?.toIntOrNull() ?: 0
                        class_name = bean.baseInfo?.sgClassName
                    }//车辆类型
                    // Truck ids and names are split on commas and paired by position. With ids
                    // "3,5,7" and names "A,B", the third truck gets the name "", and a non-numeric
                    // id becomes 0.
                    val truckClassIds = bean.baseInfo.truckClassId.split(",")
                    val truckClassNames = bean.baseInfo.truckClassName.split(",")
                    val list = arrayListOf<TruckClass>()
                    for ((index, item) in truckClassIds.withIndex()) {
                        list.add(TruckClass().apply {
                            class_id = item.toIntOrNull() ?: 0
                            class_name =
                                if (index in truckClassNames.indices /*检查索引是否在truckClassNames的有效范围内*/) truckClassNames[index] else ""
                        })
                    }
                    it.mCargoInformationCallBackModel?.mTruckClassList = list
                    // Redraws the cargo item with the "update_date" payload so it shows the values
                    // just written into its model.
                    it.updateAdapterItem("update_date")
                }
            }
            //开票
            dslAdapter.findItemByTag("ItemInvoice")?.let {
                if (it is ItemInvoice) {
                    // A missing needInvoice falls back to 2. Each time a detail arrives with
                    // invoiceWant 1, billingInformation in the view model grows by one.
                    it.invoiceWant = bean.baseInfo?.needInvoice ?: 2
                    it.invoice_co_name = bean.baseInfo?.invoiceCoName
                    it.duty_paragraph = bean.baseInfo?.dutyParagraph
                    if (it.invoiceWant == 1) {
                        mViewModel.billingInformation += 1
                    }
                    it.updateAdapterItem("update_invoice_init")
                }
            }
        }
        // Fetched invoice details overwrite the company name and tax number, then redraw the
        // invoice item with the same payload the detail observer uses.
        mViewModel.portalInvoiceDetailLiveData.observe(this) { data ->
            dslAdapter.findItemByTag("ItemInvoice")?.let {
                if (it is ItemInvoice) {
                    it.invoice_co_name = data.co_name
                    it.duty_paragraph = data.tax_id_number
                    it.updateAdapterItem("update_invoice_init")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is chosen by resultCode, not requestCode: 10 fills the loading side and 20
        // the unloading side.
        when (resultCode) {
            10 -> {
                dslAdapter.findItemByTag("itemUpDownAddress")?.let {
                    // The name extra is read with !!, so this line throws when data or "name" is
                    // null.
                    etStartAddress = data?.getStringExtra("name")!!
                    //刷新
                    it.updateAdapterItem("update_et_start_address")
                    // Missing coordinates default to 0.0, and "start" marks this lookup as the
                    // loading side.
                    mViewModel.getAreaByCoordinate(
                        data.getDoubleExtra("longitude", 0.0),
                        data.getDoubleExtra("latitude", 0.0), "start"
                    )
                }
            }

            20 -> {
                dslAdapter.findItemByTag("itemUpDownAddress")?.let {
                    // Stores the picked unloading name, then refreshes the address item with
                    // "update_et_end_address", mirroring the start branch above.
                    etEndAddress = data?.getStringExtra("name")!!
                    //刷新
                    it.updateAdapterItem("update_et_end_address")
                    mViewModel.getAreaByCoordinate(
                        data.getDoubleExtra("longitude", 0.0),
                        data.getDoubleExtra("latitude", 0.0), "end"
                    )
                }
            }
        }
    }

    /**
     * 进行合法校验
     */
    private fun hit(): Boolean {
        // The rules are checked in a fixed order: loading region, loading address, unloading
        // region, unloading address, cargo name, cargo type, weight, truck types, start date, then
        // invoice. The first failure toasts and returns false, and isEmpty and isNotEmpty come
        // from this DlcTextUtils receiver.
        DlcTextUtils().apply {
            //起始地城市
            if (isEmpty(startCityId)) {
                "请选择装货地省市区".toast()
                return false
            }
            //起始地详细地址
            dslAdapter.findItemByTag("itemUpDownAddress")?.let {
                // The detailed address is optional. Only a non-empty address is checked, for a
                // length within the bounds 0 and 80 passed to CheckingUtils.isLength and then
                // against RegexUtils.isTruck on its trimmed text.
                if (isNotEmpty(it.itemViewHolder()?.et(R.id.et_start_address)?.text)) {
                    if (!CheckingUtils.isLength(
                            requireContext(),
                            it.itemViewHolder()?.et(R.id.et_start_address),
                            "装货地${StringAPI.CARDetailedAddressLen}",
                            0,
                            80
                        )
                    ) {
                        return false
                    }
                    if (!RegexUtils.isTruck(it.itemViewHolder()?.et(R.id.et_start_address)?.text.toString().trim())) {
                        "装货地${StringAPI.CARDetailedAddressErr}".toast()
                        return false
                    }
                }
            }

            //目的地城市
            if (isEmpty(endCityId)) {
                "请选择卸货地省市区".toast()
                return false
            }

            //目的地详细地址
            dslAdapter.findItemByTag("itemUpDownAddress")?.let {
                // The unloading address follows the same optional length-and-pattern rules as the
                // loading address.
                if (isNotEmpty(it.itemViewHolder()?.et(R.id.et_end_address)?.text)) {
                    if (!CheckingUtils.isLength(
                            requireContext(),
                            it.itemViewHolder()?.et(R.id.et_end_address),
                            "卸货地${StringAPI.CARDetailedAddressLen}",
                            0,
                            80
                        )
                    ) {
                        return false
                    }
                    if (!RegexUtils.isTruck(it.itemViewHolder()?.et(R.id.et_end_address)?.text.toString().trim())) {
                        "卸货地${StringAPI.CARDetailedAddressErr}".toast()
                        return false
                    }
                }
            }

            //货物相关
            dslAdapter.findItemByTag("CargoInformationItem").let {
                //货物名称
                if (it is CargoInformationItem) {
                    if (isEmpty(it.itemViewHolder()?.et(R.id.et_goods)?.text)) {
                        StringAPI.PublishResourceName.toast()
                        return false
                    }
                    // The name length must be in 2..12 inclusive. A 1-character or 13-character
                    // name is rejected, and a null view holder counts as length 0.
                    if ((it.itemViewHolder()?.et(R.id.et_goods)?.text?.length ?: 0) !in 2..12) {
                        "货物名称限制在2-12字以内".toast()
                        return false
                    }
                    if (!RegexUtils.isZh(it.itemViewHolder()?.et(R.id.et_goods)?.text.toString().trim())) {
                        StringAPI.PublishResourceNameErr.toast()
                        return false
                    }
                    // Validation also writes the name, type, weight and truck list into the
                    // callback model. onClick reads those values, so it relies on hit() having run
                    // first.
                    it.mCargoInformationCallBackModel?.mHazardousGoodsModel =
                        HazardousGoodsModel().apply {
                            goods_name = it.itemViewHolder()?.et(R.id.et_goods)?.text.toString()
                        }
                    if (it.categorySgClass?.class_id.dlcIsEmpty()) {
                        StringAPI.PublishResourceTypeErr.toast()
                        return false
                    }
                    //货物类型
                    it.mCargoInformationCallBackModel?.mSgClass = it.categorySgClass
                    if (it.itemViewHolder()?.et(R.id.et_weight)?.text.dlcIsEmpty()) {
                        "请输入货物重量".toast()
                        return false
                    }
                    // An exact 0 is rejected here with its own message. The next check also
                    // rejects "0.005", "0.01" and unparseable text such as "abc", which parses to
                    // null and becomes 0.0.
                    if (it.itemViewHolder()?.et(R.id.et_weight)?.text.toString()
                            .toDoubleOrNull() == 0.0
                    ) {
                        "货物重量必须>0".toast()
                        return false
                    }
                    if ((it.itemViewHolder()?.et(R.id.et_weight)?.text.toString()
                            .toDoubleOrNull() ?: 0.0) <= 0.01
                    ) {
                        "货物重量格式输入错误".toast()
                        return false
                    }
                    //货物重量
                    it.mCargoInformationCallBackModel?.mWeight =
                        it.itemViewHolder()?.et(R.id.et_weight)?.text.toString().toDoubleOrNull()

                    if (it.truckTruckClass.dlcIsEmpty()) {
                        "请选择车辆类型".toast()
                        return false
                    }
                    //车辆类型
                    it.mCargoInformationCallBackModel?.mTruckClassList = it.truckTruckClass
                    // The start date is checked from the view model, filled either from the record
                    // argument or elsewhere in the view model.
                    if (mViewModel.mStartDate.dlcIsEmpty()) {
                        "请选择发货时间".toast()
                        return false//发货时间
                    }
                }

            }

            //发票相关
            dslAdapter.findItemByTag("ItemInvoice")?.let {
                // The company name and tax number are checked only when the invoice flag is 1, so
                // with flag 2 those fields may be empty.
                if (it is ItemInvoice && it.invoiceWant == 1) {
                    if (!companyNameVerification(
                            it.itemViewHolder()?.et(R.id.et_company_name)?.text
                        )
                    ) {
                        return false
                    }
                    if (!dutyNumberVerification(
                            it.itemViewHolder()?.et(R.id.et_duty_number)?.text
                        )
                    ) {
                        return false
                    }

                }
            }
            // Reached only when no rule returned false.
            return true
        }
    }
}
