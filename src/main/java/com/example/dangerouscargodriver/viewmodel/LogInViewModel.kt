/*
 * Sends the phone and password to the login endpoint and splits the outcome. The answer's
 * LoginBean goes to loginLiveData. A failure's AppException goes to the one-shot
 * loginErrorLiveData.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.base.viewmodel.EventLiveData
import com.example.dangerouscargodriver.bean.LoginBean
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.net.AppException

class LogInViewModel : BaseViewModel() {
    val loginLiveData = MutableLiveData<LoginBean>()

    /** A refused login: the server's code and message (e.g. wrong password, too many tries), once. */
    val loginErrorLiveData = EventLiveData<AppException>()

    fun login(phone: String, password: String) {
        request({ mApi.login(getJsonRequestBody(mapOf("phone" to phone, "password" to password))) }, {
            // The answer's data is assigned as it is, so observers may receive null.
            loginLiveData.value = it.data
        }, {
            loginErrorLiveData.value = it
        })
    }
}
