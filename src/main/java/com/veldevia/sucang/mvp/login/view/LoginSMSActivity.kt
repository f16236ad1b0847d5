/*
 * Drives the SMS-code step of phone login. open() passes the phone and image-captcha values as
 * extras, which handleIntent reads back before onCreate binds the views, shows the masked phone
 * and starts the resend countdown. Tapping resend opens an image-code dialog, whose callback asks
 * the presenter to send a new SMS; only a success reply restarts the countdown. Finishing the
 * split code input submits the login, and loginSuccess routes to the home, bind-phone or
 * invite-code screen. The one countdown subscription lives in compositeDisposable, which is
 * cleared before each restart and on destroy.
 */
package com.veldevia.sucang.mvp.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.login.contract.LoginContract
import com.veldevia.sucang.mvp.login.presenter.LoginPresenter
import com.veldevia.sucang.util.StringUtil
import com.veldevia.sucang.widget.CodeDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.lanrinex.lib_base.widget.edittext.OnInputListener
import com.lanrinex.lib_base.widget.edittext.SplitEditTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 短信验证码
 */
class LoginSMSActivity : BaseActivity<LoginContract.Presenter>(), LoginContract.View {

    companion object {
        private const val TAG = "LoginSMSActivity"

        /**
         * The bundle keys written here must match the ones handleIntent reads.
         */
        fun open(context: Context, phone: String, imageCodeID: String, imageCode: String) {
            val intent = Intent(context, LoginSMSActivity::class.java)
            val bundle = Bundle()
            bundle.putString("phone", phone)
            bundle.putString("imageCodeID", imageCodeID)
            bundle.putString("imageCode", imageCode)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var phone: String? = null
    private var imageCodeID: String? = null
    private var imageCode: String? = null

    /**
     * A missing key yields an empty string, but a null bundle leaves the fields null; phone is
     * then sent to the presenter as an empty string through orEmpty().
     */
    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        bundle?.let {
            phone = it.getString("phone", "")
            imageCodeID = it.getString("imageCodeID", "")
            imageCode = it.getString("imageCode", "")
        }
    }

    private var tvPhone: TextView? = null
    private var edCode: SplitEditTextView? = null
    private var tvSend: TextView? = null

    /**
     * Created on first use, which is the countdown started from onCreate.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }
    /**
     * One dialog instance is reused for every resend tap, so its callback is reset before each
     * show.
     */
    private val imageCodeDialog by lazy {
        CodeDialog.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_sms_activity)
        tvPhone = findViewById(R.id.tv_phone)
        edCode = findViewById(R.id.ed_code)
        tvSend = findViewById(R.id.tv_send)
        tvSend?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                showImageCodeDialog()
            }
        })
        edCode?.setOnInputListener(object : OnInputListener() {
            override fun onInputFinished(content: String?) {
                // Fires once the split input reports completion; the login type is "Mobile", the
                // third argument is empty and the typed code is the last argument.
                mPresenter?.submitLogin("Mobile", phone.orEmpty(), "", content.orEmpty())
            }
        })
        tvPhone?.text = "验证码已发至 ${StringUtil.formatPhone(phone)}"
        // The countdown starts at once on entry, so resend stays disabled for the first 60
        // seconds.
        showCountDown()
    }

    private fun showImageCodeDialog() {
        val dialog = imageCodeDialog.dialog
        // Skips showing when the dialog is already visible, so rapid taps cannot stack it.
        if (dialog == null || !dialog.isShowing) {
            // 显示新的弹窗
            imageCodeDialog.setOnImageCodeCallback(object : CodeDialog.OnImageCodeCallback {
                override fun onImageCodeCallback(codeID: String, code: String) {
                    sendSMS(codeID, code)
                }
            })
            imageCodeDialog.show(supportFragmentManager, "imageCodeDialog")
        }
    }

    private fun showCountDown() {
        // Clearing cancels any running countdown first, so two timers never write to tvSend at
        // once.
        compositeDisposable.clear()
        compositeDisposable.add(
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // interval emits 0 immediately and then once a second, and take(60) stops
                    // after 59: it=0 shows "60s", it=59 shows "1s", and completion then re-enables
                    // the button.
                    tvSend?.text = "${60 - it}s 后重新发送"
                    tvSend?.isEnabled = false
                }, {
                    // The error path restores the button just as completion does, so a failed
                    // timer never leaves resend disabled.
                    tvSend?.isEnabled = true
                    tvSend?.text = "重新发送"
                }, {
                    tvSend?.isEnabled = true
                    tvSend?.text = "重新发送"
                })
        )
    }

    override fun getPresenter(): LoginContract.Presenter? {
        return LoginPresenter(this)
    }

    private fun sendSMS(imageCodeID: String, imageCode: String) {
        mPresenter?.sendSMS(phone.orEmpty(), imageCodeID, imageCode)
    }

    /**
     * The countdown restarts only here; if sending fails, the button stays enabled.
     */
    override fun onSendSMSSuccess(phone: String, imageCodeID: String, imageCode: String) {
        showCountDown()
    }

    /**
     * Null flags fall through to the last branch. For example, bindParent null with
     * forceBindMobile false opens the invite-code screen, while forceBindMobile true opens the
     * bind-phone screen whatever bindParent is.
     */
    override fun loginSuccess(loginInfo: LoginInfoBean) {
        // 判断是否需要绑定邀请人和手机号
        if (loginInfo.bindParent == true && loginInfo.forceBindMobile == false) {
            // 都不需要，可以登录
            MMKVUtil.saveToken(loginInfo.token)
            startActivity(Intent(this, HomeActivity::class.java))
            // Other activities are closed so HomeActivity becomes the task root, and this screen
            // then finishes itself.
            AppManager.getInstance().finishOtherActivity(HomeActivity::class.java)
            finish()
        } else if (loginInfo.forceBindMobile == true) {
            // 需要绑定手机号
            BindPhoneActivity.open(this, loginInfo)
        } else {
            // 需要绑定邀请人
            InviteCodeActivity.open(this, loginInfo)
        }
    }

    override fun onDestroy() {
        // Disposing the countdown stops it from touching tvSend after the activity is gone.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun getStatusBarColor(): Int {
        return com.lanrinex.lib_base.R.color.dy_base_color_transparent
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }

}
