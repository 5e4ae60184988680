/*
 * Covers the wallet's money screens: bonus paging, the promotion centre, cash-out with its safe
 * password, and the cash log. enterPwd types a key sequence on the password panel, which is the
 * latest dialog. choose() picks a withdrawal method from the list dialog. cashOut() opens the
 * cash-out page and waits for the ￥120.0 balance the tests start from. Results are checked against
 * StubServer.users, StubServer.withdrawLogs and the adapter's load-more state, which lets the
 * tests confirm the stub server's money moved as well as the screen.
 */
package com.selretro.fagonglvshi.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.ui.mine.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stubserver.SLog
import stubserver.StubServer

/**
 * Indexed by digit value: '7' - '0' is 7, which picks R.id.btn7. Any key other than a digit or 'x'
 * gives an index outside 0..9 and throws.
 */
private val digits = intArrayOf(R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)

/** Taps [keys] on the open PayPasswordPanel: digits, 'x' = the clear key. */
internal fun AppTest.enterPwd(keys: String) {
    // This must be called while the password panel is the most recent dialog; otherwise the
    // buttons are looked up in the wrong window.
    val panel = ShadowDialog.getLatestDialog()
    keys.forEach { panel.findViewById<View>(if (it == 'x') R.id.btnClear else digits[it - '0']).tap() }
}

class MoneyTest : AppTest() {

    /**
     * A getter, so each use reads the current stub user and sees changes the app made through the
     * server.
     */
    private val u1 get() = StubServer.users["u1"]!!

    /** Opens the method sheet and picks row [i] (0 微信提现, 1 支付宝提现). */
    private fun Activity.choose(i: Int) {
        // The method sheet is an AlertDialog list; row 0 is WeChat and row 1 is Alipay. idle()
        // then runs the work that the click posts.
        tap(R.id.chooseType)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, i, 0)
        idle()
    }

    private fun cashOut(): CashOutPage {
        val page = launch(CashOutPage::class.java)
        waitFor("the balance") { page.text(R.id.tvMoney) == "￥120.0" }
        return page
    }

    @Test
    fun `bonus wallet shows the bonus and pages the log`() {
        // Adds twelve 1.0 entries for u1, each with its own createTime.
        repeat(12) { n -> StubServer.seed.bonusLogs.add(SLog().apply { userId = "u1"; price = 1.0; createTime = "2023-01-${10 + n}" }) }
        login()
        val w = launch(WalletActivity::class.java)
        waitFor("the bonus") { w.text(R.id.tvMoney) == "36.5" }
        val list = w.findViewById<RecyclerView>(R.id.dataView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Only 10 rows arrive first, which is one page.
        waitFor("page 1") { adapter.data.size == 10 }
        assertEquals("+4.0", list.row(0).findViewById<TextView>(R.id.txtTotalPrice).text.toString())
        // The full-height layout reaches the load-more row: page 2 is appended and paging ends.
        waitFor("page 2") { adapter.data.size == 15 }
        assertFalse(adapter.loadMoreModule.isEnableLoadMore)
    }

    @Test
    fun `a failed load-more page offers a retry instead of loading forever`() {
        repeat(12) { StubServer.seed.bonusLogs.add(SLog().apply { userId = "u1"; price = 1.0 }) }
        login()
        val w = launch(WalletActivity::class.java)
        val list = w.findViewById<RecyclerView>(R.id.dataView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        waitFor("page 1") { adapter.data.size == 10 }
        // From here on every request fails, so the page-2 request that follows cannot succeed.
        StubServer.stop()
        list.row(0) // lays out the load-more row, which asks for page 2
        // The load-more row must reach the Fail state rather than stay loading.
        waitFor("the failed page") { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
    }

    @Test
    fun `promotion centre shows totals and income, and opens cash-out, cash log and team`() {
        login()
        val p = launch(PushCenterPage::class.java)
        waitFor("the totals") { p.text(R.id.tvMoney1) == "120.0" }
        val list = p.findViewById<RecyclerView>(R.id.dataView)
        waitFor("the income") { list.adapter!!.itemCount == 3 }
        assertEquals("咨询", list.row(0).findViewById<TextView>(R.id.title).text.toString())
        // Each promotion button must start its own screen; nextStarted is read right after each
        // tap.
        mapOf(R.id.btn1 to CashOutPage::class, R.id.btn2 to CashLogPage::class, R.id.btn3 to TeamPage::class).forEach { (id, cls) ->
            p.tap(id)
            assertEquals(cls.java.name, p.nextStarted()?.component?.className)
        }
    }

    @Test
    fun `cash out sets the safe password, withdraws and lists the withdrawal`() {
        login()
        val page = cashOut()
        page.tap(R.id.btnSetting)
        // The first panel sets the safe password. Its success is seen when btnSetting disappears.
        enterPwd("654321")
        waitFor("the safe password") { page.findViewById<View>(R.id.btnSetting).visibility == View.GONE }
        assertEquals("654321", u1.safePassword)

        page.choose(0)
        page.type(R.id.tvAccount, "wx_zhao")
        page.type(R.id.tvPrice, "20")
        page.tap(R.id.btnSubmit)
        enterPwd("654321")
        waitFor("the withdrawal") { page.isFinishing }
        // The balance drops from 120.0 to 100.0 after the 20 withdrawn.
        assertEquals(100.0, u1.price, 0.001)
        // single() also checks that exactly one withdrawal was logged.
        assertEquals("wx_zhao", StubServer.withdrawLogs.single().weixin)

        val log = launch(CashLogPage::class.java).findViewById<RecyclerView>(R.id.dataView)
        waitFor("the cash log") { log.adapter!!.itemCount == 1 }
        assertEquals("提现到微信（审核中）", log.row(0).findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun `cash out asks for certification, then a method, account, amount and safe password in turn`() {
        // Each certification flag gets its own dialog text: "" for none, "2" for under review and
        // "3" for rejected. Each case opens a fresh page as u2.
        for ((flag, msg) in listOf("" to "请实名认证后提现", "2" to "已提交审核，请耐心等待", "3" to "审核已驳回，请重新认证")) {
            StubServer.users["u2"]!!.certificationFlag = flag
            login("u2")
            val p = launch(CashOutPage::class.java)
            // The dialog appears only after the certification check returns, so the test waits for
            // it to show.
            waitFor("the certification dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals(msg, confirm())
            assertEquals(AuthActivity::class.java.name, p.nextStarted()?.component?.className)
            // Accepting the dialog sends the user to AuthActivity and closes the cash-out page.
            assertTrue(p.isFinishing)
        }
        login()
        val p = cashOut()
        // Each submit shows only the first missing item, in this order: method, account, amount,
        // then the safe password.
        p.tap(R.id.btnSubmit)
        assertEquals("请选择提现方式", toast())
        p.choose(0)
        p.tap(R.id.btnSubmit)
        assertEquals("请填写微信提现帐号", toast())
        p.type(R.id.tvAccount, "wx")
        p.tap(R.id.btnSubmit)
        assertEquals("请填写提现金额", toast())
        p.type(R.id.tvPrice, "10")
        p.tap(R.id.btnSubmit)
        assertEquals("需要先设置提现密码", confirm())
        // Accepting the prompt opens the panel that sets the safe password.
        assertEquals("设置安全密码", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun `a withdrawal is refused on a wrong safe password or a short balance`() {
        // A safe password is already set, so submitting goes straight to the password panel.
        u1.safePassword = "111111"
        login()
        val p = cashOut()
        p.choose(1)
        p.type(R.id.tvAccount, "zfb")
        // 200 is more than the 120.0 balance.
        p.type(R.id.tvPrice, "200")
        p.tap(R.id.btnSubmit)
        enterPwd("222222")
        // A wrong password is refused before the amount is ever checked.
        waitFor("the refusal") { toast() == "安全密码错误" }
        p.tap(R.id.btnSubmit)
        enterPwd("111111")
        waitFor("the refusal") { toast() == "可提现金额不足" }
        // After both refusals the balance, the withdrawal log and the open page are all unchanged.
        assertEquals(120.0, u1.price, 0.001)
        assertTrue(StubServer.withdrawLogs.isEmpty())
        assertFalse(p.isFinishing)
    }
}
