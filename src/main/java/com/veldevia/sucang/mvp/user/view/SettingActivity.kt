/*
 * Shows the settings menu, with one row per destination: profile, real-name verification,
 * security, addresses, about, bank card and logout. Each onStart asks SettingPresenter for user
 * info, and the presenter answers through bindUserInfo. bindUserInfo caches the bean and shows the
 * verification state through an icon and a label. The cached bean decides whether the verification
 * row opens the status page or the verification form. Logout only happens after the user confirms
 * a dialog.
 */
package com.veldevia.sucang.mvp.user.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.veldevia.sucang.mvp.user.contract.SettingContract
import com.veldevia.sucang.mvp.user.presenter.SettingPresenter
import com.veldevia.sucang.widget.MessageDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.AppManager

class SettingActivity : BaseActivity<SettingContract.Presenter>(), SettingContract.View {

    /**
     * Set by each bindUserInfo call and read by the verification-row click. It is null until the
     * first answer arrives.
     */
    private var userInfoBean: UserInfoBean? = null

    /**
     * Visible only while the user is verified; otherwise it is hidden but keeps its space.
     */
    private var ivRelNameStatus : ImageView? = null

    private var tvRelNameStatus : TextView? = null
    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before setTitle here, the reverse of SafeActivity's order.
        setContentView(R.layout.activity_setting)
        setTitle("设置",ContextCompat.getColor(this,R.color.black))

        ivRelNameStatus = findViewById(R.id.iv_rel_name_status)
        tvRelNameStatus = findViewById(R.id.tv_rel_name_status)

        findViewById<ConstraintLayout>(R.id.cl_user_info).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                startActivity(Intent(this@SettingActivity,UserInfoActivity::class.java))
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_rel_name).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                // With verify exactly true the user goes to RelNameStatusActivity; false or null
                // opens RelNameActivity, the verification form.
                if(userInfoBean != null){
                    if(userInfoBean!!.verify == true){
                        startActivity(Intent(this@SettingActivity,RelNameStatusActivity::class.java))
                    }else{
                        startActivity(Intent(this@SettingActivity,RelNameActivity::class.java))
                    }
                }else{
                    showErrorToast("暂未获取到用户信息")
                }
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_safe).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                startActivity(Intent(this@SettingActivity,SafeActivity::class.java))
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_address).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                startActivity(Intent(this@SettingActivity,AddressListActivity::class.java))
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_about).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                startActivity(Intent(this@SettingActivity,AboutActivity::class.java))
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_login_out).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                loginOut()
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_bank_card).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                // Opens a web page with no check on userInfoBean, so it works before user info
                // loads.
                WebActivity.openBankCardPage(this@SettingActivity)
            }
        })
    }

    override fun getPresenter(): SettingContract.Presenter {
        return SettingPresenter(this)
    }

    /**
     * Fetching in onStart rather than onCreate reloads the status each time the screen becomes
     * visible. For example, after finishing RelNameActivity and coming back, the row shows the new
     * state.
     */
    override fun onStart() {
        super.onStart()
        mPresenter?.fetchUserInfo()
    }

    /**
     * A null data still clears the cache, but it leaves the icon and label as they were.
     */
    override fun bindUserInfo(data: UserInfoBean?) {
        userInfoBean = data
        if(data != null){
            if(data.verify == true){
                ivRelNameStatus?.run {
                    visibility = View.VISIBLE
                }
                tvRelNameStatus?.run {
                    text = "已认证"
                }
                tvRelNameStatus?.setTextColor(ContextCompat.getColor(this, R.color.color_161616))

            }else{
                ivRelNameStatus?.run {
                    // INVISIBLE rather than GONE keeps the icon's layout space, so the label does
                    // not move when the state changes.
                    visibility = View.INVISIBLE
                }
                tvRelNameStatus?.run {
                    text = "未认证"
                }
                tvRelNameStatus?.setTextColor(ContextCompat.getColor(this, R.color.color_7f7f7f))
            }
        }
    }

    /**
     * Nothing happens until the confirm button is pressed. The dialog is dismissed first, and then
     * AppManager performs the logout with this activity as context.
     */
    private fun loginOut(){
        MessageDialog.newInstance().setMessage("是否确认退出登录？").setOnConfirmClickListener(object : MessageDialog.OnConfirmClickListener{
            override fun onConfirmClick(dialog: MessageDialog?) {
                dialog?.dismiss()
                AppManager.getInstance().loginOut(this@SettingActivity)
            }
        }).show(supportFragmentManager, "MessageDialog")
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }
}
