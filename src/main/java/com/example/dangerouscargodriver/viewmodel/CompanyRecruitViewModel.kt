/*
 * Pages through one company's published postings using the shared paging helper.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.BaseRefreshData
import com.example.dangerouscargodriver.bean.CompanyRecruitModel
import com.example.dangerouscargodriver.net.BasePagination

/** A company's published job postings. */
class CompanyRecruitViewModel : BaseViewModel() {
    val mPortalRecruitListLiveData = MutableLiveData<BaseRefreshData<BasePagination<CompanyRecruitModel>?>>()

    fun portalRecruitList(coId: Int, isRefresh: Boolean = false) {
        // The company id is the only filter; the page number and refresh status come from
        // loadCompanyPage.
        loadCompanyPage(isRefresh, mapOf("co_id" to coId), mPortalRecruitListLiveData) { mApi.portalRecruitList(it) }
    }
}
