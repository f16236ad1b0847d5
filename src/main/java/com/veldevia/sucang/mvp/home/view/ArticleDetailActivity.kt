/*
 * Shows one article's HTML content in a TBS WebView. open() puts the title and article id into the
 * intent extras, and handleIntent reads them back. onCreate applies the TBS settings, inflates the
 * WebView, enables its settings and asks the presenter for the article. bindArticleDetail then
 * sets the screen title and loads the content, wrapped in a mobile-fitting HTML page. The WebView
 * is destroyed before the activity itself.
 */
package com.veldevia.sucang.mvp.home.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.ArticleDetailBean
import com.veldevia.sucang.mvp.home.contract.ArticleDetailContract
import com.veldevia.sucang.mvp.home.presenter.ArticleDetailPresenter
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import com.lanrinex.lib_base.ui.BaseActivity

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class ArticleDetailActivity : BaseActivity<ArticleDetailContract.Presenter>(),
    ArticleDetailContract.View {

    var mTitle: String? = null
    var mArticleID: Long = 0
    var webView: WebView? = null

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        mTitle = bundle?.getString("title", "")
        // When the bundle or key is absent the id is 0, and onCreate then requests article "0".
        mArticleID = bundle?.getLong("articleID")?:0L
    }

    override fun getPresenter(): ArticleDetailContract.Presenter? {
        return ArticleDetailPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val map = mapOf(
            "use_speedy_classloader" to true,
            "use_dexloader_service" to true
        )

        // The TBS settings are applied before super.onCreate and before setContentView inflates
        // the WebView.
        QbSdk.initTbsSettings(map)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_html)
        webView = findViewById<WebView>(R.id.web_view)
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.allowFileAccess = true
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true //自适应屏幕
        webView?.settings?.databaseEnabled = true
        // The id is sent to the presenter as its decimal string, so 42 is sent as "42".
        mPresenter?.fetchArticleDetail(mArticleID.toString())
    }

    // 内容适应手机屏幕
    private fun getHtmlData(bodyHTML: String): String {
        // The viewport meta sizes the page to the device width, and the img rule limits images to
        // the screen width while keeping their aspect.
        val head = "<html><head><meta name=\"viewport\" " +
                "content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>"
        val end = "</body></html>"
        return head + bodyHTML + end
    }

    // 解码
    private fun getURLDecoderString(str: String?): String {
        var result = ""
        if (null == str) {
            return ""
        }
        try {
            // Every percent sign is escaped as %25 before decoding, so "a%20b" comes back as
            // "a%20b", while a plus sign still decodes to a space.
            result = URLDecoder.decode(str.replace("%", "%25"), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return result
    }

    override fun bindArticleDetail(articleDetail: ArticleDetailBean?) {
        // The server title wins when it is non-empty; otherwise the title passed in the intent is
        // used. The !! cannot fail, because a non-empty title implies a non-null articleDetail.
        if (articleDetail?.title.isNullOrEmpty()) {
            title = mTitle ?:""
        } else {
            title = articleDetail!!.title
        }
        // Null content loads an empty body inside the wrapper, and with a null base URL there is
        // no base for relative links.
        webView?.loadDataWithBaseURL(null, getHtmlData(articleDetail?.content ?: ""), "text/html", "utf-8", null)

    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    companion object{
        fun open(context: Context,title:String,articleID:Long){
            val intent= Intent(context,ArticleDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title",title)
            // The keys "title" and "articleID" must match the ones handleIntent reads.
            bundle.putLong("articleID",articleID)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
