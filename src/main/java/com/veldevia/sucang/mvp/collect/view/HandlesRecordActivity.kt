/*
 * Hosts the transfer records screen, which has two tabs: records sent and records received. Each
 * tab is backed by a HandlesRecordFragment created with the matching record type. CommonTabLayout
 * places the selected fragment into fl_container. The activity loads no data itself, and each
 * fragment fetches its own list.
 */
package com.veldevia.sucang.mvp.collect.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.TabEntity
import com.veldevia.sucang.config.SendRecordType
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

/**
 * 转赠记录
 *
 */
class HandlesRecordActivity : BaseActivity<IPresenter>() {
    private var tabLayout: CommonTabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handles_record)
        setTitle("转赠记录")
        tabLayout = findViewById(R.id.tab_layout)
        setupTabLayout()
    }

    private fun setupTabLayout() {
        // Tab titles and fragments are paired by index, so both lists must keep the same length
        // and order.
        val tabEntities = ArrayList<CustomTabEntity>().apply {
            add(TabEntity("赠送记录"))
            add(TabEntity("获得记录"))
        }
        val fragments = ArrayList<Fragment>().apply {
            add(HandlesRecordFragment.newInstance(SendRecordType.SEND_RECORD_TYPE_SEND))
            add(HandlesRecordFragment.newInstance(SendRecordType.SEND_RECORD_TYPE_RECEIVE))
        }
        tabLayout?.setTabData(tabEntities, this, R.id.fl_container, fragments)
    }

    /**
     * Returns no presenter because this screen only hosts the tabbed fragments.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }
}
