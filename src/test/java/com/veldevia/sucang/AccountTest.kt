/*
 * Robolectric tests that drive the account screens end to end against an HTTP server on 127.0.0.1.
 * Each test signs in, opens screens the way a user would by tapping views and building the
 * activity from the intent the tap started, and then checks both the UI and the server's state
 * through direct API calls. Helpers cover the repeated steps: opening a screen with an
 * ActivityController, reading text, confirming MessageDialog, laying out a RecyclerView so its
 * rows exist, and getting SMS codes through the image captcha. Waits go through until, with a
 * label and a condition.
 */
package com.veldevia.sucang

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.veldevia.sucang.api.URLConfig
import com.veldevia.sucang.mvp.H5PayActivity
import com.veldevia.sucang.mvp.activities.view.BlindBoxActivity
import com.veldevia.sucang.mvp.activities.view.FusionActivity
import com.veldevia.sucang.mvp.collect.view.CollectListActivity
import com.veldevia.sucang.mvp.collect.view.EnableHandselActivity
import com.veldevia.sucang.mvp.collect.view.HandlesRecordActivity
import com.veldevia.sucang.mvp.collect.view.OrderActivity
import com.veldevia.sucang.mvp.exchange.view.ExchangeActivity
import com.veldevia.sucang.mvp.home.view.ArticleDetailActivity
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.home.view.MeFragment
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.veldevia.sucang.mvp.login.view.LoginPwdActivity
import com.veldevia.sucang.mvp.market.JSInterface
import com.veldevia.sucang.mvp.recharge.view.RechargeActivity
import com.veldevia.sucang.mvp.recharge.view.RecordActivity
import com.veldevia.sucang.mvp.recharge.view.RecordFragment
import com.veldevia.sucang.mvp.user.view.AboutActivity
import com.veldevia.sucang.mvp.user.view.AddressEditActivity
import com.veldevia.sucang.mvp.user.view.AddressListActivity
import com.veldevia.sucang.mvp.user.view.InviteActivity
import com.veldevia.sucang.mvp.user.view.PasswordSetActivity
import com.veldevia.sucang.mvp.user.view.PhoneActivity
import com.veldevia.sucang.mvp.user.view.RelNameActivity
import com.veldevia.sucang.mvp.user.view.RelNameStatusActivity
import com.veldevia.sucang.mvp.user.view.SafeActivity
import com.veldevia.sucang.mvp.user.view.SettingActivity
import com.veldevia.sucang.mvp.user.view.TeamActivity
import com.veldevia.sucang.mvp.user.view.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppRun() {
    /**
     * The Robolectric application, whose shadow records the activities that were started.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Waits for the app to start a screen, then builds it. */
    private fun <T : Activity> next(cls: Class<T>): T {
        // The peek does not take the intent off the queue; it only waits until one is there.
        until(cls.simpleName) { shadowOf(app).peekNextStartedActivity() != null }
        return follow(cls)
    }

    /** The 我的 tab of the home screen, once the profile from the stand-in is bound. */
    private fun me(): View {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Index 4 is the tab that the next wait expects to show MeFragment.
        home.findViewById<CommonTabLayout>(R.id.nav_bar).currentTab = 4
        until("我的") { home.supportFragmentManager.fragments.any { it is MeFragment && it.isVisible } }
        val me = home.supportFragmentManager.fragments.first { it is MeFragment }.requireView()
        // The first wait only proves that the fragment is shown; a non-empty phone field shows
        // that the profile data has been bound.
        until("profile") { me.text(R.id.tv_phone).isNotEmpty() }
        return me
    }

    private fun <T : Activity> fromMe(id: Int, cls: Class<T>): T = me().open(id, cls)

    /** Taps [id] and builds the screen it starts; the controller lets the test send that screen away and back. */
    private fun <T : Activity> View.openCtl(id: Int, cls: Class<T>): ActivityController<T> {
        // Idles before tapping, so taps made one after another through this helper are spaced
        // apart.
        idleFor(1)
        findViewById<View>(id).performClick()
        // nextStartedActivity takes the intent off the queue, and the assert checks that the tap
        // started exactly cls.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        // Building from the captured intent gives the new screen the same extras; setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun <T : Activity> View.open(id: Int, cls: Class<T>): T = openCtl(id, cls).get()
    private fun <T : Activity> Activity.open(id: Int, cls: Class<T>) = window.decorView.open(id, cls)
    /**
     * Sends the screen away and back through pause, stop, restart and resume, so whatever the
     * screen reloads on returning runs again.
     */
    private fun <T : Activity> ActivityController<T>.comeBack() = pause().stop().restart().resume().get()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = window.decorView.text(id)
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun FragmentActivity.dialog(tag: String): View {
        until(tag) { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        // The !! holds because the wait above has already seen the fragment with a view.
        return supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    private fun FragmentActivity.confirm(message: String) {
        val v = dialog("MessageDialog")
        // The exact message is checked before confirm is tapped, so the wrong dialog fails here.
        assertEquals(message, v.text(R.id.tv_msg))
        v.findViewById<View>(R.id.tv_ok).performClick()
    }

    private fun toastIs(s: String) = until("toast $s") { toast() == s }

    private fun RecyclerView.texts(id: Int): List<String> {
        // Children exist only after measure and layout. An exact 1080x20000 size leaves room for
        // every row the tests expect, such as the 22 team rows.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        // mapNotNull skips children that lack the id; in the team list, the count row has tv_num
        // but no tv_name.
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /** Calls the stand-in's API directly (GET, or a form POST when [form] is given), as another client would. */
    private fun api(path: String, token: String = "", vararg form: Pair<String, String>): JsonObject {
        val c = URL("http://127.0.0.1:${server.port()}/$path").openConnection() as HttpURLConnection
        // The session token goes in the yy-session header and is empty for calls made before
        // sign-in.
        c.setRequestProperty("yy-session", token)
        if (form.isNotEmpty()) {
            c.doOutput = true
            // Writing a body makes this a POST. Pairs are joined as key=value with &, and only
            // values are URL-encoded, for example phone=13800000001&type=SignIn.
            c.outputStream.write(form.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }.toByteArray())
        }
        // Reading the input stream sends the request, and the whole body is parsed as one JSON
        // object.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /**
     * Returns the data object of the profile for phone, using a token the server issues for that
     * number.
     */
    private fun info(phone: String = "13800000001") = api("v1/profile/info", server.tokenFor(phone)).getAsJsonObject("data")

    /** Sends [phone] a sign-in SMS code through the image captcha, as the app's code dialog does. */
    private fun sms(phone: String): String {
        // Fetches an image-captcha token first, because send-code needs both the token and the
        // code the server generated for it.
        val img = api("v2/common/validate/image").getAsJsonObject("data").get("token").asString
        api("v2/common/send-code", "", "phone" to phone, "type" to "SignIn", "imgToken" to img, "imgCode" to server.lastImageCode())
        // Returns the newest code the server recorded for this phone.
        return server.lastSmsCode(phone)
    }

    @Test
    fun meTabShowsTheProfileAndLeadsToEachScreen() {
        // Uses the second account, whose profile the asserts below pin: masked phone, 20.00
        // balance, and not verified.
        signIn("13800000002")
        val me = me()
        assertEquals("藏家小红", me.text(R.id.tv_nick))
        assertEquals("138****0002", me.text(R.id.tv_phone))
        assertEquals("20.00", me.text(R.id.tv_balance))
        assertEquals("未实名", me.text(R.id.tv_status))
        assertEquals(View.VISIBLE, me.findViewById<View>(R.id.ll_rel_name).visibility)
        assertEquals(View.GONE, me.findViewById<View>(R.id.ll_set_password).visibility)
        // Maps each entry view to the screen it must start. nextStartedActivity consumes each
        // intent, so each check sees only its own tap.
        mapOf(R.id.cl_user to UserInfoActivity::class.java, R.id.fl_my_collect to CollectListActivity::class.java,
            R.id.fl_my_wallet to RechargeActivity::class.java, R.id.cl_buy_record to OrderActivity::class.java,
            R.id.cl_send_record to HandlesRecordActivity::class.java, R.id.iv_send_record_action to EnableHandselActivity::class.java,
            R.id.tv_menu_1 to BlindBoxActivity::class.java, R.id.tv_menu_2 to FusionActivity::class.java,
            R.id.tv_menu_3 to ExchangeActivity::class.java, R.id.tv_menu_4 to RecordActivity::class.java,
            R.id.tv_menu_5 to InviteActivity::class.java, R.id.cl_my_friend to TeamActivity::class.java,
            R.id.cl_info to SettingActivity::class.java, R.id.ll_rel_name to RelNameActivity::class.java
        ).forEach { (id, cls) ->
            me.findViewById<View>(id).performClick()
            assertEquals(cls.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun settingsShowVerificationAndLogOutReturnsToLogin() {
        signIn()
        val settings = fromMe(R.id.cl_info, SettingActivity::class.java)
        // The status arrives after loading, so the test waits before asserting the verified text.
        until("verified") { settings.text(R.id.tv_rel_name_status) == "已认证" }
        settings.click(R.id.cl_login_out)
        settings.confirm("是否确认退出登录？")
        // Logging out leaves an empty token in the cache.
        assertEquals("", MMKVUtil.getToken())
        follow(LoginPwdActivity::class.java)
    }

    @Test
    fun profileSavesTheNickAndUploadsTheCroppedAvatar() {
        signIn()
        val profile = fromMe(R.id.cl_user, UserInfoActivity::class.java)
        assertEquals("藏家小明", profile.text(R.id.tv_nick))
        profile.click(R.id.cl_nick)
        val nick = profile.dialog("NickDialogFragment")
        assertEquals("原昵称：藏家小明", nick.text(R.id.tv_nick))
        // Confirming with an empty field has to give a toast and change nothing.
        nick.findViewById<View>(R.id.tv_ok).performClick()
        assertEquals("请输入昵称", toast())
        nick.findViewById<EditText>(R.id.ed_nick).setText("星辰")
        nick.findViewById<View>(R.id.tv_ok).performClick()
        toastIs("修改昵称成功")
        assertEquals("星辰", profile.text(R.id.tv_nick))
        // The new nick is checked on the server as well as on screen.
        assertEquals("星辰", info().get("nickname").asString)

        // Read permissions are granted so that the picker can open the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
        val picked = File(app.cacheDir, "picked.jpg")
        // A 300x200 source; the centre-square crop should turn it into 200x200.
        picked.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val gallery = profile.open(R.id.cl_avatar, PictureSelectorSupporterActivity::class.java)
        until("gallery") { gallery.supportFragmentManager.fragments.any { it is PictureSelectorFragment } }
        val selector = gallery.supportFragmentManager.fragments.first { it is PictureSelectorFragment } as PictureSelectorFragment
        // Puts the file into the selection as if it had been tapped in the grid.
        selector.confirmSelect(LocalMedia.generateLocalMedia(app, picked.absolutePath), false)
        gallery.click(com.luck.picture.lib.R.id.ps_complete_select)
        // Waits until the cached avatar URL points at the uploaded file.
        until("upload") { MMKVUtil.getAvatar().contains("/upload/avatar/") }
        assertEquals(MMKVUtil.getAvatar(), info().get("avatar").asString)
        val uploaded = URL(MMKVUtil.getAvatar()).openStream().use { BitmapFactory.decodeStream(it) }
        // The uploaded picture is the 200x200 centre square: min(300, 200) = 200 per side.
        assertEquals(200, uploaded.width)
        assertEquals(200, uploaded.height)
    }

    @Test
    fun passwordResetWithAnSmsCodeLetsTheNewPasswordLogIn() {
        signIn()
        val safe = fromMe(R.id.cl_info, SettingActivity::class.java).open(R.id.cl_safe, SafeActivity::class.java)
        // The security screen shows the signed-in phone masked.
        until("phone") { safe.text(R.id.tv_phone) == "138****0001" }
        assertEquals("重置密码", safe.text(R.id.tv3))
        assertEquals("138****0001", safe.open(R.id.cl_phone, PhoneActivity::class.java).text(R.id.tv_phone))
        val set = safe.open(R.id.cl_password, PasswordSetActivity::class.java)
        assertEquals("重置密码", set.text(R.id.tv_title))
        set.click(R.id.tv_send)
        val captcha = set.dialog("imageCodeDialog")
        // The server records an image code once the dialog has asked for a captcha.
        until("captcha") { server.lastImageCode() != null }
        captcha.findViewById<EditText>(R.id.ed_code).setText(server.lastImageCode())
        captcha.findViewById<View>(R.id.tv_ok).performClick()
        // The SMS code must exist, and the button text must end in "s", which shows the countdown
        // has started.
        until("sms") { server.lastSmsCode("13800000001") != null && set.text(R.id.tv_send).endsWith("s") }
        set.type(R.id.ed_code, server.lastSmsCode("13800000001"))
        set.type(R.id.ed_password, "new-pass")
        // The first password leaves submit disabled and the second enables it, pinning the form's
        // rule at these two values.
        assertFalse(set.findViewById<View>(R.id.btn_submit).isEnabled)
        set.type(R.id.ed_password, "newpass99")
        set.click(R.id.btn_submit)
        toastIs("重置密码成功")
        assertTrue(set.isFinishing)
        // Signs in directly with a password and returns the response code: 200 for the new
        // password, 500 for the old one.
        val login = { pwd: String -> api("v1/user/login", "", "type" to "Passport", "phone" to "13800000001", "password" to pwd).get("code").asInt }
        assertEquals(200, login("newpass99"))
        assertEquals(500, login("abc12345"))
    }

    @Test
    fun aboutShowsVersionAgreementsAndTheManualUpdateCheck() {
        signIn()
        val settings = fromMe(R.id.cl_info, SettingActivity::class.java)
        val about = settings.open(R.id.cl_about, AboutActivity::class.java)
        assertEquals("V1.0.11", about.text(R.id.tv_version))
        idleFor(1)
        about.click(R.id.cl_version_agreement)
        toastIs("已是最新版本")
        // Each agreement opens ArticleDetailActivity with its own article id, 30 and 31.
        for ((id, article) in listOf(R.id.cl_user_agreement to 30L, R.id.cl_privacy_agreement to 31L)) {
            about.click(id)
            assertEquals(article, follow(ArticleDetailActivity::class.java).intent.getLongExtra("articleID", 0))
        }
        // Raising androidVersion on the server makes a newly opened About screen report a newer
        // version.
        server.setConfig("androidVersion", "100012")
        val newer = settings.open(R.id.cl_about, AboutActivity::class.java)
        until("new version") { newer.text(R.id.tv_version_status) == "发现新版本" }
        newer.click(R.id.cl_version_agreement)
        until("update offer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("修复已知问题，提升稳定性", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString())
        // with no download link there is nothing to offer
        ShadowDialog.getLatestDialog().dismiss()
        // With an empty download link, the version check still runs, but no dialog may be added.
        server.setConfig("androidDownloadLink", "")
        val linkless = settings.open(R.id.cl_about, AboutActivity::class.java)
        until("new version") { linkless.text(R.id.tv_version_status) == "发现新版本" }
        val checks = versionChecks()
        val shown = ShadowDialog.getShownDialogs().size
        linkless.click(R.id.cl_version_agreement)
        // The rising counter proves the check ran, so the unchanged dialog count afterwards is
        // meaningful.
        until("the check") { versionChecks() > checks }
        idleFor(1)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun addingAnAddressPicksTheRegionChecksTheFieldsAndBecomesDefault() {
        signIn()
        // openCtl keeps the list's controller so that the list can be sent away and brought back
        // after the edit.
        val ctl = fromMe(R.id.cl_info, SettingActivity::class.java).window.decorView.openCtl(R.id.cl_address, AddressListActivity::class.java)
        val list = ctl.get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        until("addresses") { rows.texts(R.id.tv_name) == listOf("张三") }
        val edit = list.open(R.id.btn_submit, AddressEditActivity::class.java)
        val submit = edit.findViewById<View>(R.id.btn_submit)
        edit.type(R.id.ed_name, "李四")
        // Ten digits keep submit disabled; the 11-digit number below enables it.
        edit.type(R.id.ed_phone, "1390000001")
        edit.type(R.id.ed_address, "民生路 8 号")
        edit.click(R.id.tv_area)
        val picker = ShadowDialog.getLatestDialog() as AddressPicker
        // Confirms the picker's default region, which the next line pins.
        picker.okView.performClick()
        assertEquals("重庆市重庆市渝中区", edit.text(R.id.tv_area))
        assertFalse(submit.isEnabled)
        edit.type(R.id.ed_phone, "13900000011")
        assertTrue(submit.isEnabled)
        // Marks the address as default; the new first row showing tv_def confirms it.
        edit.click(R.id.iv_switch)
        submit.performClick()
        toastIs("保存地址成功")
        assertTrue(edit.isFinishing)
        // Brings the list back so that it shows the saved address.
        ctl.comeBack()
        until("new address") { rows.texts(R.id.tv_name) == listOf("李四", "张三") }
        // Only the first row, the new default, shows the default marker.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0 until 2).map { rows.getChildAt(it).findViewById<View>(R.id.tv_def).visibility })
        assertEquals("重庆市重庆市渝中区", rows.texts(R.id.tv_area)[0])
    }

    @Test
    fun editingAndDeletingAnAddress() {
        signIn()
        val list = fromMe(R.id.cl_info, SettingActivity::class.java).open(R.id.cl_address, AddressListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        until("addresses") { rows.texts(R.id.tv_name).isNotEmpty() }
        // Opens from the first row's view, tapping that row's edit icon.
        val edit = rows.getChildAt(0).open(R.id.iv_edit, AddressEditActivity::class.java)
        until("address loaded") { edit.text(R.id.ed_name) == "张三" }
        assertEquals("重庆市重庆市渝中区", edit.text(R.id.tv_area))
        edit.type(R.id.ed_address, "解放碑街道 2 号")
        edit.click(R.id.btn_submit)
        toastIs("保存地址成功")
        // The saved street detail is read back from the server for address 1.
        assertEquals("解放碑街道 2 号", api("v1/profile/address/detail?id=1", server.tokenFor("13800000001")).getAsJsonObject("data").get("detail").asString)
        val again = rows.getChildAt(0).open(R.id.iv_edit, AddressEditActivity::class.java)
        until("address loaded") { again.text(R.id.ed_name) == "张三" }
        // The title bar's right button starts the delete.
        again.click(com.lanrinex.lib_base.R.id.base_tv_right)
        again.confirm("是否删除当前地址?")
        toastIs("删除地址成功")
        // The server's list is empty after the delete.
        assertEquals(0, api("v1/profile/address/list", server.tokenFor("13800000001")).getAsJsonArray("data").size())
    }

    @Test
    fun realNameRejectsABadIdNumberThenShowsTheStatus() {
        signIn("13800000002")
        val settings = fromMe(R.id.cl_info, SettingActivity::class.java)
        until("not verified") { settings.text(R.id.tv_rel_name_status) == "未认证" }
        val form = settings.open(R.id.cl_rel_name, RelNameActivity::class.java)
        val submit = form.findViewById<View>(R.id.btn_submit)
        assertTrue(form.text(R.id.tv_phone).endsWith("138****0002"))
        form.type(R.id.ed_name, "李四")
        // A 16-digit number keeps submit disabled even once the box is ticked.
        form.type(R.id.ed_id_card, "1101011990030712")
        form.click(R.id.tv_check_box)
        assertFalse(submit.isEnabled)
        // The 18-digit number passes the length rule, but the server rejects it; the one ending in
        // 1233 is accepted.
        form.type(R.id.ed_id_card, "110101199003071234")
        submit.performClick()
        toastIs("身份证号码不正确")
        form.type(R.id.ed_id_card, "110101199003071233")
        submit.performClick()
        // A successful submission starts the status screen and finishes the form.
        val status = next(RelNameStatusActivity::class.java)
        assertTrue(form.isFinishing)
        until("status") { status.text(R.id.tv_name) == "李四" }
        // The mask keeps the first and last 4 characters: 4 + 10 stars + 4 = 18.
        assertEquals("1101**********1233", status.text(R.id.tv_no))
    }

    @Test
    fun inviteShowsTheLinkAndItsQrCodeAndCopiesAndSharesIt() {
        signIn()
        val invite = fromMe(R.id.tv_menu_5, InviteActivity::class.java)
        val url = "http://h5.invite.example/pages/register/register?inviteCode=SC1001"
        assertEquals("SC1001", invite.text(R.id.tv_invite_code))
        assertEquals("邀请链接: $url", invite.text(R.id.tv_url))
        // The QR code is drawn asynchronously, so the test waits for a drawable before checking
        // its 400-px width.
        until("qr") { invite.findViewById<ImageView>(R.id.iv_qr).drawable != null }
        assertEquals(400, (invite.findViewById<ImageView>(R.id.iv_qr).drawable as BitmapDrawable).bitmap.width)
        invite.click(R.id.tv_copy)
        assertEquals("复制成功", toast())
        assertEquals(url, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // as on a phone, the public picture folder lies inside the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        invite.click(R.id.tv_save)
        // Saving ends by starting a share chooser.
        until("share") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val image = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", image.scheme)
        // The read grant lets the receiving app open the content URI, and the last assert reads
        // real bytes from it.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(app.contentResolver.openInputStream(image)!!.use { it.readBytes() }.isNotEmpty())
    }

    @Test
    fun teamListsTheFansPagedWithTheirCount() {
        // Signs up 21 accounts by SMS login and binds each one to invite code SC1001.
        for (i in 1..21) {
            // %04d pads the index; for example, i = 7 gives 13900000007.
            val phone = "1390000%04d".format(i)
            val token = api("v1/user/login", "", "type" to "Mobile", "phone" to phone, "code" to sms(phone))
                .getAsJsonObject("data").get("token").asString
            api("v1/profile/share/put", token, "inviteCode" to "SC1001")
        }
        signIn()
        val team = fromMe(R.id.cl_my_friend, TeamActivity::class.java)
        val list = team.findViewById<RecyclerView>(R.id.recycler_view)
        // The first page holds 20 fans.
        until("fans") { list.texts(R.id.tv_name).size == 20 }
        // 22 fans: the 21 accounts above plus 138****0002, which comes last.
        assertEquals("当前粉丝人数: 22人", list.texts(R.id.tv_num).single())
        // Newest first: the last account signed up above heads the list.
        assertEquals("139****0021", list.texts(R.id.tv_name).first())
        assertEquals("未实名", list.texts(R.id.tv_amount).first())
        // the first page's refresh may still be finishing; the layout takes the call only once it is idle
        val refresh = team.findViewById<SmartRefreshLayout>(com.lanrinex.lib_base.R.id.refresh_layout)
        // autoLoadMore returns false while the layout is busy, so the call is retried until it is
        // taken.
        until("load more taken") { refresh.autoLoadMore() }
        until("page 2") { list.texts(R.id.tv_name).size == 22 }
        // Page 2 adds the remaining two rows, ending with the second seed account.
        assertEquals("138****0002", list.texts(R.id.tv_name).last())
        team.open(R.id.btn_share, InviteActivity::class.java)
    }

    @Test
    fun rechargeThroughTheCashierCreditsTheChosenAccountAndWithdrawalOpensItsPage() {
        signIn()
        val ctl = me().openCtl(R.id.fl_my_wallet, RechargeActivity::class.java)
        val recharge = ctl.get()
        // The first account starts with 1000.00.
        until("balance") { recharge.text(R.id.tv_balance) == "1000.00" }
        recharge.click(R.id.btn_submit)
        assertEquals("请输入充值数量", toast())
        recharge.click(R.id.tv_recharge_to)
        // Chooses recharging another account and confirms.
        recharge.dialog("RechargeRolePicker").run {
            findViewById<View>(R.id.tv_other).performClick()
            findViewById<View>(R.id.btn_submit).performClick()
        }
        // the field takes digits only, as a keyboard types them: "5.0" becomes 50, the amount shown and charged
        recharge.findViewById<EditText>(R.id.ed_num).text.append("5.0")
        assertEquals("立即充值 ¥50.00", recharge.text(R.id.btn_submit))
        idleFor(1)
        recharge.click(R.id.btn_submit)
        // With another account chosen but no phone entered, submit only gives a toast.
        assertEquals("请输充值账号", toast())
        recharge.type(R.id.ed_phone, "13800000002")
        idleFor(1)
        recharge.click(R.id.btn_submit)
        // A complete form opens the cashier page.
        until("cashier") { shadowOf(app).peekNextStartedActivity() != null }
        val cashier = follow(H5PayActivity::class.java)
        val page = shadowOf(cashier.findViewById<WebView>(R.id.web_view))
        // The order number is taken from the cashier URL's sn parameter.
        val sn = page.lastLoadedUrl.substringAfter("sn=")
        // Confirms the payment on the server, then the page's JS bridge reports success.
        URL("http://127.0.0.1:${server.port()}/h5/cashier/confirm?sn=$sn").readText()
        (page.getJavascriptInterface("android") as JSInterface).onH5PaySuccess()
        until("cashier closed") { cashier.isFinishing }
        // The cashier's result is delivered to the recharge screen by hand.
        shadowOf(recharge).receiveResult(cashier.intent, shadowOf(cashier).resultCode, shadowOf(cashier).resultIntent)
        toastIs("充值成功")
        assertEquals("", recharge.text(R.id.ed_phone))
        // The other account gets the 50: 20 + 50 = 70.
        assertEquals(70, info("13800000002").get("integral").asInt)
        // The payer's own balance stays at 1000.00, because another account was credited.
        assertEquals("1000.00", recharge.text(R.id.tv_balance))
        recharge.click(R.id.tv_withdraw)
        val withdraw = follow(WebActivity::class.java)
        val web = shadowOf(withdraw.findViewById<WebView>(R.id.web_view))
        assertEquals(URLConfig.URL_PAGE_WITHDRAW, web.lastLoadedUrl)
        // The JS bridge gives the page the current session token.
        assertEquals(MMKVUtil.getToken(), (web.getJavascriptInterface("android") as JSInterface).getToken())
    }

    @Test
    fun withoutPayPasswordWithdrawalLeadsToItsPageAndSettingsOpenBankCards() {
        signIn("13800000002")
        val me = me()
        val recharge = me.open(R.id.fl_my_wallet, RechargeActivity::class.java)
        until("balance") { recharge.text(R.id.tv_balance) == "20.00" }
        recharge.click(R.id.tv_withdraw)
        // The second account has no pay password, so withdrawal first offers to set one.
        recharge.confirm("您尚未设置支付密码，去设置？")
        val pwd = follow(WebActivity::class.java)
        assertEquals(URLConfig.URL_PAGE_PAY_PASSWORD, shadowOf(pwd.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        val cards = me.open(R.id.cl_info, SettingActivity::class.java).open(R.id.cl_bank_card, WebActivity::class.java)
        assertEquals(URLConfig.URL_PAGE_BANK_CARD_LIST, shadowOf(cards.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun recordsShowSpendDepositAndWithdrawalTabs() {
        // Sets up records through the API before signing in: a confirmed 30.00 recharge, a
        // blind-box purchase, and a withdrawal of 10 with an SMS code.
        val token = server.tokenFor("13800000001")
        val sn = api("v1/integral/create", token, "amount" to "30.00", "toMobile" to "").getAsJsonObject("data").get("sn").asString
        api("v1/integral/pay", token, "type" to "Sand", "sn" to sn)
        URL("http://127.0.0.1:${server.port()}/h5/cashier/confirm?sn=$sn").readText()
        api("v1/blindBox/do", token, "bid" to "b1")
        api("v1/profile/withdrawal", token, "amount" to "10", "account" to "6222000011112222", "code" to sms("13800000001"))
        signIn()
        val records = fromMe(R.id.tv_menu_4, RecordActivity::class.java)
        val tabs = records.findViewById<CommonTabLayout>(R.id.tab_layout)
        // Only the index is used; the labels record the tab order.
        val shown = listOf("Spend", "Deposit", "Withdrawal").mapIndexed { i, _ ->
            tabs.currentTab = i
            until("tab $i") { records.supportFragmentManager.fragments.any { it is RecordFragment && it.isVisible } }
            val list = records.supportFragmentManager.fragments.first { it is RecordFragment && it.isVisible }.requireView()
                .findViewById<RecyclerView>(R.id.recycler_view)
            until("rows $i") { list.texts(R.id.tv_title).isNotEmpty() }
            // single() fails unless each tab shows exactly one row.
            list.texts(R.id.tv_title).single() to list.texts(R.id.tv_status).single()
        }
        // One title and status per tab; the withdrawal is still awaiting review.
        assertEquals(listOf("购买盲盒春日盲盒" to "成功", "余额充值" to "成功", "提现至6222000011112222" to "待审核"), shown)
    }
}
