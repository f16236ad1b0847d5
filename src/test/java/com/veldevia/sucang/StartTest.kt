package com.veldevia.sucang

import android.content.Intent
import com.flyco.tablayout.CommonTabLayout
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.home.view.HomeFragmentNew
import com.veldevia.sucang.mvp.home.view.MeFragment
import com.veldevia.sucang.mvp.login.view.LoginPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(HomeActivity::class.java, next).setup()
        val home = screen.get()
        val tabs = home.findViewById<CommonTabLayout>(R.id.nav_bar)
        assertEquals(5, tabs.tabCount)
        tabs.currentTab = 4
        idleUntil("the 我的 tab") { visible(home) is MeFragment }
        // a screen that sends the user home asks for the first tab through the showFragment extra
        screen.newIntent(Intent(home, HomeActivity::class.java).putExtra("showFragment", "home"))
        idleFor(1)
        assertEquals(0, tabs.currentTab)
        assertTrue(visible(home) is HomeFragmentNew)
    }

    private fun visible(home: HomeActivity) = home.supportFragmentManager.fragments.single { it.isVisible }
}
