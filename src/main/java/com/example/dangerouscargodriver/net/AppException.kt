package com.example.dangerouscargodriver.net

/** A failed request: the server's refusal code and message, or -1 when the server was not reached. */
class AppException(val code: Int, val msg: String) : Exception(msg)
