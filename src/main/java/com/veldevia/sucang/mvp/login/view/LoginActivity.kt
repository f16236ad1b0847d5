/*
 * Drives phone-number login and WeChat login. A valid phone number, optionally prefilled from the
 * "phone" extra, plus the ticked agreement box enables submit. Submit opens an image-code dialog
 * whose result asks the presenter to send an SMS, and success hands off to LoginSMSActivity.
 * WeChat login sends an auth request and passes the returned code from an EventBus event to the
 * presenter. On every start the version check runs and, until the user has agreed once, the
 * agreement dialog shows. loginSuccess routes to home, phone binding or invite code from the
 * returned flags.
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
import android.text.method.LinkMovementMethod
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
import com.veldevia.sucang.widget.CodeDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.ValidatorUtils
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.lanrinex.versionchecklib.v2.AllenVersionChecker
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity: BaseActivity<LoginContract.Presenter>(), LoginContract.View {

    companion object{
        private const val TAG = "LoginActivity"

        fun open(context: Context, phone: String){
            val intent = Intent(context, LoginActivity::class.java)
            val bundle = Bundle()
            bundle.putString("phone", phone)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    // Presenter 绑定
    override fun getPresenter(): LoginContract.Presenter = LoginPresenter(this)

    private var phone: String? = null

    private var statusBar: View? = null
    private var edPhone: EditText? = null
    private var cbAgreement: TextView? = null
    private var btnSubmit: Button? = null
    private var ivCheckBox: ImageView? = null

    /**
     * Set by either agreement link's onClick and cleared by the text view's own click listener.
     * This lets a tap on a link open the article without also toggling the checkbox.
     */
    private var isClickableSpan: Boolean = false

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        bundle?.let {
            phone = it.getString("phone")
        }
    }

    /**
     * Runs on every start, not only on creation, so the version check repeats each time the screen
     * returns. showAgreementDialog guards against stacking a second dialog.
     */
    override fun onStart() {
        super.onStart()
        CheckVersionHelper().checkVersion(this)
        showAgreementDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the views are set up so the submitLogin subscriber can receive events;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_login)

        statusBar = findViewById(R.id.status_bar)
        edPhone = findViewById(R.id.ed_phone)
        cbAgreement = findViewById(R.id.cb_agreement)
        btnSubmit = findViewById(R.id.btn_submit)
        ivCheckBox = findViewById(R.id.iv_check_box)

        // The status_bar placeholder view is resized to the system status bar height; isFitWindow
        // returns false for this activity.
        val statusBarHeight = DimensionUtils.getStatusBarHeight(this)
        val params = statusBar?.layoutParams
        if (params != null) {
            params.height = statusBarHeight
            statusBar?.layoutParams = params
        }

        // 返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                onBackClick()
            }
        })

        // 关闭
        findViewById<TextView>(R.id.tv_right).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                finish()
            }
        })

        // 提交
        btnSubmit?.setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                showImageCodeDialog()
            }
        })

        edPhone?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setSubmitEnable()
            }

        })

        cbAgreement?.setOnClickListener {
            // 点击协议链接时不切换勾选状态
            if(isClickableSpan){
                isClickableSpan = false
                return@setOnClickListener
            }
            // Toggles the same selected state that ivCheckBox's own listener toggles, so tapping
            // the text and tapping the box behave alike.
            if (ivCheckBox != null) {
                ivCheckBox!!.isSelected = !ivCheckBox!!.isSelected
            }
            setSubmitEnable()
        }

        ivCheckBox?.setOnClickListener {
            it.isSelected = !it.isSelected
            setSubmitEnable()
        }

        // 微信登录
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                startWechatLogin()
            }

        })

        // Set after the TextWatcher is attached, so a prefilled number immediately runs
        // setSubmitEnable. A null phone sets empty text.
        edPhone?.setText(phone ?: "")

        setCheckBoxText()
    }

    // 设置提交按钮
    private fun setSubmitEnable(){
        // Submit is enabled only when the number passes ValidatorUtils.isMobile and the box is
        // selected. If any of the three views is missing, the enabled state is left as it was and
        // only the alpha follows it: 1 when enabled, 0.5 otherwise.
        if (btnSubmit != null && ivCheckBox != null && edPhone != null) {
            val phone = edPhone!!.text.toString()
            btnSubmit!!.isEnabled = ValidatorUtils.isMobile(phone) && ivCheckBox!!.isSelected
        }
        btnSubmit?.alpha = if(btnSubmit?.isEnabled ?: false) 1f else 0.5f
    }

    // 设置 checkBox 文本
    private fun setCheckBoxText() {
        val spannableString = SpannableString("我已阅读并同意《云帆科技用户服务协议》《隐私政策》")

        val leadInColorSpan = ForegroundColorSpan(Color.parseColor("#7F7F7F"))
        val userAgreementColorSpan = ForegroundColorSpan(Color.parseColor("#000000"))
        val privacyPolicyColorSpan = ForegroundColorSpan(Color.parseColor("#000000"))

        // Offsets index into the 25-character string. 0–7 is the 7-character lead-in, 7–19 the
        // first bracketed title (12 characters including both brackets), and 19–25 the second
        // title (6 characters). Changing the text means recomputing every range here and in the
        // clickable spans below.
        spannableString.setSpan(leadInColorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(userAgreementColorSpan, 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyPolicyColorSpan, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val userAgreementSpan = object : ClickableSpan(){
            override fun onClick(view: View) {
                // The two links differ only in the number passed to ArticleDetailActivity.open;
                // both pass an empty string first.
                isClickableSpan = true
                // 用户协议
                ArticleDetailActivity.open(this@LoginActivity, "", 30)
            }

            // Overrides the default link styling so the title stays black and underlined, matching
            // the colour span set on the same range.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#000000")
                ds.isUnderlineText = true
            }

        }

        val privacyPolicySpan = object : ClickableSpan(){
            override fun onClick(view: View) {
                isClickableSpan = true
                // 隐私政策
                ArticleDetailActivity.open(this@LoginActivity, "", 31)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#000000")
                ds.isUnderlineText = true
            }

        }

        spannableString.setSpan(userAgreementSpan, 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyPolicySpan, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        cbAgreement?.text = spannableString
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links do
        // not respond.
        cbAgreement?.movementMethod = LinkMovementMethod.getInstance()
    }

    // 图形验证码
    private fun showImageCodeDialog(){
        // The lazily created dialog is reused and shown only when it is not already visible. The
        // callback is set again on each show.
        if(imageCodeDialog.dialog == null || imageCodeDialog.dialog?.isShowing == false){
            imageCodeDialog.setOnImageCodeCallback(object : CodeDialog.OnImageCodeCallback {
                // Reads the phone field when the code is entered, not when the dialog opened, so
                // the number sent is whatever the field holds at that moment.
                override fun onImageCodeCallback(codeID: String, code: String) {
                    // 发送短信
                    mPresenter?.sendSMS(edPhone?.text?.toString() ?: "", codeID, code)
                }
            })
            imageCodeDialog.show(supportFragmentManager, "imageCodeDialog")
        }
    }

    // 用户协议
    private val agreementDialog by lazy { AgreementDialog.newInstance() }
    private fun showAgreementDialog(){
        // Returns early if the dialog is already up, since onStart can run again while it shows,
        // or if the stored flag says the user already agreed.
        if(agreementDialog.dialog != null && agreementDialog.dialog!!.isShowing){
            return
        }
        if(MMKVUtil.getIsShowAgree()){
            return
        }
        agreementDialog.setOnAgreementCallback(object : AgreementDialog.OnAgreementCallback {
            override fun onAgreementCallback(isAgree: Boolean) {
                if(isAgree){
                    // Accepting also ticks the login checkbox and recomputes the submit state, so
                    // a valid prefilled number becomes submittable at once.
                    ivCheckBox?.isSelected = true
                    setSubmitEnable()
                    // Analytics starts only once the user agrees, and the flag is saved so the
                    // dialog does not show again; a refusal is asked again on the next start.
                    UMUtil.initUM(applicationContext)
                    MMKVUtil.saveIsShowAgree(true)
                }else{
                    // 退出 APP
                    AppManager.getInstance().exitApp()
                }
            }
        })
        agreementDialog.show(supportFragmentManager, "agreementDialog")
    }

    // 输入验证码对话框
    private val imageCodeDialog by lazy { CodeDialog.newInstance() }

    // 微信登录 code
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun submitLogin(event: WechatLoginAuthorEvent){
        // Only the event's auth code carries data here; the two middle arguments are passed empty
        // for this path.
        mPresenter?.submitLogin("WeChat", "", "", event.code)
    }

    override fun loginSuccess(loginInfo: LoginInfoBean) {
        // Going home needs bindParent exactly true and forceBindMobile exactly false. A
        // forceBindMobile of true opens phone binding. Every other combination opens the
        // invite-code screen: for example bindParent null with forceBindMobile false, or
        // bindParent true with forceBindMobile null.
        if(loginInfo.bindParent == true && loginInfo.forceBindMobile == false){
            MMKVUtil.saveToken(loginInfo.token)
            startActivity(Intent(this, HomeActivity::class.java))
            AppManager.getInstance().finishOtherActivity(HomeActivity::class.java)
            finish()
        }else if(loginInfo.forceBindMobile == true){
            BindPhoneActivity.open(this, loginInfo)
        }else{
            InviteCodeActivity.open(this, loginInfo)
        }
    }

    override fun onSendSMSSuccess(phone: String, imageCodeID: String, imageCode: String) {
        LoginSMSActivity.open(this, phone, imageCodeID, imageCode)
    }

    private fun startWechatLogin() {
        val req = SendAuth.Req()
        // This activity receives the result of the request only through the WechatLoginAuthorEvent
        // subscriber above.
        req.scope = "snsapi_userinfo"
        WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, false).sendReq(req)
    }

    override fun onDestroy() {
        // Pending version-check work is cancelled and the subscriber removed before
        // super.onDestroy, so neither outlives the activity.
        AllenVersionChecker.getInstance().cancelAllMission()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getStatusBarColor() = com.lanrinex.lib_base.R.color.dy_base_color_transparent
    override fun isDarkModeEnable() = true
    override fun isFitWindow() = false
    override fun toolbarIsEnable() = false
}
