/*
 * After a goods source, truck source or recruitment post is published, loads matching listings to
 * recommend and the posted entry's own detail. Each method sends one request and writes the
 * answer's data to its own LiveData, skipping null data. The exception is getRecruitList, which
 * publishes null when the answer or its list is missing. One recruitment-list endpoint serves both
 * directions, told apart by list_type 1 or 2, and both ask for page 1 only.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.MatchingTruckSourceModel
import com.example.dangerouscargodriver.bean.RecruitDetailsModel
import com.example.dangerouscargodriver.bean.RecruitModel
import com.example.dangerouscargodriver.bean.SgDetailBean
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.bean.TruckSourceModel
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.net.BasePagination

/** Recommendations after a post, and the posted entry's detail for sharing. */
class ReleaseSuccessViewModel : BaseViewModel() {
    val carCorporationModelLiveDate = MutableLiveData<BasePagination<MatchingTruckSourceModel>>()
    val sgCorporationModelLiveDate = MutableLiveData<BasePagination<SgListBean>>()
    val recruitCorporationLiveDate = MutableLiveData<BasePagination<RecruitModel>>()
    val recruitListLiveDate = MutableLiveData<List<RecruitModel>?>()
    val sgDetailBeanLiveDate = MutableLiveData<SgDetailBean>()
    val mTruckSourceModel = MutableLiveData<TruckSourceModel>()
    val mRecruitDetailsModel = MutableLiveData<RecruitDetailsModel>()
    val mRecruitDetailsShareModel = MutableLiveData<RecruitDetailsModel>()

    fun sgDetail(id: Int?) {
        request({ mApi.sgDetail(getJsonRequestBody(mapOf("sg_id" to id))) }, { it.data?.let { d -> sgDetailBeanLiveDate.value = d } })
    }

    fun getTsDetail(id: Int?) {
        request({ mApi.tsDetail(getJsonRequestBody(mapOf("truck_source_id" to id))) }, { it.data?.let { d -> mTruckSourceModel.value = d } })
    }

    /** [isJobWanted]: the posted entry is a resume (else a recruitment post). */
    fun getRecruitDetails(id: Int?, isJobWanted: Boolean) {
        request({ mApi.recruitDetail(getJsonRequestBody(mapOf("id" to id))) }, {
            // One detail call feeds two fields. It fills mRecruitDetailsModel when isJobWanted is
            // true and mRecruitDetailsShareModel otherwise, so an observer must watch the field
            // that matches the flag it passed.
            it.data?.let { d -> (if (isJobWanted) mRecruitDetailsModel else mRecruitDetailsShareModel).value = d }
        })
    }

    /** Truck sources leaving the goods' loading town ([regionId], a town id or adCode). */
    fun getCarCorporationModel(regionId: String?) {
        // The region id is always sent under the town_id key, whatever kind of id the caller
        // holds.
        request({ mApi.carCorporation(getJsonRequestBody(mapOf("town_id" to regionId))) }, { it.data?.let { d -> carCorporationModelLiveDate.value = d } })
    }

    /** Goods sources loading in the truck's departure town [townId] or city [cityId]. */
    fun getGoodsCorporation(townId: String?, cityId: String?) {
        // Both ids go into one request map, nulls included, and the whole BasePagination is
        // published.
        request({ mApi.goodsCorporation(getJsonRequestBody(mapOf("town_id" to townId, "city_id" to cityId))) }, {
            it.data?.let { d -> sgCorporationModelLiveDate.value = d }
        })
    }

    /** Recruitment posts of [cityId] (after a resume was posted). */
    fun getRecruitCorporation(cityId: String?) {
        request({ mApi.getRecruitList(getJsonRequestBody(mapOf("list_type" to 1, "page" to 1, "city_id" to cityId))) }, {
            it.data?.let { d -> recruitCorporationLiveDate.value = d }
        })
    }

    /** Job seekers of [cityId] (after a recruitment post). */
    fun getRecruitList(cityId: String?) {
        request({ mApi.getRecruitList(getJsonRequestBody(mapOf("list_type" to 2, "page" to 1, "city_id" to cityId))) }, {
            // Publishes only the page's list, not the BasePagination wrapper that
            // getRecruitCorporation keeps.
            recruitListLiveDate.value = it.data?.list
        })
    }
}
