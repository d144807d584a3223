package com.example.dangerouscargodriver.net

import java.io.Serializable

/** One page of a list. */
class BasePagination<T>(
    var list: ArrayList<T>? = null,
    var total: Int = 0,
    var page: Int = 0,
    var my_resume_id: Int? = null,
    var my_resume_count: Int? = null
) : Serializable
