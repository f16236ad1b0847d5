/*
 * Hosts a payment web page in a WebView and reports back to the screen that opened it. open packs
 * the header and url into extras and starts this page for a result. handleIntent copies those
 * extras into payHeader and payURL, and onCreate then configures the WebView and loads the URL.
 * Payment links are passed to an outside app through openPayLink, and the page's own success call
 * returns RESULT_OK. Both paths finish the activity.
 */
package com.veldevia.sucang.mvp

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import com.veldevia.sucang.R
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

/**
 * 微信h5支付
 */
class WechatH5PayActivity : BaseActivity<IPresenter>() {

    companion object {
        /**
         * When fragment is null, context must be an Activity, because the cast on the launch line
         * fails otherwise.
         */
        fun open(context: Context, header: String, url: String, fragment: Fragment? = null) {
            val intent = Intent(context, WechatH5PayActivity::class.java)
            val bundle = Bundle()
            bundle.putString("header", header)
            bundle.putString("url", url)
            intent.putExtras(bundle)
            // As with H5PayActivity, the page's "pay_result" goes back to the screen that opened it.
            fragment?.startActivityForResult(intent, 0) ?: (context as Activity).startActivityForResult(intent, 0)
        }

        /**
         * Hands a "weixin://wap/pay?" link to whatever app handles the scheme; with none, the user is
         * told so. The page is then closed, so returning does not show it again.
         */
        fun openPayLink(activity: BaseActivity<*>, url: String) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                activity.showErrorToast("您尚未安装微信")
            }
            activity.finish()
        }
    }

    /**
     * Nullable because the view only exists once onCreate runs; every use goes through safe calls.
     */
    private var webView: WebView? = null

    private var payHeader: String? = null
    private var payURL: String? = null

    /**
     * A missing key yields "" here, but a null bundle leaves both fields null.
     */
    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        payHeader = bundle?.getString("header", "")
        payURL = bundle?.getString("url", "")
    }

    /**
     * No presenter, because this page makes no requests of its own.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wechart_h5_pay)

        webView = findViewById(R.id.web_view)
        webView?.settings?.javaScriptEnabled = true//开启JavaScript支持
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.allowFileAccess= true
        webView?.settings?.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true

        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.databaseEnabled = true
        // The page sees the WebView's normal user agent with "/androidApp" added; if none is
        // reported, the suffix is sent alone.
        webView?.settings?.userAgentString = (webView?.settings?.userAgentString ?: "") + "/androidApp"

        // A page script reaches this object as window.android. JavaScript-bridge calls arrive off
        // the UI thread, so the result and finish are posted with runOnUiThread.
        webView?.addJavascriptInterface(object {
            @JavascriptInterface
            fun onH5PaySuccess() = runOnUiThread {
                setResult(RESULT_OK, Intent().putExtra("pay_result", "success"))
                finish()
            }
        }, "android")

        webView?.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            // Returning true stops the WebView from loading the URL itself. Every other URL goes
            // to the default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // 微信支付链接交给微信客户端处理
                if (url!=null && url.startsWith("weixin://wap/pay?")) {
                    openPayLink(this@WechatH5PayActivity, url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

        }

        loadURL()
    }

    /**
     * payHeader is sent as the Referer header on this first request. A null header or URL becomes
     * "", so a missing url loads an empty address.
     */
    private fun loadURL() {
        val extraHeaders = HashMap<String, String>()
        extraHeaders["Referer"] = payHeader ?: ""
        webView?.loadUrl(payURL ?: "", extraHeaders)
    }
}
