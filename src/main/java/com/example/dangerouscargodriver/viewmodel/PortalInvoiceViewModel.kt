/*
 * Loads one company invoice record by id into invoiceLiveData. It also saves an edited
 * InvoiceDetailBean, which is sent whole as the JSON body, and publishes whatever the server
 * returns.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.InvoiceDetailBean
import com.example.dangerouscargodriver.ext.request

/** The company's invoice details: shown by InvoiceDetailsActivity, edited by EditSavePortalInvoiceActivity. */
class PortalInvoiceViewModel : BaseViewModel() {
    val invoiceLiveData = MutableLiveData<InvoiceDetailBean>()
    val saveInvoiceLiveData = MutableLiveData<InvoiceDetailBean?>()

    fun invoiceDetail(invoiceId: Int) {
        request({ mApi.companyInvoiceDetail(getJsonRequestBody(mapOf("invoice_id" to invoiceId))) }, {
            // An answer without data leaves the previous record in place, and the empty failure
            // handler drops errors silently.
            it.data?.let { bean -> invoiceLiveData.value = bean }
        }, {})
    }

    fun saveInvoice(bean: InvoiceDetailBean) {
        // Unlike the detail call, a save answer without data is published as null.
        request({ mApi.companySaveInvoice(getJsonRequestBody(bean)) }, { saveInvoiceLiveData.value = it.data }, {})
    }
}
