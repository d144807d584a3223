/*
 * Loads one goods source's detail by its string id. It publishes the answer's data as it is, so
 * observers may receive null.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.SgDetailBean
import com.example.dangerouscargodriver.ext.request

class ResourceDetailViewModel : BaseViewModel() {
    val sgDetailLiveData = MutableLiveData<SgDetailBean>()

    fun sgDetail(sgId: String) {
        request({ mApi.sgDetail(getJsonRequestBody(mapOf("sg_id" to sgId))) }, { sgDetailLiveData.value = it.data })
    }
}
