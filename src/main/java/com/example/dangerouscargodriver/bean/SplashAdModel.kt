/*
 * Gson fills it from home/popupAd. Being Serializable lets the ad be handed to another screen
 * inside a Bundle.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** An advertisement (splash or pop-up). */
class SplashAdModel : Serializable {
    var ad_id: Int? = null
    var ad_url: String? = null
    /** Seconds shown. */
    var ad_second: Int? = null
    /** 1 web page ([jump_url]), 2 company page ([jump_co_id]). */
    var jump_type: Int? = null
    var jump_url: String? = null
    var jump_co_id: Int? = null
}
