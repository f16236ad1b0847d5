/*
 * Drives the blind-box, fusion and code-exchange screens against the local server, and each test
 * signs in a seeded user first. Screens are built directly with open. When a click starts a
 * screen, awaitNext or follow builds it from the intent the app last started. The helpers then
 * poll the shown texts until the server's data has arrived. Some tests chain screens, so a later
 * screen reflects the server state an earlier step changed.
 */
package com.veldevia.sucang

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.sucang.mvp.activities.view.BlindBoxActivity
import com.veldevia.sucang.mvp.activities.view.BlindBoxDetailActivity
import com.veldevia.sucang.mvp.activities.view.BlindBoxSuccessActivity
import com.veldevia.sucang.mvp.activities.view.FusionActivity
import com.veldevia.sucang.mvp.activities.view.FusionDetailActivity
import com.veldevia.sucang.mvp.activities.view.FusionResultActivity
import com.veldevia.sucang.mvp.activities.view.FusionSubmitActivity
import com.veldevia.sucang.mvp.collect.view.CollectListActivity
import com.veldevia.sucang.mvp.exchange.view.ExchangeActivity
import com.veldevia.sucang.mvp.exchange.view.ExchangeRecordActivity
import com.veldevia.sucang.mvp.exchange.view.ExchangeSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BoxFusionExchangeTest : AppRun() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Collects the text of every shown TextView leaf. Groups are descended even when hidden, but
     * isShown drops leaves under a hidden ancestor.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

    /**
     * Matches whole texts only, so a label that joins the text with other words does not count.
     */
    private fun shows(a: Activity, text: String) = texts(a.window.decorView).any { it == text }

    /** Waits for [text] on screen, letting the clock run for the lists' pull-to-refresh animation. */
    private fun waitFor(a: Activity, text: String) = until("\"$text\"") { shows(a, text) }

    /** The row of [list] in adapter position [i], laid out as on screen. */
    private fun row(a: Activity, list: Int, i: Int = 0): View =
        a.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Polls until the fragment with this tag has created its view, because dialogs appear through
     * a fragment transaction that runs on the looper. The cast fails if the tag names a fragment
     * that is not a DialogFragment.
     */
    private fun dialog(a: FragmentActivity, tag: String): View {
        idleUntil(tag) { a.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /**
     * Builds the activity up to resumed, with an explicit intent that carries no extras.
     */
    private fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()

    /**
     * Peeking leaves the intent queued for follow to consume. Calling follow at once fails while
     * the app's request is still in flight.
     */
    private fun <T : Activity> awaitNext(cls: Class<T>): T {
        idleUntil(cls.simpleName) { shadowOf(app).peekNextStartedActivity() != null }
        return follow(cls)
    }

    @Test
    fun blindBoxListShowsEachBoxWithItsDates() {
        signIn()
        val list = open(BlindBoxActivity::class.java)
        waitFor(list, "春日盲盒")
        assertTrue(shows(list, "冬日盲盒"))
        assertTrue(shows(list, "林一"))
        val date = row(list, R.id.recycler_view).findViewById<TextView>(R.id.tv_date).text
        // The date cell must hold a full start timestamp, then 至, then a second date that begins
        // with a year. Only the start part is checked in full.
        assertTrue(date.toString(), Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 至 \\d{4}-.*").matches(date))
    }

    @Test
    fun takingPartInABoxDrawsAPrizeIntoTheCollection() {
        signIn("13800000002")
        // Makes a package under the WeChat name appear installed before the detail and pay dialog
        // are opened.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val list = open(BlindBoxActivity::class.java)
        waitFor(list, "春日盲盒")
        row(list, R.id.recycler_view).performClick()
        val detail = follow(BlindBoxDetailActivity::class.java)
        waitFor(detail, "100份")
        assertTrue(shows(detail, "包含数量 48份"))
        detail.findViewById<View>(R.id.ll_submit).performClick()
        dialog(detail, "PayDialogFragment").findViewById<View>(R.id.btn_submit).performClick()
        val success = awaitNext(BlindBoxSuccessActivity::class.java)
        success.findViewById<View>(R.id.btn_submit).performClick()
        val result = dialog(success, "BlindBoxSuccessDialog")
        val prize = result.findViewById<TextView>(R.id.tv_title).text.toString()
        // The prize is drawn from three seeded items, so it is read from the dialog and checked
        // against the set rather than against one value.
        assertTrue(prize, prize in listOf("元素碎片·火", "元素碎片·水", "元素之心"))
        assertTrue(result.findViewById<TextView>(R.id.tv_hash).text.startsWith("0x"))
        result.findViewById<View>(R.id.btn_submit).performClick()
        val collection = awaitNext(CollectListActivity::class.java)
        waitFor(collection, prize)
        // The count of 2 after one draw ties this test to what the second seeded user starts with.
        assertTrue(shows(collection, "我的藏品(2)"))
    }

    @Test
    fun fusionListShowsTargetsWithTheirPlans() {
        signIn()
        val list = open(FusionActivity::class.java)
        waitFor(list, "元素之心合成")
        // 0/20 is the progress before any fusion; the consuming test expects 1/20 after one.
        assertTrue(shows(list, "0/20"))
        row(list, R.id.recycler_view).performClick()
        val detail = follow(FusionDetailActivity::class.java)
        waitFor(detail, "火水同源")
        assertTrue(shows(detail, "烈火淬炼"))
        // These ratios follow the user's stock: after one fusion the later test reads 1/1 and 0/1
        // here instead.
        assertTrue(shows(detail, "2/1") && shows(detail, "1/1") && shows(detail, "元素之心"))
    }

    /** Opens the submit screen from the fusion list, as a user gets there, and submits plan [plan]. */
    private fun submitPlan(plan: Int): FusionSubmitActivity {
        // Each step builds its screen with follow from the intent the click started, so the extras
        // the app put there reach the next screen as they would on a device.
        val list = open(FusionActivity::class.java)
        waitFor(list, "元素之心合成")
        row(list, R.id.recycler_view).performClick()
        follow(FusionDetailActivity::class.java).findViewById<View>(R.id.btn_submit).performClick()
        val submit = follow(FusionSubmitActivity::class.java)
        // Clicks the child at index plan; getChildAt gives null for an index out of range, so the
        // click then throws.
        submit.findViewById<ViewGroup>(R.id.tag_container).getChildAt(plan).performClick()
        submit.findViewById<View>(R.id.btn_submit).performClick()
        return submit
    }

    @Test
    fun submittingAPlanGrantsItsTarget() {
        signIn()
        submitPlan(0)
        val result = awaitNext(FusionResultActivity::class.java)
        waitFor(result, "元素之心")
    }

    @Test
    fun fusionConsumesExactlyItsInputsAndAnUnmetPlanShowsTheMessage() {
        signIn()
        submitPlan(0)
        awaitNext(FusionResultActivity::class.java)
        val list = open(FusionActivity::class.java)
        waitFor(list, "1/20")
        row(list, R.id.recycler_view).performClick()
        val detail = follow(FusionDetailActivity::class.java)
        assertTrue(shows(detail, "1/1") && shows(detail, "0/1"))
        // After one fusion the remaining count reads 19, one less than the 20 of the list's 0/20.
        assertTrue(shows(detail, "剩余") && detail.findViewById<TextView>(R.id.tv_count).text.toString() == "19")
        // The second plan now lacks a material, so its submit must show the message and leave the
        // submit screen open.
        val submit = submitPlan(1)
        idleUntil("the message") { toast() == "材料不足：元素碎片·火" }
        assertFalse(submit.isFinishing)
    }

    private fun redeem(a: ExchangeActivity, code: String) {
        // Writes the code straight into the field. The second of looper time below lets the redeem
        // answer arrive before the caller checks the toast.
        a.findViewById<TextView>(R.id.ed_code).text = code
        a.findViewById<View>(R.id.btn_submit).performClick()
        idleFor(1)
    }

    @Test
    fun aValidCodeGrantsItsGoodsAndOthersShowTheMessage() {
        signIn()
        val screen = open(ExchangeActivity::class.java)
        // With the field empty the submit button starts disabled.
        assertFalse(screen.findViewById<View>(R.id.btn_submit).isEnabled)
        redeem(screen, "NOPE1234")
        idleUntil("the message") { toast() == "兑换码无效" }
        redeem(screen, "WELCOME01")
        val success = awaitNext(ExchangeSuccessActivity::class.java)
        // The exchange screen shows this toast before the success screen opens, so it is still the
        // latest toast here.
        assertEquals("兑换成功", toast())
        assertTrue(shows(success, "星河漫游 #1") && shows(success, "x1"))
    }

    @Test
    fun aCodeRedeemsOnce() {
        signIn()
        val screen = open(ExchangeActivity::class.java)
        redeem(screen, "GIFT8888")
        awaitNext(ExchangeSuccessActivity::class.java)
        // The same code again on the same screen; the server now refuses it as used.
        redeem(screen, "GIFT8888")
        idleUntil("the message") { toast() == "兑换码已被使用" }
    }

    @Test
    fun redeemRecordsListTheRedeemedCodes() {
        signIn()
        val screen = open(ExchangeActivity::class.java)
        redeem(screen, "GIFT8888")
        awaitNext(ExchangeSuccessActivity::class.java)
        // The record list is opened from the right-hand title item of the base layout.
        screen.findViewById<View>(com.lanrinex.lib_base.R.id.base_tv_right).performClick()
        val records = follow(ExchangeRecordActivity::class.java)
        waitFor(records, "GIFT8888")
        // The total of 2 depends on what GIFT8888 grants plus any records already seeded for this
        // user.
        assertTrue(shows(records, "共 2 件"))
    }
}
