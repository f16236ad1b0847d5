/*
 * Runs the shared HTTP, validation, formatting, list paging, code input and download code under
 * Robolectric and checks what each returns. Every HTTP case goes through outcome, which reduces a
 * call to either its unwrapped data or the ApiException it failed with, so a case only casts and
 * compares. The paging case drives a small BaseListFragment subclass inside a bare
 * FragmentActivity and reads the refresh layout's no-more flag by reflection. The download case
 * initializes WorkManager itself and polls each job until it reaches a final state.
 */
package com.veldevia.sucang

import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DateTimeUtils
import com.lanrinex.lib_base.utils.NumberUtils
import com.lanrinex.lib_base.utils.ValidatorUtils
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.lanrinex.lib_base.widget.edittext.OnInputListener
import com.lanrinex.lib_base.widget.edittext.SplitEditTextView
import com.lanrinex.lib_download.worker.DownloadWorker
import com.lanrinex.lib_http.RetrofitClient
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.exception.CustomException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.veldevia.sucang.api.ApiService
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.math.BigDecimal
import java.net.URL

/** The rules the in-house libraries give every job. */
@RunWith(RobolectricTestRunner::class)
class LibTest : AppRun() {

    /**
     * blockingFirst may throw the error itself or a RuntimeException wrapping it, so the cause is
     * tried first; a failure that is no ApiException comes back as the thrown exception, and the
     * caller's cast then fails the test with it.
     */
    private fun <T> outcome(call: Observable<com.lanrinex.lib_http.response.Response<T>>): Any? =
        try {
            call.compose(ResponseTransformer.handleResult()).blockingFirst()
        } catch (e: RuntimeException) {
            (e.cause ?: e) as? ApiException ?: e
        }

    @Test
    fun envelopeAndErrorMapping() {
        val web = MockWebServer()
        web.start()
        // The base URL property is set before the client is fetched, so a client that reads it
        // when built points at this server rather than a real host.
        System.setProperty("sucang.api.baseUrl", web.url("/").toString())
        val api = RetrofitClient.getInstance().retrofit.create(ApiService::class.java)
        // Stored first so the header check below can see the token sent as yy-session.
        MMKVUtil.saveToken("tok-1")

        web.enqueue(MockResponse().setBody("""{"code":200,"msg":"ok","data":{"androidVersion":"7"}}"""))
        // A code 200 envelope yields its data field parsed into ConfigBean.
        assertEquals("7", (outcome(api.fetchConfig()) as com.veldevia.sucang.bean.ConfigBean).androidVersion)
        // takeRequest gives requests in arrival order, so this is the fetchConfig call just made.
        assertEquals("tok-1", web.takeRequest().getHeader("yy-session"))

        web.enqueue(MockResponse().setBody("""{"code":200,"msg":"ok"}"""))   // EmptyBean without data
        // A success with no data field still yields an EmptyBean rather than an error.
        assertNotNull(outcome(api.submitUserInfo("nick")) as? com.veldevia.sucang.bean.EmptyBean)

        // A non-200 code inside an HTTP 200 body becomes an ApiException carrying that code, with
        // the msg text as its message.
        web.enqueue(MockResponse().setBody("""{"code":500,"msg":"库存不足"}"""))
        (outcome(api.fetchConfig()) as ApiException).let { assertEquals(500, it.code); assertEquals("库存不足", it.message) }

        // An HTTP error status with no envelope maps to an ApiException whose code is the status
        // itself, here 502.
        web.enqueue(MockResponse().setResponseCode(502))
        assertEquals(502, (outcome(api.fetchConfig()) as ApiException).code)

        // The body breaks off mid-array, so parsing fails and maps to PARSE_ERROR.
        web.enqueue(MockResponse().setBody("""{"code":200,"data":{"androidVersion":[1,"""))
        assertEquals(CustomException.PARSE_ERROR, (outcome(api.fetchConfig()) as ApiException).code)

        // Kept last: once the server is down the connection fails, which maps to NETWORK_ERROR.
        web.shutdown()
        assertEquals(CustomException.NETWORK_ERROR, (outcome(api.fetchConfig()) as ApiException).code)
    }

    @Test
    fun validatorsAndFormats() {
        // Mobile numbers need eleven digits, and a second digit of 2 is refused.
        assertTrue(ValidatorUtils.isMobile("13800000001"))
        assertFalse(ValidatorUtils.isMobile("12800000001"))
        assertFalse(ValidatorUtils.isMobile("1380000000"))
        // Passwords pass at six characters and fail at five.
        assertTrue(ValidatorUtils.isPassword("abc123"))
        assertFalse(ValidatorUtils.isPassword("abc12"))
        // An eighteen-character ID ending in X passes; sixteen characters fail.
        assertTrue(ValidatorUtils.isIDCard("11010519491231002X"))
        assertFalse(ValidatorUtils.isIDCard("1101051949123100"))
        // isNumber refuses a decimal point.
        assertFalse(ValidatorUtils.isNumber("1.0"))
        // Money is padded to two decimals, and null is read as zero.
        assertEquals("9.90", NumberUtils.formatMoney(BigDecimal("9.9")))
        assertEquals("0.00", NumberUtils.formatMoney(null as BigDecimal?))
        // 3661 seconds is 1 h, 1 min and 1 s; 172805 seconds is two days and five seconds, shown
        // as the day count and 天 before the clock; a negative time clamps to zero.
        assertEquals("01:01:01", DateTimeUtils.formatCountDownTime(3661))
        assertEquals("2天00:00:05", DateTimeUtils.formatCountDownTime(2 * 86400 + 5))
        assertEquals("00:00:00", DateTimeUtils.formatCountDownTime(-3))
    }

    /**
     * Serves pages at once through loadData, 20 rows for pages 1 and 2 and 5 rows from page 3 on,
     * and records every page asked for; row text names page and index, as "row 2.7".
     */
    class Rows : BaseListFragment<String, IPresenter>() {
        val pages = mutableListOf<Int>()
        override fun getPresenter(): IPresenter? = null
        override fun getItemLayout() = R.layout.item_announcement
        override fun onRequest(page: Int) {
            pages += page
            loadData(List(if (page < 3) 20 else 5) { "row $page.$it" })
        }
        override fun convert(holder: SimpleAdapter.SimpleViewHolder, position: Int, item: String) {}
        override fun onItemClick(item: String, position: Int) {}
        fun count() = mAdapter.data.size
        /**
         * Reads SmartRefreshLayout's private mFooterNoMoreData, the layout's own record that no
         * more data can load.
         */
        fun noMore() = SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData")
            .apply { isAccessible = true }.getBoolean(mRefreshLayout)
        /**
         * Call the fragment's load-more and refresh handlers directly, as a pull gesture would.
         */
        fun more() = onLoadMore(mRefreshLayout)
        fun refresh() = onRefresh(mRefreshLayout)
    }

    @Test
    fun listPagingReplacesAppendsAndEndsOnAShortPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val rows = Rows()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, rows).commitNow()
        // Refresh loads page 1 and load-more page 2, 20 rows each, for 40; full pages leave more
        // to load.
        rows.refresh(); rows.more()
        idleFor(1)
        assertEquals(40, rows.count())
        assertFalse(rows.noMore())
        // Page 3 returns 5 rows, fewer than the 20 before, which are appended for 45 and mark the
        // end of data.
        rows.more()
        idleFor(1)
        // Only the last three are checked, so any request the fragment makes on its own when added
        // does not matter.
        assertEquals(listOf(1, 2, 3), rows.pages.takeLast(3))
        assertEquals(45, rows.count())
        assertTrue(rows.noMore())
        // Refresh asks for page 1 again, and its 20 rows replace the 45 instead of adding to them.
        rows.refresh()
        assertEquals(20, rows.count())
    }

    @Test
    fun splitEditTextReportsAFullInput() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // With an empty attribute set the field takes six characters.
        val input = SplitEditTextView(host, Robolectric.buildAttributeSet().build())
        var done: String? = null
        input.setOnInputListener(object : OnInputListener() {
            override fun onInputFinished(content: String) { done = content }
        })
        // Five characters leave the field short, so nothing is reported; seven fill it and the
        // listener gets only the first six.
        input.setText("12345")
        assertEquals(null, done)
        input.setText("1234567")
        assertEquals("123456", done)
    }

    @Test
    fun downloadWorkerWritesTheFile() {
        val ctx = RuntimeEnvironment.getApplication()
        // WorkManager has to be initialized before startDownload and getInstance can use it; the
        // default configuration is enough here.
        WorkManager.initialize(ctx, Configuration.Builder().build())
        val url = "http://127.0.0.1:${server.port()}/img/a.png"
        val dir = ctx.cacheDir
        // startDownload returns the work id that is polled below.
        val id = DownloadWorker.startDownload(ctx, url, dir.path, "a.png")
        idleUntil("the download") { WorkManager.getInstance(ctx).getWorkInfoById(id).get().state == WorkInfo.State.SUCCEEDED }
        // The saved file is compared with a second fetch of the same URL, so the check holds for
        // any image the server serves.
        assertArrayEquals(URL(url).readBytes(), File(dir, "a.png").readBytes())
        // A path the server has no file for must end the work as FAILED.
        val missing = DownloadWorker.startDownload(ctx, "http://127.0.0.1:${server.port()}/upload/none.png", dir.path, "b.png")
        idleUntil("the failed download") { WorkManager.getInstance(ctx).getWorkInfoById(missing).get().state == WorkInfo.State.FAILED }
    }
}
