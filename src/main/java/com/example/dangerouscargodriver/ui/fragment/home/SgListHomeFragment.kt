/*
 * Shows one of two home lists in a refreshable list, chosen by the "type" argument: a goods-source
 * list when type is 1, otherwise a truck-source hall. The view binding's smrList refresh and
 * load-more callbacks send the fragment's filter fields to SgListHomeViewModel, and the LiveData
 * observers feed the results into whichever adapter is attached. Filter fields are changed in
 * three ways: the city, sort and vehicle pickers in onClick, the sgSide event from the side
 * dialog, and the removeSide reset. Each of these changes the fields first and then calls
 * autoRefresh, so the next request carries the new values.
 */
package com.example.dangerouscargodriver.ui.fragment.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baiju.style.multipicker.widget.bean.MultiItemBean
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.fragment.BaseAmazingFragment
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TagWeghtBean
import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.bean.address.ProvinceModel
import com.example.dangerouscargodriver.databinding.FragmentSgListHomeBinding
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.init
import com.example.dangerouscargodriver.ui.activity.order_now.ResourceDetailActivity
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.order.view.ReleaseTimePopupWindow
import com.example.dangerouscargodriver.ui.activity.truck.TruckSourceDetailsActivity
import com.example.dangerouscargodriver.ui.dialog.NotLoggedInDialog
import com.example.dangerouscargodriver.ui.dialog.NotYetEnteredDialog
import com.example.dangerouscargodriver.ui.dialog.SideDialog
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.view.address.ProvinceCityDistrictPickerPopupWindow
import com.example.dangerouscargodriver.view.addressselector.AddressSelectorDialog
import com.example.dangerouscargodriver.viewmodel.SgListHomeViewModel
import com.dlc.dlctreeselector.SelectDialog

class SgListHomeFragment :
    BaseAmazingFragment<FragmentSgListHomeBinding, SgListHomeViewModel>(FragmentSgListHomeBinding::inflate) {

    /**
     * Origin filter. In type 1 it is a single id taken from the picker. In the other type it is a
     * "province,city,area" triple, with "0" for levels left unchosen, for example "11,1101,0". An
     * empty string stands for the nationwide choice.
     */
    var from_id: String? = null
    var to_id: String? = null
    var tsh_sg_class: String? = null
    /**
     * Parsed with toIntOrNull in the sgSide observer, so a missing or non-numeric value becomes
     * null.
     */
    var tsh_start_day: Int? = null
    /**
     * Sort choice for type 1, taken from the id of the first item picked in
     * ReleaseTimePopupWindow: 1 or 2, or null when nothing is picked.
     */
    private var order_index: Int? = null
    var load_start_time: String? = null
    var load_end_time: String? = null
    var sg_weight_min: String? = null
    var sg_weight_max: String? = null
    var sg_class_id: String? = null
    var mLoadTime: String = ""
    var payment_form: Int? = null
    /**
     * Comma-joined class_id values from the truck class dialog, for example "3,7". Only the
     * truck-source request reads it.
     */
    private var car_class: String? = null
    /**
     * Built on the first tap of tvTime in truck mode and reused after that, so
     * mViewModel.truckClass is handed to setData only once, when the dialog is created.
     */
    private var truckClassSelectDialog: SelectDialog<TruckClass>? = null

    /**
     * Puts type into the arguments bundle. The lazy type property reads it back from there.
     */
    fun newInstance(type: Int) = SgListHomeFragment().apply {
        arguments = bundleOf("type" to type)
    }

    private val adapter: SgListHomeAdapter by lazy { SgListHomeAdapter() }
    private val mTruckSourceHallHomeAdapter: TruckSourceHallHomeAdapter by lazy { TruckSourceHallHomeAdapter() }
    /**
     * Falls back to 1 when there are no arguments or no "type" key. Any value other than 1 selects
     * truck-source mode everywhere below.
     */
    private val type: Int by lazy { arguments?.getInt("type", 1) ?: 1 }

    /**
     * The refresh and load-more lambdas read the filter fields when they run, not when they are
     * registered. That is why setting a field and then calling autoRefresh is enough to apply a
     * filter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        addLoadingObserve(mViewModel)
        if (type == 1) {
            vb.smrList.init(requireContext(), {
                // The last argument is true for a pull-to-refresh and false for loading the next
                // page. The observers in createObserver tell these apart by loadType.
                mViewModel.getSgList(
                    from_id,
                    to_id,
                    order_index,
                    load_start_time,
                    load_end_time,
                    sg_weight_min,
                    sg_weight_max,
                    sg_class_id,
                    payment_form,
                    true
                )

                //0是没有录入
                if (AuthController.Instance().checkLogin()) mViewModel.promptPageStatus()

            }, {
                // The same filters as the refresh call, but asking for the next page.
                mViewModel.getSgList(
                    from_id,
                    to_id,
                    order_index,
                    load_start_time,
                    load_end_time,
                    sg_weight_min,
                    sg_weight_max,
                    sg_class_id,
                    payment_form,
                    false
                )
            })
        } else {
            vb.smrList.init(requireContext(), {
                // Passes tsh_start_day, tsh_sg_class and car_class, and leaves the two trailing
                // filter slots null.
                mViewModel.getTruckSourceHall(
                    from_id,
                    to_id,
                    tsh_start_day,
                    tsh_sg_class,
                    car_class,
                    null,
                    null,
                    true
                )
            }, {
                mViewModel.getTruckSourceHall(
                    from_id,
                    to_id,
                    tsh_start_day,
                    tsh_sg_class,
                    car_class,
                    null,
                    null,
                    false
                )
            })
        }
        vb.rvList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        if (type == 1) {
            vb.rvList.adapter = adapter
            // Opening a detail page needs a login. Without one, NotLoggedInDialog is shown and no
            // activity starts.
            adapter.setOnItemClickListener { _, _, position ->
                if (AuthController.Instance().checkLogin()) {
                    val intent = Intent(activity, ResourceDetailActivity::class.java)
                    // The goods id is sent as a String built with toString, together with a "show"
                    // flag and the type string "1".
                    intent.putExtra("sgId", adapter.data[position].base_info?.sg_id.toString())
                    intent.putExtra("show", true)
                    intent.putExtra("type", "1")
                    startActivity(intent)
                } else {
                    val unLoginDialog = NotLoggedInDialog()
                    unLoginDialog.show(childFragmentManager, "NotLoggedInDialog")
                }
            }
        } else {
            // In truck mode the sort label is used for vehicle type. removeSide puts this same
            // text back for this type.
            vb.tvTime.text = "车辆类型"
            vb.rvList.adapter = mTruckSourceHallHomeAdapter
            mTruckSourceHallHomeAdapter.setOnItemClickListener { _, _, position ->
                if (AuthController.Instance().checkLogin()) {
                    val intent = Intent(requireContext(), TruckSourceDetailsActivity::class.java)
                    // The detail screen gets the item's truckSourceId, with "home" as its type.
                    intent.putExtra("truck_source_id", mTruckSourceHallHomeAdapter.data[position].truckSourceId)
                    intent.putExtra("type", "home")
                    startActivity(intent)
                } else {
                    val unLoginDialog = NotLoggedInDialog()
                    unLoginDialog.show(childFragmentManager, "NotLoggedInDialog")
                }
            }
        }
        if (type == 1) {
            adapter.setEmptyView(R.layout.view_custom_empty)
        } else {
            mTruckSourceHallHomeAdapter.setEmptyView(R.layout.view_custom_empty)
        }
    }

    /**
     * Loads the attribute lists that the filter button needs. tv_screen calls this again if they
     * are still empty.
     */
    override fun lazyLoadData() {
        mViewModel.getAttrList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads after the user comes back from a detail screen
        // or a dialog.
        vb.smrList.autoRefresh()
    }

    /**
     * Both LiveData sources are observed whatever the type, but only the adapter attached in
     * initView is on screen. The other source only updates its own adapter.
     */
    override fun createObserver() {
        mViewModel.sgListData.observe(viewLifecycleOwner) {
            when (it.loadType) {
                // FAIL ends the refresh as failed. NODATA marks the footer as having no more
                // pages. SUCCESS replaces the whole list and closes both the refresh and load-more
                // indicators. LOADSUCCESS appends the page.
                RefreshData.FAIL -> vb.smrList.finishRefresh(false)
                RefreshData.NODATA -> vb.smrList.finishLoadMoreWithNoMoreData()
                RefreshData.SUCCESS -> {
                    adapter.setList(it.data?.list)
                    vb.smrList.finishRefresh(true)
                    vb.smrList.finishLoadMore(true)
                }
                RefreshData.LOADFAIL -> vb.smrList.finishLoadMore(false)
                RefreshData.LOADSUCCESS -> {
                    // A page with a null list is skipped, but the load-more indicator is still
                    // finished as successful.
                    it.data?.list?.let { list -> adapter.addData(list) }
                    vb.smrList.finishLoadMore(true)
                }
                else -> {}
            }
        }

        // The same state handling as the goods list, applied to the truck-source hall adapter.
        mViewModel.truckSourceHall.observe(viewLifecycleOwner) {
            when (it.loadType) {
                RefreshData.FAIL -> vb.smrList.finishRefresh(false)
                RefreshData.NODATA -> vb.smrList.finishLoadMoreWithNoMoreData()
                RefreshData.SUCCESS -> {
                    mTruckSourceHallHomeAdapter.setList(it.data?.list)
                    vb.smrList.finishRefresh(true)
                    vb.smrList.finishLoadMore(true)
                }
                RefreshData.LOADFAIL -> vb.smrList.finishLoadMore(false)
                RefreshData.LOADSUCCESS -> {
                    it.data?.list?.let { list -> mTruckSourceHallHomeAdapter.addData(list) }
                    vb.smrList.finishLoadMore(true)
                }
                else -> {}
            }
        }

        // Clears every filter, including city, sort and vehicle type, then refreshes. The city
        // labels show their hints again and the sort/vehicle label follows this page's own type.
        eventViewModel.removeSide.observeInFragment(this) {

            from_id = null
            to_id = null
            order_index = null
            car_class = null
            load_start_time = null
            load_end_time = null
            sg_weight_min = null
            sg_weight_max = null
            sg_class_id = null
            tsh_start_day = null
            tsh_sg_class = null
            payment_form = null
            vb.tvStartCity.text = null
            vb.tvEndCity.text = null

            if (type == 1) {
                vb.tvTime.text = "发布时间"
            } else {
                vb.tvTime.text = "车辆类型"
            }

            // Clearing the chick flags matters because these same lists are passed to SideDialog
            // in tv_screen. Without it, the dialog would reopen with the old selections still
            // checked.
            mViewModel.sgClassAttrList?.let {
                for (sc in it) {
                    sc.chick = false;
                }
            }

            for (sc in mViewModel.timeArray) {
                sc.chick = false;
            }

            for (sc in mViewModel.heavyArray) {
                sc.chick = false;
            }

            vb.smrList.autoRefresh()
        }
        // Every side-filter field is assigned from the map, so a key missing from the map sets its
        // field to null. Each event therefore replaces all side filters instead of merging with
        // them. The city, sort and car_class fields are left as they are.
        eventViewModel.sgSide.observeInFragment(this) {
            load_start_time = it["load_start_time"]
            load_end_time = it["load_end_time"]
            sg_weight_min = it["sg_weight_min"]
            sg_weight_max = it["sg_weight_max"]
            sg_class_id = it["sg_class_id"]

            tsh_start_day = it["tsh_start_day"]?.toIntOrNull()
            tsh_sg_class = it["tsh_sg_class"]
            // A value that does not parse as an Int becomes null instead of throwing.
            payment_form = it["payment_form"]?.toIntOrNull()

            vb.smrList.autoRefresh()
        }
        // Only a status of 0 opens NotYetEnteredDialog, and other values do nothing. The status is
        // requested only on a logged-in refresh in type 1.
        mViewModel.promptPageStatusLiveDate.observe(viewLifecycleOwner) {

            when(it) {
                0 -> {
                    val dialog = NotYetEnteredDialog()
                    dialog.show(childFragmentManager, "NotYetEnteredDialog")
                }
            }
        }
    }

    override fun initListener() {
        // Clicks on these four views are sent to onClick below.
        setOnClick(vb.tvStartCity, vb.tvEndCity, vb.tvTime, vb.tvScreen)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_start_city -> {
                if (type == 1) {
                    // Type 1 uses the province/city/district picker and stores one id in from_id,
                    // not the comma triple used by the other type.
                    val dialog = ProvinceCityDistrictPickerPopupWindow(
                        activity as Activity,
                        null,
                        null,
                        null,
                        "",
                        "ALL",
                        1
                    )
                    // Trace: a province id of "1" first sets from_id to "". A non-null city then
                    // overrides that, using the province id when the city id is "000000", and
                    // otherwise the city id (or the province id if the city id is null). When the
                    // city id is "0", the label shows the province name. With no city, only the
                    // label changes, so from_id keeps its earlier value unless the province id was
                    // "1".
                    dialog.setOnClickListener { provinceBean, cityBean, _ ->
                        if (provinceBean != null && provinceBean.id.equals("1")) {
                            from_id = ""
                        }
                        if (cityBean != null) {
                            if (cityBean.id.equals("000000")) {
                                from_id = provinceBean.id
                                vb.tvStartCity.text = provinceBean.name
                            } else {
                                from_id = cityBean.id ?: provinceBean.id
                                vb.tvStartCity.text =
                                    if (cityBean.id.equals("0")) provinceBean.name else cityBean.name
                            }
                        } else {
                            vb.tvStartCity.text = provinceBean.name
                        }
                        vb.smrList.autoRefresh()
                    }
                    dialog.initPop()
                } else {
                    // The first lambda does nothing. The selection callback builds the triple from
                    // the deepest level chosen, so a province with no city gives "P,0,0". Nothing
                    // chosen gives an empty id and the nationwide label.
                    AddressSelectorDialog.show(this, { }) { province: ProvinceModel?, city: ProvinceModel?, area: ProvinceModel? ->
                        if (area != null) {
                            from_id = province?.id + "," + city?.id + "," + area?.id
                            vb.tvStartCity.text = area?.name
                        } else if (city != null) {
                            from_id = province?.id + "," + city.id + "," + "0"
                            vb.tvStartCity.text = city?.name
                        } else if (province != null) {
                            from_id = province.id + "," + "0" + "," + "0"
                            vb.tvStartCity.text = province.name
                        } else {
                            from_id = ""
                            vb.tvStartCity.text = "全国"
                        }
                        vb.smrList.autoRefresh()
                    }
                }
            }
            // The same logic as the origin picker, but it writes to to_id and tvEndCity.
            R.id.tv_end_city -> {
                if (type == 1) {
                    val dialog = ProvinceCityDistrictPickerPopupWindow(
                        activity as Activity,
                        null,
                        null,
                        null,
                        "",
                        "ALL",
                        1
                    )
                    dialog.setOnClickListener { provinceBean, cityBean, _ ->
                        if (provinceBean != null && provinceBean.id.equals("1")) {
                            to_id = ""
                        }
                        if (cityBean != null) {
                            if (cityBean.id.equals("000000")) {
                                to_id = provinceBean.id
                                vb.tvEndCity.text = provinceBean.name
                            } else {
                                to_id = cityBean.id ?: provinceBean.id
                                vb.tvEndCity.text =
                                    if (cityBean.id.equals("0")) provinceBean.name else cityBean.name
                            }
                        } else {
                            vb.tvEndCity.text = provinceBean.name
                        }
                        vb.smrList.autoRefresh()
                    }
                    dialog.initPop()
                } else {
                    AddressSelectorDialog.show(this, { }) { province: ProvinceModel?, city: ProvinceModel?, area: ProvinceModel? ->
                        if (area != null) {
                            to_id = province?.id + "," + city?.id + "," + area?.id
                            vb.tvEndCity.text = area?.name
                        } else if (city != null) {
                            to_id = province?.id + "," + city.id + "," + "0"
                            vb.tvEndCity.text = city?.name
                        } else if (province != null) {
                            to_id = province.id + "," + "0" + "," + "0"
                            vb.tvEndCity.text = province.name
                        } else {
                            to_id = ""
                            vb.tvEndCity.text = "全国"
                        }
                        vb.smrList.autoRefresh()
                    }
                }
            }
            // Type 1 offers two sort options with ids "1" and "2". Only the first selected item is
            // used. A null or empty selection restores the default label and clears order_index.
            R.id.tv_time -> {
                if (type == 1) {
                    val list = arrayListOf<MultiItemBean>()
                    list.add(MultiItemBean("最新发布", "1", "0"))
                    list.add(MultiItemBean("最近装货时间", "2", "0"))
                    val dialog = ReleaseTimePopupWindow(activity as Activity, list)
                    dialog.setInputListener { timeList ->
                        if (timeList != null && timeList.size > 0) {
                            vb.tvTime.text = (timeList!![0] as TagWeghtBean).name
                            // toIntOrNull turns an id that is not a number into null, which means
                            // no sort.
                            order_index = (timeList!![0] as TagWeghtBean).id.toIntOrNull()
                        } else {
                            vb.tvTime.text = "发布时间"
                            order_index = null
                        }
                        vb.smrList.autoRefresh()
                    }
                    dialog.showPopupWindow()
                } else {
                    // The dialog is shown as a tree and takes its titles from class_name. Because
                    // setGetConfirm always returns true, every confirm goes on to the callback
                    // below.
                    if (truckClassSelectDialog == null) {
                        truckClassSelectDialog = SelectDialog()
                        truckClassSelectDialog?.setGetTitle { it.class_name }
                        truckClassSelectDialog?.setTreeArray(true)
                        truckClassSelectDialog?.setData(mViewModel.truckClass)
                        truckClassSelectDialog?.setGetConfirm { true }
                        // The label shows the first selected class, and car_class joins all the
                        // selected ids. For example, selecting classes 3 and 7 gives "3,7" and a
                        // label with class 3's name.
                        truckClassSelectDialog?.setBackchickList {
                            val firstTruckClass = it[0] as SgClass
                            vb.tvTime.text = firstTruckClass.class_name
                            val ids = StringBuilder()
                            for (item in it as ArrayList<SgClass>) {
                                if (ids.isNotEmpty()) ids.append(",")
                                ids.append(item.class_id)
                            }
                            car_class = ids.toString()
                            vb.smrList.autoRefresh()
                        }
                    }

                    truckClassSelectDialog?.let {
                        it.show(childFragmentManager, "truckClassSelectDialog")
                    }
                }
            }
            // The side dialog opens only once the attribute list has loaded. Until then, a tap
            // only fetches the list again, and the user has to tap once more.
            R.id.tv_screen -> {
                //筛选
                if (dlcIsNotEmpty(mViewModel.sgClassAttrList)) {
                    if (type == 1) {
                        val sideDialog = SideDialog()
                        sideDialog.newInstance(
                            mViewModel.timeArray,
                            mViewModel.sgClassAttrList!!,
                            mViewModel.heavyArray
                        ).show(childFragmentManager, "SideDialog")
                    } else {
                        val sideDialog = SideDialog()
                        // The truck mode passes null instead of heavyArray, so SideDialog gets no
                        // weight options here.
                        sideDialog.newInstance(
                            mViewModel.timeArray,
                            mViewModel.sgClassAttrList!!,
                            null
                        ).show(childFragmentManager, "SideDialog")
                    }
                } else {
                    mViewModel.getAttrList()
                }

            }
        }
    }

}
