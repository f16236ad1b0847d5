/*
 * Screen for setting or resetting the account password with an SMS verification code, for the
 * phone number cached by MMKVUtil. Tapping send opens a code dialog, and its callback asks the
 * presenter to send the SMS. onSendSMSSuccess then starts a 60-second countdown that locks the
 * send button. Both edit fields feed setSubmitEnable, and submit hands the code and password to
 * the presenter, which reports back through onSetPasswordSuccess. The hasBind extra, read in
 * handleIntent, picks the reset wording over the set wording for the title and the toast.
 */
package com.veldevia.sucang.mvp.user.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.mvp.user.contract.PasswordSetContract
import com.veldevia.sucang.mvp.user.presenter.PasswordSetPresenter
import com.veldevia.sucang.util.StringUtil
import com.veldevia.sucang.widget.CodeDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.ValidatorUtils
import com.lanrinex.lib_base.utils.cache.MMKVUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class PasswordSetActivity: BaseActivity<PasswordSetContract.Presenter>(), PasswordSetContract.View {

    companion object {

        /**
         * Starts this screen. hasBind true selects the reset wording, and the default false
         * selects the set wording.
         */
        fun open(context: Context, hasBind: Boolean = false) {
            val intent = Intent(context, PasswordSetActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("hasBind", hasBind)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the running countdown so that showCountDown and onDestroy can cancel it.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }
    /**
     * A single dialog instance, reused on every tap of the send button.
     */
    private val imageCodeDialog by lazy { CodeDialog.newInstance() }

    private var tvPhone: TextView? = null
    private var tvSend: TextView? = null
    private var edCode:EditText? = null
    private var edPassword:EditText? = null
    private var btnSubmit: Button? = null
    private var tvTitle: TextView? = null
    /**
     * Filled from the intent bundle, and stays false when there is no bundle or no key.
     */
    private var hasBind = false

    override fun getToolbarColor(): Int = ContextCompat.getColor(this, R.color.white)

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        if (bundle != null){
            hasBind = bundle.getBoolean("hasBind", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_set)
        tvPhone = findViewById(R.id.tv_phone)
        tvSend = findViewById(R.id.tv_send)
        edCode = findViewById(R.id.ed_code)
        edPassword = findViewById(R.id.ed_password)
        btnSubmit = findViewById(R.id.btn_submit)
        tvTitle = findViewById(R.id.tv_title)
        // onCreate reads hasBind right after super.onCreate, so the title is only right if
        // handleIntent has already run by then.
        val title = if (hasBind){
            "重置密码"
        }else{
            "设置密码"
        }
        setTitle(title, ContextCompat.getColor(this, R.color.black))
        tvTitle?.text = title
        tvSend?.setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                showImageCodeDialog()
            }
        })
        btnSubmit?.setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                submitPassword()
            }
        })
        // One watcher is shared by both fields, so any edit to either one re-checks whether submit
        // may be enabled.
        val textWatcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                setSubmitEnable()
            }

        }
        edCode?.addTextChangedListener(textWatcher)
        edPassword?.addTextChangedListener(textWatcher)
        tvPhone?.text = "当前手机号：${StringUtil.formatPhone(MMKVUtil.getPhone())}"
    }

    private fun setSubmitEnable(){
        val code = edCode?.text?.toString() ?: ""
        val password = edPassword?.text?.toString() ?: ""
        // Needs at least four code characters and a password accepted by
        // ValidatorUtils.isPassword. For example, code "123" keeps the button disabled whatever
        // the password is.
        btnSubmit?.isEnabled = code.length >= 4 && ValidatorUtils.isPassword(password)
    }

    private fun showImageCodeDialog() {
        val dialog = imageCodeDialog.dialog
        // Returns early while the same instance is already on screen, so fast repeated taps don't
        // show it twice.
        if (dialog?.isShowing == true) {
            return
        }
        // The callback is set again on each show, and the code id and typed code go straight to
        // the presenter's SMS request.
        imageCodeDialog.setOnImageCodeCallback(object : CodeDialog.OnImageCodeCallback {
            override fun onImageCodeCallback(codeID: String, code: String) {
                sendSMS(codeID, code)
            }
        })
        imageCodeDialog.show(supportFragmentManager, "imageCodeDialog")
    }


    override fun getPresenter(): PasswordSetContract.Presenter = PasswordSetPresenter(this)

    private fun sendSMS(imageCodeID: String, imageCode: String) {
        mPresenter?.sendSMS(imageCodeID, imageCode)
    }

    override fun onSendSMSSuccess() {
        showCountDown()
    }

    private fun showCountDown() {
        // Clearing first cancels any countdown still running, so two timers never write to the
        // same label.
        compositeDisposable.clear()
        // Ticks 0 to 59, one second apart, starting at once: tick 0 shows 60s and tick 59 shows
        // 1s, then completion re-enables sending.
        val disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(60)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                tvSend?.text = "${60 - it}s"
                tvSend?.isEnabled = false
            }, {
                tvSend?.isEnabled = true
                tvSend?.text = "发送验证码"
            }, {
                tvSend?.isEnabled = true
                tvSend?.text = "发送验证码"
            })
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // Stops the timer before the views go away, so no tick updates a destroyed screen.
        compositeDisposable.clear()
        super.onDestroy()
    }

    private fun submitPassword(){
        val code = edCode?.text?.toString() ?: ""
        val password = edPassword?.text?.toString() ?: ""
        // Does no validation here and relies on setSubmitEnable having enabled the button.
        mPresenter?.submitPassword(code, password)
    }

    override fun onSetPasswordSuccess() {
        // The toast wording follows hasBind, and then the screen closes.
        showSuccessToast(if (hasBind) "重置密码成功" else "设置密码成功")
        this.finish()
    }

    override fun getStatusBarColor(): Int = R.color.white

    override fun isDarkModeEnable(): Boolean = true
}
