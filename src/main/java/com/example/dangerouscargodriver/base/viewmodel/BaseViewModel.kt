/*
 * Gathers what every view model needs, so subclasses call the server through mApi and build
 * request bodies with getJsonRequestBody; loading is what screens watch to show a wait dialog.
 */
package com.example.dangerouscargodriver.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.dangerouscargodriver.net.Api
import com.example.dangerouscargodriver.net.ApiService
import com.example.dangerouscargodriver.net.jsonBody
import okhttp3.RequestBody

/** Base of every view model: the server API, a page counter and the loading state of requests. */
open class BaseViewModel : ViewModel() {
    val mApi: ApiService get() = Api.getApiService()

    /**
     * Starts at 1 and is left to subclasses.
     */
    var page = 1

    /** True while a request of this view model runs (set by [com.example.dangerouscargodriver.ext.request]). */
    val loading = MutableLiveData<Boolean>()

    /** [body] (a map or a bean) as a JSON request body. */
    fun getJsonRequestBody(body: Any?): RequestBody = jsonBody(body)
}
