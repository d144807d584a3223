/*
 * Holds the contract order form's state and the server calls it needs, each posting its answer to
 * its own LiveData. The screen fills the plain fields and mContractResourceModel, then calls
 * appointContractOrder or saveSgTemplate. Two shared helpers sit alongside: uploadWaybill sends an
 * image as multipart and is also used by the dispatch form, and callForData wraps a JSON call
 * whose data, when present, goes to a callback.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.CapacityBean
import com.example.dangerouscargodriver.bean.ContractModel
import com.example.dangerouscargodriver.bean.HistoryLoadBean
import com.example.dangerouscargodriver.bean.LatLngBean
import com.example.dangerouscargodriver.bean.UploadBean
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.net.ApiService
import com.example.dangerouscargodriver.net.ResultResponse
import com.example.dangerouscargodriver.ui.activity.resource.contract.model.ContractResourceModel
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.Date

/** The contract order form: its places, contract, time, and the server calls of placing the order. */
class ContractResourceViewModel : BaseViewModel() {
    var mOrderAssignor = 0
    var mHistoryLoadBean: HistoryLoadBean? = null
    var mHistoryToBean: HistoryLoadBean? = null
    /**
     * saveSgTemplate sends this object, so it must be filled before that call;
     * appointContractOrder takes its model as an argument instead.
     */
    var mContractResourceModel = ContractResourceModel()
    var contract: ContractModel? = null
    var mStartDate: Date? = null

    val uploadFileInfo = MutableLiveData<UploadBean>()
    val mLatAndLngModelLiveData = MutableLiveData<LatLngBean>()
    val mOrderAppointPermissionShowLiveData = MutableLiveData<Boolean>()
    val getCapacityListLiveData = MutableLiveData<List<CapacityBean>>()
    val appointContractOrderLiveDate = MutableLiveData<String>()
    val mSaveSgTemplateLiveData = MutableLiveData<Boolean>()

    /** The cargo class list, fetched ahead for the cargo picker. */
    fun getAttrList() {
        request({ mApi.getAttrList(getJsonRequestBody(mapOf("sg_class" to 1))) }, {})
    }

    fun getOrderAppointPermission() {
        request({ mApi.orderAppointPermission(getJsonRequestBody(emptyMap<String, Any>())) }, {
            // Only an explicit true shows the option; null or false data posts false.
            mOrderAppointPermissionShowLiveData.value = it.data == true
        })
    }

    fun getDistanceByAreaName(from: String?, to: String?) {
        request({ mApi.distanceByAreaName(getJsonRequestBody(mapOf("from" to from, "to" to to))) }, {
            // A success without data still posts an empty LatLngBean, so observers hear back on
            // every success.
            mLatAndLngModelLiveData.value = it.data ?: LatLngBean()
        })
    }

    fun getCapacityList() {
        request({ mApi.contractCapacityList(getJsonRequestBody(emptyMap<String, Any>())) }, {
            getCapacityListLiveData.value = it.data ?: emptyList()
        })
    }

    fun appointContractOrder(model: ContractResourceModel) {
        request({ mApi.appointContractOrder(getJsonRequestBody(model)) }, {
            // A missing answer is posted as an empty string rather than skipped.
            appointContractOrderLiveDate.value = it.data ?: ""
        })
    }

    fun saveSgTemplate() {
        request({ mApi.saveSgTemplate(getJsonRequestBody(mContractResourceModel)) }, {
            mSaveSgTemplateLiveData.value = true
        })
    }

    /**
     * Posts to uploadFileInfo through the shared helper below.
     */
    fun uploadImage(path: String) = uploadWaybill(path, uploadFileInfo)
}

/** Uploads the image file at [path] and posts the server's answer to [result]. */
internal fun BaseViewModel.uploadWaybill(path: String, result: MutableLiveData<UploadBean>) {
    val file = File(path)
    // The file becomes the "image" form part, named after the file itself.
    val part = MultipartBody.Part.createFormData(
        "image", file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file)
    )
    // Turns a string into a plain-text UTF-8 part for the form's text fields.
    val text = { s: String -> RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), s) }
    request({ mApi.uploadFile(mapOf("type" to text("0"), "compress" to text("0")), part) }, {
        // Only a non-null answer is posted, and no failure handler is passed here.
        it.data?.let { bean -> result.value = bean }
    })
}

/** Calls [block] with [body] as JSON and hands the answer's data (when there is one) to [onData]. */
internal fun <T> BaseViewModel.callForData(
    block: suspend ApiService.(RequestBody) -> ResultResponse<T>,
    body: Any? = emptyMap<String, Any>(),
    onData: (T) -> Unit
) = request({ mApi.block(getJsonRequestBody(body)) }, { r -> r.data?.let(onData) })
