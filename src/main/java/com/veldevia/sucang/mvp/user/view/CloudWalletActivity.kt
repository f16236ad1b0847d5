/*
 * Shows a web page in a WebView, taking the page address from the "address" extra that open puts
 * on the intent. handleIntent stores that extra, and onCreate loads it; a missing address loads an
 * empty string. The chrome client grants each resource the page asks for. It turns file-chooser
 * requests into an activity started for REQUEST_FILE_CHOOSER and keeps the page's callback in
 * filePathCallback until onActivityResult answers it. Back presses step through the page history
 * before closing the screen, and the WebView is destroyed together with the activity.
 */
package com.veldevia.sucang.mvp.user.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.veldevia.sucang.R
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

/**
 * Cloud-wallet account opening (H5). The page may capture ID/face pictures, so camera and file
 * requests from it are served.
 */
class CloudWalletActivity : BaseActivity<IPresenter>() {

    companion object {
        /**
         * Request code that lets onActivityResult tell the chooser's result apart and route it to
         * the waiting page callback.
         */
        private const val REQUEST_FILE_CHOOSER = 1001

        fun open(context: Context, address: String) {
            val intent = Intent(context, CloudWalletActivity::class.java)
            intent.putExtra("address", address)
            context.startActivity(intent)
        }
    }

    private var address: String? = null

    private var webView: WebView? = null

    /**
     * The page's open file request. It gets null when a newer request replaces it, and it is
     * cleared once a result or a launch failure has been handled.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun getPresenter(): IPresenter? {
        return null
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        address = bundle?.getString("address")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_wallet)
        webView = findViewById(R.id.web_view)
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.allowFileAccess = true
        webView?.settings?.mediaPlaybackRequiresUserGesture = false
        webView?.webViewClient = WebViewClient()
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // Grants the full resource list from the request, posted to the UI thread.
                runOnUiThread { request.grant(request.resources) }
            }

            override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
                // With no params there is nothing to launch, so false declines the chooser.
                val intent = params?.createIntent() ?: return false
                // An older request that is still pending gets null before the new callback
                // replaces it, so that request is closed too.
                filePathCallback?.onReceiveValue(null)
                filePathCallback = callback
                return try {
                    startActivityForResult(intent, REQUEST_FILE_CHOOSER)
                    true
                } catch (e: ActivityNotFoundException) {
                    filePathCallback = null
                    false
                }
            }
        }
        webView?.loadUrl(address.orEmpty())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // parseResult gives null when the picker was cancelled or returned no data, and the
            // page reads that as no file chosen.
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }

    override fun onBackPressed() {
        // Steps back one page while history exists, and closes the screen only when the page has
        // nothing to go back to.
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
