/*
 * Holds the fuel-consumption form's chosen type and trucks, and makes its server calls: the page
 * prompt status, loading a configuration, saving and deleting.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.CostDetailBean
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.StatusBean
import com.example.dangerouscargodriver.bean.TruckBean
import com.example.dangerouscargodriver.ext.request

/** Adds or edits a fuel-consumption configuration. */
class FuelConsumptionConfigurationViewModel : BaseViewModel() {
    /** Type 1 keeps loaded and empty consumption apart; type 2 has one combined figure. */
    val costDialogData = arrayListOf(SgClass(class_id = 1, class_name = "重载/空载油耗"), SgClass(class_id = 2, class_name = "综合油耗"))
    /** The chosen type; the layout starts on type 1. */
    var selectSgClass: SgClass = costDialogData[0]
    /**
     * The trucks the configuration applies to; when this is null, no truck list is sent.
     */
    var selectTruck: ArrayList<TruckBean?>? = null
    val promptPageStatusLiveData = MutableLiveData<StatusBean>()
    val costDetailLiveData = MutableLiveData<CostDetailBean>()
    val saveCostLiveData = MutableLiveData<Boolean>()
    val delCostLiveData = MutableLiveData<Int>()

    fun promptPageStatus() {
        request({ mApi.promptPageStatus(getJsonRequestBody(mapOf("page" to "FuelConsumptionConfiguration"))) }, {
            it.data?.let { s -> promptPageStatusLiveData.value = s }
        })
    }

    fun costDetail(costId: Int) {
        // Missing detail data posts nothing.
        request({ mApi.costDetail(getJsonRequestBody(mapOf("cost_id" to costId))) }, { it.data?.let { d -> costDetailLiveData.value = d } })
    }

    /** Type 1 stores [heavy] as value_one and [load] as value_two; other types store [load] as value_one. */
    fun saveCost(costName: String, heavy: String, load: String, costId: Int?) {
        // For type 1 with heavy "30" and load "20", the values are "30" and "20". For type 2 with
        // load "25", they are "25" and an empty string, and heavy is ignored.
        val one = selectSgClass.class_id == 1
        // Null trucks are skipped and the rest are joined by commas, so tids 3 and 7 give "3,7".
        val map = mapOf(
            "cost_id" to costId, "cost_name" to costName,
            "cost_type_id" to selectSgClass.class_id, "cost_type_name" to selectSgClass.class_name,
            "value_one" to if (one) heavy else load, "value_two" to if (one) load else "",
            "truck_ids" to selectTruck?.mapNotNull { it?.tid }?.joinToString(",")
        )
        request({ mApi.saveCost(getJsonRequestBody(map)) }, { saveCostLiveData.value = true })
    }

    fun delCost(costId: Int) {
        // Success posts the deleted id, so the caller can tell which entry was removed.
        request({ mApi.delCost(getJsonRequestBody(mapOf("cost_id" to costId))) }, { delCostLiveData.value = costId })
    }
}
