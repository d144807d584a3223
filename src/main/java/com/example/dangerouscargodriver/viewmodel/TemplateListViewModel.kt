/*
 * Pages through the shipment templates of one type, reporting each page with a refresh state. It
 * also deletes a template by id and reports the deletion with a true flag.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.BaseRefreshData
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.bean.SgTemplateModel
import com.example.dangerouscargodriver.ext.request

/** The shipment templates of one type, page by page. */
class TemplateListViewModel : BaseViewModel() {
    val sgTemplateListModel = MutableLiveData<BaseRefreshData<List<SgTemplateModel>?>>()
    val delSgTemplateLiveData = MutableLiveData<Boolean>()

    fun sgTemplateList(type: Int, isRefresh: Boolean = false) {
        // isRefresh defaults to false, so a plain call continues from the page counter inherited
        // from BaseViewModel.
        if (isRefresh) page = 1
        val first = page == 1
        request({ mApi.sgTemplateList(getJsonRequestBody(mapOf("sg_template_type" to type, "page" to page))) }, {
            // Missing data becomes an empty list, so a successful answer never publishes a null
            // list.
            val list = it.data?.list.orEmpty()
            val state = when {
                first -> RefreshData.SUCCESS
                // An empty first page still reports SUCCESS. Only later pages report NODATA, for
                // example page 2 with no rows.
                list.isEmpty() -> RefreshData.NODATA
                else -> RefreshData.LOADSUCCESS
            }
            // Advances only past non-empty pages, and only after the state is chosen, so an empty
            // page is asked for again next time.
            if (list.isNotEmpty()) page++
            sgTemplateListModel.value = BaseRefreshData(list, state)
        }, {
            sgTemplateListModel.value = BaseRefreshData(null, if (first) RefreshData.FAIL else RefreshData.LOADFAIL)
        })
    }

    fun delSgTemplate(id: Int) {
        request({ mApi.delSgTemplate(getJsonRequestBody(mapOf("sg_template_id" to id))) }, {
            delSgTemplateLiveData.value = true
        })
    }
}
