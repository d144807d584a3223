package com.example.dangerouscargodriver.bean

/** The region found for a map point. */
class AreaBean(
    var province_id: Int? = null,
    var city_id: Int? = null,
    var town_id: Int? = null,
    var province_name: String? = null,
    var city_name: String? = null,
    var town_name: String? = null,
)
