/*
 * Loads recruitment position options and paged recruitment listings, and exposes both through
 * LiveData. The filter state (positionId and the chosen province and city) is kept on the view
 * model. getRecruitList reads that state each time it builds its request map. A refresh resets the
 * shared page counter to 1, and each non-empty answer moves it forward. The page number at the
 * time of the answer decides which RefreshData state is posted.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.baiju.bean.CityBean
import com.baiju.bean.ProvinceBean
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.BaseRefreshData
import com.example.dangerouscargodriver.bean.RecruitModel
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.ext.request
import com.example.dangerouscargodriver.net.BasePagination

class RecruitmentViewModel : BaseViewModel() {
    /**
     * Holds the recruit_position options from the attribute request, and is null when the answer
     * carries no data.
     */
    var recruitPositionModel=MutableLiveData<ArrayList<SgClass>?>()
    var recruitListModel=MutableLiveData<BaseRefreshData<BasePagination<RecruitModel>?>>()

    /**
     * Sent as "position" with every list request, and stays 0 until a caller sets it.
     */
    var positionId=0
    //筛选-省
    var mStartProvinceBean: ProvinceBean? = null
    //筛选-市
    var mStartCityBean: CityBean? = null

    fun getAttrList(){
        request(
            {
                mApi.getAttrList(getJsonRequestBody(mapOf("recruit_position" to 1)))
            },
            {
             recruitPositionModel.value=it.data?.recruit_position
            },
            {

            }
        )
    }
    /**
     * get招聘列表
     * list_type 列表类型 0 最新，1推荐，2认证 3金牌会员
     */
    fun getRecruitList(type:Int?,keyword:String?,isRefresh:Boolean= false){
        if (isRefresh){
            page=1
        }
        var map= hashMapOf<String,Any?>()
        map["list_type"] = type
        map["page"] = page
        // Blank keywords and the literal text "null" are left out of the request.
        if (!keyword.isNullOrEmpty() && keyword!="null")
            map["keyword"] = keyword
        map["position"]=positionId
        // A city is only sent together with a province, and a city id of "000000" is never sent.
        if (!mStartProvinceBean?.id.isNullOrEmpty()){
            map["province_id"]=mStartProvinceBean?.id
            if (!mStartCityBean?.id.isNullOrEmpty()&&mStartCityBean?.id!="000000"){
                map["city_id"]=mStartCityBean?.id
            }
        }

        request(
            {
                mApi.getRecruitList(getJsonRequestBody(map))
            },
            {
                // The page counter advances only after a non-empty page, so the next load asks for
                // the following page. An answer without data or list counts as empty.
                var isNoMore=it.data?.list.isNullOrEmpty()
                if (page==1){
                    if (!isNoMore && it.data?.list!!.size >= 0){
                        recruitListModel.value= BaseRefreshData(it.data,RefreshData.SUCCESS)
                        page++
                    }else{
                        // An empty first page is still posted as SUCCESS, and page stays at 1.
                        recruitListModel.value= BaseRefreshData(it.data,RefreshData.SUCCESS)
                    }
                }else{
                    if (!isNoMore && it.data?.list!!.size >= 0){
                        recruitListModel.value= BaseRefreshData(it.data,RefreshData.LOADSUCCESS)
                        page++
                    }else{
                        // On later pages an empty answer becomes NODATA, and page is left
                        // unchanged.
                        recruitListModel.value= BaseRefreshData(it.data,RefreshData.NODATA)
                    }

                }
            },
            {
                // Failures leave page unchanged, so a retry asks for the same page. The state is
                // FAIL on page 1 and LOADFAIL otherwise.
                if (page==1)
                    recruitListModel.value= BaseRefreshData(null,RefreshData.FAIL)
                else
                    recruitListModel.value= BaseRefreshData(null,RefreshData.LOADFAIL)
            }
        )

    }
}
