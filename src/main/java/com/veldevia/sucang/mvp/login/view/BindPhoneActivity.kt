/*
 * Collects a phone number and starts the SMS step of binding it to the account carried in
 * `loginInfo`. The submit button is enabled only while `ValidatorUtils.isMobile` accepts the field
 * text. A tap shows the image-code dialog, and its callback asks the presenter to send the SMS.
 * When the presenter reports success through `onSendSMSSuccess`, the login info and the phone and
 * image-code values go on to `BindPhoneSMSActivity`. `loginInfo` comes from the extra that `open`
 * writes and `handleIntent` reads.
 */
package com.veldevia.sucang.mvp.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.mvp.login.contract.BindPhoneContract
import com.veldevia.sucang.mvp.login.presenter.BindPhonePresenter
import com.veldevia.sucang.widget.CodeDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.ValidatorUtils

class BindPhoneActivity : BaseActivity<BindPhoneContract.Presenter>(), BindPhoneContract.View {

    /**
     * Stays null if the "loginInfo" extra is missing; then both a submit tap and SMS success show
     * an error toast instead of moving on.
     */
    private var loginInfo: LoginInfoBean? = null

    private var edPhone: EditText? = null

    private var btnSubmit: Button? = null

    /**
     * Created on first use and then reused, so each call to `showImageCodeDialog` replaces the
     * callback on the same instance.
     */
    private val imageCodeDialog: CodeDialog by lazy { CodeDialog.newInstance() }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        loginInfo = bundle?.getParcelable("loginInfo")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        setTitle("绑定手机号")
        edPhone = findViewById(R.id.ed_phone)
        btnSubmit = findViewById(R.id.btn_submit)

        edPhone?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so the button always follows the current text; a null
                // `Editable` is validated as an empty string.
                btnSubmit?.isEnabled = ValidatorUtils.isMobile(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        btnSubmit?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                val phone = edPhone?.text?.toString()
                if (loginInfo != null) {
                    showImageCodeDialog()
                } else {
                    showErrorToast("获取登录信息失败")
                }
            }

        })
    }

    private fun showImageCodeDialog() {
        // Returns early while the dialog is already showing, so repeated taps never add a second
        // copy.
        if (imageCodeDialog.dialog?.isShowing == true) return
        imageCodeDialog.let {
            it.setOnImageCodeCallback(object : CodeDialog.OnImageCodeCallback {
                override fun onImageCodeCallback(codeID: String, code: String) {
                    // Reads the phone field when the code is confirmed, not when submit was
                    // tapped, so any edit made in between is what gets sent.
                    mPresenter?.sendSMS(edPhone?.text?.toString() ?: "", codeID, code)
                }
            })
            it.show(supportFragmentManager, "imageCodeDialog")
        }
    }

    override fun getPresenter(): BindPhoneContract.Presenter = BindPhonePresenter(this)

    /**
     * Forwards the values received here so the next screen can resend later with the same phone.
     */
    override fun onSendSMSSuccess(phone: String, imageCodeID: String, imageCode: String) {
        if (loginInfo != null) {
            BindPhoneSMSActivity.open(this, loginInfo!!, phone, imageCodeID, imageCode)
        } else {
            showErrorToast("获取登录信息失败")
        }
    }

    override fun onBindPhoneSuccess(loginInfo: LoginInfoBean) {

    }

    override fun getStatusBarColor(): Int = com.lanrinex.lib_base.R.color.dy_base_color_transparent

    override fun isDarkModeEnable(): Boolean = true

    companion object {
        /**
         * Stores `loginInfo` under the same key that `handleIntent` reads back.
         */
        fun open(context: Context, loginInfo: LoginInfoBean) {
            val intent = Intent(context, BindPhoneActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("loginInfo", loginInfo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
