/*
 * Pages through the user's job postings and changes a posting's state, reporting results through
 * LiveData.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.BaseRefreshData
import com.example.dangerouscargodriver.bean.RecruitModel
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.net.BasePagination

/** The user's own job postings. */
class AJobPostingViewModel : BaseViewModel() {
    val recruitList = MutableLiveData<BaseRefreshData<BasePagination<RecruitModel>?>>()
    val saveRecruitState = MutableLiveData<Boolean>()

    /**
     * Uses the base class's page counter: a refresh restarts at 1, and the request sends the
     * current page.
     */
    fun getRecruitment(isRefresh: Boolean = false) {
        if (isRefresh) page = 1
        // Captured before the call, because page moves forward inside the success callback before
        // the status is chosen; an empty first page still reports SUCCESS.
        val first = page == 1
        request({ mApi.myRecruitList(getJsonRequestBody(mapOf("page" to page))) }, {
            val empty = it.data?.list.isNullOrEmpty()
            // The counter advances only past a non-empty page, so an empty page is asked for again
            // on the next load.
            if (!empty) page++
            recruitList.value = BaseRefreshData(
                it.data,
                if (first) RefreshData.SUCCESS else if (empty) RefreshData.NODATA else RefreshData.LOADSUCCESS
            )
        }, {
            // A failed first page reports FAIL and a failed later page reports LOADFAIL; the
            // counter stays where it was.
            recruitList.value = BaseRefreshData(null, if (first) RefreshData.FAIL else RefreshData.LOADFAIL)
        })
    }

    /** status: 1 delist, 2 list, 3 delete. */
    fun saveRecruit(id: Int, status: Int) {
        request({
            mApi.editorRecruit(getJsonRequestBody(mapOf("type" to 1, "id" to id, "status" to status)))
        }, { saveRecruitState.value = true }, { saveRecruitState.value = false })
    }
}
