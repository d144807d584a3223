/*
 * Sends the call asynchronously, then posts the result to the main thread, so cb always runs
 * there.
 */
package com.example.dangerouscargodriver.base.httputils

import android.os.Handler
import android.os.Looper
import com.example.dangerouscargodriver.net.MyCallBack
import com.example.dangerouscargodriver.net.ResultResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Runs a Retrofit call in the background and hands its answer to a [MyCallBack] on the main thread. */
object HttpClient {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun <T> request(call: Call<ResultResponse<T>>, cb: MyCallBack<T>) {
        call.enqueue(object : Callback<ResultResponse<T>> {
            override fun onResponse(call: Call<ResultResponse<T>>, response: Response<ResultResponse<T>>) {
                val body = response.body()
                main.post {
                    // Only a body with code 200 counts as success, and its data may still be null;
                    // with no body, as on an HTTP 500, the HTTP code is reported with a null
                    // message.
                    if (body?.code == 200) cb.onSuccess(body.data) else cb.onError(body?.code ?: response.code(), body?.msg)
                }
            }

            override fun onFailure(call: Call<ResultResponse<T>>, t: Throwable) {
                // Network or parsing failures report code -1 with the exception's message.
                main.post { cb.onError(-1, t.message) }
            }
        })
    }
}
