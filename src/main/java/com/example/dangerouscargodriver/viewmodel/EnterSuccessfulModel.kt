/*
 * Loads the entry-success page's data in three requests run one after another, each started from
 * the previous one's success, and signals once through loadedLiveData.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.AllianceMemberBean
import com.example.dangerouscargodriver.bean.SettledSuccessPromptModel
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.ext.request

/** The entry-success page: the entry's figures, then the city's goods and alliance members. */
class EnterSuccessfulModel : BaseViewModel() {
    var mSettledSuccessPromptModel: SettledSuccessPromptModel? = null
    var mSgListBeanList: List<SgListBean>? = null
    var mAllianceMemberModelList: List<AllianceMemberBean>? = null

    /** Set once the three loads are over (the fields hold what arrived). */
    val loadedLiveData = MutableLiveData<Boolean>()

    fun load() {
        // A failure at any step stops the chain but still posts true, so the page stops waiting;
        // fields that were not reached keep their earlier values, which start as null.
        request({ mApi.settledSuccessPrompt(getJsonRequestBody(emptyMap<String, Any>())) }, { prompt ->
            mSettledSuccessPromptModel = prompt.data
            request({ mApi.citySgList(getJsonRequestBody(emptyMap<String, Any>())) }, { sg ->
                mSgListBeanList = sg.data
                request({ mApi.allianceMemberList(getJsonRequestBody(emptyMap<String, Any>())) }, {
                    mAllianceMemberModelList = it.data
                    // Only at this point have all three fields been refreshed.
                    loadedLiveData.value = true
                }, { loadedLiveData.value = true })
            }, { loadedLiveData.value = true })
        }, { loadedLiveData.value = true })
    }
}
