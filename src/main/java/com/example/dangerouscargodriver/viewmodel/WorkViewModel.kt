/*
 * Feeds the Work tab. getSgList loads the first page of the caller's orders for an area and
 * remembers that area. goCar reports a departure and then reloads the orders for the remembered
 * area. Two independent calls load the internal-control summary and the pop-up ad.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.InternalControlDataModel
import com.example.dangerouscargodriver.bean.OrderListBean
import com.example.dangerouscargodriver.bean.SplashAdModel
import com.example.dangerouscargodriver.ext.request

/** The Work tab: orders waiting to depart, the internal-control summary and the pop-up ad. */
class WorkViewModel : BaseViewModel() {
    val orderList = MutableLiveData<ArrayList<OrderListBean>>()
    val internalControl = MutableLiveData<InternalControlDataModel>()
    val popupAd = MutableLiveData<SplashAdModel>()
    /**
     * The area passed to the last getSgList call, which goCar reuses when it reloads. Before any
     * getSgList call it is null, so that reload sends a null ad_code.
     */
    private var adCode: String? = null

    /** The caller's orders, of the area [adCode] when given. */
    fun getSgList(adCode: String?) {
        this.adCode = adCode
        request({ mApi.workOrderList(getJsonRequestBody(mapOf("ad_code" to adCode, "page" to 1))) }, {
            // Only page 1 is ever requested, and a missing list is published as an empty one.
            orderList.value = it.data?.list ?: arrayListOf()
        })
    }

    /** Tells the server the order of trip [tid] departs, then reloads the orders. */
    fun goCar(tid: Int?) {
        // The reload starts only from goCar's success handler, so a failed departure leaves the
        // order list as it was.
        request({ mApi.goCar(getJsonRequestBody(mapOf("tid" to tid))) }, { getSgList(adCode) })
    }

    fun getInternalControlData() {
        request({ mApi.internalControlData(getJsonRequestBody(mapOf<String, Any>())) }, { it.data?.let { d -> internalControl.value = d } })
    }

    fun getPopupAd() {
        request({ mApi.popupAd(getJsonRequestBody(mapOf("ad_type" to 2))) }, { it.data?.let { ad -> popupAd.value = ad } })
    }
}
