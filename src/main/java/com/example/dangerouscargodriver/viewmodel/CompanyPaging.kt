/*
 * Shared paging for list screens: one extension on BaseViewModel that uses the model's page
 * counter, merges the page number into the caller's parameters and maps each answer to a refresh
 * status.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.BaseRefreshData
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.net.BasePagination
import com.example.dangerouscargodriver.net.ResultResponse
import okhttp3.RequestBody

/**
 * Loads one page of a company list into [live]: page 1 reports SUCCESS (or FAIL), later pages
 * LOADSUCCESS, an empty later page NODATA (or LOADFAIL); the page advances after a non-empty page.
 */
internal fun <T> BaseViewModel.loadCompanyPage(
    isRefresh: Boolean,
    params: Map<String, Any?>,
    live: MutableLiveData<BaseRefreshData<BasePagination<T>?>>,
    call: suspend (RequestBody) -> ResultResponse<BasePagination<T>>
) {
    if (isRefresh) page = 1
    // The page is captured so that the number sent and the status chosen agree even if page
    // changes before the answer arrives.
    val current = page
    request({ call(getJsonRequestBody(params + ("page" to current))) }, {
        val empty = it.data?.list.isNullOrEmpty()
        live.value = BaseRefreshData(
            it.data,
            if (current == 1) RefreshData.SUCCESS else if (empty) RefreshData.NODATA else RefreshData.LOADSUCCESS
        )
        // The counter advances after posting. Page 2 with items posts LOADSUCCESS and moves to 3;
        // an empty page 3 posts NODATA and stays at 3.
        if (!empty) page = current + 1
    }, {
        live.value = BaseRefreshData(null, if (current == 1) RefreshData.FAIL else RefreshData.LOADFAIL)
    })
}
