/*
 * Pages through one company's questions and answers with the shared paging helper, and posts new
 * questions or replies.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.BaseRefreshData
import com.example.dangerouscargodriver.bean.PortalInteractionModel
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.net.BasePagination

/** A company's questions and answers. */
class CompanyInteractionViewModel : BaseViewModel() {
    val portalInteractionListLiveData = MutableLiveData<BaseRefreshData<BasePagination<PortalInteractionModel>?>>()
    val portalInteractionAdd = MutableLiveData<PortalInteractionModel>()

    fun portalInteractionList(coId: Int, isRefresh: Boolean = false) {
        // The company id goes with every page request, alongside the page number that the helper
        // adds.
        loadCompanyPage(isRefresh, mapOf("co_id" to coId), portalInteractionListLiveData) { mApi.portalInteractionList(it) }
    }

    /** Asks a question, or with a non-zero [questionId] replies to that question; emits the stored entry. */
    fun portalInteractionAdd(coId: Int, content: String, questionId: Int?, model: PortalInteractionModel?) {
        val map = hashMapOf<String, Any?>("co_id" to coId, "content" to content)
        // Both null and 0 mean a new question, and in that case the id key is left out of the
        // request entirely.
        if (questionId != null && questionId != 0) map["id"] = questionId
        request({ mApi.portalInteractionAdd(getJsonRequestBody(map)) }, {
            // A success without data posts nothing, and failures are ignored.
            it.data?.let { added -> portalInteractionAdd.value = added }
        }, {})
    }
}
