/*
 * Sends a new department and its staff list to the server.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.ext.request

/** Adds a department with its staff. */
class AddDepartmentViewModel : BaseViewModel() {
    val saveDeptLiveData = MutableLiveData<String>()

    fun saveDept(deptName: String, staffIds: String) {
        request({ mApi.saveDept(getJsonRequestBody(mapOf("dept_name" to deptName, "staff_ids" to staffIds))) }, {
            // Success posts the name that was sent; no failure handler is given here.
            saveDeptLiveData.value = deptName
        })
    }
}
