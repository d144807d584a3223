package com.example.dangerouscargodriver.bean

/** A cooperation application as the system notice shows it. */
class ApplyDetail(
    var contact: String? = null,
    var phone: String? = null,
    var content: String? = null,
    var createTime: String? = null
)
