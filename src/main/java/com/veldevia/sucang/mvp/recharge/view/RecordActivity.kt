/*
 * Shows the user's transaction records in three tabs: spending, deposits and withdrawals. Each tab
 * hosts a RecordFragment created with a type key. The tab layout swaps those fragments into
 * fl_container. The activity uses no presenter of its own.
 */
package com.veldevia.sucang.mvp.recharge.view

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.TabEntity
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

class RecordActivity : BaseActivity<IPresenter>() {

    private var tabLayout: CommonTabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("交易记录")
        setContentView(R.layout.activity_record)
        tabLayout = findViewById(R.id.tab_layout)
        setupTabLayout()
    }

    /**
     * Labels and fragments are paired by position, so tab i shows fragments[i]; reordering one
     * list without the other mislabels a tab.
     */
    private fun setupTabLayout() {
        val tabData = ArrayList<CustomTabEntity>().apply {
            add(TabEntity("消费记录"))
            add(TabEntity("充值记录"))
            add(TabEntity("提现记录"))
        }
        val fragments = ArrayList<Fragment>().apply {
            add(RecordFragment.newInstance("Spend"))
            add(RecordFragment.newInstance("Deposit"))
            add(RecordFragment.newInstance("Withdrawal"))
        }
        tabLayout?.setTabData(tabData, this, R.id.fl_container, fragments)
    }

    override fun getPresenter(): IPresenter? {
        return null
    }
}
