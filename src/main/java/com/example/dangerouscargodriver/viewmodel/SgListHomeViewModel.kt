/*
 * Feeds the home page's goods hall and truck hall. getSgList and getTruckSourceHall gather their
 * filters into a map and hand it to load, which adds the page number, sends the request and wraps
 * the resulting page with a refresh state. getAttrList fills the goods and truck class options,
 * and timeArray and heavyArray are fixed filter options. promptPageStatus publishes the status
 * field of the home prompt-page answer. Both halls read and advance the same page counter
 * inherited from BaseViewModel.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.BaseRefreshData
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.bean.TagWeghtBean
import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.bean.TruckSourceModel
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.net.BasePagination
import com.example.dangerouscargodriver.net.ResultResponse
import okhttp3.RequestBody

/** The goods hall and truck hall lists of the home page, with their filter options. */
class SgListHomeViewModel : BaseViewModel() {
    /**
     * Each emission pairs the page, which is null on failure, with a RefreshData state that tells
     * a first load from a later page.
     */
    val sgListData = MutableLiveData<BaseRefreshData<BasePagination<SgListBean>?>>()
    val truckSourceHall = MutableLiveData<BaseRefreshData<BasePagination<TruckSourceModel>?>>()
    val promptPageStatusLiveDate = MutableLiveData<Int>()

    var sgClassAttrList: ArrayList<SgClass>? = null
    /** Filled in place, so a picker given it before the answer still sees the classes. */
    var truckClass: ArrayList<TruckClass>? = ArrayList()
    /** Day options: id = days from today. */
    val timeArray = arrayListOf(TagWeghtBean("今天", "0"), TagWeghtBean("明天", "1"), TagWeghtBean("后天", "2"))
    /** Weight options: id = "min,max" in tonnes. */
    val heavyArray = arrayListOf(TagWeghtBean("10吨以下", "0,10"), TagWeghtBean("10-30吨", "10,30"), TagWeghtBean("30吨以上", "30,"))

    fun getSgList(
        from_id: String?, to_id: String?, order_index: Int?, load_start_time: String?, load_end_time: String?,
        sg_weight_min: String?, sg_weight_max: String?, sg_class_id: String?, payment_form: Int?, isRefresh: Boolean
    ) {
        // Every filter goes in as given, nulls included, and load then adds the "page" key to this
        // same map.
        val map = hashMapOf<String, Any?>(
            "from_id" to from_id, "to_id" to to_id, "order_index" to order_index,
            "load_start_time" to load_start_time, "load_end_time" to load_end_time,
            "sg_weight_min" to sg_weight_min, "sg_weight_max" to sg_weight_max,
            "sg_class_id" to sg_class_id, "payment_form" to payment_form
        )
        load(sgListData, map, isRefresh) { mApi.sgList(it) }
    }

    fun getTruckSourceHall(
        from_id: String?, to_id: String?, tsh_start_day: Int?, tsh_sg_class: String?, car_class: String?,
        weight_min: String?, weight_max: String?, isRefresh: Boolean
    ) {
        val map = hashMapOf<String, Any?>(
            "from_id" to from_id, "to_id" to to_id, "tsh_start_day" to tsh_start_day, "tsh_sg_class" to tsh_sg_class,
            "car_class" to car_class, "weight_min" to weight_min, "weight_max" to weight_max
        )
        load(truckSourceHall, map, isRefresh) { mApi.truckSourceHall(it) }
    }

    /** Page 1 reports SUCCESS/FAIL, later pages LOADSUCCESS, NODATA (empty) or LOADFAIL. */
    private fun <T> load(
        live: MutableLiveData<BaseRefreshData<BasePagination<T>?>>, map: HashMap<String, Any?>, isRefresh: Boolean,
        call: suspend (RequestBody) -> ResultResponse<BasePagination<T>>
    ) {
        // A refresh restarts at page 1. Otherwise the request asks for the page after the last
        // non-empty one.
        if (isRefresh) page = 1
        // Captured before the request because the success handler increments page before it
        // chooses the state. Without this, a first page would be reported as LOADSUCCESS.
        val first = page == 1
        map["page"] = page
        request({ call(getJsonRequestBody(map)) }, {
            // A null page, a null list and an empty list all count as empty. On page 1 the state
            // is still SUCCESS, so an empty first page is not NODATA.
            val empty = it.data?.list.isNullOrEmpty()
            // Only a non-empty page advances the counter. For example, a refresh returns 20 rows,
            // page becomes 2 and the state is SUCCESS. Page 2 then comes back empty, page stays 2
            // and the state is NODATA, so the next load asks for page 2 again.
            if (!empty) page++
            live.value = BaseRefreshData(it.data, if (first) RefreshData.SUCCESS else if (empty) RefreshData.NODATA else RefreshData.LOADSUCCESS)
        }, {
            // A failure publishes no data and leaves page unchanged, so the next load retries the
            // same page.
            live.value = BaseRefreshData(null, if (first) RefreshData.FAIL else RefreshData.LOADFAIL)
        })
    }

    fun promptPageStatus() {
        request({ mApi.homePromptPageStatus(getJsonRequestBody(mapOf<String, Any>())) }, {
            // Publishes only when the answer holds a "status" entry, and the empty failure handler
            // drops errors silently.
            it.data?.get("status")?.let { status -> promptPageStatusLiveDate.value = status }
        }, {})
    }

    fun getAttrList() {
        request({ mApi.getAttrList(getJsonRequestBody(mapOf("sg_class" to 1, "truck_class" to 1))) }, {
            // Replaced outright, unlike truckClass, so it stays null until the first answer and an
            // old reference keeps the old list.
            sgClassAttrList = it.data?.sg_class
            // Cleared before refilling, so a repeated call does not append the truck classes a
            // second time.
            truckClass?.clear()
            it.data?.truck_class?.let { list -> truckClass?.addAll(list) }
        }, {})
    }
}
