package com.selretro.fagonglvshi

import android.app.Activity
import android.comment.lib.common.base.AppManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagonglvshi.comment.Configs
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Base of the app's tests: a fresh stand-in server on 127.0.0.1 per test, the consent already given, and the
 * small steps a user takes (launch, type, tap, wait for the answer).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun startServer() {
        // On the port of the app's own setting (R.string.server_url).
        StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port)
        Configs.SP.put(Configs.SP.AGREED, true)
    }

    @After
    fun stopServer() {
        AppManager.finishAllActivity()
        StubServer.stop()
    }

    /** Logs in the seeded user [uid] the way LoginActivity leaves it: the uid stored. */
    fun login(uid: String = "u1") = Configs.SP.setUID(uid)

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent?.setClass(RuntimeEnvironment.getApplication(), cls))
            .setup().get().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [cond] holds (the server's answer has arrived), at most 10 s. */
    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(30)
        }
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.tap(id: Int) = findViewById<View>(id).tap()

    fun View.tap() {
        performClick()
        idle()
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Lays the list out 4000 px high and returns row [i]. */
    fun RecyclerView.row(i: Int): View {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for a toast and returns it. */
    fun waitToast(): String {
        waitFor("a toast") { toast() != null }
        return toast()!!
    }

    fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity
}
