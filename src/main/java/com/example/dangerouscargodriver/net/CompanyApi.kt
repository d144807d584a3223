/*
 * Every endpoint is a suspend POST with a raw JSON body, and its answer is wrapped in
 * ResultResponse. List endpoints answer one BasePagination page at a time, so callers pass the
 * page and append the rows. Write endpoints that answer Any leave callers only code and msg to act
 * on.
 */
package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.bean.CompanyPortalInfo
import com.example.dangerouscargodriver.bean.CompanyRecruitModel
import com.example.dangerouscargodriver.bean.InvoiceDetailBean
import com.example.dangerouscargodriver.bean.PortalInteractionModel
import com.example.dangerouscargodriver.bean.PortalRecruitDetailModel
import com.example.dangerouscargodriver.bean.PortalRecruitModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The company portal endpoints: portal page, Q&A, job postings, contact requests and invoice. */
interface CompanyApi {
    /**
     * Answers one CompanyPortalInfo for the portal page named in the body.
     */
    @POST("company/portalInfo")
    suspend fun companyPortalInfo(@Body body: RequestBody): ResultResponse<CompanyPortalInfo>

    /**
     * Answers one page whose list holds PortalInteractionModel rows, with total for deciding
     * whether more pages remain.
     */
    @POST("company/portalInteractionList")
    suspend fun portalInteractionList(@Body body: RequestBody): ResultResponse<BasePagination<PortalInteractionModel>>

    /**
     * The answer's data is read as a PortalInteractionModel of the same shape as the list rows.
     */
    @POST("company/portalInteractionAdd")
    suspend fun portalInteractionAdd(@Body body: RequestBody): ResultResponse<PortalInteractionModel>

    /**
     * The rows here are CompanyRecruitModel, a different type from the PortalRecruitModel rows
     * that myPortalRecruitList returns.
     */
    @POST("company/portalRecruitList")
    suspend fun portalRecruitList(@Body body: RequestBody): ResultResponse<BasePagination<CompanyRecruitModel>>

    /**
     * Each row carries status (1 published, 2 taken down), which setPortalRecruitStatus changes.
     */
    @POST("company/myPortalRecruitList")
    suspend fun myPortalRecruitList(@Body body: RequestBody): ResultResponse<BasePagination<PortalRecruitModel>>

    /**
     * Answers a PortalRecruitDetailModel, whose recruit_id ties the edit form back to the posting.
     */
    @POST("company/portalRecruitDetail")
    suspend fun portalRecruitDetail(@Body body: RequestBody): ResultResponse<PortalRecruitDetailModel>

    /**
     * The answer's data is read as Any, so a caller acts only on code and msg.
     */
    @POST("company/savePortalRecruit")
    suspend fun savePortalRecruit(@Body body: RequestBody): ResultResponse<Any>

    /**
     * The answer's data is read as Any, so success is judged by code alone.
     */
    @POST("company/delPortalRecruit")
    suspend fun delPortalRecruit(@Body body: RequestBody): ResultResponse<Any>

    /**
     * The answer's data is read as Any, so a caller that wants the new status sets it locally or
     * reloads the list.
     */
    @POST("company/setPortalRecruitStatus")
    suspend fun setPortalRecruitStatus(@Body body: RequestBody): ResultResponse<Any>

    /**
     * The answer's data is read as Any, so only code and msg reach the caller.
     */
    @POST("company/contactCompany")
    suspend fun contactCompany(@Body body: RequestBody): ResultResponse<Any>

    /**
     * Reading and saving both answer with InvoiceDetailBean, so a form can be refilled from either
     * answer.
     */
    @POST("company/invoiceDetail")
    suspend fun companyInvoiceDetail(@Body body: RequestBody): ResultResponse<InvoiceDetailBean>

    @POST("company/saveInvoice")
    suspend fun companySaveInvoice(@Body body: RequestBody): ResultResponse<InvoiceDetailBean>
}
