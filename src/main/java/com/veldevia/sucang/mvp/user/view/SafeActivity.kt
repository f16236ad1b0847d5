/*
 * Shows the account-security screen, where the phone row and the password row both depend on the
 * user's binding state. onCreate wires the click handlers and asks SettingPresenter for the user
 * info once. The presenter answers through bindUserInfo, which caches the bean and relabels the
 * phone and password rows. Until that bean arrives, the phone and password handlers only show a
 * "not yet fetched" toast. The pay-password row never consults the bean.
 */
package com.veldevia.sucang.mvp.user.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.veldevia.sucang.mvp.user.contract.SettingContract
import com.veldevia.sucang.mvp.user.presenter.SettingPresenter
import com.veldevia.sucang.util.StringUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity

class SafeActivity : BaseActivity<SettingContract.Presenter>(), SettingContract.View {

    /**
     * Latest bean handed to bindUserInfo. It is null before the presenter answers, or when the
     * presenter answers with null. The click handlers read it to decide whether to navigate.
     */
    private var userInfoBean: UserInfoBean? = null

    private var tvPhoneTitle : TextView? = null

    private var tvPhone : TextView? = null

    private var tvPasswordTitle : TextView? = null
    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("账户安全",ContextCompat.getColor(this,R.color.black))
        setContentView(R.layout.activity_safe)

        tvPhoneTitle = findViewById(R.id.tv2)
        tvPhone = findViewById(R.id.tv_phone)

        // Its text is switched in bindUserInfo between the reset-password and set-password labels.
        tvPasswordTitle = findViewById(R.id.tv3)

        findViewById<ConstraintLayout>(R.id.cl_phone).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                // Navigation to PhoneActivity happens only when bindPhone is exactly true, so a
                // null flag counts as unbound.
                if(userInfoBean != null){
                    if(userInfoBean!!.bindPhone == true){
                        startActivity(Intent(this@SafeActivity,PhoneActivity::class.java))
                    }
                }else{
                    showErrorToast("暂未获取到用户信息")
                }
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_password).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                if(userInfoBean != null){
                    if(userInfoBean!!.bindPhone == true){
                        // A missing bindPassword is passed as false, so PasswordSetActivity is
                        // told no password exists yet.
                        PasswordSetActivity.open(this@SafeActivity, userInfoBean!!.bindPassword?:false)
                    }else{
                        showErrorToast("您尚未绑定手机号，请先绑定手机号")
                    }
                }else{
                    showErrorToast("暂未获取到用户信息")
                }
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_pay_password).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                // Opens the web page straight away, so this row works even before user info has
                // loaded.
                WebActivity.openPayPasswordPage(this@SafeActivity)
            }
        })

        // Runs once per creation, so the labels are not reloaded when the user comes back from
        // PhoneActivity or PasswordSetActivity.
        mPresenter?.fetchUserInfo()

    }

    override fun getPresenter(): SettingContract.Presenter {
        return SettingPresenter(this)
    }

    /**
     * Stores data even when it is null, which puts the click handlers back to the "not yet
     * fetched" toast. A null value leaves the labels with whatever text they already had.
     */
    override fun bindUserInfo(data: UserInfoBean?) {
        userInfoBean = data
        if(data != null){
            if(data.bindPhone == true){
                tvPhone?.run {
                    // A null or blank mobile shows "--"; anything else goes through
                    // StringUtil.formatPhone.
                    text = if(data.mobile.isNullOrBlank()) "--" else StringUtil.formatPhone(data.mobile)
                }
                tvPhone?.setTextColor(ContextCompat.getColor(this, R.color.color_161616))

            }else{
                tvPhone?.run {
                    text = "未绑定"
                }
                tvPhone?.setTextColor(ContextCompat.getColor(this, R.color.color_7f7f7f))
            }
            if(data.bindPassword == true){
                tvPasswordTitle?.run {
                    text = "重置密码"
                }
            }else{
                tvPasswordTitle?.run {
                    text = "设置密码"
                }
            }
        }
    }

    /**
     * Returns the resource id itself, whereas getToolbarColor returns a resolved colour value.
     */
    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }
}
