/*
 * Shows the page whose address arrives in the "url" extra inside a MyWebview, with a back button
 * that closes the screen.
 */
package com.galravex.login.view

import android.os.Bundle
import android.webkit.WebViewClient
import android.widget.ImageView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.widget.MyWebview

/**
 * 网页界面（如账号注销协议），地址由 "url" 传入
 */
class WebViewActivity : BaseActivity() {
    private lateinit var back: ImageView
    private lateinit var webView: MyWebview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "activity_web_view"))
        back = findViewById(ProxyUtils.getControl(this, "back"))
        webView = findViewById(ProxyUtils.getControl(this, "webview"))
        // Setting a plain WebViewClient keeps link navigation inside this view instead of handing
        // it to an external browser.
        webView.webViewClient = WebViewClient()
        // A missing extra loads an empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
        back.setOnFastClickListener {
            finish()
        }
    }
}
