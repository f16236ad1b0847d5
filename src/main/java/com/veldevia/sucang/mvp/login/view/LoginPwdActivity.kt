/*
 * Drives a phone-and-password login screen that can also start WeChat authorization. onCreate
 * binds the views and listeners, and every edit or agreement toggle re-runs setSubmitEnable, which
 * gates the submit button. The submit button and the WeChat callback both hand credentials to the
 * presenter's submitLogin, each with a different login type. The WeChat callback arrives through
 * EventBus while the activity is registered, between onCreate and onDestroy. The presenter answers
 * through loginSuccess, which routes to home, phone binding or invite code, while each onStart
 * runs update checks and shows the agreement dialog until acceptance is stored.
 */
package com.veldevia.sucang.mvp.login.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.config.Constants
import com.veldevia.sucang.event.WechatLoginAuthorEvent
import com.veldevia.sucang.mvp.home.view.ArticleDetailActivity
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.login.contract.LoginContract
import com.veldevia.sucang.mvp.login.presenter.LoginPresenter
import com.veldevia.sucang.util.CheckVersionHelper
import com.veldevia.sucang.util.um.UMUtil
import com.veldevia.sucang.widget.AgreementDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.ValidatorUtils
import com.lanrinex.lib_base.utils.cache.MMKVUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//登录页面
class LoginPwdActivity : BaseActivity<LoginContract.Presenter>(), LoginContract.View {

    /**
     * Number passed in by open under the "phone" key; it stays null when the extra is absent, and
     * the field is then filled with an empty string.
     */
    private var phone //手机号
            : String? = null
    private var statusBar: View? = null
    private var edPhone: EditText? = null
    private var cbAgreement: TextView? = null
    private var btnSubmit: Button? = null
    private var edPassword: EditText? = null

    private var ivCheckBox: ImageView? = null
    private var ivEye: ImageView? = null
    /**
     * Set by either agreement link's onClick and consumed once by cbAgreement's click listener, so
     * a tap on a link does not also toggle ivCheckBox.
     */
    private var isClickableSpan = false

    /**
     * Created on first use and kept for the activity's life, so repeated onStart calls reuse one
     * dialog instance and its showing state.
     */
    private val agreementDialog: AgreementDialog by lazy {
        AgreementDialog.newInstance()
    }

    override fun getStatusBarColor(): Int {
        return com.lanrinex.lib_base.R.color.dy_base_color_transparent
    }

    override fun getPresenter(): LoginContract.Presenter {
        // Passes this activity to the presenter as its LoginContract.View.
        return LoginPresenter(this)
    }

    override fun toolbarIsEnable(): Boolean {
        return false
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }

    override fun isFitWindow(): Boolean {
        return false
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // The extra is read only when a bundle exists; otherwise phone keeps its previous value.
        if (bundle != null) {
            phone = bundle.getString("phone")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the WeChat callback reaches submitLogin only
        // while this activity exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_pwd)
        statusBar = findViewById(R.id.status_bar)
        edPhone = findViewById(R.id.ed_phone)
        cbAgreement = findViewById(R.id.cb_agreement)
        btnSubmit = findViewById(R.id.btn_submit)
        edPassword = findViewById(R.id.ed_password)
        ivCheckBox = findViewById(R.id.iv_check_box)
        ivEye = findViewById(R.id.iv_eye);
        // Sizes the status_bar view to the device status bar height; the step is skipped if the
        // view has no layout params.
        val statusHeight = DimensionUtils.getStatusBarHeight(this)
        val layoutParams = statusBar?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = statusHeight
            statusBar?.layoutParams = layoutParams
        }
        //微信登录
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
            startWechatLogin()
        }
        //关闭
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick()
        }
        // This link and tv_register both open LoginActivity with whatever number is typed so far,
        // or an empty string.
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            LoginActivity.open(this, edPhone?.text?.toString()?:"")
        }
        //注册
        findViewById<TextView>(R.id.tv_register).setOnClickListener {
            LoginActivity.open(this, edPhone?.text?.toString()?:"")
        }
        btnSubmit?.setOnClickListener{
            val phone = edPhone?.text?.toString()?:""
            val password = edPassword?.text?.toString()?:""
            // Password login sends type "Passport" with an empty code; the button only takes
            // clicks once setSubmitEnable has enabled it.
            mPresenter?.submitLogin("Passport", phone, password, "")
        }
        // Both watchers re-check the button after every edit, so deleting one digit can disable it
        // again.
        edPhone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setSubmitEnable()
            }
        })
        edPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setSubmitEnable()
            }
        })

        cbAgreement?.setOnClickListener{
            // a click on one of the agreement links must not toggle the check box
            if (isClickableSpan) {
                isClickableSpan = false
                return@setOnClickListener
            }
            // Tapping the text flips the same selected state as tapping the image, keeping the two
            // in step.
            ivCheckBox?.isSelected = !ivCheckBox?.isSelected!!
            setSubmitEnable()
        }
        ivCheckBox?.setOnClickListener {
            it.isSelected = !it.isSelected
            setSubmitEnable()
        }
        ivEye?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                // Selected means visible: HideReturnsTransformationMethod shows the plain
                // password, PasswordTransformationMethod masks it.
                v?.let { it.isSelected = !it.isSelected }
                edPassword?.let {
                    if (v?.isSelected == true) {
                        it.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        it.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // Puts the cursor after the last character once the display mode changes.
                    it.setSelection(it.text.toString().length)
                }
            }
        })
        setCheckBoxText()
        // Runs after the watchers are attached, so a prefilled number passes through
        // setSubmitEnable at once.
        edPhone?.setText(phone?:"")
    }



    //设置按钮状态
    private fun setSubmitEnable() {
        // Enabled only when the phone passes isMobile, the box is selected and the password passes
        // isPassword; a valid number and password with the box unchecked still leave the button
        // disabled.
        if (btnSubmit != null && ivCheckBox != null
            && edPhone != null && edPassword != null) {
            val phone = edPhone?.text.toString()
            val password = edPassword?.text.toString()
            val enable:Boolean = ValidatorUtils.isMobile(phone)
                    && ivCheckBox!!.isSelected
                    && ValidatorUtils.isPassword(password)
            btnSubmit!!.isEnabled = enable
        }
        // Alpha follows isEnabled, 1.0 when enabled and 0.5 when not, and is applied even if the
        // other views are missing.
        if (btnSubmit != null) {
            btnSubmit!!.alpha = if (btnSubmit!!.isEnabled) 1.0f else 0.5f
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so both update checks repeat each time.
        Beta.checkUpgrade(false, false)
        CheckVersionHelper().checkVersion(this)
        showAgreementDialog()
    }

    private fun showAgreementDialog() {
        val dialog = agreementDialog.dialog
        // onStart runs every time the activity becomes visible. This guard stops a second dialog
        // from stacking on one already showing, and stops the dialog from appearing again once
        // the agreement has been stored.
        if ((dialog != null && dialog.isShowing) || MMKVUtil.getIsShowAgree()) return
        // The callback is attached again before each show, so the answer always reaches this
        // activity instance.
        agreementDialog.setOnAgreementCallback(object : AgreementDialog.OnAgreementCallback {
            override fun onAgreementCallback(isAgreement: Boolean) {
                if (isAgreement) {
                    ivCheckBox?.isSelected = true
                    setSubmitEnable()
                    // Analytics starts and the "shown" flag is recorded only on agreement, so a
                    // refusal is asked again on the next start.
                    UMUtil.initUM(this@LoginPwdActivity.applicationContext)
                    MMKVUtil.saveIsShowAgree(true)
                } else {
                    // Declining exits the whole app, not just this screen.
                    AppManager.getInstance().exitApp()
                }
            }
        })
        agreementDialog.show(supportFragmentManager, "agreementDialog")
    }

    private fun setCheckBoxText() {
        // The span offsets below index into this 25-character string: 0 to 7 is the grey lead-in,
        // 7 to 19 the first bracketed title and 19 to 25 the second, so editing the text means
        // updating every range.
        val formatStr = "我已阅读并同意《云帆数藏用户服务协议》《隐私政策》"
        val spannableString = SpannableString(formatStr)
        spannableString.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#7F7F7F")
            ), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#000000")
            ), 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#000000")
            ), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val userAgreementSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Marks this tap as a link tap for cbAgreement's click listener to check.
                isClickableSpan = true
                // Opens the article screen with an empty string and id 30; the privacy link below
                // passes 31.
                ArticleDetailActivity.open(
                    this@LoginPwdActivity,
                    "",
                    30L
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws the link black and underlined instead of the default link colour.
                ds.color = Color.parseColor("#000000")
                ds.isUnderlineText = true
            }
        }
        val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                isClickableSpan = true
                ArticleDetailActivity.open(
                    this@LoginPwdActivity,
                    "",
                    31L
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#000000")
                ds.isUnderlineText = true
            }
        }
        spannableString.setSpan(
            userAgreementSpan,
            7,
            19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            privacyPolicySpan,
            19,
            25,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        cbAgreement?.text = spannableString
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        cbAgreement?.movementMethod = LinkMovementMethod.getInstance()
    }

    //微信授权登录
    private fun startWechatLogin() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // Requests the snsapi_userinfo scope; the code comes back as a WechatLoginAuthorEvent
        // handled by submitLogin.
        WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, false).sendReq(req)
    }

    //微信授权回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun submitLogin(event: WechatLoginAuthorEvent) {
        // WeChat login sends an empty phone and password with the authorization code from the
        // event.
        mPresenter?.submitLogin("WeChat", "","", event.code)
    }

    //登录成功
    override fun loginSuccess(loginInfo: LoginInfoBean) {
        // The nullable flags are compared to true and false, so null matches neither: bindParent
        // true with forceBindMobile null falls to the invite-code branch, as does bindParent null
        // with forceBindMobile false.
        if (loginInfo.bindParent == true && loginInfo.forceBindMobile == false) {
            // Only this branch saves the token, then opens HomeActivity, calls finishOtherActivity
            // with it and finishes this screen.
            MMKVUtil.saveToken(loginInfo.token)
            startActivity(Intent(this, HomeActivity::class.java))
            AppManager.getInstance().finishOtherActivity(HomeActivity::class.java)
            finish()
        } else if (loginInfo.forceBindMobile == true) {
            // The other two branches keep this screen open and pass the whole login result on.
            BindPhoneActivity.open(this, loginInfo)
        } else {
            InviteCodeActivity.open(this, loginInfo)
        }
    }

    //获取验证码
    override fun onSendSMSSuccess(
        phone: String,
        imageCodeID: String,
        imageCode: String
    ) {
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {

        private const val TAG: String = "LoginPwdActivity"

        /**
         * Stores the number under "phone", the key handleIntent reads back.
         */
        fun open(context: Context, phone: String) {
            val intent = Intent(context, LoginPwdActivity::class.java)
            val bundle = Bundle()
            bundle.putString("phone", phone)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
