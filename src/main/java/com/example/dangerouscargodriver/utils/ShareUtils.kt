/*
 * Builds WeChat SDK requests for the mini program and sends them through one helper. Sharing
 * targets a chat session, and opening launches the release build of the mini program. Both report
 * a missing or refusing WeChat with the same toast.
 */
package com.example.dangerouscargodriver.utils

import android.content.Context
import com.example.dangerouscargodriver.BaseApplication
import com.example.dangerouscargodriver.ext.toast
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Sharing to and opening the app's WeChat mini program. */
object ShareUtils {
    private const val WX_APP_ID = "wx0000000000000000"
    private const val MINI_PROGRAM_ID = "gh_000000000000"

    /** Shares the mini-program page [link] to a WeChat chat, with [title] (and the cover [imageUrl] on the page). */
    fun shareOneKeyShareTitleLinkImageUrl(title: String, link: String, imageUrl: String) {
        // The leading slash is stripped from link, so "/pages/a" becomes "pages/a".
        val page = WXMiniProgramObject().apply {
            webpageUrl = imageUrl
            userName = MINI_PROGRAM_ID
            path = link.removePrefix("/")
        }
        val req = SendMessageToWX.Req().apply {
            // A time-based transaction string gives each request its own id.
            transaction = "share${System.currentTimeMillis()}"
            message = WXMediaMessage(page).also { it.title = title }
            scene = SendMessageToWX.Req.WXSceneSession
        }
        // Uses the application context, so sharing does not need an activity.
        send(BaseApplication.getAppContext()) { it.sendReq(req) }
    }

    /** Opens the mini program at [path]. */
    fun openDangerousBlog(context: Context, path: String) {
        val req = WXLaunchMiniProgram.Req().apply {
            userName = MINI_PROGRAM_ID
            this.path = path
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        send(context) { it.sendReq(req) }
    }

    /**
     * A fresh API object is created for each request.
     */
    private fun send(context: Context, action: (com.tencent.mm.opensdk.openapi.IWXAPI) -> Boolean) {
        val api = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        // If WeChat is not installed, action is never called; if sendReq returns false, the same
        // toast shows.
        if (!api.isWXAppInstalled || !action(api)) toast("请先安装微信")
    }
}
