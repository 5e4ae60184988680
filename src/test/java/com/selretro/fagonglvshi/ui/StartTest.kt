/*
 * Covers app start in MainActivity against StubServer: the one-time consent dialog, the membership
 * reminder, binding the push id, the upgrade offer with its download, and a missing account
 * leading back to login. shown() counts dialogs still showing whose description matches a text, so
 * a test can see how many times a reminder appeared across launches. Each test sets up server or
 * preference state before launching, then waits for the asynchronous results. It reads them back
 * from dialogs, started intents and StubServer.
 */
package com.selretro.fagonglvshi.ui

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.ServiceNoticeDialog
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.ui.mine.SettingPage
import com.selretro.fagonglvshi.version.DownApkServer
import com.selretro.fagonglvshi.version.UpgradeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

class StartTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun shown(text: String): List<Dialog> = ShadowDialog.getShownDialogs()
        .filter { it.isShowing && it.findViewById<TextView>(R.id.description)?.text?.toString() == text }

    @Test
    fun `first start asks consent once, then shows five tabs, reads the user and binds the push id`() {
        // Clearing the stored consent makes this launch act as a first start.
        Configs.SP.put(Configs.SP.AGREED, false)
        login()
        // Set before launch so the user record MainActivity reads has isShow 1; the membership
        // reminder is awaited below.
        StubServer.users["u1"]!!.isShow = 1
        val main = launch(MainActivity::class.java)
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent is ServiceNoticeDialog && consent.isShowing)
        consent.findViewById<TextView>(R.id.btnOk).tap()
        waitFor("the membership reminder of api/getCustomer") { shown("你还有一个月会员到期").size == 1 }
        // A non-empty pushId on the server shows the app sent its push id.
        waitFor("api/updateCustomerCid") { StubServer.users["u1"]!!.pushId.isNotEmpty() }
        assertEquals(5, main.findViewById<CommonTabLayout>(R.id.mNavView).tabCount)
        assertEquals(5, main.findViewById<ViewPager>(R.id.mViewPager).adapter!!.count)

        // A second launch shows the reminder again, two showing, but the consent is not asked
        // twice: only one ServiceNoticeDialog was ever shown.
        launch(MainActivity::class.java)
        waitFor("the second start's reminder") { shown("你还有一个月会员到期").size == 2 }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ServiceNoticeDialog })
    }

    @Test
    fun `a newer version offers the upgrade and starts the download`() {
        login()
        // Version code 413 on the server is expected to be newer than the installed app, which
        // brings up the upgrade dialog.
        StubServer.seed.version.version_code = 413
        // The device's download provider, which DownloadTools checks before using DownApkServer.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.providers.downloads"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.providers.downloads" }
        })
        // Granted up front so the download can go ahead without a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        launch(MainActivity::class.java)
        waitFor("the upgrade dialog") { ShadowDialog.getLatestDialog() is UpgradeDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.description).text.toString())
        dialog.findViewById<TextView>(R.id.btnOk).tap()
        assertEquals("后台下载中", toast())
        assertTrue(!dialog.isShowing)
        // (App starts the push service first.)
        val service = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == DownApkServer::class.java.name }
        // Robolectric only records the start, so the service is created and started by hand.
        Robolectric.buildService(DownApkServer::class.java, service).create().startCommand(0, 1)
        // The service keeps its DownloadManager id in the "downloadApk" preferences; with the -1
        // default no request would be found.
        val id = app.getSharedPreferences("downloadApk", Context.MODE_PRIVATE).getLong("downloadId", -1)
        val request = shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id)
        assertEquals(StubServer.baseUrl + "oss/apk/app.apk", shadowOf(request).uri.toString())
        assertTrue(shadowOf(request).destination.toString().endsWith("FA_GONG_LV_SHI.apk"))
    }

    @Test
    fun `an unknown user gets the expired-account dialog and a 401 opens the login screen`() {
        // "gone" has no account on the server.
        login("gone")
        val main = launch(MainActivity::class.java)
        // MainActivity and MineFragment both read the user.
        waitFor("the expired-account dialogs") { shown("您的帐号已失效").size == 2 }
        // Confirming the first dialog opens login and finishes MainActivity.
        shown("您的帐号已失效")[0].findViewById<TextView>(R.id.btnOk).tap()
        assertEquals(LoginActivity::class.java.name, main.nextStarted()?.component?.className)
        assertTrue(main.isFinishing)

        // A request through AppSubscriber answered 401 (the account is gone on the server).
        login()
        // Removed after login, so the saved uid no longer matches an account and the next request
        // is answered 401.
        StubServer.users.remove("u1")
        val setting = launch(SettingPage::class.java)
        setting.tap(R.id.btnUnRegister)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnOk).tap()
        waitFor("the login screen") { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        val intent = shadowOf(app).nextStartedActivity
        // The login screen is started from the application, which isn't an activity, and Android
        // requires such a start to carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The stored uid is cleared along with the redirect.
        assertEquals("", Configs.SP.uid)
    }
}
