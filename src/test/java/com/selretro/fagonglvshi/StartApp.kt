package com.selretro.fagonglvshi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selretro.fagonglvshi.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/**
 * The README's start command: the stand-in server on 127.0.0.1, then the app as Android starts it (the
 * manifest's Application, then its launcher activity); prints the first screen's texts and writes a view dump
 * and a screenshot under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        StubServer.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        val dump = StringBuilder()
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val text = (v as? TextView)?.text?.takeIf { it.isNotBlank() }
            dump.append("  ".repeat(depth)).append(v.javaClass.simpleName)
                .append(if (v.id != View.NO_ID && v.id ushr 24 != 0) " #" + v.resources.getResourceEntryName(v.id) else "")
                .append(if (text != null) " \"$text\"" else "").append('\n')
            if (text != null) println("screen: $text")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        // The consent dialog of the first start: its texts, then 同意 as a user taps it.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            dump.append("-- consent dialog --\n"); walk(it.window!!.decorView, 0)
            it.findViewById<View>(R.id.btnOk).performClick()
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        }
        val root = activity.window.decorView
        dump.append("-- main screen --\n"); walk(root, 0)
        File("target/start-screen.txt").writeText(dump.toString())
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        StubServer.stop()
    }
}
