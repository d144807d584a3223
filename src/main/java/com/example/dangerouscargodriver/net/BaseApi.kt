/*
 * Each endpoint is a suspend POST that takes a raw RequestBody, which Retrofit writes as is
 * without the Gson converter, so callers build the JSON themselves. Answers arrive wrapped in
 * ResultResponse for request() to route by code.
 */
package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.bean.AttrBean
import com.example.dangerouscargodriver.bean.LoginBean
import com.example.dangerouscargodriver.bean.SgDetailBean
import com.example.dangerouscargodriver.bean.UploadBean
import com.example.dangerouscargodriver.bean.UserInfo
import com.example.dangerouscargodriver.bean.address.ProvinceModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/** Endpoints every area uses: attribute lists, uploads, login, the user, regions, goods detail. */
interface BaseApi {
    /** The attribute lists named by the body's keys (e.g. {"recruit_position": 1}). */
    @POST("base/getAttrList")
    suspend fun getAttrList(@Body body: RequestBody): ResultResponse<AttrBean>

    @Multipart
    @POST("base/uploadFile")
    suspend fun uploadFile(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part
    ): ResultResponse<UploadBean>

    /** {phone, password} → the token and the user. */
    @POST("base/login")
    suspend fun login(@Body body: RequestBody): ResultResponse<LoginBean>

    /** The user of the token sent. */
    @POST("base/userInfo")
    suspend fun userInfo(@Body body: RequestBody): ResultResponse<UserInfo>

    /** {parent_id} → its regions: provinces for "0", else the cities or districts under it. */
    @POST("base/areaList")
    suspend fun areaList(@Body body: RequestBody): ResultResponse<ArrayList<ProvinceModel>>

    /** {sg_id} → the goods source's detail. */
    @POST("base/sgDetail")
    suspend fun sgDetail(@Body body: RequestBody): ResultResponse<SgDetailBean>
}
