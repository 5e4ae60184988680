/*
 * Checks app-wide rules: the upgrade check at the current version, the double-press back exit, a
 * second login refreshing a live main screen, AppManager's activity bookkeeping and BaseTResult's
 * success rule. Most tests log in, launch an activity and then poll with waitFor, because
 * StubServer's replies arrive asynchronously. The assertions read Robolectric shadows (log,
 * dialogs, toasts) and StubServer's user records, not app internals.
 */
package com.selretro.fagonglvshi

import android.comment.lib.common.base.AppManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.ui.MainActivity
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.ui.mine.MineFragment
import com.selretro.fagonglvshi.version.UpgradeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

class RulesTest : AppTest() {

    @Test
    fun `version 412 itself offers no upgrade`() {
        login()
        launch(MainActivity::class.java)
        // The XLog line containing 升级： marks the end of the check, so the dialog assertion runs
        // only after the check has answered.
        waitFor("the upgrade check") { ShadowLog.getLogsForTag("XLog").any { "升级：" in it.msg } }
        assertTrue(ShadowDialog.getShownDialogs().none { it is UpgradeDialog })
    }

    @Test
    fun `back warns first and exits on a second press within 2 s`() {
        login()
        val main = launch(MainActivity::class.java)
        fun back() = assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        back()
        assertEquals("再按一次退出程序", toast())
        assertFalse(main.isFinishing)
        // 2100 ms of main-looper time passes the 2 s window, so the next press counts as a first
        // press again and warns rather than exits. The toast reset lets toast() see the new
        // warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        ShadowToast.reset()
        back()
        assertEquals("再按一次退出程序", toast())
        assertFalse(main.isFinishing)
        // No time is advanced since the previous press, so this second press falls inside the
        // window and finishes the activity.
        back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun `a login while the main screen lives refreshes MainActivity and MineFragment over the bus`() {
        login()
        val main = launch(MainActivity::class.java)
        // Waiting for u1's push id lets MainActivity's startup work finish before the second login
        // begins.
        waitFor("the first push id") { StubServer.users["u1"]!!.pushId.isNotEmpty() }
        val login = launch(LoginActivity::class.java)
        login.type(R.id.tvAccount, "13800000002")
        login.type(R.id.tvPassword, "123456")
        login.tap(R.id.btnAgree)
        login.tap(R.id.btnLogin)
        waitFor("the login") { login.isFinishing }
        // nextStarted() is null, so the login starts no new main screen; the waits below show the
        // refresh reaching the existing MainActivity and MineFragment.
        assertNull(login.nextStarted())
        waitFor("MainActivity binding the new user's push id") { StubServer.users["u2"]!!.pushId.isNotEmpty() }
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
        // 用户0002 is the name expected once u2 (phone 13800000002) is logged in; polling covers the
        // asynchronous profile reload.
        waitFor("MineFragment showing the new user") { mine.findViewById<TextView>(R.id.tvName).text.toString() == "用户0002" }
    }

    @Test
    fun `AppManager tracks live activities and finishes the earliest of a class`() {
        val first = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val second = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertTrue(AppManager.isLive(first.get()) && AppManager.isLive(second.get()))
        // finishActivity with a class finishes only the earliest live instance. first finishes and
        // second stays, and the class counts as live until second is destroyed.
        AppManager.finishActivity(LoginActivity::class.java)
        assertTrue(first.get().isFinishing)
        assertFalse(second.get().isFinishing)
        assertFalse(AppManager.isLive(first.get()))
        assertTrue(AppManager.isLive(LoginActivity::class.java))
        second.destroy()
        assertFalse(AppManager.isLive(LoginActivity::class.java))
    }

    @Test
    fun `BaseTResult succeeds on code 200 with data, or without data when not checked`() {
        assertTrue(BaseTResult<String>().apply { code = 200; data = "x" }.isSuccess)
        val empty = BaseTResult<String>().apply { code = 200; msg = "ok" }
        // isSuccess(false) skips the data check, while the isSuccess property also needs data.
        // After these checks msg reads "data is empty", so the failed data check rewrites it.
        assertTrue(empty.isSuccess(false))
        assertFalse(empty.isSuccess)
        assertEquals("data is empty", empty.msg)
        val refused = BaseTResult<String>().apply { code = 500; msg = "no"; data = "x" }
        // A non-200 code fails either way and keeps the server's msg.
        assertFalse(refused.isSuccess)
        assertFalse(refused.isSuccess(false))
        assertEquals("no", refused.msg)
    }
}
