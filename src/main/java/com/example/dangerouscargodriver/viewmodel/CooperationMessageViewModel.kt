/*
 * Fetches one cooperation application by apply_id and posts it to applyDetail. An answer without
 * data leaves the LiveData's value as it was, and the error callback does nothing.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.ApplyDetail
import com.example.dangerouscargodriver.ext.request

class CooperationMessageViewModel : BaseViewModel() {
    val applyDetail = MutableLiveData<ApplyDetail>()

    fun applyDetail(applyId: String) {
        request({ mApi.applyDetail(getJsonRequestBody(mapOf("apply_id" to applyId))) }, {
            it.data?.let { detail -> applyDetail.value = detail }
        }, {})
    }
}
