/*
 * Loads a posting or resume by id and changes or saves one, reporting edits and saves through the
 * same Boolean LiveData.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.RecruitDetailsModel
import com.example.dangerouscargodriver.ext.request

/** Detail of a posting or resume, its owner's actions, and the posting/resume forms. */
class JobWantedViewModel : BaseViewModel() {
    val mRecruitDetailsModel = MutableLiveData<RecruitDetailsModel>()
    /**
     * Shared by editorRecruit and saveRecruit: true on success and false on failure, so an
     * observer cannot tell which call answered.
     */
    val editorRecruitState = MutableLiveData<Boolean>()

    fun getRecruitDetails(id: Int) {
        request({ mApi.recruitDetail(getJsonRequestBody(mapOf("id" to id))) }, {
            // Missing data and failures leave the detail LiveData unchanged.
            it.data?.let { model -> mRecruitDetailsModel.value = model }
        }, {})
    }

    /** kind: 1 posting, 2 resume; action: 1 delist, 2 list, 3 delete. */
    fun editorRecruit(kind: Int, id: Int, action: Int) {
        request({
            mApi.editorRecruit(getJsonRequestBody(mapOf("type" to kind, "id" to id, "status" to action)))
        }, { editorRecruitState.value = true }, { editorRecruitState.value = false })
    }

    /** Saves a posting (kind 1) or resume (kind 2); [params] carry "id" when editing. */
    fun saveRecruit(kind: Int, params: Map<String, Any?>) {
        // The type is added last, so it replaces any "type" already present in params.
        request({ mApi.saveRecruit(getJsonRequestBody(params + ("type" to kind))) }, {
            editorRecruitState.value = true
        }, { editorRecruitState.value = false })
    }
}
