/*
 * Drives the collection screens in Robolectric against the local server from AppRun. Each test
 * signs in, opens HomeActivity and reaches the collection list, copy list, detail, gifting and
 * record screens by real clicks. It then checks the rendered rows, dialogs, toasts and started
 * intents. The helpers build on each other: texts lays a RecyclerView out so its children exist,
 * rows and rowsOf wait for a row count, tap picks a row by its text, and dialog and confirm find
 * DialogFragments by tag. api calls the server directly over HTTP as a chosen account, so a test
 * can set up or check state that a second account sees.
 */
package com.veldevia.sucang

import android.Manifest
import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.veldevia.sucang.mvp.collect.view.BlindBoxResultActivity
import com.veldevia.sucang.mvp.collect.view.CollectDetailActivity
import com.veldevia.sucang.mvp.collect.view.CollectListActivity
import com.veldevia.sucang.mvp.collect.view.CollectListChildActivity
import com.veldevia.sucang.mvp.collect.view.CollectListFragment
import com.veldevia.sucang.mvp.collect.view.EnableHandselActivity
import com.veldevia.sucang.mvp.collect.view.HandlesRecordActivity
import com.veldevia.sucang.mvp.collect.view.HandlesRecordFragment
import com.veldevia.sucang.mvp.collect.view.HandselActivity
import com.veldevia.sucang.mvp.decompose.view.DecomposeResultActivity
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.home.view.MeFragment
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.veldevia.sucang.mvp.user.view.CloudWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder

/**
 * Inherits signIn, follow, until, idleFor, toast and server from AppRun. Every test calls signIn
 * first, with no argument unless it needs the second account.
 */
@RunWith(RobolectricTestRunner::class)
class CollectTest : AppRun() {

    /** Opens the 我的 tab of the home screen and taps the entry [id]; returns the screen it starts. */
    private fun <T : Activity> fromMe(id: Int, cls: Class<T>): T {
        // setup() drives a new HomeActivity to the resumed state, apart from any activity the test
        // already holds.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Index 4 is the fifth entry of the bottom bar; setting currentTab switches the tab
        // without a click.
        home.findViewById<CommonTabLayout>(R.id.nav_bar).currentTab = 4
        // The Me fragment arrives through a fragment transaction, so it must exist and be visible
        // before its view is searched.
        idleUntil("我的") { home.supportFragmentManager.fragments.any { it is MeFragment && it.isVisible } }
        // first throws if no MeFragment was added, and requireView throws if it has no view, so a
        // missing tab fails here rather than at the click.
        home.supportFragmentManager.fragments.first { it is MeFragment }.requireView().findViewById<View>(id).performClick()
        return follow(cls)
    }

    /**
     * Shadow of the test application, used to read or peek at started activities, grant
     * permissions and reach the latest popup window.
     */
    private fun app() = shadowOf(RuntimeEnvironment.getApplication())

    private fun Activity.list(): RecyclerView = findViewById(R.id.recycler_view)

    private fun RecyclerView.texts(id: Int): List<String> {
        // Measuring and laying out at a fixed 1080×8000 px makes the list bind rows for that whole
        // height. More rows than one screen then exist as children.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        // Only attached children are read, in layout order. mapNotNull drops a row without this
        // TextView id, so the size counts only rows that carry it.
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun RecyclerView.tap(id: Int, text: String) {
        // Called only for its layout pass, so the children exist; first throws
        // NoSuchElementException when no row shows exactly that text.
        texts(id)
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id)?.text == text }.performClick()
    }

    /** Like idleUntil, but lets the main looper's clock run too (pull-to-refresh animations post delayed work). */

    private fun RecyclerView.rows(id: Int, what: String, n: Int): List<String> {
        // Keeps polling while the count is anything but exactly n. texts lays the list out again
        // on each try, so rows bound after data arrives are counted.
        until(what) { texts(id).size == n }
        return texts(id)
    }

    private fun Activity.rowsOf(id: Int, what: String, n: Int) = list().rows(id, what, n)

    private fun FragmentActivity.dialog(tag: String): View {
        // The fragment is found by tag, and its view is awaited rather than the fragment itself.
        // This covers the gap between show() and the creation of the view.
        until(tag) { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    private fun FragmentActivity.confirm(tag: String, message: String) {
        val v = dialog(tag)
        // The message must match exactly, full-width punctuation included, before OK is clicked.
        assertEquals(message, v.findViewById<TextView>(R.id.tv_msg).text.toString())
        v.findViewById<View>(R.id.tv_ok).performClick()
    }

    /** The collection screen as the 我的 tab opens it, once the items are listed. */
    private fun collection(n: Int): CollectListActivity {
        // fl_my_collect is the collection entry on the Me tab.
        val a = fromMe(R.id.fl_my_collect, CollectListActivity::class.java)
        a.rowsOf(R.id.tv_title, "collection", n)
        return a
    }

    /** The detail of the first copy of [goods], reached through the collection and its copies. */
    private fun detail(goods: String): CollectDetailActivity {
        // The signed-in account's collection has five goods rows; tapping the row whose title
        // equals goods opens its copy list.
        collection(5).list().tap(R.id.tv_title, goods)
        val copies = follow(CollectListChildActivity::class.java)
        // The copy list counts as ready once any row shows a hash. Its first child is then
        // clicked, so the first copy means the first row in list order.
        until("copies") { copies.list().texts(R.id.tv_hash).isNotEmpty() }
        copies.list().getChildAt(0).performClick()
        val d = follow(CollectDetailActivity::class.java)
        // The title matching goods marks the end of the detail's load.
        until("detail") { d.findViewById<TextView>(R.id.tv_title).text == goods }
        return d
    }

    /** Taps [v] until [done] holds: the button does nothing before the wallet status has come in. */
    private fun tapUntil(v: View, what: String, done: () -> Boolean) = until(what) { done() || run { v.performClick(); false } }

    /** One call to the stand-in's API as [phone], as another device would make it; returns `data`. */
    private fun api(phone: String, path: String, form: String? = null): JsonElement {
        // Uses the server's port, so the request reaches the same server the app uses; path may
        // carry a query string.
        val c = URL("http://127.0.0.1:${server.port()}/v1/$path").openConnection() as HttpURLConnection
        // yy-session carries a token the server issues for phone, so the request acts as that
        // account without the app's login screens.
        c.setRequestProperty("yy-session", server.tokenFor(phone))
        // With a form, doOutput plus writing the body makes HttpURLConnection send a POST; without
        // a form the request is a GET.
        if (form != null) c.apply { doOutput = true }.outputStream.write(form.toByteArray())
        // Reads the whole body and returns only its data member. A status of 400 or more makes
        // inputStream throw, which fails the test.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject["data"]
    }

    @Test
    fun collectionListsOwnedItems() {
        signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Tab 3 holds the collection fragment, which must show the same five rows before the
        // separate screen is opened.
        home.findViewById<CommonTabLayout>(R.id.nav_bar).currentTab = 3
        val tab = home.supportFragmentManager.fragments.first { it is CollectListFragment }.requireView()
        tab.findViewById<RecyclerView>(R.id.recycler_view).rows(R.id.tv_title, "collection tab", 5)
        val a = collection(5)
        // The title counts goods rows, five, not the summed counts x1+x2+x1+x2+x2 = 8.
        assertEquals("我的藏品(5)", a.title.toString())
        assertEquals(listOf("x1", "x2", "x1", "x2", "x2"), a.list().texts(R.id.tv_count))
        // Order matters: the rows are checked in list order.
        assertEquals(listOf("元素碎片·水", "元素碎片·火", "旧日徽章", "幸运盲盒", "星河漫游 #1"), a.list().texts(R.id.tv_title))
    }

    @Test
    fun copiesShowTheirSerials() {
        signIn()
        // This goods has two copies, so its copy list shows serials 1/200 and 2/200 and repeats
        // the name on each row.
        collection(5).list().tap(R.id.tv_title, "星河漫游 #1")
        val copies = follow(CollectListChildActivity::class.java)
        assertEquals(listOf("1/200", "2/200"), copies.rowsOf(R.id.tv_hash, "copies", 2))
        assertEquals(listOf("星河漫游 #1", "星河漫游 #1"), copies.list().texts(R.id.tv_title))
    }

    @Test
    fun detailShowsMediaDescriptionHashAndPreview() {
        signIn()
        val d = detail("星河漫游 #1")
        // The first copy of goods g1, as the server lists it for the signed-in account, supplies
        // the expected hash and block time.
        val copy = api("13800000001", "collection/items?goodsId=g1").asJsonArray[0].asJsonObject
        assertEquals(copy["hash"].asString, d.findViewById<TextView>(R.id.tv_hash).text.toString())
        assertEquals(copy["blockTime"].asString, d.findViewById<TextView>(R.id.tv_data).text.toString())
        assertEquals("林一", d.findViewById<TextView>(R.id.tv_author).text.toString())
        // The description reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // such call holds the HTML.
        assertTrue(shadowOf(d.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data.contains("限量发行 100% 原创"))
        var preview: android.content.Intent? = null
        // Clicks the cover on each try until a start is recorded. nextStartedActivity consumes
        // that start, so the intent is kept in preview.
        until("the preview") { d.findViewById<View>(R.id.iv_cover).performClick(); preview = app().nextStartedActivity; preview != null }
        // Only the package prefix of the started image preview is checked.
        assertTrue(preview!!.component!!.className.startsWith("com.luck.picture"))
        // A plain copy shows neither the open nor the decompose button.
        assertEquals(View.GONE, d.findViewById<View>(R.id.btn_open).visibility)
        assertEquals(View.GONE, d.findViewById<View>(R.id.btn_decompose).visibility)
    }

    @Test
    fun openingBlindBoxesDrawsItemsFromThePool() {
        signIn()
        val d = detail("幸运盲盒")
        // The open button appears only once the detail of a blind box has loaded.
        until("the detail's buttons") { d.findViewById<View>(R.id.btn_open).visibility == View.VISIBLE }
        d.findViewById<View>(R.id.btn_open).performClick()
        val picker = d.dialog("BlindBoxPicker").findViewById<RecyclerView>(R.id.recycler_view)
        // Two boxes are owned, so the picker lists two serials.
        until("boxes") { picker.texts(R.id.tv_sn).size == 2 }
        // Submitting with nothing picked gives a toast and leaves the picker open, which the later
        // lookups by the same tag rely on.
        d.dialog("BlindBoxPicker").findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请选择盲盒", toast())
        picker.getChildAt(0).performClick()
        picker.getChildAt(1).performClick()
        // Lets both selections be processed before the second submit.
        idleFor(1)
        d.dialog("BlindBoxPicker").findViewById<View>(R.id.btn_submit).performClick()
        // peek leaves the recorded start in place for follow to consume.
        until("unbox") { app().peekNextStartedActivity() != null }
        val result = follow(BlindBoxResultActivity::class.java)
        val prizes = result.list().texts(R.id.tv_goods_name)
        assertEquals(2, prizes.size)
        // Draws vary, so only membership in the pool is checked, not which items came out.
        assertTrue(prizes.all { it in setOf("元素碎片·火", "元素碎片·水", "元素之心") })
        result.findViewById<View>(R.id.tv_my_collect).performClick()
        val mine = follow(CollectListActivity::class.java)
        // Waits past a title of (0), which the screen can show before its items arrive.
        until("collection") { mine.title.toString() != "我的藏品(0)" }
        // Opening both boxes removes the box row entirely and adds each drawn item.
        assertFalse(mine.list().texts(R.id.tv_title).contains("幸运盲盒"))
        assertTrue(mine.list().texts(R.id.tv_title).containsAll(prizes))
    }

    @Test
    fun decomposingACopyRemovesItAndShowsWhatItYields() {
        signIn()
        val d = detail("旧日徽章")
        until("the detail's buttons") { d.findViewById<View>(R.id.btn_decompose).visibility == View.VISIBLE }
        d.findViewById<View>(R.id.btn_decompose).performClick()
        d.confirm("DecomposeDialog", "确认分解当前藏品?")
        until("decompose") { app().peekNextStartedActivity() != null }
        val result = follow(DecomposeResultActivity::class.java)
        // Decomposing this copy yields two rows of the same material.
        assertEquals(listOf("星尘", "星尘"), result.list().texts(R.id.tv_goods_name))
        result.findViewById<View>(R.id.tv_my_collect).performClick()
        val mine = follow(CollectListActivity::class.java)
        // The new material's arrival marks the reloaded list.
        until("collection") { mine.list().texts(R.id.tv_title).contains("星尘") }
        assertFalse(mine.list().texts(R.id.tv_title).contains("旧日徽章"))
        // The first row's count is x2 after decomposition.
        assertEquals("x2", mine.list().texts(R.id.tv_count)[0])
    }

    /**
     * Native graphics and a fixed 360×640dp xhdpi screen give the cards real sizes, so widths and
     * window positions mean something in the layout check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun giftingMovesTheCopyToARegisteredPhone() {
        signIn()
        // The giftable list opens from the gift action on the Me tab.
        val gifts = fromMe(R.id.iv_send_record_action, EnableHandselActivity::class.java)
        gifts.rowsOf(R.id.tv_title, "giftable", 5)
        // on a 360×640dp screen each card fits its grid cell: the name gets room and the whole 转赠 button lies inside the card
        gifts.list().requestLayout()
        // Runs the layout pass that requestLayout scheduled before any size is read.
        idleFor(1)
        val card = gifts.list().getChildAt(0)
        val button = card.findViewById<View>(R.id.tv_handsel)
        // x gives a view's left edge in window coordinates, so a card and its nested button
        // compare on one axis.
        val x = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[0] }
        // Example: a card at x=20 that is 300 px wide ends at 320, so the button passes if its
        // left edge plus its width is at most 320.
        assertTrue(card.findViewById<View>(R.id.tv_title).width > 0 && x(button) + button.width <= x(card) + card.width)
        // Waits for the five rows again after the real layout pass, since texts lays the list out
        // at its own fixed size.
        gifts.rowsOf(R.id.tv_title, "giftable", 5)
        // Child 4 is the last giftable row, the goods the next assertion names.
        gifts.list().getChildAt(4).findViewById<View>(R.id.tv_handsel).performClick()
        val h = follow(HandselActivity::class.java)
        assertEquals("星河漫游 #1", h.findViewById<TextView>(R.id.tv_title).text.toString())
        h.findViewById<View>(R.id.tv_hash).performClick()
        val hashes = h.dialog("HashPicker").findViewById<RecyclerView>(R.id.recycler_view)
        // Two copies, so the hash picker lists two serials; the first one is chosen.
        until("hashes") { hashes.texts(R.id.tv_sn).size == 2 }
        val hash = hashes.texts(R.id.tv_hash)[0]
        hashes.getChildAt(0).performClick()
        assertEquals(hash, h.findViewById<TextView>(R.id.tv_hash).text.toString())
        val phone = h.findViewById<TextView>(R.id.ed_phone)
        val submit = h.findViewById<View>(R.id.btn_submit)
        // Submit stays disabled until a phone number is entered.
        assertFalse(submit.isEnabled)
        phone.text = "13900000009"
        submit.performClick()
        h.confirm("MessageDialog", "是否转赠星河漫游 #1给13900000009")
        // An unregistered number passes the confirmation, but the server refuses it: a toast
        // appears and the screen stays open.
        until("unknown phone") { toast() == "对方账号不存在" }
        phone.text = "13800000002"
        submit.performClick()
        h.confirm("MessageDialog", "是否转赠星河漫游 #1给13800000002")
        // A successful gift finishes the screen.
        until("gift") { h.isFinishing }
        assertEquals("转赠成功", toast())
        // The receiver now lists the chosen hash under g1, and the sender keeps one of its two
        // copies.
        assertTrue(api("13800000002", "collection/items?goodsId=g1").asJsonArray.any { it.asJsonObject["hash"].asString == hash })
        assertEquals(1, api("13800000001", "collection/items?goodsId=g1").asJsonArray.size())
    }

    @Test
    fun giftRecordsShowSentAndReceivedPaged() {
        signIn()
        // The same copy goes out 21 times and back 20 times, since the last round has no return.
        // The second account ends up holding it, and the first has 21 sent and 20 received
        // records.
        val hash = api("13800000001", "collection/items?goodsId=g1").asJsonArray[0].asJsonObject["hash"].asString
        repeat(21) {
            api("13800000001", "collection/send", "phone=13800000002&hash=$hash")
            if (it < 20) api("13800000002", "collection/send", "phone=13800000001&hash=$hash")
        }
        val r = fromMe(R.id.cl_send_record, HandlesRecordActivity::class.java)
        val frs = r.supportFragmentManager.fragments.filterIsInstance<HandlesRecordFragment>()
        // A page holds 20 rows, so the 21 sent records need a second page.
        assertEquals(List(20) { "被赠送人: 13800000002" }, r.rowsOf(R.id.tv_name, "sent", 20))
        // Calls the fragment's load-more handler directly instead of dragging the refresh layout.
        frs[0].onLoadMore(frs[0].requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
        // The single record on page two is appended, making 21.
        r.rowsOf(R.id.tv_name, "second page", 21)
        // Tab 1 shows received records; frs lists the fragments in the order they were added, so
        // frs[1] is that tab.
        r.findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = 1
        val got = frs[1].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Only the first received row is checked; all 20 come from the same sender.
        assertEquals("赠送人: 13800000002", got.rows(R.id.tv_name, "received", 20)[0])
    }

    @Test
    fun consigningWithAnOpenWalletOpensTheReleasePage() {
        signIn()
        val d = detail("星河漫游 #1")
        // Finishes once any start is recorded; follow then checks that it is the web page.
        tapUntil(d.findViewById(R.id.btn_submit), "release page") { app().peekNextStartedActivity() != null }
        val page = follow(WebActivity::class.java)
        val url = page.intent.getStringExtra("url")!!
        // The goods travels as URL-encoded JSON in the goods query parameter.
        assertTrue(url.startsWith("https://h5.shop.example/pages/market/release_goods/release_goods?goods="))
        // Decodes everything after goods= as UTF-8 and parses it, so hash and name can be compared
        // with the detail screen.
        val goods = JsonParser.parseString(URLDecoder.decode(url.substringAfter("goods="), "UTF-8")).asJsonObject
        assertEquals(d.findViewById<TextView>(R.id.tv_hash).text.toString(), goods["selectedHash"].asString)
        assertEquals("星河漫游 #1", goods["goodsName"].asString)
    }

    @Test
    fun consigningWithoutWalletLeadsToCloudWallet() {
        signIn("13800000002")
        // Grants storage and camera permissions up front for the wallet flow.
        app().grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // This account owns a single goods row.
        val a = collection(1)
        // The right action in the title bar is tapped until the MessageDialog appears.
        tapUntil(a.findViewById(com.lanrinex.lib_base.R.id.base_tv_right), "prompt") { a.supportFragmentManager.findFragmentByTag("MessageDialog") != null }
        a.confirm("MessageDialog", "你的云钱包尚未开户，去开户？")
        val wallet = follow(CloudWalletActivity::class.java)
        // The wallet page points at the local server and carries this account's uid, u2.
        assertEquals("http://127.0.0.1:${server.port()}/h5/wallet?uid=u2", shadowOf(wallet.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun consignMenuOffersTheReleasePages() {
        signIn()
        val a = collection(5)
        // For an account with an open wallet, the same right action shows a popup menu.
        tapUntil(a.findViewById(com.lanrinex.lib_base.R.id.base_tv_right), "menu") { app().latestPopupWindow != null }
        // The second menu entry opens the release page's base path, with no goods parameter.
        app().latestPopupWindow.contentView.findViewById<View>(R.id.tv_menu_2).performClick()
        assertEquals("https://h5.app.example/pages/market/release_goods/release_goods", follow(WebActivity::class.java).intent.getStringExtra("url"))
    }
}
