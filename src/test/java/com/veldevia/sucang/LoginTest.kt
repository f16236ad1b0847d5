/*
 * Walks the sign-in flows from the splash screen to home: the first-start agreement, password
 * login, SMS registration with image captcha and invite code, WeChat login with phone binding, a
 * refused token and the update offer. Screens are reached through next, which waits for the app to
 * start an activity and then builds it, and dialogs through dialog, which waits for a
 * DialogFragment by its tag. Image and SMS codes are read back from server before they are typed.
 * Outcomes are read from MMKVUtil's stored token, agreement flag and ignored version, and from
 * toasts and ShadowDialog.
 */
package com.veldevia.sucang

import android.app.Activity
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.login.view.BindPhoneActivity
import com.veldevia.sucang.mvp.login.view.BindPhoneSMSActivity
import com.veldevia.sucang.mvp.login.view.InviteCodeActivity
import com.veldevia.sucang.mvp.login.view.LoginActivity
import com.veldevia.sucang.mvp.login.view.LoginPwdActivity
import com.veldevia.sucang.mvp.login.view.LoginSMSActivity
import com.veldevia.sucang.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppRun() {

    /**
     * The stored flag decides whether the agreement dialog shows, false bringing up
     * agreementDialog on the password screen; the splash is built and idled so it moves on, and
     * the password screen it started is returned.
     */
    private fun start(agreed: Boolean = true): LoginPwdActivity {
        MMKVUtil.saveIsShowAgree(agreed)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleFor(2)
        return follow(LoginPwdActivity::class.java)
    }

    private fun dialog(a: FragmentActivity, tag: String): View {
        // Waits until the tag names a DialogFragment whose view exists, so requireView below
        // cannot fail on a dialog still being added.
        idleUntil(tag) { (a.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        return a.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    private fun click(v: View, id: Int) = v.findViewById<View>(id).performClick()

    /** Answers the image-code dialog of [a] with the captcha the stand-in drew. */
    private fun captcha(a: FragmentActivity) {
        val d = dialog(a, "imageCodeDialog")
        // The dialog can be on screen before server has issued an image code, so the code is
        // awaited before it is typed.
        idleUntil("captcha") { server.lastImageCode() != null }
        d.findViewById<EditText>(R.id.ed_code).setText(server.lastImageCode())
        click(d, R.id.tv_ok)
    }

    /** Types the SMS code the stand-in sent to [phone] into the split code field. */
    private fun smsCode(a: FragmentActivity, phone: String) =
        a.findViewById<EditText>(R.id.ed_code).setText(server.lastSmsCode(phone))

    /** Plays WeChat: delivers its sign-in answer to WXEntryActivity as the WeChat SDK sends it. */
    private fun wechatAnswers(code: String) {
        val app = RuntimeEnvironment.getApplication()
        val answer = Bundle().apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        SendAuth.Resp().apply { this.code = code }.toBundle(answer)
        // Sent to this app's own package, the message starts WXEntryActivity, which is then built.
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "weixin://"; bundle = answer })
        follow(WXEntryActivity::class.java)
    }

    @Test
    fun agreeingOnFirstStartTicksTheAgreement() {
        val login = start(agreed = false)
        // Accepting ticks the checkbox on the screen and stores the agreement flag as true.
        click(dialog(login, "agreementDialog"), R.id.btn_submit)
        assertTrue(login.findViewById<View>(R.id.iv_check_box).isSelected)
        assertTrue(MMKVUtil.getIsShowAgree())
    }

    @Test
    fun decliningTheAgreementExitsTheApp() {
        val login = start(agreed = false)
        click(dialog(login, "agreementDialog"), R.id.tv_cancel)
        assertTrue(login.isFinishing)
        // ShadowProcess records the kill instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // a refusal starts no analytics and is asked again on the next start
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty())
        assertFalse(MMKVUtil.getIsShowAgree())
    }

    @Test
    fun passwordLoginReachesHomeWithTokenStored() {
        val login = start()
        val submit = login.findViewById<View>(R.id.btn_submit)
        login.findViewById<EditText>(R.id.ed_phone).setText("13800000001")
        login.findViewById<EditText>(R.id.ed_password).setText("abc123")
        // The button stays disabled until the agreement box is ticked, and a five-character
        // password disables it again.
        assertFalse(submit.isEnabled)
        login.findViewById<View>(R.id.iv_check_box).performClick()
        assertTrue(submit.isEnabled)
        login.findViewById<EditText>(R.id.ed_password).setText("abc12")
        assertFalse(submit.isEnabled)
        login.findViewById<EditText>(R.id.ed_password).setText("abc123")
        // server refuses abc123 for this phone with an error toast and accepts abc12345, after
        // which home opens.
        submit.performClick()
        idleUntil("error") { toast() == "手机号或密码错误" }
        login.findViewById<EditText>(R.id.ed_password).setText("abc12345")
        submit.performClick()
        next(HomeActivity::class.java)
        // Success stores a token and finishes the login screen.
        assertTrue(MMKVUtil.getToken().isNotEmpty())
        assertTrue(login.isFinishing)
    }

    @Test
    fun smsLoginRegistersNewPhoneThenTakesInviteCode() {
        val phone = "13900000009"
        val pwdLogin = start()
        pwdLogin.findViewById<EditText>(R.id.ed_phone).setText(phone)
        // The register link opens LoginActivity with the typed phone already filled in.
        click(pwdLogin.window.decorView, R.id.tv_register)
        val login = follow(LoginActivity::class.java)
        assertEquals(phone, login.findViewById<EditText>(R.id.ed_phone).text.toString())
        click(login.window.decorView, R.id.iv_check_box)
        click(login.window.decorView, R.id.btn_submit)
        val d = dialog(login, "imageCodeDialog")
        // OK on an empty captcha only shows a toast and leaves the dialog open, so the right code
        // can still be typed after idling.
        click(d, R.id.tv_ok)
        assertEquals("请输入图形验证码", toast())
        idleFor(1)
        captcha(login)
        val sms = next(LoginSMSActivity::class.java)
        // The masked phone keeps the first three and last four digits: 13900000009 shows as
        // 139****0009.
        assertEquals("验证码已发至 139****0009", sms.findViewById<TextView>(R.id.tv_phone).text)
        // Filling the code field is enough to submit it; a phone server did not know goes on to
        // the invite code screen.
        smsCode(sms, phone)
        val invite = next(InviteCodeActivity::class.java)
        invite.findViewById<EditText>(R.id.ed_code).setText("SC1001")
        click(invite.window.decorView, R.id.btn_submit)
        next(HomeActivity::class.java)
        assertTrue(MMKVUtil.getToken().isNotEmpty())
        server.tokenFor(phone)
    }

    @Test
    fun wechatLoginNeedsPhoneBindingThenSkipsInvite() {
        val phone = "13900000008"
        val login = start()
        click(login.window.decorView, R.id.tv_wechat)
        // The WeChat button starts WeChat's auth request, whose scope travels in the SDK's intent
        // extra and must ask for user info.
        val ask = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("snsapi_userinfo", ask.getStringExtra("_wxapi_sendauth_req_scope"))
        // After WeChat answers with this code the app asks for a phone to bind.
        wechatAnswers("wx-code-1")
        val bind = next(BindPhoneActivity::class.java)
        bind.findViewById<EditText>(R.id.ed_phone).setText(phone)
        click(bind.window.decorView, R.id.btn_submit)
        captcha(bind)
        val sms = next(BindPhoneSMSActivity::class.java)
        smsCode(sms, phone)
        val invite = next(InviteCodeActivity::class.java)
        // The title bar's right button leaves the invite screen without a code and still reaches
        // home.
        invite.findViewById<View>(com.lanrinex.lib_base.R.id.base_tv_right).performClick()
        next(HomeActivity::class.java)
        assertTrue(MMKVUtil.getToken().isNotEmpty())
        server.tokenFor(phone)
    }

    @Test
    fun unknownTokenReturnsToLoginWithTokenCleared() {
        MMKVUtil.saveIsShowAgree(true)
        // server does not accept this token: the splash still opens home because a token exists,
        // then home clears it, finishes and opens password login.
        MMKVUtil.saveToken("expired")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleFor(2)
        val home = follow(HomeActivity::class.java)
        next(LoginPwdActivity::class.java)
        assertTrue(MMKVUtil.getToken().isEmpty())
        assertTrue(home.isFinishing)
    }

    /**
     * Native graphics and a fixed screen make text wrap and views measure, so the line counts and
     * heights below are real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun updateIsOfferedOnlyForNewerVersionAndIgnoringIsRemembered() {
        MMKVUtil.saveIsShowAgree(true)
        val login = Robolectric.buildActivity(LoginPwdActivity::class.java).setup()
        // With the default config the first check offers nothing.
        checked(1)
        assertNull(ShadowDialog.getLatestDialog())
        // A higher version and a short note make the next check offer the update.
        server.setConfig("androidVersion", "100012")
        server.setConfig("androidUpdateInfo", "新增藏品合成入口；修复充值页偶发闪退")
        // Stopping and starting the screen runs the check again, the second answer in all.
        login.stop().start()
        checked(2)
        // a short note shows whole: its scroll box is as tall as the note
        val msg = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg)
        // At this width the note wraps to two lines.
        assertEquals(2, msg.lineCount)
        assertEquals(msg.height, (msg.parent as View).height)
        ShadowDialog.getLatestDialog().dismiss()
        // Forty numbered lines, far taller than the screen.
        val notes = (1..40).joinToString("\n") { "$it. 修复已知问题，提升稳定性" }
        server.setConfig("androidUpdateInfo", notes)
        login.stop().start()
        checked(3)
        val offer = ShadowDialog.getLatestDialog()
        assertEquals(notes, offer.findViewById<TextView>(R.id.tv_msg).text.toString())
        // long notes scroll, and the dialog's last row stays whole inside it
        val cancel = offer.findViewById<View>(com.lanrinex.versionchecklib.R.id.versionchecklib_version_dialog_cancel)
        // getLocationInWindow fills x then y, so at[1] plus the height is the button's bottom
        // edge, which must lie within the dialog window.
        val at = IntArray(2).also { cancel.getLocationInWindow(it) }
        assertTrue(at[1] + cancel.height <= offer.window!!.decorView.height)
        cancel.performClick()
        // Cancel stores 100012 as the ignored version; the write is awaited since it may land
        // after the click.
        idleUntil("ignored") { MMKVUtil.getIgnoreVersion() == 100012 }
        login.stop().start()
        checked(4)
        // The latest dialog is still the offer cancelled above, so its not showing means the
        // fourth check offered nothing new.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /** Waits until the version check has had [n] answers in all. */
    private fun checked(n: Int) =
        idleUntil("version check") { versionChecks() >= n }

    /** Waits until the app starts [cls], then builds it. */
    private fun <T : Activity> next(cls: Class<T>): T {
        // peekNextStartedActivity leaves the intent in the queue, so follow can still take it.
        idleUntil(cls.simpleName) { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == cls.name }
        return follow(cls)
    }
}
