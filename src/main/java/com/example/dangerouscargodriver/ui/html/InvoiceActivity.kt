/*
 * Hosts a WebView inside the shared plain page, taking its title and address from the intent.
 */
package com.example.dangerouscargodriver.ui.html

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** A web page: extras "url" (loaded) and "title" (shown in the title bar). */
class InvoiceActivity : PlainPageActivity("") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to follow super.onCreate, which creates vb; the empty title passed up is replaced
        // here.
        vb.title.headTitle.text = intent.getStringExtra("title")
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView.
        web.webViewClient = WebViewClient()
        vb.flContent.addView(web)
        // Without a url extra the page stays blank.
        intent.getStringExtra("url")?.let { web.loadUrl(it) }
    }
}
