/*
 * Collects an optional invite code after login, submits it through the presenter, then moves on to
 * the next screen. The activity is started with a parcelled LoginInfoBean, which handleIntent
 * reads back. That bean's token goes with every submission. When the presenter reports success in
 * onSubmitInviteCodeSuccess, the bean's forceBindMobile flag decides between the home screen and
 * phone binding.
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

import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.login.contract.InviteCodeContract
import com.veldevia.sucang.mvp.login.presenter.InviteCodePresenter
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.cache.MMKVUtil

class InviteCodeActivity: BaseActivity<InviteCodeContract.Presenter>(), InviteCodeContract.View {

    companion object{
        /**
         * The "loginInfo" key must match the one read in handleIntent. If it does not, loginInfo
         * stays null, every submission sends an empty token, and success ends at the error toast.
         */
        fun open(context: Context, loginInfo: LoginInfoBean){
            val intent = Intent(context, InviteCodeActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("loginInfo", loginInfo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var loginInfo: LoginInfoBean? = null

    // Presenter 绑定
    override fun getPresenter(): InviteCodeContract.Presenter = InviteCodePresenter(this)

    private var edCode: EditText? = null
    private var btnSubmit: Button? = null

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        loginInfo = bundle?.getParcelable("loginInfo")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_code)

        edCode = findViewById(R.id.ed_code)
        btnSubmit = findViewById(R.id.btn_submit)

        // Skipping still calls the presenter with the code "0" instead of bypassing it, so a skip
        // goes through the same success callback as a real code.
        setRightButtonText("跳过", ContextCompat.getColor(this, R.color.theme)){
            mPresenter?.submitInviteCode(loginInfo?.token ?: "", "0")
        }

        edCode?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Submit is enabled only for non-blank text: "   " disables it and "A1" enables it.
            override fun afterTextChanged(s: Editable?) {
                val inviteCode = s?.toString()
                btnSubmit?.isEnabled = !inviteCode.isNullOrBlank()
            }

        })

        btnSubmit?.setOnClickListener {
            // The "0" fallback applies only when the text is null; an empty field sends an empty
            // string.
            mPresenter?.submitInviteCode(loginInfo?.token ?: "", edCode?.text?.toString() ?: "0")
        }
    }

    override fun onSubmitInviteCodeSuccess() {
        // 绑定手机 = false 直接主页
        if(loginInfo?.forceBindMobile == false){
            MMKVUtil.saveToken(loginInfo?.token ?: "")
            startActivity(Intent(this, HomeActivity::class.java))
            AppManager.getInstance().finishOtherActivity(HomeActivity::class.java)
            finish()
        }else{
            if (loginInfo != null) {
                BindPhoneActivity.open(this, loginInfo!!)
            }else{
                showErrorToast("获取登录信息失败")
            }
        }
    }

    override fun getStatusBarColor() = com.lanrinex.lib_base.R.color.dy_base_color_transparent

    override fun isDarkModeEnable() = true

    override fun getBackButtonIcon() = 0

}
