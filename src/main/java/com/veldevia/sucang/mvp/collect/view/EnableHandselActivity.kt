/*
 * Screen with a toolbar title and underline that hosts EnableHandselFragment in fl_container and
 * runs no presenter of its own.
 */
package com.veldevia.sucang.mvp.collect.view

import android.os.Bundle

import com.veldevia.sucang.R
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

class EnableHandselActivity : BaseActivity<IPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enable_handsel)
        setTitle("可赠送藏品")
        // The fragment is added on the first create only; after recreation the restored one stays.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, EnableHandselFragment.newInstance(), "EnableHandselFragment")
                .commit()
        }
    }

    /**
     * Returning null leaves this activity without any presenter.
     */
    override fun getPresenter(): IPresenter? = null

    override fun showToolbarUnderline(): Boolean = true

}
