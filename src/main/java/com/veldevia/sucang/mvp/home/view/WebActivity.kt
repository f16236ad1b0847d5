package com.veldevia.sucang.mvp.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import com.veldevia.sucang.R
import com.veldevia.sucang.api.URLConfig
import com.veldevia.sucang.mvp.WechatH5PayActivity
import com.veldevia.sucang.mvp.market.JSInterface
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

/**
 * Generic H5 page. The page reads the token and phone through the "android" bridge.
 */
class WebActivity : BaseActivity<IPresenter>() {

    companion object {

        fun openWebActivity(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        fun openPayPasswordPage(context: Context) {
            openWebActivity(context, URLConfig.URL_PAGE_PAY_PASSWORD)
        }

        fun openBankCardPage(context: Context) {
            openWebActivity(context, URLConfig.URL_PAGE_BANK_CARD_LIST)
        }

        fun openPayWithdrawPage(context: Context) {
            openWebActivity(context, URLConfig.URL_PAGE_WITHDRAW)
        }
    }

    private var url: String? = null

    private var webView: WebView? = null

    override fun getPresenter(): IPresenter? {
        return null
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        url = bundle?.getString("url")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        webView = findViewById(R.id.web_view)
        val bridge = object : JSInterface() {
            @JavascriptInterface
            override fun closeWebPage() {
                runOnUiThread { finish() }
            }

            @JavascriptInterface
            override fun onH5PaySuccess() {
                runOnUiThread { finish() }
            }

            @JavascriptInterface
            override fun onC2CPaySuccess(orderSN: String?) {
                runOnUiThread {
                    if (!orderSN.isNullOrEmpty()) {
                        openWebActivity(this@WebActivity, URLConfig.URL_PAGE_MARKET_ORDER_DETAIL_HOME + orderSN)
                        finish()
                    }
                }
            }

            @JavascriptInterface
            override fun onClickNavBack() {
                runOnUiThread { onBackPressed() }
            }

            @JavascriptInterface
            override fun onTokenInvalid() {
                runOnUiThread { this@WebActivity.onTokenInvalid() }
            }
        }
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.allowFileAccess = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.databaseEnabled = true
        webView?.addJavascriptInterface(bridge, "android")
        webView?.settings?.userAgentString = webView?.settings?.userAgentString.orEmpty() + "/androidApp"
        webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // WeChat H5 pay links are handed to the WeChat app.
                if (url != null && url.startsWith("weixin://wap/pay?")) {
                    WechatH5PayActivity.openPayLink(this@WebActivity, url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        webView?.loadUrl(url.orEmpty())
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }
}
