/*
 * Sends a service configuration's id and new status to the server. The success handling is a
 * SetServiceConfigStatusCallback, built from the requested status and this view model, rather than
 * an inline lambda.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.ext.request

/** Lists (status 2) or delists (status 1) a service configuration. */
class ServiceConfigurationViewModel : BaseViewModel() {
    val setServiceConfigStatusLiveData = MutableLiveData<Any?>()

    fun setServiceConfigStatus(id: Int, status: Int) {
        request({
            mApi.setServiceConfigStatus(getJsonRequestBody(mapOf("id" to id, "status" to status)))
        }, SetServiceConfigStatusCallback(status, this))
    }
}
