/*
 * Follows a phone consultation from AskPage through the price dialog to WaitCallPage, and the
 * payment gate for unpaid orders. consultFirst() lays out the field list by hand, waits for rows,
 * taps the first one and confirms the price dialog. Dialogs are read through
 * ShadowDialog.getLatestDialog, and orders from StubServer.orders filtered to kind consult. The
 * second test reuses one AskPage across the guest, first-order, paid and unpaid states, so each
 * step depends on the server state left by the one before.
 */
package com.selretro.fagonglvshi.ui

import android.app.Dialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.comment.MessagePriceDialog
import com.selretro.fagonglvshi.comment.PayPanel
import com.selretro.fagonglvshi.ui.home.AskPage
import com.selretro.fagonglvshi.ui.home.WaitCallPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

class ConsultTest : AppTest() {

    /**
     * This returns the latest dialog shown, so read it right after the tap that opens it.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    private fun Dialog.tap(id: Int) = findViewById<View>(id).tap()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun consults() = StubServer.orders.values.filter { it.kind == "consult" }

    /** Taps AskPage's first field (once the list has come) and confirms the price dialog. */
    private fun AskPage.consultFirst() {
        val rows = findViewById<RecyclerView>(R.id.dataView)
        waitFor("consult fields") {
            // The RecyclerView binds rows only after it has a size, so each poll measures and lays
            // it out at a fixed 1080×2000 before counting children.
            rows.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 2000)
            rows.childCount > 0
        }
        assertEquals("离婚纠纷咨询", rows.getChildAt(0).findViewById<TextView>(R.id.tvName).text)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        waitFor("price dialog") { (dialog() as? MessagePriceDialog)?.isShowing == true }
        assertEquals("2.0元/分钟 先咨询后付费", dialog()!!.text(R.id.description))
        dialog()!!.tap(R.id.btnOk)
    }

    @Test
    fun `phone consult waits for a lawyer and cancelling closes the order on the server`() {
        login()
        val ask = launch(AskPage::class.java)
        ask.consultFirst()
        var started: Intent? = null
        // The started intent is kept from the poll that saw it instead of being fetched again.
        waitFor("WaitCallPage") { ask.nextStarted()?.also { started = it } != null }
        val order = consults().single()
        assertEquals(WaitCallPage::class.java.name, started!!.component?.className)
        // The code extra carries the new order's orderCode. The stored typeName is the field name
        // without its trailing 咨询.
        assertEquals(order.orderCode, started!!.getStringExtra("code"))
        assertEquals("离婚纠纷", order.typeName)

        val wait = launch(WaitCallPage::class.java, started)
        wait.tap(R.id.btnSubmit)
        assertEquals("是否取消为您匹配律师", dialog()!!.text(R.id.description))
        // btnCancel only dismisses the question; the order stays open and the page keeps waiting.
        dialog()!!.tap(R.id.btnCancel)
        // the back key asks the same question instead of leaving the order pending
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { wait.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        idle()
        assertFalse(wait.isFinishing)
        assertTrue(dialog()!!.isShowing)
        assertEquals("是否取消为您匹配律师", dialog()!!.text(R.id.description))
        // Confirming cancels on the server: status becomes 3 and the page finishes.
        dialog()!!.tap(R.id.btnOk)
        waitFor("cancelled") { wait.isFinishing }
        assertEquals(3, order.status)
        assertEquals("取消成功", toast())
    }

    @Test
    fun `a guest's consult is refused, an unpaid one blocks the next and goes to the pay panel`() {
        val ask = launch(AskPage::class.java)
        ask.consultFirst()
        // Without a login the server refuses, no page opens and no consult order exists.
        waitFor("refusal") { toast() != null }
        assertNull(ask.nextStarted())
        assertEquals(emptyList<Any>(), consults())

        login()
        ask.consultFirst()
        waitFor("first order") { consults().size == 1 }
        val first = consults().single()
        // complete leaves the order with payStatus 0, and that unpaid state blocks the next
        // consult.
        StubServer.complete(first.orderCode, 300) // 600 yuan, more than u1's 500 in the wallet
        ask.consultFirst()
        waitFor("pending-order dialog") { (dialog() as? MessageDialog)?.isShowing == true }
        assertEquals("有待支付的咨询订单\n\n请先支付后再发起咨询", dialog()!!.text(R.id.description))
        dialog()!!.tap(R.id.btnOk)
        // Confirming the pending-order dialog opens a PayPanel for the unpaid 600.00.
        val panel = dialog() as PayPanel
        assertEquals("金额：600.00", panel.text(R.id.tvMoney))
        panel.tap(R.id.btnWallet)
        panel.tap(R.id.btnPay)
        waitFor("short balance") { toast() == "余额不足" }
        // A short wallet leaves the order unpaid and the panel open for another try.
        assertEquals(0, first.payStatus)

        StubServer.users["u1"]!!.money = 1000.0
        panel.tap(R.id.btnPay)
        waitFor("paid") { toast() == "支付成功" }
        assertEquals(1, first.payStatus)
        // 1000 − 600 leaves 400 in the wallet, and the panel closes on success.
        assertEquals(400.0, StubServer.users["u1"]!!.money, 1e-6)
        assertFalse(panel.isShowing)

        // once paid, a new consult goes through; left unpaid and then cancelled in Alipay, the page closes
        ask.consultFirst()
        waitFor("second order") { consults().size == 2 }
        val second = consults().last()
        // One minute at 2.0 per minute makes a small order that is left unpaid, so the gate
        // triggers again.
        StubServer.complete(second.orderCode, 1)
        ask.consultFirst()
        waitFor("pending-order dialog") { (dialog() as? MessageDialog)?.isShowing == true }
        dialog()!!.tap(R.id.btnOk)
        val ali = dialog() as PayPanel
        ali.tap(R.id.btnAli)
        ali.tap(R.id.btnPay)
        waitFor("page closed") { ask.isFinishing }
        // The order is still unpaid after the page closes.
        assertEquals(0, second.payStatus)
    }
}
