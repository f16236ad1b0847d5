/*
 * Read-only screen with no presenter that shows the phone number cached by MMKVUtil, passed
 * through StringUtil.formatPhone, under a bind-phone title.
 */
package com.veldevia.sucang.mvp.user.view

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.util.StringUtil
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.cache.MMKVUtil

class PhoneActivity: BaseActivity<IPresenter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone)
        setTitle("绑定手机", ContextCompat.getColor(this, R.color.black))
        val tvPhone = findViewById<TextView>(R.id.tv_phone)
        tvPhone.text = StringUtil.formatPhone(MMKVUtil.getPhone())
    }


    /**
     * No presenter is created, because this screen only displays cached data.
     */
    override fun getPresenter(): IPresenter? = null
}
