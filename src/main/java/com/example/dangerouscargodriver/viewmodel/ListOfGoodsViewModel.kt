/*
 * Runs a company's hazardous-goods list. attrList loads the goods classes. hazardousGoodsList
 * sends the keyword along with the ids of the checked classes, joined by commas. delCoGoods and
 * addCoGoods each report through their own LiveData. Each method sends one request and publishes
 * only from its success handler, so the class filter has no effect until attrList has answered.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.base.viewmodel.EventLiveData
import com.example.dangerouscargodriver.bean.HazardousGoodsModel
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.ext.request

/** The company's dangerous-goods list. */
class ListOfGoodsViewModel : BaseViewModel() {
    /** Batch-delete mode. */
    val deleteModel = EventLiveData<Boolean>()
    /** The goods classes; the ones checked in the filter popup narrow the list. */
    val sgClassList = MutableLiveData<ArrayList<SgClass>>()
    val hazardousGoodsListLiveData = MutableLiveData<List<HazardousGoodsModel>>()
    val delCoGoodsLiveData = MutableLiveData<String>()
    /** The goods just added (CargoNameBottomDialog). */
    val addCoGoodsLiveData = MutableLiveData<HazardousGoodsModel>()

    fun attrList() {
        request({ mApi.getAttrList(getJsonRequestBody(mapOf("sg_class" to 1))) }, {
            // A missing class list becomes an empty list, so observers never get null from a
            // successful answer.
            sgClassList.value = it.data?.sg_class ?: arrayListOf()
        })
    }

    fun hazardousGoodsList(keyword: String) {
        // Joins the ids of the checked classes: classes 3 and 5 checked give "3,5". Before any
        // class list has loaded the value is null, and with none checked it is an empty string.
        val classIds = sgClassList.value?.filter { it.chick }?.joinToString(",") { "${it.class_id}" }
        request({ mApi.coGoodsList(getJsonRequestBody(mapOf("keyword" to keyword, "class_id" to classIds))) }, {
            hazardousGoodsListLiveData.value = it.data ?: listOf()
        })
    }

    fun delCoGoods(ids: String) {
        // Publishes the ids string that was sent, not anything from the answer, so observers learn
        // which ids the delete covered.
        request({ mApi.delCoGoods(getJsonRequestBody(mapOf("goods_ids" to ids))) }, { delCoGoodsLiveData.value = ids })
    }

    fun addCoGoods(name: String) {
        request({ mApi.addCoGoods(getJsonRequestBody(mapOf("goods_name" to name))) }, {
            // When the answer has no data, nothing is published and the previous goods stay in
            // addCoGoodsLiveData.
            it.data?.let { goods -> addCoGoodsLiveData.value = goods }
        })
    }
}
