package com.veldevia.sucang.mvp.home.view

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.tencent.bugly.beta.Beta
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.TabEntity
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.activities.view.ActivitiesFragment
import com.veldevia.sucang.mvp.collect.view.CollectListFragment
import com.veldevia.sucang.mvp.home.contract.MainContract
import com.veldevia.sucang.mvp.home.presenter.MainPresenter
import com.veldevia.sucang.mvp.market.MarketFragment
import com.veldevia.sucang.util.CheckVersionHelper
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.AppManager

/**
 * Main screen: five bottom tabs (首页, 市场, 活动, 藏品, 我的). Started again with the extra
 * "showFragment" = "home" to go back to the first tab.
 */
class HomeActivity : BaseActivity<MainContract.Presenter>(), MainContract.View {

    private var navBar: CommonTabLayout? = null

    private var showFragment: String? = null

    private var lastBackTime = 0L

    private val marketFragment = MarketFragment.newInstance()

    override fun getPresenter(): MainContract.Presenter {
        return MainPresenter(this)
    }

    override fun toolbarIsEnable(): Boolean {
        return false
    }

    override fun isFitWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return com.lanrinex.lib_base.R.color.dy_base_color_transparent
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        showFragment = bundle?.getString("showFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        navBar = findViewById(R.id.nav_bar)
        val tabs = arrayListOf<CustomTabEntity>(
            TabEntity("首页", R.drawable.ic_nav_home_s, R.drawable.ic_nav_home),
            TabEntity("市场", R.drawable.ic_nav_market_s, R.drawable.ic_nav_market),
            TabEntity("活动", R.drawable.ic_nav_activities_s, R.drawable.ic_nav_activities),
            TabEntity("藏品", R.drawable.ic_nav_collect_s, R.drawable.ic_nav_collect),
            TabEntity("我的", R.drawable.ic_nav_me_s, R.drawable.ic_nav_me)
        )
        val fragments = arrayListOf<Fragment>(
            HomeFragmentNew.newInstance(),
            marketFragment,
            ActivitiesFragment.newInstance(),
            CollectListFragment.newInstance(),
            MeFragment.newInstance()
        )
        navBar?.setTabData(tabs, this, R.id.fl_container, fragments)
        showTab()
        mPresenter?.fetchUserInfo()
        Beta.checkUpgrade(false, false)
        CheckVersionHelper().checkVersion(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent.extras)
        showTab()
    }

    private fun showTab() {
        if (showFragment == "home") {
            navBar?.currentTab = 0
        }
    }

    override fun bindConfig(configBean: ConfigBean) {
    }

    override fun bindUserInfo(data: UserInfoBean?) {
    }

    override fun onBackPressed() {
        if (navBar?.currentTab == 1 && marketFragment.canGoBack()) {
            marketFragment.goBack()
            return
        }
        val now = System.currentTimeMillis()
        if (now - lastBackTime > 2000) {
            lastBackTime = now
            showToast("再按一次退出程序")
            return
        }
        AppManager.getInstance().exitApp()
    }
}
