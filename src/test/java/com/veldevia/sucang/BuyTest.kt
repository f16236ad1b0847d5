/*
 * Covers buying goods and recharging: the goods screen, the quantity and pay dialogs, the cashier
 * page, the payment SDK answers and the order lists. Besides the UI, the test calls the local
 * server over HTTP with the signed-in token. It does this to read expected values and to place or
 * pay orders outside the app. It also plays the payment provider by calling the cashier confirm
 * endpoint. Screens that a click starts are built with next, and a closed pay page's result is
 * handed to its opener by hand, as the system would. settle drives the looper with a moving clock,
 * because refreshes, countdowns and tickers are timed.
 */
package com.veldevia.sucang

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.flyco.tablayout.CommonTabLayout
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.veldevia.sucang.mvp.H5PayActivity
import com.veldevia.sucang.mvp.WechatH5PayActivity
import com.veldevia.sucang.mvp.collect.view.OrderActivity
import com.veldevia.sucang.mvp.collect.view.OrderDetailActivity
import com.veldevia.sucang.mvp.collect.view.OrderFragment
import com.veldevia.sucang.mvp.goods.view.GoodsDetailActivity
import com.veldevia.sucang.mvp.goods.view.PaySuccessActivity
import com.veldevia.sucang.mvp.recharge.view.RechargeActivity
import com.veldevia.sucang.util.SystemTimeManager
import com.veldevia.sucang.wxapi.WXPayEntryActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BuyTest : AppRun() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

    /**
     * Each wanted text must equal some whole shown text. Order and duplicates do not matter, and
     * the texts are gathered again for each wanted one.
     */
    private fun shows(v: View, vararg text: String) = text.all { it in texts(v) }

    /**
     * The joined texts only name the wait in a timeout message.
     */
    private fun waitFor(v: View, vararg text: String) = settle(text.joinToString()) { shows(v, *text) }

    private fun Activity.screen(): View = window.decorView

    /** Runs the main looper with its clock moving (list refreshes and tickers are timed) until [done] holds. */
    private fun settle(what: String, done: () -> Boolean) {
        // Unlike idleUntil, this checks done first, so a condition that already holds returns
        // without running the looper. Each pass moves the clock 100 ms, and the 20 ms sleep gives
        // background requests real time to finish.
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The stand-in's answer to [path] (a POST when [form] is given), asked with the signed-in user's token. */
    private fun data(path: String, form: String? = null): Any {
        // Sends the token saved by the last signIn in the yy-session header, so the answer is for
        // that user. Reading the input stream performs the request, and an error status makes it
        // throw.
        val c = URL("http://127.0.0.1:${server.port()}/$path").openConnection() as HttpURLConnection
        c.setRequestProperty("yy-session", MMKVUtil.getToken())
        // Setting doOutput and writing the form as the body turns the request into a POST.
        form?.let { c.doOutput = true; c.outputStream.use { o -> o.write(it.toByteArray()) } }
        // Returns only the data member of the JSON envelope, which is an object for details and an
        // array for order lists.
        return JSONObject(c.inputStream.bufferedReader().readText()).get("data")
    }

    /**
     * Throws a ClassCastException when data is an array.
     */
    private fun api(path: String, form: String? = null) = data(path, form) as JSONObject

    private fun status(sn: String) = api("v1/order/detail?sn=$sn").getString("orderStatus")

    private fun balance() = api("v1/profile/info").getDouble("integral")

    /** The payment provider tells the stand-in that order [sn] is paid. */
    private fun providerConfirms(sn: String) = URL("http://127.0.0.1:${server.port()}/h5/cashier/confirm?sn=$sn").readText()

    private fun goods(id: String, buyWay: String = "Normal"): GoodsDetailActivity {
        // Starts the detail through its own open call from a throwaway activity, so the intent is
        // built the way the app builds it. follow then turns that intent into the real screen.
        GoodsDetailActivity.open(Robolectric.buildActivity(Activity::class.java).setup().get(), id, buyWay)
        return follow(GoodsDetailActivity::class.java)
    }

    /**
     * The manager is a parameter because the pay dialog sits in the activity's manager on the
     * goods screen but in the fragment's child manager when opened from an order row.
     */
    private fun dialog(fm: FragmentManager, tag: String): View {
        settle(tag) { fm.findFragmentByTag(tag)?.view != null }
        return fm.findFragmentByTag(tag)!!.requireView()
    }

    /** Orders [count] copies from a loaded goods screen; returns the pay dialog. */
    private fun order(a: GoodsDetailActivity, count: Int): View {
        a.findViewById<View>(R.id.ll_submit).performClick()
        val num = dialog(a.supportFragmentManager, "GoodsNumDialog")
        // The count starts at 1, so count - 1 add clicks reach count; ordering 1 clicks add none.
        repeat(count - 1) { num.findViewById<View>(R.id.iv_add).performClick() }
        num.findViewById<View>(R.id.btn_submit).performClick()
        return dialog(a.supportFragmentManager, "PayDialogFragment")
    }

    /**
     * Visibility of the four pay-method rows in a fixed order, so comparing the list checks which
     * methods are offered.
     */
    private fun payRows(pay: View) = listOf(R.id.ll_huami, R.id.ll_alipay, R.id.ll_wechat, R.id.ll_union).map { pay.findViewById<View>(it).visibility }

    private fun <T : Activity> next(cls: Class<T>): T {
        settle(cls.simpleName) { shadowOf(app).peekNextStartedActivity() != null }
        return follow(cls)
    }

    /**
     * The WebView's shadow records what was loaded, so tests read URLs, data, headers and bridges
     * from it without a real page.
     */
    private fun web(page: Activity) = shadowOf(page.findViewById<WebView>(R.id.web_view))

    /** Calls [method] of the page's "android" bridge, as the page's script does. */
    private fun bridge(page: Activity, method: String) {
        // Looks up the object registered as "android" and calls the named public no-argument
        // method by reflection, then waits for the page to finish. A method that takes parameters
        // is not found.
        val js = web(page).getJavascriptInterface("android")
        js.javaClass.getMethod(method).apply { isAccessible = true }.invoke(js)
        settle("the page to close") { page.isFinishing }
    }

    /** Plays the stand-in's cashier page: the user confirms there, then the page reports success. Returns the order number. */
    private fun payAtCashier(page: Activity): String {
        // The order number is the sn parameter of the URL the page loaded. Confirming with the
        // provider before the bridge call means the order is paid on the server when the page
        // reports success.
        val sn = Uri.parse(web(page).lastLoadedUrl).getQueryParameter("sn")!!
        providerConfirms(sn)
        bridge(page, "onH5PaySuccess")
        return sn
    }

    /** The system hands the closed page's result to the screen that opened it. */
    private fun back(page: Activity, opener: Activity) =
        shadowOf(opener).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)

    private fun orders(): Pair<OrderActivity, List<OrderFragment>> {
        val a = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        // Tests destructure these as all, pending, paid and cancelled, so the manager's fragment
        // order is relied on.
        return a to a.supportFragmentManager.fragments.filterIsInstance<OrderFragment>()
    }

    private fun list(f: OrderFragment) = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * orEmpty covers an adapter whose data is still null before the first page arrives.
     */
    private fun rows(f: OrderFragment) = (list(f).adapter as SimpleAdapter<*>).data.orEmpty()

    private fun row(f: OrderFragment, i: Int): View {
        // Waits for the data and also for a bound holder, because a row can be in the adapter
        // before the RecyclerView has laid it out.
        settle("row $i") { rows(f).size > i && list(f).findViewHolderForAdapterPosition(i) != null }
        return list(f).findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Creates an order for g1 directly on the server and returns its number; the app sees it only
     * on its next load.
     */
    private fun newOrder(n: Int) = api("v1/order/create", "goodsId=g1&amount=$n").getString("sn")

    @Test
    fun goodsDetailShowsTheItemAndItsSaleState() {
        signIn()
        val a = goods("g1")
        // The detail is read from the server so the stock figures in the expected texts follow the
        // seed rather than fixed numbers.
        val d = api("v1/goods/detail?goodsId=g1&buyTag=Normal")
        waitFor(a.screen(), "星河漫游 #1", "林一", "9.90", "${d["goodsNum"]}/${d["supply"]}份", "${d["circulation"]}份", "限量", "数字艺术")
        // The description goes into the WebView as HTML data, so it is checked in what was passed
        // to loadDataWithBaseURL.
        assertTrue(web(a).lastLoadDataWithBaseURL.data.contains("限量发行 100% 原创"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_cover).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_submit).visibility)
        val soon = goods("g3")
        waitFor(soon.screen(), "深海回响")
        assertEquals(View.VISIBLE, soon.findViewById<View>(R.id.ll_count_down).visibility)
        // The countdown must read 23:59 with any seconds, which ties this check to when g3's sale
        // is seeded to start.
        assertTrue(Regex("23:59:\\d\\d").matches(soon.findViewById<TextView>(R.id.tv_count_down).text))
        val soldOut = goods("g4")
        waitFor(soldOut.screen(), "山川映像")
        assertEquals(View.VISIBLE, soldOut.findViewById<View>(R.id.tv_end).visibility)
        assertEquals(View.INVISIBLE, soldOut.findViewById<View>(R.id.ll_submit).visibility)
    }

    @Test
    fun theDetailIsLoadedAgainWhenTheSaleStarts() {
        signIn()
        val soon = goods("g3")
        waitFor(soon.screen(), "深海回响")
        // Sets the app's clock to 1.5 s before the sale start, so the countdown runs out within
        // the clock that settle advances.
        SystemTimeManager.setSystemTime(api("v1/goods/detail?goodsId=g3&buyTag=Normal").getLong("startTimestamp") - 1500)
        // Clearing the title means the wait passes only once the screen has loaded the detail
        // again and rewritten the title.
        soon.findViewById<TextView>(R.id.tv_title).text = ""
        waitFor(soon.screen(), "深海回响")
    }

    @Test
    fun choosingAQuantityPlacesTheOrder() {
        signIn()
        val a = goods("g1")
        waitFor(a.screen(), "星河漫游 #1")
        a.findViewById<View>(R.id.ll_submit).performClick()
        val num = dialog(a.supportFragmentManager, "GoodsNumDialog")
        // Six adds from 1 would reach 7, but the count stops at 5 and add is disabled. Two
        // subtracts then leave 3.
        repeat(6) { num.findViewById<View>(R.id.iv_add).performClick() }
        assertEquals("5", num.findViewById<TextView>(R.id.tv_count).text)
        assertTrue(!num.findViewById<View>(R.id.iv_add).isEnabled)
        repeat(2) { num.findViewById<View>(R.id.iv_less).performClick() }
        num.findViewById<View>(R.id.btn_submit).performClick()
        // 3 × 9.90 gives the 29.70 total, beside the unit price of 9.90元.
        waitFor(dialog(a.supportFragmentManager, "PayDialogFragment"), "x3", "29.70", "9.90元")
        val placed = data("v1/order/list?status=Pending&page=1&pageSize=20") as JSONArray
        assertEquals(1, placed.length())
        assertEquals(3, placed.getJSONObject(0).getInt("num"))
        // Stock is taken when the order is placed, before any payment.
        assertEquals(97, api("v1/goods/detail?goodsId=g1&buyTag=Normal").getInt("goodsNum"))
    }

    @Test
    fun aPriorityItemIsOrderedOnlyWithThePriorityRight() {
        // The third seeded user lacks the priority right and gets only the refusal. signIn then
        // switches to the first user, who can order.
        signIn("13800000003")
        val a = goods("g2", "Priority")
        waitFor(a.screen(), "晨曦之约")
        a.findViewById<View>(R.id.ll_submit).performClick()
        dialog(a.supportFragmentManager, "GoodsNumDialog").findViewById<View>(R.id.btn_submit).performClick()
        settle("the refusal") { toast() == "您暂无优先购资格" }
        signIn()
        val b = goods("g2", "Priority")
        waitFor(b.screen(), "晨曦之约")
        waitFor(order(b, 1), "x1", "19.90")
    }

    @Test
    fun payingAtTheCashierShowsThePaidOrder() {
        signIn()
        val a = goods("g1")
        waitFor(a.screen(), "星河漫游 #1")
        val pay = order(a, 2)
        // Only the last row, ll_union, is visible, so that is the one method offered here.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE), payRows(pay))
        pay.findViewById<View>(R.id.btn_submit).performClick()
        val page = next(H5PayActivity::class.java)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.findViewById<WebView>(R.id.web_view).settings.mixedContentMode)
        val sn = payAtCashier(page)
        // The page's result reaches the goods screen only through this call, and it is that screen
        // that shows the toast and starts the success screen.
        back(page, a)
        assertEquals("支付成功", toast())
        val done = next(PaySuccessActivity::class.java)
        val paid = api("v1/order/detail?sn=$sn")
        assertEquals("Pay", paid.getString("orderStatus"))
        // 2 × 9.90 = 19.80元, shown together with the hash the server stored for the paid order.
        waitFor(done.screen(), "星河漫游 #1", "x2", "19.80元", paid.getString("hash"))
    }

    @Test
    fun leavingTheCashierUnpaidShowsNoResultAndKeepsTheOrderPending() {
        signIn()
        val a = goods("g1")
        waitFor(a.screen(), "星河漫游 #1")
        order(a, 1).findViewById<View>(R.id.btn_submit).performClick()
        val page = next(H5PayActivity::class.java)
        val sn = Uri.parse(web(page).lastLoadedUrl).getQueryParameter("sn")!!
        // Closing through the bridge without the provider's confirmation leaves the order unpaid.
        bridge(page, "closeWebPage")
        back(page, a)
        idleFor(1)
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertEquals("Pending", status(sn))
    }

    @Test
    fun ordersAreListedByStatusTabAndPaged() {
        signIn("13800000002")
        val (a, tabs) = orders()
        val (all, pending, paid, cancelled) = tabs
        // The first page holds 20 rows. onLoadMore asks for the next page, and a total of 22 means
        // the second page had 2 rows.
        settle("the first page") { rows(all).size == 20 }
        all.onLoadMore(all.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
        settle("the second page") { rows(all).size == 22 }
        settle("the other tabs") { rows(paid).size == 14 && rows(cancelled).size == 8 }
        // Selecting a tab shows its page, so the page's rows can be laid out and found.
        a.findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = 2
        assertEquals("已支付", row(paid, 0).findViewById<TextView>(R.id.tv_status).text)
        a.findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = 3
        assertEquals("已取消", row(cancelled, 0).findViewById<TextView>(R.id.tv_status).text)
        a.findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = 1
        // This user has no pending orders, so the pending tab shows the empty message.
        waitFor(pending.requireView(), "您还没有购买记录哦")
    }

    @Test
    fun aPendingOrderIsPaidFromItsRow() {
        signIn()
        val sn = newOrder(2)
        val (a, tabs) = orders()
        a.findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = 1
        val row = row(tabs[1], 0)
        // The pending label is followed by a countdown whose text starts with 00:1 for a freshly
        // created order.
        assertTrue(row.findViewById<TextView>(R.id.tv_status).text.startsWith("待付款 00:1"))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_pay).visibility)
        row.findViewById<View>(R.id.tv_pay).performClick()
        // From a row, the fragment shows the pay dialog, so it is found in the fragment's child
        // manager.
        val pay = dialog(tabs[1].childFragmentManager, "PayDialogFragment")
        waitFor(pay, "x2", "19.80")
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE), payRows(pay))
        pay.findViewById<View>(R.id.btn_submit).performClick()
        val page = next(H5PayActivity::class.java)
        payAtCashier(page)
        back(page, a)
        assertEquals("支付成功", toast())
        // After payment the pending tab reloads and the paid order leaves it.
        settle("the refreshed tab") { rows(tabs[1]).isEmpty() }
        assertEquals("Pay", status(sn))
    }

    @Test
    fun orderDetailShowsTheOrderAndItsCopies() {
        signIn()
        val sn = newOrder(2)
        // Pays with the Integral type directly on the server, so the detail opens on an order that
        // is already paid.
        api("v1/order/pay", "type=Integral&sn=$sn")
        val (_, tabs) = orders()
        row(tabs[0], 0).performClick()
        val detail = follow(OrderDetailActivity::class.java)
        val items = api("v1/order/detail?sn=$sn").getJSONArray("items")
        // The detail shows the copies' numbers joined by semicolons, so the expected text is built
        // the same way from the server's items.
        val copies = (0 until items.length()).joinToString(";") { items.getJSONObject(it).getString("sn") }
        waitFor(detail.screen(), sn, "星河漫游 #1", "林一", "¥19.80", "已支付", copies)
    }

    private fun recharge(way: Int): RechargeActivity {
        // Enters 10 and picks the pay method by its row id, then submits; what the chosen method
        // does next is left to the caller.
        val r = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        r.findViewById<EditText>(R.id.ed_num).setText("10")
        r.findViewById<View>(way).performClick()
        r.findViewById<View>(R.id.btn_submit).performClick()
        return r
    }

    @Test
    fun alipayIsNotPaidUntilAlipaySaysSo() {
        signIn("13800000002")
        val r = recharge(R.id.ll_alipay)
        // Before PayTask is given an answer, the payment ends in the failure toast and the balance
        // stays 20.
        settle("Alipay's answer") { toast() == "支付失败" }
        assertEquals(20.0, balance(), 0.0)
        // From here on PayTask confirms the order named by out_trade_no before it answers. The
        // order info is parsed as a query by prefixing ?.
        PayTask.answer { info -> providerConfirms(Uri.parse("?$info").getQueryParameter("out_trade_no")!!); "9000" }
        idleFor(1)
        // Submitting again starts a new payment, and this one gets the confirming answer.
        r.findViewById<View>(R.id.btn_submit).performClick()
        settle("the payment") { toast() != "支付失败" }
        rechargedTo30(r)
    }

    @Test
    fun wechatAppPayIsAnsweredThroughItsEntryScreen() {
        signIn("13800000002")
        // Switches the server's WeChat payment to the App flow; the later tests get the H5 page
        // instead.
        server.wechatPay("App")
        // Registers a WeChat package that carries the pay entry meta-data, so the SDK finds an app
        // to send the request to.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay") }
            }
        })
        val r = recharge(R.id.ll_wechat)
        settle("the request to WeChat") { shadowOf(app).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        // Reads the request that the SDK put in the started intent back into a PayReq.
        val req = PayReq().apply { fromBundle(shadowOf(app).nextStartedActivity.extras) }
        // The order number to confirm is the prepay id without its wx prefix.
        providerConfirms(req.prepayId.removePrefix("wx"))
        // Builds the answer as WeChat sends it, with the token key and the response bundle, and
        // addresses it to the app's entry activity.
        val answer = Bundle().apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        PayResp().apply { errCode = 0; prepayId = req.prepayId }.toBundle(answer)
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.WXPayEntryActivity"
            content = "weixin://sendresp"
            bundle = answer
        })
        // Building the entry screen from that intent is what hands the response to the app.
        follow(WXPayEntryActivity::class.java)
        rechargedTo30(r)
    }

    @Test
    fun wechatH5PayPageReportsBackToItsScreen() {
        signIn("13800000002")
        val r = recharge(R.id.ll_wechat)
        val page = next(WechatH5PayActivity::class.java)
        // The page is loaded with the local server's origin as the Referer header.
        assertEquals("http://127.0.0.1:${server.port()}", web(page).lastAdditionalHttpHeaders["Referer"])
        payAtCashier(page)
        back(page, r)
        rechargedTo30(r)
    }

    @Test
    fun aWechatPayLinkWithoutWechatSaysSo() {
        signIn("13800000002")
        recharge(R.id.ll_wechat)
        val page = next(WechatH5PayActivity::class.java)
        // With activity checks on, starting an activity that nothing handles throws. That is the
        // case the page has to catch for a weixin link.
        shadowOf(app).checkActivities(true)
        // true means the page took the link itself instead of loading it.
        assertTrue(web(page).webViewClient.shouldOverrideUrlLoading(page.findViewById(R.id.web_view), "weixin://wap/pay?prepayid=wx1"))
        shadowOf(app).checkActivities(false)
        assertEquals("您尚未安装微信", toast())
        assertTrue(page.isFinishing)
    }

    /** The recharge screen itself reports the payment and shows the new balance, 20 + 10. */
    private fun rechargedTo30(r: RechargeActivity) {
        // The balance is checked on the server first, then on screen as 30.00.
        assertEquals("充值成功", toast())
        assertEquals(30.0, balance(), 0.0)
        settle("the new balance") { r.findViewById<TextView>(R.id.tv_balance).text.toString() == "30.00" }
    }
}
