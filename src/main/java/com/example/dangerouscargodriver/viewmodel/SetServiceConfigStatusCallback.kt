/*
 * Shows a toast with the outcome of a service configuration status change and posts the response
 * data to the view model's LiveData.
 */
package com.example.dangerouscargodriver.viewmodel

import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.net.ResultResponse

/**
 * @description:操作服务配置状态 上架/下架
 */
class SetServiceConfigStatusCallback(
    private val status: Int,
    private val viewModel: ServiceConfigurationViewModel
) : (ResultResponse<Any>) -> Unit {
    override fun invoke(response: ResultResponse<Any>) {
        // A status of 1 reports 下架 success, and any other value reports 上架.
        toast("${if(status == 1)"下架" else "上架"}成功")
        viewModel.setServiceConfigStatusLiveData.value = response.data
    }
}
