/*
 * Shows the splash layout, then after a delay sends the user to the home screen when a stored
 * token exists or to password login otherwise, and finishes itself so it drops off the back stack.
 */
package com.veldevia.sucang

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.login.view.LoginPwdActivity
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.cache.MMKVUtil

class SplashActivity : BaseActivity<IPresenter>() {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Returns no presenter, since this screen makes no requests and only routes onward.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }

    override fun toolbarIsEnable(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // The 2-second delay keeps the splash layout visible. The main-looper handler runs
        // openPage on the UI thread, which startActivity needs. Leaving the splash first cancels it.
        handler.postDelayed({
            openPage()
        }, 2000)
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun openPage(){
        // TextUtils.isEmpty is true for both null and "", so a missing or empty token leads to the
        // login page.
        if (!TextUtils.isEmpty(MMKVUtil.getToken())){
            startActivity(Intent(this, HomeActivity::class.java))
        }else{
            startActivity(Intent(this, LoginPwdActivity::class.java))
        }
        finish()
    }
}
