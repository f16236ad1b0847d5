/*
 * Takes the SMS code for the phone chosen on the previous screen and submits it to bind the phone
 * to the account. The login info, phone and image-code values arrive as extras written by `open`.
 * A 60-second resend countdown starts as soon as the screen is created. Tapping the re-enabled
 * label shows the image-code dialog, whose result triggers a new SMS send, and each success
 * restarts the countdown. Finishing code entry calls `submitPhone`; on success the token is saved
 * and the user goes either to invite-code entry or home.
 */
package com.veldevia.sucang.mvp.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.login.contract.BindPhoneContract
import com.veldevia.sucang.mvp.login.presenter.BindPhonePresenter
import com.veldevia.sucang.widget.CodeDialog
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

class BindPhoneSMSActivity : BaseActivity<BindPhoneContract.Presenter>(), BindPhoneContract.View {

    private var loginInfo: LoginInfoBean? = null
    /**
     * After `handleIntent` these three always hold strings; only `loginInfo` can be null.
     */
    private var phone: String? = null
    private var imageCodeID: String? = null
    private var imageCode: String? = null

    private var tvPhone: TextView? = null
    private var edCode: SplitEditTextView? = null
    private var tvSend: TextView? = null

    /**
     * Holds only the countdown subscription; it is cleared before each restart and in `onDestroy`
     * so ticks stop touching the views.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    private val imageCodeDialog: CodeDialog by lazy { CodeDialog.newInstance() }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        loginInfo = bundle?.getParcelable("loginInfo")
        // With a null bundle the safe call gives null and the elvis turns it into ""; a missing
        // key gets the "" default from `getString`.
        phone = bundle?.getString("phone", "") ?: ""
        imageCodeID = bundle?.getString("imageCodeID", "") ?: ""
        imageCode = bundle?.getString("imageCode", "") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone_sms)
        setTitle("绑定手机号")
        tvPhone = findViewById(R.id.tv_phone)
        edCode = findViewById(R.id.ed_code)
        tvSend = findViewById(R.id.tv_send)

        // The countdown keeps this label disabled until it ends or fails.
        tvSend?.setOnClickListener {
            showImageCodeDialog()
        }

        edCode?.setOnInputListener(object : OnInputListener() {
            override fun onInputFinished(content: String?) {
                // A missing token, phone or code is sent as an empty string rather than skipping
                // the call.
                mPresenter?.submitPhone(loginInfo?.token ?: "", phone ?: "", content ?: "")
            }
        })

        // Starts at once because this screen opens only after the previous screen's SMS send
        // succeeded.
        showCountDown()
    }

    private fun showImageCodeDialog() {
        // Skips showing while the dialog is already on screen, so it never appears twice.
        if (imageCodeDialog.dialog?.isShowing == true) return
        imageCodeDialog.let {
            it.setOnImageCodeCallback(object : CodeDialog.OnImageCodeCallback {
                override fun onImageCodeCallback(codeID: String, code: String) {
                    sendSMS(codeID, code)
                }
            })
            it.show(supportFragmentManager, "imageCodeDialog")
        }
    }

    private fun showCountDown() {
        // Clearing first disposes any running countdown, so a resend starts a fresh 60 seconds
        // instead of two timers writing to one label.
        compositeDisposable.clear()
        // `interval(0, 1, SECONDS)` emits 0, 1, 2 and so on, starting at once; `take(60)` keeps
        // values 0 to 59. The label therefore reads "60s" down to "1s", and completion restores
        // the label.
        compositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    tvSend?.text = "${60 - it}s 后重新发送"
                    tvSend?.isEnabled = false
                }, {
                    tvSend?.isEnabled = true
                    tvSend?.text = "重新发送"
                }, {
                    tvSend?.isEnabled = true
                    tvSend?.text = "重新发送"
                }))
    }

    override fun getPresenter(): BindPhoneContract.Presenter = BindPhonePresenter(this)

    private fun sendSMS(imageCodeID: String, imageCode: String) {
        // Always resends to the phone from the extras, with the newly entered image code.
        mPresenter?.sendSMS(phone ?: "", imageCodeID, imageCode)
    }

    override fun onSendSMSSuccess(phone: String, imageCodeID: String, imageCode: String) {
        showCountDown()
    }

    override fun onBindPhoneSuccess(loginInfo: LoginInfoBean) {
        // The token is saved before navigating; a null token is stored as "".
        MMKVUtil.saveToken(loginInfo.token ?: "")
        // Only a false value leads to invite-code entry; any other value goes home.
        if (loginInfo.bindParent == false) {
            InviteCodeActivity.open(this, loginInfo)
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            // Closes every other activity tracked by `AppManager` except home, then this one, so
            // back navigation can't return to the login steps.
            AppManager.getInstance().finishOtherActivity(HomeActivity::class.java)
            finish()
        }
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * The bundle keys must match the ones `handleIntent` reads.
         */
        fun open(context: Context, loginInfo: LoginInfoBean, phone: String, imageCodeID: String, imageCode: String) {
            val intent = Intent(context, BindPhoneSMSActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("loginInfo", loginInfo)
            bundle.putString("phone", phone)
            bundle.putString("imageCodeID", imageCodeID)
            bundle.putString("imageCode", imageCode)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
