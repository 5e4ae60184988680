/*
 * Covers the courses tab, course detail and the my-courses list against StubServer's course data.
 * Tests reach rows through the row() and text() helpers and wait on adapter counts, because
 * category taps and searches reload the list from the server. Buying goes through a pay panel with
 * btnWallet and btnPay: the wallet pays, the server records a course order with payStatus 1, and
 * the detail page unlocks and starts the VideoView.
 */
package com.selretro.fagonglvshi.ui

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videoplayer.player.VideoView
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.ui.mine.MyVideoPage
import com.selretro.fagonglvshi.ui.video.VideoDetailActivity
import com.selretro.fagonglvshi.ui.video.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stubserver.SOrder
import stubserver.StubServer

class CourseTest : AppTest() {

    private fun VideoDetailActivity.video() = findViewById<VideoView>(R.id.mVideoView)

    @Test
    fun `courses tab searches a category and a paid course is bought from the wallet`() {
        login()
        val main = launch(MainActivity::class.java)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<VideoFragment>().single().requireView()
        val list = tab.findViewById<RecyclerView>(R.id.dataView)
        // The first category holds two courses. Tapping category 1 narrows the list to one, and
        // tapping 0 brings back two, which proves each tap reloads.
        waitFor("the first category's courses") { list.adapter?.itemCount == 2 }
        tab.findViewById<RecyclerView>(R.id.cateData).row(1).tap()
        waitFor("the second category") { list.adapter?.itemCount == 1 && list.row(0).text(R.id.video_name) == "工伤认定全流程" }
        tab.findViewById<RecyclerView>(R.id.cateData).row(0).tap()
        waitFor("the first category again") { list.adapter?.itemCount == 2 }
        val search = tab.findViewById<EditText>(R.id.tvSearch)
        search.setText("抚养")
        // An Enter key-down on the field runs the search with its text.
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitFor("the search") { list.adapter?.itemCount == 1 && list.row(0).text(R.id.video_name) == "抚养权争取要点" }
        assertEquals("律师：张明", list.row(0).text(R.id.tv))
        list.row(0).tap()

        val detail = launch(VideoDetailActivity::class.java, main.nextStarted())
        waitFor("the course") { detail.text(R.id.tvName) == "抚养权争取要点" }
        assertEquals("优惠价：￥19.9", detail.text(R.id.tvPrice))
        // Before purchase the player stays hidden.
        assertEquals(View.GONE, detail.video().visibility)
        detail.tap(R.id.btnPlay)
        val panel = ShadowDialog.getLatestDialog()
        assertEquals("金额：19.9", panel.findViewById<TextView>(R.id.tvMoney).text.toString())
        panel.findViewById<View>(R.id.btnWallet).tap()
        panel.findViewById<View>(R.id.btnPay).tap()
        // Payment unlocks the course: the video starts and the button label switches.
        waitFor("the course to play") { detail.video().isPlaying() }
        assertEquals("立即学习", detail.text(R.id.btnPlay))
        assertFalse(panel.isShowing)
        // 500 − 19.9 = 480.1; the 1e-9 tolerance absorbs the double subtraction.
        assertEquals(480.1, StubServer.users["u1"]!!.money, 1e-9)
        // The order is matched by kind, payment and product id v2, the course the search found.
        assertTrue(StubServer.orders.values.any { it.kind == "course" && it.payStatus == 1 && "v2" in it.productIds })
    }

    @Test
    fun `a free course plays at once and a paid one asks a logged-out user to log in`() {
        // No login: v1 is free and plays without asking.
        val free = launch(VideoDetailActivity::class.java, android.content.Intent().putExtra("id", "v1"))
        waitFor("the free course") { free.video().isPlaying() }
        assertEquals("免费学习", free.text(R.id.tvPrice))

        val paid = launch(VideoDetailActivity::class.java, android.content.Intent().putExtra("id", "v3"))
        // v3 is paid; waiting for its button text ensures the detail has loaded before the tap.
        waitFor("the paid course") { paid.text(R.id.btnPlay) == "付费学习" }
        paid.tap(R.id.btnPlay)
        val ask: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否立即登录", ask.findViewById<TextView>(R.id.description).text.toString())
        ask.findViewById<View>(R.id.btnOk).tap()
        // Confirming opens LoginActivity, and the paid course does not play.
        assertEquals(LoginActivity::class.java.name, paid.nextStarted()?.component?.className)
        assertFalse(paid.video().isPlaying())
    }

    @Test
    fun `my courses lists the bought course, which opens unlocked`() {
        login()
        // A paid course order for v3, put straight into the server's orders, makes v3 count as
        // bought by u1.
        StubServer.orders["KC1"] = SOrder().apply {
            id = "o9"; orderCode = "KC1"; kind = "course"; userId = "u1"; price = 9.9; payStatus = 1; productIds.add("v3")
        }
        val page = launch(MyVideoPage::class.java)
        val list = page.findViewById<RecyclerView>(R.id.dataView)
        waitFor("my courses") { list.adapter?.itemCount == 1 }
        assertEquals("工伤认定全流程", list.row(0).text(R.id.video_name))
        list.row(0).tap()
        // The bought course opens unlocked and plays without a pay panel.
        val detail = launch(VideoDetailActivity::class.java, page.nextStarted())
        waitFor("the bought course to play") { detail.video().isPlaying() }
        assertEquals("立即学习", detail.text(R.id.btnPlay))
    }
}
