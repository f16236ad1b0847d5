/*
 * Checks where the splash leads with and without a saved sign-in, how the home screen moves
 * between its tabs, and that rebuilding a list screen leaves one list fragment in its container.
 * Tests that need a signed-in user call signIn before building any screen, and home is built from
 * the very intent the splash started so its extras carry over.
 */
package com.veldevia.sucang

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.flyco.tablayout.CommonTabLayout
import com.veldevia.sucang.mvp.activities.view.BlindBoxActivity
import com.veldevia.sucang.mvp.activities.view.FusionActivity
import com.veldevia.sucang.mvp.collect.view.CollectListActivity
import com.veldevia.sucang.mvp.collect.view.EnableHandselActivity
import com.veldevia.sucang.mvp.exchange.view.ExchangeRecordActivity
import com.veldevia.sucang.mvp.home.view.AnnouncementActivity
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.mvp.home.view.HomeFragmentNew
import com.veldevia.sucang.mvp.home.view.MeFragment
import com.veldevia.sucang.mvp.login.view.LoginPwdActivity
import com.veldevia.sucang.mvp.user.view.AddressListActivity
import com.veldevia.sucang.mvp.user.view.TeamActivity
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
        // Without a token the splash finishes and starts the password login screen.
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
        // nextStartedActivity takes the splash's intent off the queue, and home is built from that
        // intent.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(HomeActivity::class.java, next).setup()
        val home = screen.get()
        val tabs = home.findViewById<CommonTabLayout>(R.id.nav_bar)
        assertEquals(5, tabs.tabCount)
        // Index 4 is the last of the five tabs and must show MeFragment.
        tabs.currentTab = 4
        idleUntil("the 我的 tab") { visible(home) is MeFragment }
        // a screen that sends the user home asks for the first tab through the showFragment extra
        screen.newIntent(Intent(home, HomeActivity::class.java).putExtra("showFragment", "home"))
        idleFor(1)
        assertEquals(0, tabs.currentTab)
        assertTrue(visible(home) is HomeFragmentNew)
    }

    @Test
    fun aRecreatedListScreenKeepsOneList() {
        signIn()
        for (screen in listOf<Class<out FragmentActivity>>(BlindBoxActivity::class.java, FusionActivity::class.java,
                EnableHandselActivity::class.java, ExchangeRecordActivity::class.java, AnnouncementActivity::class.java,
                AddressListActivity::class.java, TeamActivity::class.java, CollectListActivity::class.java)) {
            // recreate rebuilds each screen from saved state, which brings back the fragments it
            // had, so a screen that adds its list again on every create would hold two in
            // fl_container.
            val again = Robolectric.buildActivity(screen).setup().recreate().get()
            assertEquals(screen.simpleName, 1, again.supportFragmentManager.fragments.count { it.id == R.id.fl_container })
        }
    }

    /**
     * single fails unless exactly one fragment is visible, so each check also proves only one tab
     * shows.
     */
    private fun visible(home: HomeActivity) = home.supportFragmentManager.fragments.single { it.isVisible }
}
