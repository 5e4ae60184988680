/*
 * Drives the pay flows against StubServer: the VIP recharge page, the legal-assistant upgrade page
 * and the pay panel itself. Each test logs in, launches a page and waits for its server data. It
 * then opens the pay panel and uses pay() to choose a method and tap pay. Results are checked on
 * screen, through toasts and whether the panel is still showing, and on the server, through the
 * orders, balances and user types StubServer holds afterwards.
 */
package com.selretro.fagonglvshi.ui

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.PayPanel
import com.selretro.fagonglvshi.ui.mine.ApplyHelperActivity
import com.selretro.fagonglvshi.ui.mine.RechargeLogPage
import com.selretro.fagonglvshi.ui.mine.VipCenterPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

class PayTest : AppTest() {

    /** Picks [choice] on the open pay panel and taps pay; returns the panel. */
    private fun pay(choice: Int, panel: Dialog = ShadowDialog.getLatestDialog()): Dialog {
        panel.findViewById<View>(choice).tap()
        // Cleared between choosing and paying, so a later toast read sees only what the pay tap
        // produced and not a message left from earlier.
        ShadowToast.reset()
        panel.findViewById<View>(R.id.btnPay).tap()
        return panel
    }

    /**
     * Every order of that kind made during the test, paid or not, in StubServer's map order; the
     * tests compare these as lists.
     */
    private fun orders(kind: String) = StubServer.orders.values.filter { it.kind == kind }

    @Test
    fun `recharge by rule or amount goes to WeChat Pay or Alipay, which leave it unpaid, and the log lists paid ones`() {
        login()
        val page = launch(VipCenterPage::class.java)
        val rules = page.findViewById<RecyclerView>(R.id.dataView)
        // The page fills in asynchronously, so row 0 is tapped only once the balance shows and the
        // adapter holds the three rules.
        waitFor("balance and rules") { page.text(R.id.tvInfo) == "账户余额：500.0" && rules.adapter?.itemCount == 3 }
        assertEquals("充值100.0元赠送10.0", rules.row(0).text(R.id.tvInfo))
        rules.row(0).tap()
        assertEquals("金额：100.0", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMoney).text.toString())
        val wx = pay(R.id.btnWx)
        assertEquals("交易异常：无法打开微信支付", waitToast())
        assertFalse(wx.isShowing)
        // The failed WeChat launch still leaves one recharge order behind: price 100.0, gift 10.0,
        // payStatus 0.
        assertEquals(listOf(100.0 to 10.0), orders("recharge").filter { it.payStatus == 0 }.map { it.price to it.gift })

        page.tap(R.id.btnSubmit)
        assertEquals("请填写充值金额", toast())
        page.type(R.id.tvPrice, ".")
        // Reset so this second check can't pass on the toast left by the empty-field check just
        // before.
        ShadowToast.reset()
        page.tap(R.id.btnSubmit)
        assertEquals("请填写充值金额", toast())
        page.type(R.id.tvPrice, "50")
        page.tap(R.id.btnSubmit)
        assertEquals("金额：50.0", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMoney).text.toString())
        val ali = pay(R.id.btnAli)
        waitFor("Alipay's answer") { !ali.isShowing }
        // Alipay closes the panel without paying: both recharge orders stay at payStatus 0, and
        // the balance below stays 500.0.
        assertEquals(listOf(100.0, 50.0), orders("recharge").filter { it.payStatus == 0 }.map { it.price })
        assertEquals(500.0, StubServer.users["u1"]!!.money, 1e-9)
        assertFalse(page.isFinishing)

        page.tap(R.id.btnEditor)
        val log = launch(RechargeLogPage::class.java, page.nextStarted())
        val rows = log.findViewById<RecyclerView>(R.id.dataView)
        // Only one row although two new orders exist, because the two orders above are unpaid; the
        // row's value 110.0 is its 100.0 plus the 10.0 gift.
        waitFor("the recharge log") { rows.adapter?.itemCount == 1 }
        assertEquals("充值100.0送10.0", rows.row(0).text(R.id.tvTitle))
        assertEquals("110.0", rows.row(0).text(R.id.tvValue))
    }

    @Test
    fun `upgrade to legal assistant is paid from the wallet`() {
        login()
        val page = launch(ApplyHelperActivity::class.java)
        waitFor("the upgrade price") { page.text(R.id.tvPrice) == "99.0" }
        assertEquals("法治宣传员", page.text(R.id.tvType))
        page.tap(R.id.btnPay)
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAli).visibility)
        pay(R.id.btnWallet)
        waitFor("the page to close") { page.isFinishing }
        assertEquals("2", StubServer.users["u1"]!!.type)
        // Wallet payment debits the 99.0 price, 500.0 - 99.0 = 401.0, and the user's type becomes
        // "2".
        assertEquals(401.0, StubServer.users["u1"]!!.money, 1e-9)
    }

    @Test
    fun `pay panel branches - short wallet refused, Alipay and WeChat Pay unpaid, an unknown type refused`() {
        // u2's wallet can't cover the 99.0 price, so the wallet branch is refused here.
        login("u2")
        val page = launch(ApplyHelperActivity::class.java)
        waitFor("the upgrade price") { page.text(R.id.tvPrice) == "99.0" }
        page.tap(R.id.btnPay)
        val panel = pay(R.id.btnWallet)
        assertEquals("余额不足", waitToast())
        // A refused wallet payment leaves the panel open, so the same panel is passed back in for
        // the Alipay try.
        assertTrue(panel.isShowing)
        pay(R.id.btnAli, panel)
        waitFor("Alipay's answer") { !panel.isShowing }
        page.tap(R.id.btnPay)
        val wx = pay(R.id.btnWx)
        assertEquals("交易异常：无法打开微信支付", waitToast())
        assertFalse(wx.isShowing)
        // Each of the three attempts, including the refused wallet one, leaves an upgrade order;
        // none is paid and u2's type stays "1".
        assertEquals(listOf("3", "2", "1"), orders("upgrade").map { it.payType })
        assertTrue(orders("upgrade").all { it.payStatus == 0 })
        assertEquals("1", StubServer.users["u2"]!!.type)
        assertFalse(page.isFinishing)

        // A fresh panel is called directly with an empty parameter map and pay type "9", which it
        // doesn't handle; it toasts an error and closes.
        val other = PayPanel(page)
        other.show()
        other.pay(ArrayMap(), "9", page)
        assertEquals("支付方式错误", toast())
        assertFalse(other.isShowing)
    }
}
