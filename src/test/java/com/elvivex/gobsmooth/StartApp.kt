/*
 * The launch runs as a single Robolectric test under native graphics mode, so drawing the window
 * yields real pixels. BackendStub is started first. The screen the splash asks for is then built
 * by hand from the recorded intent, because Robolectric records started activities instead of
 * launching them. printViews walks the new window's view tree before the decor view is rendered
 * into a bitmap.
 */
package com.elvivex.gobsmooth

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvivex.gobsmooth.stubs.BackendStub
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not a test: launches MainActivity in Robolectric through the
 * application that the manifest names, against the backend stand-in, lets the splash pass, then
 * prints the screen it reached and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // BackendStub.start sets the address system properties, so it must run before the app
        // reads them.
        BackendStub.start()
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // This is null if the splash started nothing, and the !! below then throws.
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // This lets tasks the new screen posts within 500 ms run before its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        println("Screen reached: ${screen.javaClass.simpleName} \"${screen.title}\"")
        printViews(screen.window.decorView, "  ")
        val root = screen.window.decorView
        // createBitmap rejects a zero width or height, so the decor view must already have been
        // laid out by setup.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. The target folder must already exist, or
        // outputStream throws FileNotFoundException.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/start-screen.png")
    }

    private fun printViews(view: View, indent: String) {
        // A view that is not visible returns before its children are visited, so its whole subtree
        // is left out.
        if (view.visibility != View.VISIBLE) return
        // A text view with neither text nor hint prints nothing. An empty field with the hint
        // "Usuario" prints as "EditText: [Usuario]".
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            println(indent + view.javaClass.simpleName + ": " + view.text.ifEmpty { "[" + view.hint + "]" })
        }
        // Children get the same indent as their parent, so the output is a flat list rather than a
        // tree.
        if (view is ViewGroup) (0 until view.childCount).forEach { printViews(view.getChildAt(it), indent) }
    }
}
