/*
 * Sends a visitor's contact details and demand to one company and reports the outcome.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.ext.request

/** Sends a contact request to a company. */
class ContactEnterpriseViewModel : BaseViewModel() {
    /**
     * Set to true after the server accepts the request, and to false after any failure.
     */
    val contactCompanyState = MutableLiveData<Boolean>()

    fun contactCompany(coId: Int, name: String, phone: String, demand: String) {
        request({
            mApi.contactCompany(getJsonRequestBody(mapOf("co_id" to coId, "name" to name, "phone" to phone, "demand" to demand)))
        }, { contactCompanyState.value = true }, { contactCompanyState.value = false })
    }
}
