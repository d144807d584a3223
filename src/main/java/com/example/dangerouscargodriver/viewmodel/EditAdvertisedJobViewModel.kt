/*
 * Loads the recruit attribute options, saves a recruit posting and fetches one posting's detail.
 * Each call goes through the base request helper with a JSON body built from a map or a model.
 * Results are written to three LiveData fields that observers read. The failure callbacks here do
 * nothing.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData

import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.AttrBean
import com.example.dangerouscargodriver.bean.PortalRecruitDetailModel
import com.example.dangerouscargodriver.ext.request

/**
 * 岗位编辑
 */
class EditAdvertisedJobViewModel : BaseViewModel() {

    /**
     * Set only on a successful response, so after a failure it keeps its last value.
     */
    var attrBeanLiveData = MutableLiveData<AttrBean>()

    fun attrList() {
        request({
            // The body is a fixed five-key map, so every call sends the same request.
            val requestBody = getJsonRequestBody(
                mapOf<String, Any>(
                    "recruit_position" to 1,
                    "recruit_salary" to 1,
                    "recruit_welfare" to 1,
                    "recruit_work_years" to 1,
                    "recruit_cert" to 1
                )
            )
            mApi.getAttrList(requestBody)
        }, {
            attrBeanLiveData.value = it.data
        }, {
        })
    }

    // 保存招聘
    var saveRecruitLiveData = MutableLiveData<Any?>()

    // 保存招聘
    fun savePortalRecruit(mSaveRecruitParamsModel: SaveRecruitParamsModel) {
        request({
            val requestBody = getJsonRequestBody(mSaveRecruitParamsModel)
            mApi.savePortalRecruit(requestBody)
        }, {
            // Publishes the recruit_id taken from the submitted params, not anything from the
            // server reply.
            saveRecruitLiveData.value = mSaveRecruitParamsModel.recruit_id
        }, {
        })
    }

    // 招聘详情
    var portalRecruitDetailLiveData = MutableLiveData<PortalRecruitDetailModel?>()

    // 招聘详情
    fun portalRecruitDetail(recruitId: Int?) {
        request({
            // The map is typed Any?, so a null recruitId is passed on to the JSON helper as it is.
            val requestBody = getJsonRequestBody(
                mapOf<String, Any?>(
                    "recruit_id" to recruitId
                )
            )
            mApi.portalRecruitDetail(requestBody)
        }, {
            // The field is nullable, so observers may receive null when the response carries no
            // data.
            portalRecruitDetailLiveData.value = it.data
        }, {
        })
    }

}
