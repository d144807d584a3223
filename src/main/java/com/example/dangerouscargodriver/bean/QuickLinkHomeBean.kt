/*
 * Gson fills it from the home/getQuickLink answer, with one ListDTO per tile and every value kept
 * as a String.
 */
package com.example.dangerouscargodriver.bean

/** The home page's quick links. */
class QuickLinkHomeBean {
    /**
     * It starts empty, so a missing key gives no tiles instead of null. An explicit JSON null
     * still sets it to null.
     */
    var list: List<ListDTO> = ArrayList()

    /** One tile: jumpType "1" in-app page (by id), "2" web page, "3" apk. */
    class ListDTO {
        var id: String? = null
        var title: String? = null
        var jumpType: String? = null
        var mustLogin: String? = null
        var jumpUrl: String? = null
    }
}
