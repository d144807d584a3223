/*
 * Loads both the truck types and the goods classes with one attribute-list request and publishes
 * each to its own LiveData. An empty list is used when either one is missing, so observers never
 * get null from a successful answer.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.ext.request

/** Truck types and goods classes for the vehicle-information form. */
class VehicleInformationViewModel : BaseViewModel() {
    val truckClassLiveData = MutableLiveData<ArrayList<TruckClass>>()
    val sgClassLiveData = MutableLiveData<ArrayList<SgClass>>()

    fun attrList() {
        request({ mApi.getAttrList(getJsonRequestBody(mapOf("sg_class" to 1, "truck_class" to 1))) }, {
            truckClassLiveData.value = it.data?.truck_class ?: arrayListOf()
            sgClassLiveData.value = it.data?.sg_class ?: arrayListOf()
        })
    }
}
