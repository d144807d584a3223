/*
 * Retrofit suspend endpoints for recruitment: every call POSTs a JSON RequestBody, such as one
 * built by jsonBody, and returns the server's ResultResponse envelope. The envelope's data is a
 * page of models, a detail model or nothing. Callers must check the envelope code before reading
 * data, because data may be null.
 */
package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.bean.ApplyDetail
import com.example.dangerouscargodriver.bean.RecruitDetailsModel
import com.example.dangerouscargodriver.bean.RecruitModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Recruitment, resumes, notices and service configuration endpoints. */
interface RecruitApi {
    /** Public list: list_type (1 postings, 2 resumes), page, keyword, position, province_id, city_id. */
    @POST("recruit/getRecruitList")
    suspend fun getRecruitList(@Body body: RequestBody): ResultResponse<BasePagination<RecruitModel>>

    /** The caller's own postings, paged. */
    @POST("recruit/myRecruitList")
    suspend fun myRecruitList(@Body body: RequestBody): ResultResponse<BasePagination<RecruitModel>>

    /** Detail of a posting or resume by id. */
    @POST("recruit/recruitDetail")
    suspend fun recruitDetail(@Body body: RequestBody): ResultResponse<RecruitDetailsModel>

    /** Saves a posting (type 1) or resume (type 2); with id it edits the caller's own. */
    @POST("recruit/saveRecruit")
    suspend fun saveRecruit(@Body body: RequestBody): ResultResponse<Any>

    /** type (1 posting, 2 resume), id, status: 1 delist, 2 list, 3 delete. */
    @POST("recruit/editorRecruit")
    suspend fun editorRecruit(@Body body: RequestBody): ResultResponse<Any>

    /**
     * Posts the JSON body to recruit/applyDetail; when the code is 200, the answer's data is an
     * ApplyDetail.
     */
    @POST("recruit/applyDetail")
    suspend fun applyDetail(@Body body: RequestBody): ResultResponse<ApplyDetail>

    /** id, status: 1 delist, 2 list. */
    @POST("recruit/setServiceConfigStatus")
    suspend fun setServiceConfigStatus(@Body body: RequestBody): ResultResponse<Any>
}
