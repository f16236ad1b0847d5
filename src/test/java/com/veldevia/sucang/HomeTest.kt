/*
 * Exercises the home feed, its banner, ticker and tabs, the announcement, topic and discover
 * pages, and the WebView bridges in Robolectric against the local server from AppRun. home() signs
 * in and builds HomeActivity. The helpers read what a user sees by walking visible views, wait for
 * RecyclerView rows bound at adapter positions, and follow started activities to check titles,
 * loaded URLs or HTML. One test changes stock through a direct HTTP order made as another account,
 * to check pull-to-refresh. The last tests call the JavaScript interface and the WebView clients
 * directly.
 */
package com.veldevia.sucang

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sunfusheng.marqueeview.MarqueeView
import com.veldevia.sucang.mvp.activities.view.ActivitiesFragment
import com.veldevia.sucang.mvp.goods.view.GoodsDetailActivity
import com.veldevia.sucang.mvp.home.view.AnnouncementActivity
import com.veldevia.sucang.mvp.home.view.ArticleDetailActivity
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.home.view.HomeFragmentNew
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.veldevia.sucang.mvp.login.view.LoginPwdActivity
import com.veldevia.sucang.mvp.market.JSInterface
import com.veldevia.sucang.mvp.market.MarketFragment
import com.veldevia.sucang.mvp.topic.view.TopicDetailActivity
import com.veldevia.sucang.mvp.user.view.SettingActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import com.scwang.smart.refresh.footer.classics.R as Footer

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppRun() {

    /** The texts the user can see under [v]. */
    private fun texts(v: View): List<String> = when {
        // Hidden views and everything under them are skipped, so the result holds only on-screen
        // texts, in depth-first child order.
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        // Nested groups are flattened, so a row's texts form one list whatever the layout depth.
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }


    private fun home(): HomeActivity {
        // Signing in before the build means the feed loads for a signed-in account.
        signIn()
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /**
     * Clicks the i-th child of the tab strip, the layout's first child, so the switch goes through
     * the tab's own click handling.
     */
    private fun CommonTabLayout.pick(i: Int) = (getChildAt(0) as ViewGroup).getChildAt(i).performClick()

    private inline fun <reified F : Fragment> HomeActivity.tab(i: Int): F {
        findViewById<CommonTabLayout>(R.id.nav_bar).pick(i)
        // Runs pending work so the chosen fragment is added before the fragment list is searched.
        idleFor(1)
        return supportFragmentManager.fragments.first { it is F } as F
    }

    private fun HomeActivity.feed() = supportFragmentManager.fragments.first { it is HomeFragmentNew }

    /**
     * Reads each child of the MarqueeView as a TextView, one per ticker item.
     */
    private fun ticker(f: Fragment) = (f.requireView().findViewById<MarqueeView>(R.id.marquee_view) as ViewGroup).let { m -> (0 until m.childCount).map { (m.getChildAt(it) as TextView).text.toString() } }

    /** The feed once its list, banners and ticker, three requests, have all come in. */
    private fun HomeActivity.loadedFeed(): Fragment {
        val f = feed()
        // The four feed rows are one request; the next wait covers the other two.
        f.list().rows(4)
        until("banners and ticker") { f.requireView().findViewById<Banner<*, *>>(R.id.banner).realCount > 0 && ticker(f).isNotEmpty() }
        return f
    }

    private fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.recycler_view)

    /** Waits until the list shows [n] rows and returns their texts. */
    private fun RecyclerView.rows(n: Int): List<List<String>> {
        // Needs both the item count and a bound holder at every position, since the count alone
        // can be right before the rows are laid out.
        until("$n rows") { adapter!!.itemCount == n && (0 until n).all { findViewHolderForAdapterPosition(it) != null } }
        return (0 until n).map { texts(findViewHolderForAdapterPosition(it)!!.itemView) }
    }

    private fun RecyclerView.click(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    /** Follows the started article page and returns its title and the HTML its WebView was given. */
    private fun article(): Pair<String, String> {
        val a = follow(ArticleDetailActivity::class.java)
        // The activity exposes its WebView through webView.view; the shadow records
        // loadDataWithBaseURL calls.
        val web = shadowOf(a.webView!!.view as WebView)
        until("article") { web.lastLoadDataWithBaseURL != null }
        return a.title.toString() to web.lastLoadDataWithBaseURL.data
    }

    private fun web(a: WebActivity) = shadowOf(a.findViewById<WebView>(R.id.web_view))

    @Test
    fun homeFeedShowsBannersTickerAndListsAndRefreshes() {
        val f = home().loadedFeed()
        val rows = f.list().rows(4)
        listOf("山川映像", "星河漫游 #1", "晨曦之约", "深海回响").forEachIndexed { i, name -> assertTrue(rows[i].contains(name)) }
        // Row 0 is sold out at 0/30, row 2 is a priority sale at a full 50/50 priced 19.90, and
        // row 3 counts down to its sale.
        assertTrue(rows[0].containsAll(listOf("0/30份", "已售罄")))
        assertTrue(rows[2].containsAll(listOf("优先购", "50/50份", "抢购中", "19.90")))
        assertTrue(rows[3].any { it.startsWith("即将开售 23:59") })
        assertEquals(2, f.requireView().findViewById<Banner<*, *>>(R.id.banner).realCount)
        assertEquals(listOf("系统维护通知", "《晨曦之约》优先购说明", "平台上线公告"), ticker(f))
        // another buyer takes one 星河漫游 #1; a pull shows the new stock
        val c = URL("http://127.0.0.1:${server.port()}/v1/order/create").openConnection() as HttpURLConnection
        // A POST as the second account; the order counts as placed only if the response carries
        // code 200.
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("yy-session", server.tokenFor("13800000002"))
        c.outputStream.write("goodsId=g1&amount=1".toByteArray())
        assertTrue(c.inputStream.readBytes().decodeToString().contains("\"code\":200"))
        val refresh = f.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // autoRefresh returns false when the layout cannot start a refresh, so it is retried until
        // it takes.
        until("refresh taken") { refresh.autoRefresh() }
        // Row 1 is the goods just ordered; one sold unit moves its stock to 99/200.
        until("refreshed") { texts(f.list().findViewHolderForAdapterPosition(1)!!.itemView).contains("99/200份") }
        val tabs = f.requireView().findViewById<CommonTabLayout>(R.id.tab_layout)
        tabs.pick(1)
        // The feed's own tab 1 lists topics and tab 2 featured articles, in the same list that
        // held the goods.
        until("topics") { f.list().rows(2) == listOf(listOf("星河系列", "本地链"), listOf("山海系列", "本地链")) }
        tabs.pick(2)
        until("featured") { f.list().rows(2) == listOf(listOf("如何保管你的藏品"), listOf("星河漫游创作手记")) }
    }

    @Test
    fun countdownRunsOnServerTime() {
        val f = home().feed()
        f.list().rows(4)
        // Advances an hour, after which row 3's countdown must read 22:59 instead of 23:59.
        idleFor(3600)
        until("countdown an hour on") {
            texts(f.list().findViewHolderForAdapterPosition(3)!!.itemView).any { it.startsWith("即将开售 22:59") }
        }
    }

    @Test
    fun bannerOpensItsWebPageOrArticle() {
        val f = home().loadedFeed()
        // The banner's pages live in the inner RecyclerView of its ViewPager2.
        val pager = f.requireView().findViewById<Banner<*, *>>(R.id.banner).viewPager2
        val pages = pager.getChildAt(0) as RecyclerView
        // Jumps without animation so the page is bound at once.
        pager.setCurrentItem(1, false)
        until("page 1") { pages.findViewHolderForAdapterPosition(1) != null }
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The banner's relative link resolves against the local server.
        assertEquals("http://127.0.0.1:${server.port()}/pages/activity/spring", web(follow(WebActivity::class.java)).lastLoadedUrl)
        pager.setCurrentItem(2, false)
        until("page 2") { pages.findViewHolderForAdapterPosition(2) != null }
        pages.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("平台上线公告", article().first)
    }

    @Test
    fun announcementsListPagesAndRowOpensArticle() {
        // iv_more opens the announcement list once the feed has loaded.
        home().feed().apply { list().rows(4) }.requireView().findViewById<View>(R.id.iv_more).performClick()
        val list = follow(AnnouncementActivity::class.java).supportFragmentManager.fragments[0]
        // Each row shows title then time, newest first.
        assertEquals(listOf(listOf("系统维护通知", "2024-03-03 10:00:00"), listOf("《晨曦之约》优先购说明", "2024-03-02 10:00:00"),
            listOf("平台上线公告", "2024-03-01 10:00:00")), list.list().rows(3))
        // three rows are fewer than a page: the list ends there
        assertTrue(texts(list.requireView()).contains(list.getString(Footer.string.srl_footer_nothing)))
        // Row 1 opens its own article.
        list.list().click(1)
        assertEquals("《晨曦之约》优先购说明", article().first)
    }

    @Test
    fun tickerItemOpensArticleWithItsBody() {
        val f = home().loadedFeed()
        // Child 0 is the first ticker item.
        f.requireView().findViewById<MarqueeView>(R.id.marquee_view).getChildAt(0).performClick()
        val (title, html) = article()
        assertEquals("系统维护通知", title)
        assertTrue(html.contains("<body><p>本周日凌晨 2:00-4:00 进行系统维护。</p></body>"))
    }

    @Test
    fun topicShowsItsGoodsAndRowOpensGoods() {
        val f = home().feed()
        f.list().rows(4)
        // Tab 1 switches the list to topics; row 0 opens the first topic.
        f.requireView().findViewById<CommonTabLayout>(R.id.tab_layout).pick(1)
        f.list().rows(2)
        f.list().click(0)
        val topic = follow(TopicDetailActivity::class.java)
        val goods = topic.findViewById<RecyclerView>(R.id.goods_list)
        val rows = goods.rows(2)
        // Each goods row's first visible text is its name.
        assertEquals(listOf("星河漫游 #1", "晨曦之约"), rows.map { it[0] })
        // Header texts: series name, author, chain, transfer rule and the count of goods in the
        // series.
        assertTrue(texts(topic.window.decorView).containsAll(listOf("星河系列", "林一", "本地链", "转让需持有满 30 天", "本系列共2种藏品")))
        goods.click(1)
        val g = follow(GoodsDetailActivity::class.java)
        // The goods detail fills in its texts after loading, so the name is awaited.
        until("goods detail") { texts(g.window.decorView).contains("晨曦之约") }
    }

    @Test
    fun discoverTabListsArticlesAndRowOpensOne() {
        // Bottom tab 2 holds the discover fragment.
        val tab = home().tab<ActivitiesFragment>(2)
        assertEquals(listOf(listOf("春日创作者访谈", "2024-03-05 10:00:00"), listOf("数字藏品入门指南", "2024-03-04 10:00:00")),
            tab.list().rows(2))
        tab.list().click(0)
        assertTrue(article().second.contains("与青年艺术家林一聊聊《星河漫游》。"))
    }

    @Test
    fun webPageHelperLoadsPageThatReadsTheToken() {
        val home = home()
        // Me tab, then settings, then the bank card entry, which opens a WebActivity.
        home.tab<Fragment>(4)
        home.findViewById<View>(R.id.cl_info).performClick()
        follow(SettingActivity::class.java).findViewById<View>(R.id.cl_bank_card).performClick()
        val page = web(follow(WebActivity::class.java))
        assertEquals("https://h5.app.example/pages/bank_card/card_list/card_list", page.lastLoadedUrl)
        // The bridge is registered under the name android.
        val js = page.getJavascriptInterface("android") as JSInterface
        // The bridge must hand the page the same token the app stores.
        assertEquals(MMKVUtil.getToken(), js.getToken())
        // A payment callback from the page opens the release record detail for that order number
        // once pending work runs.
        js.onC2CPaySuccess("SN1")
        idleFor(0)
        assertEquals("https://h5.app.example/pages/market/release_record_detail/release_record_detail?orderSN=SN1",
            web(follow(WebActivity::class.java)).lastLoadedUrl)
    }

    @Test
    fun marketPageBridgeGivesTokenOpensOrderAndLogsOut() {
        val home = home()
        // Bottom tab 1 holds the market page.
        val view = home.tab<MarketFragment>(1).requireView().findViewById<WebView>(R.id.web_view)
        val page = shadowOf(view)
        assertEquals("https://h5.market.example/pages/market/market/market_app", page.lastLoadedUrl)
        // the bridge stays with the market's own https pages, and so do camera and microphone
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(view, "https://h5.market.example/pages/market/goods"))
        // false lets the WebView load the market's own https page; true takes plain http or
        // another host away from it.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(view, "http://h5.market.example/pages/market/goods"))
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(view, "https://other.example/"))
        val granted = listOf("https://h5.market.example", "https://other.example").map { origin ->
            var answer: Boolean? = null
            // A stub request records grant or deny and asks only for video capture.
            page.webChromeClient.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
                override fun grant(resources: Array<String>) { answer = true }
                override fun deny() { answer = false }
            })
            // The answer may be posted, so pending work runs before it is read.
            idleFor(0)
            answer
        }
        // Video capture is granted to the market origin and denied to the other.
        assertEquals(listOf(true, false), granted)
        val js = page.getJavascriptInterface("android") as JSInterface
        val token = MMKVUtil.getToken()
        assertTrue(token.isNotEmpty())
        assertEquals(token, js.getToken())
        // getPhone fills in only after the user info loads.
        until("user info") { js.getPhone() == "13800000001" }
        js.onC2CPaySuccess("SN2")
        idleFor(0)
        assertEquals("https://h5.market.example/pages/market/release_record_detail/release_record_detail?orderSN=SN2",
            web(follow(WebActivity::class.java)).lastLoadedUrl)
        // An invalid-token callback clears the stored token, opens the password login and finishes
        // the home screen.
        js.onTokenInvalid()
        idleFor(0)
        follow(LoginPwdActivity::class.java)
        assertEquals("", MMKVUtil.getToken())
        assertTrue(home.isFinishing)
    }
}
