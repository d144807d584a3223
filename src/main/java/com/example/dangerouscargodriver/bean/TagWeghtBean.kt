package com.example.dangerouscargodriver.bean

/** A named option (sort order, time or weight range) that can be checked. */
class TagWeghtBean(var name: String? = null, var id: String = "", var chick: Boolean = false)
