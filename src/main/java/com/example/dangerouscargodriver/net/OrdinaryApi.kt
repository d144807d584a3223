package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.bean.AreaBean
import com.example.dangerouscargodriver.bean.CostDetailBean
import com.example.dangerouscargodriver.bean.HazardousGoodsModel
import com.example.dangerouscargodriver.bean.PortalInvoiceBean
import com.example.dangerouscargodriver.bean.SgDetailBean
import com.example.dangerouscargodriver.bean.StatusBean
import com.example.dangerouscargodriver.bean.TruckBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Goods publishing, company goods, fuel configurations, trucks and departments. */
interface OrdinaryApi {
    /** Publishes a goods source (with sg_id: updates the caller's own) → its detail. */
    @POST("ordinary/publishSg")
    suspend fun publishSg(@Body body: RequestBody): ResultResponse<SgDetailBean>

    /** The caller's company invoice data. */
    @POST("ordinary/portalInvoiceDetail")
    suspend fun portalInvoiceDetail(@Body body: RequestBody): ResultResponse<PortalInvoiceBean>

    /** {longitude, latitude} → the region of that point. */
    @POST("ordinary/areaByCoordinate")
    suspend fun areaByCoordinate(@Body body: RequestBody): ResultResponse<AreaBean>

    /** The company's goods: keyword, class_id ("1,2", optional). */
    @POST("ordinary/coGoodsList")
    suspend fun coGoodsList(@Body body: RequestBody): ResultResponse<ArrayList<HazardousGoodsModel>>

    /** {goods_name} adds a company goods. */
    @POST("ordinary/addCoGoods")
    suspend fun addCoGoods(@Body body: RequestBody): ResultResponse<HazardousGoodsModel>

    /** {goods_ids: "1,2"} deletes company goods. */
    @POST("ordinary/delCoGoods")
    suspend fun delCoGoods(@Body body: RequestBody): ResultResponse<Any>

    /** {page} → status 0 the first time the page's guide is asked for, then 1. */
    @POST("ordinary/promptPageStatus")
    suspend fun promptPageStatus(@Body body: RequestBody): ResultResponse<StatusBean>

    /** {cost_id} → a fuel-consumption configuration. */
    @POST("ordinary/costDetail")
    suspend fun costDetail(@Body body: RequestBody): ResultResponse<CostDetailBean>

    /** Saves a fuel-consumption configuration (with cost_id: edits it). */
    @POST("ordinary/saveCost")
    suspend fun saveCost(@Body body: RequestBody): ResultResponse<CostDetailBean>

    /** {cost_id} deletes a fuel-consumption configuration. */
    @POST("ordinary/delCost")
    suspend fun delCost(@Body body: RequestBody): ResultResponse<Any>

    /** The company's trucks. */
    @POST("ordinary/truckList")
    suspend fun truckList(@Body body: RequestBody): ResultResponse<ArrayList<TruckBean>>

    /** {dept_name, staff_ids: "1,2"} adds a department. */
    @POST("ordinary/saveDept")
    suspend fun saveDept(@Body body: RequestBody): ResultResponse<Any>
}
