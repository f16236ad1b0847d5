/*
 * Starts the local server, optionally signs in a seeded user, then boots the app from its splash
 * activity and builds whatever activity the splash started next, as the system would. After the
 * main looper has run, it prints the class of the screen it reached and every visible non-blank
 * text. It then draws the window's decor view into a PNG file. The order matters: the sign-in has
 * to come before the splash so the splash finds the token, and the next activity exists only after
 * the splash has had its simulated seconds.
 */
package com.veldevia.sucang

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the server stand-in on 127.0.0.1, then the app from its launcher.
 * Prints the screen it reaches and writes a screenshot to target/screen.png. Not a test of its own.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher : AppRun() {

    @Test
    fun start() {
        println("server stand-in on http://127.0.0.1:${server.port()}/")
        // -Dstart.phone=13800000001 starts signed in as that seeded user
        System.getProperty("start.phone")?.let { signIn(it) }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Two seconds of looper clock let the splash's delayed start fire; without them the next
        // started intent is null and the build below throws.
        idleFor(2)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen: Activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        // The condition never holds, so this always waits the full two seconds and ends in a
        // timeout error that runCatching swallows. It is a fixed wait with the clock standing
        // still.
        runCatching { idleUntil("the screen's requests", 2000) { false } }
        idleFor(1)
        println("screen: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("  text: $it") }
        val root = screen.window.decorView
        // Width and height are at least 1 because createBitmap rejects a zero size, which a window
        // that is not laid out would give.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot.file", "target/screen.png"))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /**
     * Walks the view tree depth first in child order. A view that is not VISIBLE drops its whole
     * subtree, and blank texts are skipped.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
