package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.bean.InternalControlDataModel
import com.example.dangerouscargodriver.bean.LianBalanceModel
import com.example.dangerouscargodriver.bean.OrderListBean
import com.example.dangerouscargodriver.bean.QuickLinkHomeBean
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.bean.SplashAdModel
import com.example.dangerouscargodriver.bean.TruckSourceModel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Home, Work and Mine tab endpoints. */
interface HomeApi {
    /** Quick links of a position ("1" = home grid); public. */
    @POST("home/getQuickLink")
    fun getQuickLink(@Body body: RequestBody): Call<ResultResponse<QuickLinkHomeBean>>

    /** Goods hall: from_id, to_id (city or province id), order_index (1 newest, 2 load time), load_start_time, load_end_time, sg_weight_min/max, sg_class_id, payment_form, page. */
    @POST("home/sgList")
    suspend fun sgList(@Body body: RequestBody): ResultResponse<BasePagination<SgListBean>>

    /** Truck hall: from_id, to_id ("p,c,a", "0" = any), tsh_start_day, tsh_sg_class, car_class, page. */
    @POST("home/truckSourceHall")
    suspend fun truckSourceHall(@Body body: RequestBody): ResultResponse<BasePagination<TruckSourceModel>>

    /** The caller's platform-entry status: {status} (0 = not entered yet). */
    @POST("home/promptPageStatus")
    suspend fun homePromptPageStatus(@Body body: RequestBody): ResultResponse<Map<String, Int>>

    /** The caller's orders waiting to depart, filtered by ad_code when given. */
    @POST("home/workOrderList")
    suspend fun workOrderList(@Body body: RequestBody): ResultResponse<BasePagination<OrderListBean>>

    /** Marks the caller's order of trip tid as departed. */
    @POST("home/goCar")
    suspend fun goCar(@Body body: RequestBody): ResultResponse<Any>

    /** The pop-up ad of the Work tab, or null. */
    @POST("home/popupAd")
    suspend fun popupAd(@Body body: RequestBody): ResultResponse<SplashAdModel>

    /** The caller's internal-control summary. */
    @POST("home/internalControlData")
    suspend fun internalControlData(@Body body: RequestBody): ResultResponse<InternalControlDataModel>

    /** The caller's wallet balance. */
    @POST("home/walletBalance")
    suspend fun walletBalance(@Body body: RequestBody): ResultResponse<LianBalanceModel>

    /** The caller's amounts to receive and to pay. */
    @POST("home/acctWaitRecAndPay")
    suspend fun acctWaitRecAndPay(@Body body: RequestBody): ResultResponse<LianBalanceModel>
}
