/*
 * Shows the purchase records screen as four tabs, each hosting an OrderFragment filtered by one
 * OrderStatus value. setupTabLayout builds the tab labels and fragments in matching order, and
 * CommonTabLayout pairs them by index, swapping the fragments inside fl_container.
 */
package com.veldevia.sucang.mvp.collect.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.TabEntity
import com.veldevia.sucang.config.OrderStatus
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

class OrderActivity : BaseActivity<IPresenter>() {

    private var tabLayout: CommonTabLayout? = null

    /**
     * No presenter is needed; this screen only hosts the tab fragments.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)

        tabLayout = findViewById(R.id.tab_layout)
        setTitle("购买记录")
        setupTabLayout()
    }

    private fun setupTabLayout() {
        val tabEntity = ArrayList<CustomTabEntity>()
        tabEntity.add(TabEntity("全部"))
        tabEntity.add(TabEntity("待付款"))
        tabEntity.add(TabEntity("已付款"))
        tabEntity.add(TabEntity("已取消"))

        val fragments = ArrayList<Fragment>()
        fragments.add(OrderFragment.newInstance(OrderStatus.ORDER_STATUS_ALL))
        fragments.add(OrderFragment.newInstance(OrderStatus.ORDER_STATUS_PENDING))
        fragments.add(OrderFragment.newInstance(OrderStatus.ORDER_STATUS_PAY))
        fragments.add(OrderFragment.newInstance(OrderStatus.ORDER_STATUS_CANCEL))

        // Labels and fragments must keep the same length and order, since the tab at index i shows
        // fragment i.
        tabLayout?.setTabData(tabEntity, this, R.id.fl_container, fragments)
    }
}
