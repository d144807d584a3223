package com.example.dangerouscargodriver.net

/** The server's envelope: code 200 is success, 401 not logged in. */
class ResultResponse<T>(val code: Int, val msg: String?, val data: T?)
