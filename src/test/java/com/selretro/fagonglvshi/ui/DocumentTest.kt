/*
 * Covers the documents tab, document detail, document orders and sharing against StubServer.
 * Sharing downloads the document's file into the app's external Downloads directory, then tries to
 * hand it to WeChat. waitDownload() takes the resulting missing-client toast as the end of the
 * download and compares the file with the bytes StubServer serves. Tests that share grant storage
 * permission up front.
 */
package com.selretro.fagonglvshi.ui

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.ui.agreement.AgreementDetailActivity
import com.selretro.fagonglvshi.ui.agreement.AgreementFragment
import com.selretro.fagonglvshi.ui.mine.AgOrderDetailPage
import com.selretro.fagonglvshi.ui.mine.AgreementOrderActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.SOrder
import stubserver.StubServer
import java.io.File

class DocumentTest : AppTest() {

    /** The file a share downloads, once it is there with the bytes the server serves under [key]. */
    private fun waitDownload(name: String, key: String): File {
        // The file is the document's name plus .docx, in getExternalFilesDir(DIRECTORY_DOWNLOADS).
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)
        // The test treats this toast as the end of the download and only then reads the file.
        waitFor("the download of $name") { toast() == "您还未安装微信客户端" }
        assertArrayEquals(StubServer.files[key], file.readBytes())
        return file
    }

    /**
     * Sharing writes to external storage, so tests that share grant WRITE_EXTERNAL_STORAGE first.
     */
    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun `documents tab searches a category and a paid document is bought from the wallet, then shared`() {
        login()
        grantStorage()
        val main = launch(MainActivity::class.java)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<AgreementFragment>().single().requireView()
        val list = tab.findViewById<RecyclerView>(R.id.dataView)
        waitFor("the first category's documents") { list.adapter?.itemCount == 2 }
        // Categories come from subLabelView. Tapping 1 and then 0 checks that the list reloads
        // each time.
        tab.findViewById<RecyclerView>(R.id.subLabelView).row(1).tap()
        waitFor("the second category") { list.adapter?.itemCount == 1 && list.row(0).text(R.id.titleView) == "劳动合同范本" }
        tab.findViewById<RecyclerView>(R.id.subLabelView).row(0).tap()
        waitFor("the first category again") { list.adapter?.itemCount == 2 }
        val search = tab.findViewById<EditText>(R.id.tvSearch)
        search.setText("商铺")
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitFor("the search") { list.adapter?.itemCount == 1 && list.row(0).text(R.id.titleView) == "商铺租赁合同" }
        list.row(0).tap()

        val detail = launch(AgreementDetailActivity::class.java, main.nextStarted())
        // A paid document that has not been bought offers 付费查看 and shows emptyView instead of the
        // content.
        waitFor("the document") { detail.text(R.id.btnPlay) == "付费查看" }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.emptyView).visibility)
        detail.tap(R.id.btnPlay)
        val panel = ShadowDialog.getLatestDialog()
        assertEquals("金额：9.9", panel.findViewById<TextView>(R.id.tvMoney).text.toString())
        panel.findViewById<View>(R.id.btnWallet).tap()
        panel.findViewById<View>(R.id.btnPay).tap()
        // Payment unlocks the document: emptyView hides and the button turns to 免费查看.
        waitFor("the document to open") { detail.findViewById<View>(R.id.emptyView).visibility == View.GONE }
        assertEquals("免费查看", detail.text(R.id.btnPlay))
        // 500 − 9.9 = 490.1 left in the wallet.
        assertEquals(490.1, StubServer.users["u1"]!!.money, 1e-9)
        assertTrue(StubServer.orders.values.any { it.kind == "agreement" && it.payStatus == 1 && "d2" in it.productIds })
        detail.tap(R.id.btnShare)
        // d2's file is served under doc/shop.docx.
        waitDownload("商铺租赁合同.docx", "doc/shop.docx")
    }

    @Test
    fun `a free document is open to a logged-out user and its file is downloaded for sharing`() {
        grantStorage()
        // d1 is free, so a logged-out user sees its content with emptyView gone.
        val detail = launch(AgreementDetailActivity::class.java, Intent().putExtra("id", "d1"))
        waitFor("the document") { detail.text(R.id.btnPlay) == "免费查看" }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.emptyView).visibility)
        detail.tap(R.id.btnShare)
        waitDownload("房屋租赁合同.docx", "doc/lease.docx")
    }

    @Test
    fun `document orders list the bought document, whose detail forwards the file`() {
        login()
        grantStorage()
        // An agreement order for d3 that carries its name gives u1 one bought document without a
        // payment step.
        StubServer.orders["WS1"] = SOrder().apply {
            id = "o9"; orderCode = "WS1"; kind = "agreement"; userId = "u1"; price = 19.9; payStatus = 1
            productIds.add("d3"); name = "劳动合同范本"
        }
        val page = launch(AgreementOrderActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.dataView)
        waitFor("the orders") { list.adapter?.itemCount == 1 }
        assertEquals("编号：WS1", list.row(0).text(R.id.orderId))
        list.row(0).tap()

        val detail = launch(AgOrderDetailPage::class.java, page.nextStarted())
        // tvRight reads 转发 once the order has loaded; tapping it downloads and shares the file
        // like btnShare.
        waitFor("the order") { detail.text(R.id.tvRight) == "转发" }
        assertEquals("劳动合同范本", detail.text(R.id.tvName))
        assertEquals("编号：WS1", detail.text(R.id.tvOrderId))
        detail.tap(R.id.tvRight)
        waitDownload("劳动合同范本.docx", "doc/labor.docx")
    }

    @Test
    fun `an unknown document or order closes its page with the server's message`() {
        login()
        val doc = launch(AgreementDetailActivity::class.java, Intent().putExtra("id", "nope"))
        // An unknown id makes the detail page toast the server's message and finish.
        assertEquals("文书不存在", waitToast())
        assertTrue(doc.isFinishing)
        val order = launch(AgOrderDetailPage::class.java, Intent().putExtra("id", "nope"))
        // The previous toast stays the latest until a new one shows, so this waits for the exact
        // message instead of any toast.
        waitFor("the order answer") { toast() == "订单不存在" }
        assertTrue(order.isFinishing)
    }
}
