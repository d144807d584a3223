package com.example.dangerouscargodriver.bean

/** A list answer and how it ended ([RefreshData]). */
class BaseRefreshData<T>(val data: T?, val loadType: Int)
