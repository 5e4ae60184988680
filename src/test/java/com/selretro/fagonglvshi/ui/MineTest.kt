/*
 * Covers the Mine tab and the screens reached from it: rule texts, settings, account deletion, the
 * team list and sharing. The tests log in or seed StubServer.users, launch a screen and tap its
 * rows and buttons. They then check the started intents, toasts, stub-server state, or
 * Configs.SP.uid. confirm() reads the open dialog's message and accepts it. shown() uses
 * reflection to get the model of the Glide request tagged on an ImageView, so a test can check
 * which URL an image was asked to load.
 */
package com.selretro.fagonglvshi.ui

import android.app.Dialog
import android.comment.lib.common.event.BusProvider
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.SingleRequest
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BusEvent
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.ui.login.ForgetActivity
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.ui.mine.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.SUser
import stubserver.StubServer

/** The open dialog's message ("description"), then its right button tapped. */
internal fun AppTest.confirm(): String {
    // A dialog must already be showing. The message is read before the button is tapped, because
    // accepting it may close or replace the dialog.
    val d: Dialog = ShadowDialog.getLatestDialog()
    val msg = d.findViewById<TextView>(R.id.description).text.toString()
    d.findViewById<View>(R.id.btnOk).tap()
    return msg
}

class MineTest : AppTest() {

    /**
     * A null intent maps to null, so a screen that failed to start shows up as an assertion
     * mismatch rather than a crash.
     */
    private fun Intent?.cls() = this?.component?.className

    /** The URL Glide was asked to show in this view. */
    private fun ImageView.shown(): Any? = (getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as SingleRequest<*>)
        .let { r -> SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(r) }

    @Test
    fun `Mine tab shows login or the profile, and its rows open their screens`() {
        val main = launch(MainActivity::class.java)
        // single() fails unless exactly one MineFragment is attached.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        val v = mine.requireView()
        // While no one is logged in, the profile entry is hidden and the login button is the way
        // in.
        assertEquals(View.GONE, v.findViewById<View>(R.id.btnInfoView).visibility)
        v.findViewById<View>(R.id.btnLogin).tap()
        assertEquals(LoginActivity::class.java.name, main.nextStarted().cls())

        // Logging in posts the refresh: the tab turns to the profile.
        login()
        // login() alone does not update the open tab; the tab changes only once this refresh event
        // is posted on the bus.
        BusProvider.bus.post(BusEvent.buildRefreshUser())
        waitFor("the profile") { v.findViewById<TextView>(R.id.tvName).text.toString() == "法律小白" }
        assertEquals(View.GONE, v.findViewById<View>(R.id.btnLogin).visibility)
        assertEquals("法治宣传员", v.findViewById<TextView>(R.id.tvInfo).text.toString())

        // The list is indexed by row position. The null at index 5 marks the row that dials a
        // number instead of opening a screen.
        val rows = listOf(WalletActivity::class, PushCenterPage::class, ShareActivity::class, ApplyHelperActivity::class,
            ApplyDLPage::class, null, MyVideoPage::class, FeedBackActivity::class, RuleActivity::class, SettingPage::class)
        val list = v.findViewById<RecyclerView>(R.id.dataView)
        rows.forEachIndexed { i, cls ->
            list.row(i).tap()
            val next = main.nextStarted()
            if (cls == null) assertEquals("tel:4000000000", next?.data.toString())
            else assertEquals(cls.java.name, next.cls())
            // The rule row reuses RuleActivity and tells it which text to show through the "key"
            // extra.
            if (cls == RuleActivity::class) assertEquals("aboutus", next?.getStringExtra("key"))
        }
        mapOf(R.id.btnInfoView to MineInfoActivity::class, R.id.agreementOrder to AgreementOrderActivity::class,
            R.id.btnOrder to TalkOrderActivity::class).forEach { (id, cls) ->
            v.findViewById<View>(id).tap()
            assertEquals(cls.java.name, main.nextStarted().cls())
        }
    }

    @Test
    fun `terms, privacy and about show the server's text for their key`() {
        for (key in listOf("user_agreement", "privacy_agreement", "aboutus")) {
            // The title comes from the "name" extra, and the text shown is chosen by "key".
            val rule = launch(RuleActivity::class.java, Intent().putExtra("key", key).putExtra("name", "标题$key"))
            assertEquals("标题$key", rule.text(R.id.tvTitle))
            val web = shadowOf(rule.findViewById<WebView>(R.id.mWebView))
            // The WebView holds no loaded data until the server's text arrives, so a null result
            // means it has not loaded yet.
            waitFor("the $key text") { web.lastLoadDataWithBaseURL != null }
            // The key is the failure message, so a failure names which of the three texts is
            // wrong.
            assertTrue(key, web.lastLoadDataWithBaseURL.data.contains(StubServer.seed.texts[key]!!.content))
        }
    }

    @Test
    fun `settings open password, terms and privacy, set the safe password and log out`() {
        login()
        val s = launch(SettingPage::class.java)
        s.tap(R.id.btnPwd)
        assertEquals(ForgetActivity::class.java.name, s.nextStarted().cls())
        s.tap(R.id.btnUser)
        assertEquals("user_agreement", s.nextStarted()?.getStringExtra("key"))
        s.tap(R.id.btnPrivacy)
        assertEquals("privacy_agreement", s.nextStarted()?.getStringExtra("key"))

        // A clear key takes back the last digit: six digits are sent.
        s.tap(R.id.btnSafePwd)
        // Taps 1, 2 and 3, then the clear key removes 3, then 4, 5, 6 and 7 follow, giving 124567.
        enterPwd("123x4567")
        waitFor("the safe password") { StubServer.users["u1"]!!.safePassword == "124567" }
        assertEquals("设置成功", waitToast())

        s.tap(R.id.btnLogout)
        // The dialog text is checked, and the logout is accepted in the same call.
        assertEquals("是否确认退出账号", confirm())
        assertEquals("", Configs.SP.uid)
        assertTrue(s.isFinishing)
        assertEquals(LoginActivity::class.java.name, s.nextStarted().cls())
    }

    @Test
    fun `deleting the account removes it on the server and logs out`() {
        // Logs in as u2, so the deletion leaves the u1 used by the other tests alone.
        login("u2")
        val s = launch(SettingPage::class.java)
        s.tap(R.id.btnUnRegister)
        assertEquals("是否确认注销账号", confirm())
        waitFor("the account deleted") { Configs.SP.uid.isEmpty() }
        assertFalse(StubServer.users.containsKey("u2"))
        assertEquals(LoginActivity::class.java.name, s.nextStarted().cls())
    }

    @Test
    fun `team lists users and lawyers, and calls a member with a phone`() {
        // Adds a second fan of u1 who has no phone. Tapping this fan's row shows a toast rather
        // than the call dialog.
        StubServer.users["u3"] = SUser().apply { id = "u3"; nickname = "无号"; inviterId = "u1" }
        login()
        val team = launch(TeamPage::class.java)
        val list = team.findViewById<RecyclerView>(R.id.dataView)
        waitFor("the fans") { list.adapter!!.itemCount == 2 }
        // Row 0 is the fan that has a phone, 13800000002, which the call below dials.
        assertEquals("用户0002", list.row(0).findViewById<TextView>(R.id.tvName).text.toString())
        list.row(1).tap()
        assertEquals("未找到联系电话", toast())
        list.row(0).tap()
        assertEquals("是否立即联系", confirm())
        assertEquals("tel:13800000002", team.nextStarted()?.data.toString())

        (team.findViewById<ViewGroup>(R.id.mTabLayout).getChildAt(0) as ViewGroup).getChildAt(1).tap()
        waitFor("the lawyer fans") { list.adapter!!.itemCount == 1 }
        assertEquals("王芳", list.row(0).findViewById<TextView>(R.id.tvName).text.toString())
        // In the lawyer list, the type label keeps its space but is not shown.
        assertEquals(View.INVISIBLE, list.row(0).findViewById<View>(R.id.tvType).visibility)
    }

    @Test
    fun `share shows each tab's QR code and the invite code, and shares to WeChat`() {
        // Sets the user's type before login, so the share page loads with that type.
        StubServer.users["u1"]!!.type = "2"
        login()
        val share = launch(ShareActivity::class.java)
        waitFor("the invite code") { share.text(R.id.tvCode) == "邀请码：FG1001" }
        val image = share.findViewById<ImageView>(R.id.ivImage)
        // Compares the URL that Glide was given, not the pixels, because no image is fetched in
        // the test.
        assertEquals(StubServer.users["u1"]!!.qrcode, image.shown())
        (share.findViewById<ViewGroup>(R.id.mTabLayout).getChildAt(0) as ViewGroup).getChildAt(1).tap()
        // Switching tabs points the same ImageView at the lawyer QR code.
        assertEquals(StubServer.users["u1"]!!.lawyerQrcode, image.shown())
        share.tap(R.id.btn2)
        assertEquals("正在后台分享准备中", waitToast())
    }

    @Test
    fun `share asks to log in when there is no user`() {
        val share = launch(ShareActivity::class.java)
        // The code text is no longer empty once the user query has answered, even with no user;
        // only then is the share check meaningful.
        waitFor("the user query") { share.text(R.id.tvCode).isNotEmpty() }
        share.tap(R.id.btn2)
        assertEquals("请登录后重试", toast())
    }
}
