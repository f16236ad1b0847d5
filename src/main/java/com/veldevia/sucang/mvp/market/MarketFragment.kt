/*
 * Shows the market web page inside a WebView. initView binds the views, sizes the status-bar
 * spacer and builds a JavaScript bridge registered under the name "android". It then configures
 * the settings, limits navigation and permission grants to the scheme and host of MARKET_URL, and
 * loads that URL. The host screen can drive back navigation through canGoBack and goBack, and the
 * page can trigger the same through the bridge. The WebView is destroyed when the fragment's view
 * is torn down.
 */
package com.veldevia.sucang.mvp.market

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.veldevia.sucang.R
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseFragment
import com.lanrinex.lib_base.utils.DimensionUtils

class MarketFragment : BaseFragment<IPresenter?>() {

    private var webView: WebView? = null
    private var statusBar: View? = null

    companion object {
        private const val TAG = "MarketFragment"
        private const val MARKET_URL = "https://h5.market.example/pages/market/market/market_app"

        fun newInstance(): MarketFragment {

            val args = Bundle()

            val fragment = MarketFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(contentView: View?) {
        super.initView(contentView)
        statusBar = contentView?.findViewById(R.id.status_bar_view)
        webView = contentView?.findViewById(R.id.web_view)
        setupStatusBar()
        // WebView calls bridge methods on a background thread, so the methods that touch views or
        // start activities post their work to the main looper.
        val bridge = object : JSInterface() {
            @JavascriptInterface
            override fun onClickNavBack() {
                Handler(Looper.getMainLooper()).post {
                    this@MarketFragment.goBack()
                }
            }

            @JavascriptInterface
            override fun closeWebPage() {

            }

            @JavascriptInterface
            override fun onH5PaySuccess() {

            }

            @JavascriptInterface
            override fun onTokenInvalid() {
                Log.e(TAG, "onTokenInvalid: ---->>>>", )
                // This calls the fragment's handler directly on the bridge thread, without posting
                // to the main thread.
                this@MarketFragment.onTokenInvalid()
            }

            @JavascriptInterface
            override fun onC2CPaySuccess(orderSN: String?) {
                Handler(Looper.getMainLooper()).post {
                    // A null or empty order number opens nothing.
                    if (!orderSN.isNullOrEmpty()) {
                        WebActivity.openWebActivity(
                            requireContext(),
                            "https://h5.market.example/pages/market/release_record_detail/release_record_detail?orderSN=$orderSN"
                        )
                    }
                }
            }
        }
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.allowFileAccess = true
        webView?.settings?.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.databaseEnabled = true
        webView?.addJavascriptInterface(bridge, "android")
        // The page sees the default user agent with "/androidApp" appended.
        val ua = (webView?.settings?.userAgentString.orEmpty()) + "/androidApp"
        webView?.settings?.userAgentString = ua
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.e(TAG, "onPageStarted: $url", )
            }

            // The bridge hands out the token and phone, so only the market site's own https pages load here.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true cancels the load, so any URL whose scheme or host differs is
                // blocked; a null URL parses to an empty Uri with no scheme and is blocked too.
                return !isMarketOrigin(Uri.parse(url.orEmpty()))
            }
        }
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // For the market origin, every requested resource is granted; any other origin is
                // denied. The decision runs on the UI thread.
                requireActivity().runOnUiThread {
                    if (isMarketOrigin(request.origin)) request.grant(request.resources) else request.deny()
                }
            }
        }
        webView?.loadUrl(MARKET_URL)
    }

    private fun isMarketOrigin(origin: Uri?): Boolean {
        val market = Uri.parse(MARKET_URL)
        // The scheme must match exactly and the host may differ only in case, while port and path
        // are ignored. For example, an http page on the same host fails, and a null origin fails
        // the scheme check.
        return origin?.scheme == market.scheme && origin?.host.equals(market.host, ignoreCase = true)
    }

    override fun getContentView(): Int {
        return R.layout.fragment_market
    }

    override fun getPresenter(): IPresenter? {
        return null
    }

    private fun setupStatusBar() {
        // The spacer takes the system status-bar height, so the web content starts below the
        // status bar.
        val height = DimensionUtils.getStatusBarHeight(requireContext())
        val params = statusBar?.layoutParams
        params?.height = height
        if (params != null) {
            params.height = height
            statusBar?.layoutParams = params
        }
    }

    fun canGoBack(): Boolean {
        // Without a WebView this reports false, so the host handles back itself.
        return webView?.canGoBack() ?: false
    }

    fun goBack() {
        webView?.goBack()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the base teardown runs.
        webView?.destroy()
        super.onDestroyView()
    }
}
