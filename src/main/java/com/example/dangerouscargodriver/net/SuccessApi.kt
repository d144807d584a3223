package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.bean.AllianceMemberBean
import com.example.dangerouscargodriver.bean.MatchingTruckSourceModel
import com.example.dangerouscargodriver.bean.SettledSuccessPromptModel
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.bean.TruckSourceModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Release-success recommendations, platform entry and the entry-success figures. */
interface SuccessApi {
    /** {town_id} (a town id or adCode) → truck sources leaving that town, then its city. */
    @POST("success/carCorporation")
    suspend fun carCorporation(@Body body: RequestBody): ResultResponse<BasePagination<MatchingTruckSourceModel>>

    /** {town_id, city_id} → goods sources loading in that town, then that city. */
    @POST("success/goodsCorporation")
    suspend fun goodsCorporation(@Body body: RequestBody): ResultResponse<BasePagination<SgListBean>>

    /** {truck_source_id} → the truck source's detail. */
    @POST("success/tsDetail")
    suspend fun tsDetail(@Body body: RequestBody): ResultResponse<TruckSourceModel>

    /** Records that the caller saw the not-yet-entered prompt. */
    @POST("success/promptPageStatusSave")
    suspend fun promptPageStatusSave(@Body body: RequestBody): ResultResponse<Any>

    /** {type (corporation, chemical, personal, convoy), name (company name or plate), city_name} enters the platform. */
    @POST("success/enterPlatform")
    suspend fun enterPlatform(@Body body: RequestBody): ResultResponse<Any>

    /** The figures of the caller's latest entry. */
    @POST("success/settledSuccessPrompt")
    suspend fun settledSuccessPrompt(@Body body: RequestBody): ResultResponse<SettledSuccessPromptModel>

    /** Goods sources loading in the city of the caller's latest entry. */
    @POST("success/citySgList")
    suspend fun citySgList(@Body body: RequestBody): ResultResponse<ArrayList<SgListBean>>

    /** Alliance members of the city of the caller's latest entry. */
    @POST("success/allianceMemberList")
    suspend fun allianceMemberList(@Body body: RequestBody): ResultResponse<ArrayList<AllianceMemberBean>>
}
