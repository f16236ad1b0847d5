package com.veldevia.sucang.mvp.exchange.view

import android.os.Bundle

import com.veldevia.sucang.R
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

/**
 * 兑换记录
 */
class ExchangeRecordActivity : BaseActivity<IPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_record)
        setTitle("兑换记录")

        // The fragment is added on the first create only; recreation with a saved state restores it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, ExchangeRecordFragment.newInstance(), "ExchangeRecordFragment")
                .commit()
        }
    }

    /**
     * This screen has no presenter of its own; loading is done by the fragment's presenter.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }

}
