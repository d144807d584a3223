/*
 * Holds the state shared by the two publish-goods steps. getAttrList fills the goods and truck
 * class lists. portalInvoiceDetail fetches the company invoice data and counts its successes.
 * sgDetail loads an existing goods source, getAreaByCoordinate turns a map point into the start or
 * end region, and publishSg posts the assembled map. The class lists are plain vars rather than
 * LiveData, so nothing is notified when they arrive, and they stay null until getAttrList
 * succeeds.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.AreaBean
import com.example.dangerouscargodriver.bean.PortalInvoiceBean
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.SgDetailBean
import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.ext.request

/** Publish goods, steps one and two. */
class PublishResourceStepOneNewViewModel : BaseViewModel() {
    var sgClass: ArrayList<SgClass>? = null
    var truckClass: ArrayList<TruckClass>? = null
    /** How often the company invoice data was filled in; 0 means it must be fetched first. */
    var billingInformation = 0
    var mStartDate: String? = null
    val portalInvoiceDetailLiveData = MutableLiveData<PortalInvoiceBean>()
    val mSgDetailBean = MutableLiveData<SgDetailBean>()
    val mStartAreaBean = MutableLiveData<AreaBean>()
    val mEndAreaBean = MutableLiveData<AreaBean>()
    /** The published goods source (step two). */
    val publishSgLiveData = MutableLiveData<SgDetailBean>()

    fun getAttrList() {
        request({ mApi.getAttrList(getJsonRequestBody(mapOf("sg_class" to 1, "truck_class" to 1))) }, {
            sgClass = it.data?.sg_class
            truckClass = it.data?.truck_class
        })
    }

    fun portalInvoiceDetail() {
        request({ mApi.portalInvoiceDetail(getJsonRequestBody(mapOf<String, Any?>())) }, {
            // Counts successful answers, not filled-in data: the first answer turns 0 into 1 even
            // if it carries no data, in which case a default PortalInvoiceBean is published.
            billingInformation += 1
            portalInvoiceDetailLiveData.value = it.data ?: PortalInvoiceBean()
        })
    }

    fun sgDetail(sgId: String?) {
        request({ mApi.sgDetail(getJsonRequestBody(mapOf("sg_id" to sgId))) }, { it.data?.let { d -> mSgDetailBean.value = d } })
    }

    /** The region of a map point, for the start ("start") or end side. */
    fun getAreaByCoordinate(longitude: Double, latitude: Double, type: String) {
        request({ mApi.areaByCoordinate(getJsonRequestBody(mapOf("longitude" to longitude, "latitude" to latitude))) }, {
            // Only the exact string "start" fills mStartAreaBean. Any other type, such as "end" or
            // "Start", fills mEndAreaBean.
            it.data?.let { area -> (if (type == "start") mStartAreaBean else mEndAreaBean).value = area }
        })
    }

    fun publishSg(map: Map<String, Any?>) {
        // The caller's map is sent as the JSON body unchanged, and nothing is published when the
        // answer has no data.
        request({ mApi.publishSg(getJsonRequestBody(map)) }, { it.data?.let { d -> publishSgLiveData.value = d } })
    }
}
