/*
 * Every endpoint is a suspend POST with a raw JSON body. Answers come in two forms: plain lists
 * that arrive whole, and BasePagination pages (sgTemplateList) that the caller requests one page
 * at a time. The picker endpoints answer with the same models the selection events carry, such as
 * CargoEventModel and PackingListModel, so a picked row can be passed on without conversion.
 */
package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.bean.CapacityBean
import com.example.dangerouscargodriver.bean.ContractModel
import com.example.dangerouscargodriver.bean.HistoryLoadBean
import com.example.dangerouscargodriver.bean.LatLngBean
import com.example.dangerouscargodriver.bean.PackingListModel
import com.example.dangerouscargodriver.bean.SgTemplateModel
import com.example.dangerouscargodriver.bean.ShippersModel
import com.example.dangerouscargodriver.bean.StaffBean
import com.example.dangerouscargodriver.bean.event.CargoEventModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Contract and dispatch orders, their addresses, pickers and shipment templates. */
interface ContractApi {
    /** Whether the user may dispatch to own capacity. */
    @POST("contract/orderAppointPermission")
    suspend fun orderAppointPermission(@Body body: RequestBody): ResultResponse<Boolean>

    /** {from, to} addresses → their coordinates and distance. */
    @POST("contract/distanceByAreaName")
    suspend fun distanceByAreaName(@Body body: RequestBody): ResultResponse<LatLngBean>

    /** {all: 1} the company's vehicles, else those bound to the user. */
    @POST("contract/capacityList")
    suspend fun contractCapacityList(@Body body: RequestBody): ResultResponse<List<CapacityBean>>

    /** A contract order → its order id. */
    @POST("contract/appointContractOrder")
    suspend fun appointContractOrder(@Body body: RequestBody): ResultResponse<String>

    /** A dispatch order (with capacity_id) → its order id. */
    @POST("contract/appointSgOrder")
    suspend fun appointSgOrder(@Body body: RequestBody): ResultResponse<String>

    /**
     * The contracts arrive as one plain list, with no paging.
     */
    @POST("contract/contractList")
    suspend fun contractList(@Body body: RequestBody): ResultResponse<List<ContractModel>>

    /** {type: 1 loading, 2 unloading} → the saved addresses. */
    @POST("contract/historyAddressList")
    suspend fun historyAddressList(@Body body: RequestBody): ResultResponse<List<HistoryLoadBean>>

    /**
     * The saved address comes back as a HistoryLoadBean, the same type that historyAddressList and
     * contractAreaList return.
     */
    @POST("contract/saveAddress")
    suspend fun saveAddress(@Body body: RequestBody): ResultResponse<HistoryLoadBean>

    /** Regions as area_id / area_name ("province,city,town"). */
    @POST("contract/areaList")
    suspend fun contractAreaList(@Body body: RequestBody): ResultResponse<List<HistoryLoadBean>>

    /**
     * A plain list of ShippersModel rows, each with client_id and company_name, with no paging.
     */
    @POST("contract/shipperList")
    suspend fun contractShipperList(@Body body: RequestBody): ResultResponse<List<ShippersModel>>

    /**
     * A plain list of StaffBean rows, each carrying role_id and role_name along with the staff
     * fields.
     */
    @POST("contract/staffList")
    suspend fun contractStaffList(@Body body: RequestBody): ResultResponse<List<StaffBean>>

    /** Goods with their class, as cargo picks. */
    @POST("contract/goodsList")
    suspend fun contractGoodsList(@Body body: RequestBody): ResultResponse<List<CargoEventModel>>

    /**
     * The packing kinds arrive as PackingListModel, the type that PackingEventModel.packing holds
     * once one is picked.
     */
    @POST("contract/packingList")
    suspend fun contractPackingList(@Body body: RequestBody): ResultResponse<List<PackingListModel>>

    /** {sg_template_type, page} */
    @POST("contract/sgTemplateList")
    suspend fun sgTemplateList(@Body body: RequestBody): ResultResponse<BasePagination<SgTemplateModel>>

    /**
     * One template in full, in the same SgTemplateModel shape as the sgTemplateList rows,
     * including its address_info legs.
     */
    @POST("contract/sgTemplateDetail")
    suspend fun sgTemplateDetail(@Body body: RequestBody): ResultResponse<SgTemplateModel>

    /** A template in order form (with sg_template_id to update) → its id. */
    @POST("contract/saveSgTemplate")
    suspend fun saveSgTemplate(@Body body: RequestBody): ResultResponse<Int>

    /**
     * The answer's data is read as Any, so only code and msg matter to callers.
     */
    @POST("contract/delSgTemplate")
    suspend fun delSgTemplate(@Body body: RequestBody): ResultResponse<Any>
}
