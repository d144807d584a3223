/*
 * Backs the dispatch form: the order-permission check, template saving, image upload through
 * uploadWaybill, and a batch of distance lookups, one per unloading row, merged into one map.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.AddAppointSgBean
import com.example.dangerouscargodriver.bean.LatLngBean
import com.example.dangerouscargodriver.bean.UploadBean
import com.example.dangerouscargodriver.ext.request
import java.util.Date
import java.util.TreeMap

/** The dispatch order form: its time, assignor, distances per unloading row and template saving. */
class DispatchShipmentsViewModel : BaseViewModel() {
    var mOrderAssignor = 0
    var mStartDate: Date? = null

    val mOrderAppointPermissionShowLiveData = MutableLiveData<Boolean>()
    val uploadFileInfo = MutableLiveData<UploadBean>()
    /** Row index → that row's coordinates; posted once, when every row asked for has answered. */
    val mLatAndLngModel = MutableLiveData<Map<Int, LatLngBean>>()
    val mSaveSgTemplateLiveData = MutableLiveData<Boolean>()

    private val distances = TreeMap<Int, LatLngBean>()
    /**
     * Counts the requests still in flight for the current batch; when it is 0, the next call
     * starts a new batch.
     */
    private var pending = 0
    /**
     * Set when any request in the batch fails, and that batch then posts nothing.
     */
    private var failed = false

    fun getOrderAppointPermission() {
        request({ mApi.orderAppointPermission(getJsonRequestBody(emptyMap<String, Any>())) }, {
            mOrderAppointPermissionShowLiveData.value = it.data == true
        })
    }

    fun getDistanceByAreaName(from: String, to: String, index: Int) {
        if (pending == 0) {
            distances.clear()
            failed = false
        }
        pending++
        request({ mApi.distanceByAreaName(getJsonRequestBody(mapOf("from" to from, "to" to to))) }, {
            distances[index] = it.data ?: LatLngBean()
            // With rows 0, 1 and 2 asked for, pending goes up to 3 and back down; the answer that
            // brings it to 0 posts a sorted copy holding all three.
            if (--pending == 0 && !failed) mLatAndLngModel.value = TreeMap(distances)
        }, {
            failed = true
            // A failure still counts down, so the batch can finish and the next call can reset it.
            pending--
        })
    }

    fun saveSgTemplate(bean: AddAppointSgBean) {
        request({ mApi.saveSgTemplate(getJsonRequestBody(bean)) }, { mSaveSgTemplateLiveData.value = true })
    }

    fun uploadImage(path: String) = uploadWaybill(path, uploadFileInfo)
}
