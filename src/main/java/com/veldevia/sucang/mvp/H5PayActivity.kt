/*
 * Shows a payment page in a WebView and hands the page's outcome back to the screen that opened
 * it. open puts the URL in the intent and starts this activity for a result; handleIntent stores
 * it in payURL, and onCreate configures the WebView and then loads that URL. The page calls back
 * through a JavaScript object named android: its success call sets pay_result to success and
 * finishes, while the other calls go back, finish or open a record page. WeChat pay links go to
 * WechatH5PayActivity instead of loading, and web permission requests are granted only to the pay
 * URL's own scheme and host.
 */
package com.veldevia.sucang.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.veldevia.sucang.R
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.veldevia.sucang.mvp.market.JSInterface
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

class H5PayActivity : BaseActivity<IPresenter>() {


    companion object {
        private const val TAG = "H5PayActivity"

        /** The page's "pay_result" goes back to the screen that opened it: [fragment] if given, else the activity. */
        fun open(context: Context, url: String, fragment: Fragment? = null) {
            val intent = Intent(context, H5PayActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", url)
            intent.putExtras(bundle)
            // Request code 0 is used on both paths. Without a fragment, context must be an
            // Activity, or the cast throws.
            fragment?.startActivityForResult(intent, 0) ?: (context as Activity).startActivityForResult(intent, 0)
        }
    }


    /**
     * Empty when the bundle lacks url and null when there was no bundle; loadURL and isPayOrigin
     * treat both as an empty string.
     */
    private var payURL: String? = null

    private var webView: WebView? = null

    override fun getPresenter(): IPresenter? {
        return null
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        payURL = bundle?.getString("url", "")
        Log.d(TAG, "handleIntent: $payURL")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wechart_h5_pay)
        webView = findViewById(R.id.web_view)

        // Page script calls these methods on a WebView background thread, so each one switches to
        // the UI thread before touching the activity.
        val jsInterface = object : JSInterface() {

            @JavascriptInterface
            override fun onClickNavBack() {
                runOnUiThread {
                    this@H5PayActivity.onBackPressed()
                }
            }

            @JavascriptInterface
            override fun onTokenInvalid() {
                runOnUiThread {
                    this@H5PayActivity.onTokenInvalid()
                }
            }

            @JavascriptInterface
            override fun closeWebPage() {
                runOnUiThread {
                    this@H5PayActivity.finish()
                }
            }

            @JavascriptInterface
            override fun onH5PaySuccess() {
                runOnUiThread {
                    // Only this path in this class sets a result; closeWebPage and the C2C path
                    // finish without one, so the opener gets a null intent.
                    this@H5PayActivity.setResult(RESULT_OK, Intent().putExtra("pay_result", "success"))
                    this@H5PayActivity.finish()
                }
            }

            @JavascriptInterface
            override fun onC2CPaySuccess(orderSN: String?) {
                runOnUiThread {
                    // A null or empty order number leaves the page open; otherwise the record page
                    // opens with orderSN in its query, and this screen closes.
                    if (!orderSN.isNullOrEmpty()) {
                        WebActivity.openWebActivity(
                            this@H5PayActivity,
                            "https://h5.app.example/pages/market/release_record_detail/release_record_detail?orderSN=${orderSN}",
                        )
                        this@H5PayActivity.finish()
                    }
                }
            }
        }

        webView?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        webView?.settings?.javaScriptEnabled = true
        // 本地存储
        webView?.settings?.domStorageEnabled = true
        // 文件访问权限
        webView?.settings?.allowFileAccess = true
        // 缓存机制
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT

        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        // 数据库存储API
        webView?.settings?.databaseEnabled = true
        // 添加js交互接口类，并起别名 android
        webView?.addJavascriptInterface(jsInterface, "android")
        //自动加载图片
        webView?.settings?.blockNetworkImage = false

        // 设置UA
        val userAgent = webView?.settings?.userAgentString.orEmpty()
        // Appends a suffix to the default agent, e.g. "Mozilla/5.0 ..." becomes "Mozilla/5.0
        // .../androidApp".
        webView?.settings?.userAgentString = "$userAgent/androidApp"


        if (Build.VERSION.SDK_INT >= 21) {
            // Blocks http resources inside an https page; guarded because the setting exists only
            // from API 21.
            webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        webView?.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }


            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.d(TAG, "shouldOverrideUrlLoading: $url")
                // 微信支付链接直接交给手机中的app打开
                if (url != null && url.startsWith("weixin://wap/pay?")) {
                    WechatH5PayActivity.openPayLink(this@H5PayActivity, url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                runOnUiThread {
                    // A request is denied when its origin's scheme or host differs from the pay
                    // page's, and any request is denied when payURL has no host.
                    if (isPayOrigin(request.origin)) {
                        request.grant(request.resources)
                    } else {
                        request.deny()
                    }
                }
            }
        }

        loadURL()
    }

    private fun isPayOrigin(origin: Uri?): Boolean {
        if (origin == null) return false
        val payUri = Uri.parse(payURL.orEmpty())
        val payHost = payUri.host
        if (payHost.isNullOrEmpty()) return false
        return origin.scheme.equals(payUri.scheme, ignoreCase = true) &&
            origin.host.equals(payHost, ignoreCase = true)
    }

    private fun loadURL() {
        // Sends no extra headers; an empty payURL is still passed to loadUrl.
        val headers = HashMap<String, String>()
        webView?.loadUrl(payURL.orEmpty(), headers)
    }
}
