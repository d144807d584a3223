/*
 * Shared wrapper for server calls that keeps the view model's loading flag around the call and
 * turns any thrown failure into a code -1 result, so both failure kinds reach the same error path.
 */
package com.example.dangerouscargodriver.ext

import androidx.lifecycle.viewModelScope
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.net.AppException
import com.example.dangerouscargodriver.net.ResultResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [block] (a server call) in the view model's scope. A code-200 answer goes to [success] on the
 * main thread; a refusal or a network failure is shown as a toast and goes to [error]. A 401 also
 * forgets the stored token.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> ResultResponse<T>,
    success: (ResultResponse<T>) -> Unit,
    error: (AppException) -> Unit = {}
): Job = viewModelScope.launch {
    // viewModelScope runs on the main thread, so loading.value can be set directly here.
    loading.value = true
    val result = try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cleared view model stops the call instead of having
        // it reported as a network failure.
        throw e
    } catch (e: Exception) {
        // Any other exception, such as a timeout, no network or a malformed JSON answer, becomes
        // code -1 with a fixed message and takes the error path below.
        ResultResponse<T>(-1, "网络连接失败", null)
    }
    // The flag is cleared before either branch runs, so the success and error callbacks already
    // see loading false.
    loading.value = false
    // Only code 200 counts as success; for example, 201 or 0 goes to the error path.
    if (result.code == 200) {
        success(result)
    } else {
        // Clearing the token makes checkLogin return false and stops Api from sending the token
        // header on later calls.
        if (result.code == 401) AuthController.Instance().setToken(null)
        toast(result.msg ?: "请求失败")
        // When msg is null, the toast and the AppException get the same fallback text.
        error(AppException(result.code, result.msg ?: "请求失败"))
    }
}
