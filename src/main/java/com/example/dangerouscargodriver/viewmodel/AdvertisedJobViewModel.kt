/*
 * Lists, deletes and changes the status of the company's own postings; the list goes through the
 * shared paging helper with no extra parameters.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.BaseRefreshData
import com.example.dangerouscargodriver.bean.PortalRecruitModel
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.net.BasePagination

/** The logged-in company's own job postings. */
class AdvertisedJobViewModel : BaseViewModel() {
    val portalRecruitListLiveData = MutableLiveData<BaseRefreshData<BasePagination<PortalRecruitModel>?>>()

    fun portalRecruitList(isRefresh: Boolean = false) {
        // Page numbering and status codes come from loadCompanyPage, and this screen adds no
        // filter.
        loadCompanyPage(isRefresh, emptyMap(), portalRecruitListLiveData) { mApi.myPortalRecruitList(it) }
    }

    /** Deletes a posting; the list reloads on success. */
    fun delPortalRecruit(recruitId: Int) {
        request({ mApi.delPortalRecruit(getJsonRequestBody(mapOf("recruit_id" to recruitId))) }, {
            toast("删除成功")
            // Posting this key to the app-wide eventViewModel.refreshData is what triggers that
            // reload; failures are ignored and show no message.
            eventViewModel.refreshData.value = "AdvertisedJobActivity"
        }, {})
    }

    /** Publishes (1) or takes down (2) a posting; the list reloads on success. */
    fun setPortalRecruitStatus(recruitId: Int?, status: Int) {
        request({
            mApi.setPortalRecruitStatus(getJsonRequestBody(mapOf("recruit_id" to recruitId, "status" to status)))
        }, {
            // Any status other than 1 shows the take-down message, so only 1 and 2 get matching
            // texts.
            toast(if (status == 1) "上架成功" else "下架成功")
            eventViewModel.refreshData.value = "AdvertisedJobActivity"
        }, {})
    }
}
