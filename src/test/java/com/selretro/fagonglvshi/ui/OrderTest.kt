/*
 * Tests the consultation-order list against orders put straight into StubServer.orders. It covers
 * paying, the tabs and segments that filter the list, and the evaluation dialog. order() builds a
 * consult order for u1 with lawyer l1 and registers it under its code. A test can therefore tune
 * the returned order before the page loads. The CommonTabLayout picks phone or written
 * consultations, and the SegmentTabLayout picks unpaid or paid. Results are checked in the list
 * rows and the dialogs, and in the stub's orders, evaluations and user money.
 */
package com.selretro.fagonglvshi.ui

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SegmentTabLayout
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.ui.mine.TalkOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stubserver.SOrder
import stubserver.StubServer

class OrderTest : AppTest() {

    /**
     * Only the first row is examined, so each test keeps its list to at most one order per filter.
     */
    private fun RecyclerView.button(id: Int): View = row(0).findViewById(id)

    /** Taps the tab that holds [title]. */
    private fun tapTab(title: TextView) = (title.parent.parent as View).tap()

    /**
     * apply returns the order itself, so callers can change fields such as payStatus after it has
     * been registered.
     */
    private fun order(code: String, type: Int, price: Double) = SOrder().apply {
        id = "o$code"; orderCode = code; kind = "consult"; userId = "u1"; this.type = type; this.price = price
        lawyerId = "l1"; lawyerName = "张明"
        StubServer.orders[code] = this
    }

    @Test
    fun `a finished phone consultation is paid from the wallet and then evaluated`() {
        login()
        order("ZX1", 1, 2.0)
        // Completing the order with 3 at 2.0 gives the fee shown below, 2.0 × 3 = 6.00.
        StubServer.complete("ZX1", 3)
        val page = launch(TalkOrderActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.dataView)
        waitFor("the unpaid order") { list.adapter?.itemCount == 1 }
        assertEquals("费用：6.00", list.row(0).findViewById<TextView>(R.id.tvPrice).text.toString())
        list.button(R.id.btnPay).tap()
        val panel = ShadowDialog.getLatestDialog()
        // Picks the wallet before paying; the page then expects the wallet balance to fall to
        // 494.0.
        panel.findViewById<View>(R.id.btnWallet).tap()
        panel.findViewById<View>(R.id.btnPay).tap()
        // The panel closes only once the payment succeeds.
        waitFor("the payment") { !panel.isShowing }
        assertEquals(View.INVISIBLE, list.button(R.id.btnPay).visibility)
        assertEquals(494.0, StubServer.users["u1"]!!.money, 1e-9)

        // Segment 1 is the paid filter, where the order now shows its evaluate button.
        tapTab(page.findViewById<SegmentTabLayout>(R.id.mTabType).getTitleView(1))
        waitFor("the paid order") { list.adapter?.itemCount == 1 && list.button(R.id.btnEvaluate).visibility == View.VISIBLE }
        list.button(R.id.btnEvaluate).tap()
        val evaluate = ShadowDialog.getLatestDialog()
        evaluate.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        evaluate.findViewById<EditText>(R.id.tvContent).setText("很专业")
        evaluate.findViewById<View>(R.id.btnSubmit).tap()
        waitFor("the evaluation") { !evaluate.isShowing }
        assertEquals(View.INVISIBLE, list.button(R.id.btnEvaluate).visibility)
        // After the evaluation, the stub order's status must be 5.
        assertEquals(5, StubServer.orders["ZX1"]!!.status)
        assertEquals(listOf(4 to "很专业"), StubServer.evaluations.filter { it.orderCode == "ZX1" }.map { it.score to it.content })
    }

    @Test
    fun `written consultations list under their tab without the wallet, and an evaluation needs a score and a text`() {
        login()
        order("ZX3", 3, 29.9)
        // This order is already paid, so the unpaid phone tab starts out empty.
        order("ZX1", 1, 2.0).apply { payStatus = 1; status = 4 }
        val page = launch(TalkOrderActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.dataView)
        waitFor("no unpaid phone consultation") { page.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        tapTab(page.findViewById<CommonTabLayout>(R.id.mTabLayout).getTitleView(1))
        waitFor("the written consultation") { list.adapter?.itemCount == 1 }
        assertEquals("编号：ZX3", list.row(0).findViewById<TextView>(R.id.tvCode).text.toString())
        list.button(R.id.btnPay).tap()
        val panel = ShadowDialog.getLatestDialog()
        // Written consultations cannot be paid from the wallet, so that choice is hidden.
        assertEquals(View.GONE, panel.findViewById<View>(R.id.btnWallet).visibility)
        panel.findViewById<View>(R.id.btnCancel).tap()

        tapTab(page.findViewById<SegmentTabLayout>(R.id.mTabType).getTitleView(1))
        // The paid segment stays selected on the written tab, and ZX3 is still unpaid, so the list
        // is empty.
        waitFor("no paid written consultation") { list.adapter?.itemCount == 0 }
        tapTab(page.findViewById<CommonTabLayout>(R.id.mTabLayout).getTitleView(0))
        // Switching back to phone consultations keeps the paid segment, which shows the paid ZX1.
        waitFor("the paid phone consultation") { list.adapter?.itemCount == 1 }
        list.button(R.id.btnEvaluate).tap()
        val evaluate = ShadowDialog.getLatestDialog()
        // A score of 0 is refused before the text is checked.
        evaluate.findViewById<RatingBar>(R.id.ratingBar).rating = 0f
        evaluate.findViewById<View>(R.id.btnSubmit).tap()
        assertEquals("请为律师打分", toast())
        evaluate.findViewById<RatingBar>(R.id.ratingBar).rating = 3f
        evaluate.findViewById<View>(R.id.btnSubmit).tap()
        assertEquals("请填写评价内容", toast())
        // Both refusals keep the dialog open and send no evaluation to the server.
        assertTrue(evaluate.isShowing)
        assertTrue(StubServer.evaluations.none { it.orderCode == "ZX1" })
    }
}
