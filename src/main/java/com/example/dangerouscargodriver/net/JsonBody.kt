package com.example.dangerouscargodriver.net

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

/** [body] (a map or a bean) as a JSON request body. */
fun jsonBody(body: Any?): RequestBody =
    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(body))
