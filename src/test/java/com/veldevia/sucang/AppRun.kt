package com.veldevia.sucang

import android.app.Activity
import android.os.Looper
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.luck.picture.lib.utils.DoubleUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** Runs the app against the server stand-in on 127.0.0.1, started fresh for each test. */
abstract class AppRun {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port. The port it got is read back for the base
        // URL.
        server = StubServer.start(0)
        // Set before any screen is built, so the app's requests reach this test's server.
        System.setProperty("sucang.api.baseUrl", "http://127.0.0.1:${server.port()}/")
        // each run is a fresh process on a phone; Robolectric keeps statics, so PictureSelector's
        // double-tap guard (on the clock that restarts with every test) is reset as a new process has it
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // likewise the event bus: screens of earlier tests, never destroyed, must not answer this test's events
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Stopped after every test, so server state never carries into the next one.
     */
    @After
    fun stopServer() = server.stop()

    /** Lets the main looper and the app's background requests run until [done] holds. */
    fun idleUntil(what: String = "condition", ms: Long = 20000, done: () -> Boolean) {
        // The deadline is on the wall clock because idle() runs only tasks already due and never
        // moves the looper clock.
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // Checked after each idle and before the deadline, so a condition met on the last pass
            // still succeeds.
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // Real time for the background requests to answer and post back to the main looper.
            Thread.sleep(20)
        }
    }

    /** idleUntil with the clock moving, as pull-to-refresh, auto-refresh and the tickers need. */
    fun until(what: String, done: () -> Boolean) =
        idleUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Builds the activity the app started last, as the system would, and checks its class. */
    fun <T : Activity> follow(cls: Class<T>): T {
        // nextStartedActivity takes the intent off the queue, so each started screen is followed
        // once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no activity started, expected ${cls.simpleName}")
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Only the latest toast; null if none was shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** How many answers the version check has had, as CheckVersionHelper logs them. */
    fun versionChecks() = ShadowLog.getLogsForTag("CheckVersionHelper").count { it.msg.contains("{") }

    /** Signs in as a seeded user, as a finished login leaves the app. */
    fun signIn(phone: String = "13800000001") {
        MMKVUtil.saveIsShowAgree(true)
        // The token comes from this test's server, so it is only good for this run.
        MMKVUtil.saveToken(server.tokenFor(phone))
    }
}
