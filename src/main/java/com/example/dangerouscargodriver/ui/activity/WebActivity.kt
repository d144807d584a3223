/*
 * Loads one page into a WebView with JavaScript and DOM storage on, shows the page's own title in
 * the header, and makes the back key walk back through the browsing history until none is left.
 */
package com.example.dangerouscargodriver.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityWebBinding

/** Shows the web page of extra "Url"; a relative address is taken from the server's base URL. */
class WebActivity : BaseAmazingActivity<ActivityWebBinding, BaseViewModel>(ActivityWebBinding::inflate) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        vb.title.ibBack.setOnClickListener { finish() }
        vb.webView.settings.javaScriptEnabled = true
        vb.webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        vb.webView.webViewClient = WebViewClient()
        vb.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                vb.title.headTitle.text = title
            }
        }
    }

    override fun initData() {
        val url = intent.getStringExtra("Url").orEmpty()
        // Any address starting with "http" (so https as well) loads as it is; otherwise the
        // leading slash is dropped and base_url is put in front, e.g. "/news/1" → base_url +
        // "news/1". A missing extra becomes "", which loads base_url itself.
        vb.webView.loadUrl(if (url.startsWith("http")) url else getString(R.string.base_url) + url.removePrefix("/"))
    }

    override fun initListener() {}

    override fun onClick(v: View?) {}

    override fun onBackPressed() {
        if (vb.webView.canGoBack()) vb.webView.goBack() else super.onBackPressed()
    }
}
