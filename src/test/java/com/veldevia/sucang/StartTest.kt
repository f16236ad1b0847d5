package com.veldevia.sucang

import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.home.view.MeFragment
import com.veldevia.sucang.mvp.login.view.LoginPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppRun() {

    @Test
    fun withoutTokenSplashOpensPasswordLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(2)
        assertTrue(splash.isFinishing)
        follow(LoginPwdActivity::class.java)
    }

    @Test
    fun withTokenSplashOpensHomeWithItsTabs() {
        signIn()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleFor(2)
        val home = follow(HomeActivity::class.java)
        val tabs = home.findViewById<CommonTabLayout>(R.id.nav_bar)
        assertEquals(5, tabs.tabCount)
        tabs.currentTab = 4
        idleUntil("the 我的 tab") {
            home.supportFragmentManager.fragments.any { it is MeFragment && it.isVisible }
        }
    }
}
