/*
 * Submits a platform entry form and flags success.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.ext.request

/** Sends a platform entry (company, chemical, personal or convoy). */
class EnterPlatformFormViewModel : BaseViewModel() {
    val enteredLiveData = MutableLiveData<Boolean>()

    fun enterPlatform(type: String, name: String, cityName: String) {
        // The type string is sent as given; success posts true, and no failure handler is passed.
        request({ mApi.enterPlatform(getJsonRequestBody(mapOf("type" to type, "name" to name, "city_name" to cityName))) }, {
            enteredLiveData.value = true
        })
    }
}
