/*
 * Launches a fixed page of the release mini program through the WeChat SDK.
 */
package com.example.dangerouscargodriver.utils

import android.app.Activity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxUtils {
    private const val APP_ID = "wx0000000000000000"
    private const val MINI_PROGRAM = "gh_000000000000"

    /** Opens the feedback page of the WeChat mini program; false when WeChat cannot take it. */
    fun wx(activity: Activity): Boolean {
        val req = WXLaunchMiniProgram.Req().apply {
            userName = MINI_PROGRAM
            path = "pages/feedback/feedback"
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        // There is no installed check here; the result is whatever sendReq returns, and a new API
        // object is created on each call.
        return WXAPIFactory.createWXAPI(activity, APP_ID).sendReq(req)
    }
}
