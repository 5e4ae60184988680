/*
 * Walks the consultation and lawsuit request forms against StubServer. task() launches a form with
 * its type code and title; submit() taps submit and returns the fresh toast. pick() opens a choice
 * sheet and selects a row, and pickCity() confirms the city picker's first entry. Each test checks
 * the validation messages in the order the form checks its fields, then the order StubServer
 * recorded and, for the paid consult, the wallet debit. A guest is asked to log in before anything
 * is filed.
 */
package com.selretro.fagonglvshi.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.PayPanel
import com.selretro.fagonglvshi.ui.home.ApplyGSTaskPage
import com.selretro.fagonglvshi.ui.home.ApplyTaskPage
import com.selretro.fagonglvshi.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

class TaskTest : AppTest() {

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    private fun consults() = StubServer.orders.values.filter { it.kind == "consult" }

    private fun task(cls: Class<out Activity>, type: String, name: String) =
        launch(cls, Intent().putExtra("type", type).putExtra("name", name))

    /** Taps submit and returns the check's message. */
    private fun Activity.submit(): String? {
        // Reset first so an earlier message can't be returned as this check's result.
        ShadowToast.reset()
        tap(R.id.btnSubmit)
        return toast()
    }

    /** Opens the sheet of [id] (once its choices have come), picks row [index], returns all row labels. */
    private fun Activity.pick(id: Int, index: Int): List<String> {
        var sheet: AlertDialog? = null
        // The choices arrive from the server, so the sheet may open empty; each retry dismisses
        // the previous sheet and opens a new one until its list has rows.
        waitFor("choices") {
            sheet?.dismiss()
            tap(id)
            sheet = dialog() as AlertDialog
            sheet!!.listView.adapter.count > 0
        }
        val list = sheet!!.listView
        val labels = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // Clicks by position with no row view, which the sheet's item listener accepts here;
        // idle() lets the choice reach the form.
        list.performItemClick(null, index, index.toLong())
        idle()
        return labels
    }

    /** Opens the city picker and confirms its first province and city. */
    private fun Activity.pickCity() {
        tap(R.id.chooseAddress)
        val found = ArrayList<View>()
        // The picker's confirm button is found by its text in the dialog's view tree; single()
        // fails unless exactly one such view exists.
        dialog()!!.window!!.decorView.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT)
        found.single().tap()
        assertEquals("北京市北京市", text(R.id.chooseAddress))
    }

    @Test
    fun `written consult - pickers, checks in order, then paid from the wallet`() {
        login()
        val page = task(ApplyTaskPage::class.java, "3", "图文咨询")
        assertEquals("图文咨询", page.text(R.id.tvTitle))
        // Each submit returns the first unmet check, so the checks are asserted one by one as
        // fields are filled.
        assertEquals("请选择咨询类型", page.submit())
        assertEquals(listOf("婚姻家庭", "劳动纠纷"), page.pick(R.id.chooseType, 1))
        assertEquals("劳动纠纷", page.text(R.id.chooseType))
        assertEquals("请选择城市", page.submit())
        page.pickCity()
        assertEquals("请填写联系方式", page.submit())
        page.type(R.id.tvPhone, "13800000001")
        page.type(R.id.tvContent, "被拖欠工资")
        page.tap(R.id.btnSubmit)
        waitFor("pay panel") { dialog() is PayPanel }
        val panel = dialog() as PayPanel
        assertEquals("金额：19.9", panel.findViewById<TextView>(R.id.tvMoney).text)
        val order = consults().single()
        // The order exists as soon as the pay panel opens, still unpaid (payStatus 0), with the
        // second type's id, the picked city and the content.
        assertEquals(listOf("t32", "北京市", "被拖欠工资", 0), listOf(order.typeId, order.city, order.content, order.payStatus))

        panel.findViewById<View>(R.id.btnWallet).tap()
        panel.findViewById<View>(R.id.btnPay).tap()
        waitFor("paid") { page.isFinishing }
        assertEquals("支付成功", toast())
        assertFalse(panel.isShowing) // closed, so it no longer hears pay results on the bus
        assertEquals(1, order.payStatus)
        // 500.0 - 19.9 = 480.1, compared within 1e-6 because 19.9 has no exact binary
        // floating-point value.
        assertEquals(480.1, StubServer.users["u1"]!!.money, 1e-6)
    }

    @Test
    fun `a guest is asked to log in first, a debt task is filed without the pay panel`() {
        // Launched with no login, so submitting asks the guest to log in first.
        val page = task(ApplyTaskPage::class.java, "6", "债务优化")
        page.tap(R.id.btnSubmit)
        assertEquals("是否立即登录", dialog()!!.findViewById<TextView>(R.id.description).text)
        dialog()!!.findViewById<View>(R.id.btnOk).tap()
        assertEquals(LoginActivity::class.java.name, page.nextStarted()?.component?.className)

        // Logging in while the form stays open; the same page then files.
        login()
        assertEquals(listOf("信用卡协商"), page.pick(R.id.chooseType, 0))
        page.pickCity()
        page.type(R.id.tvPhone, "13800000001")
        page.tap(R.id.btnSubmit)
        waitFor("filed") { page.isFinishing }
        val order = consults().single()
        // Type 6 is filed without opening the pay panel and stays at payStatus 0.
        assertEquals(listOf(6, "t61", 0), listOf(order.type, order.typeId, order.payStatus))
        assertFalse(dialog() is PayPanel)
    }

    @Test
    fun `lawsuit - type, city, identity, amount and phone checks in order, then filed`() {
        login()
        val page = task(ApplyGSTaskPage::class.java, "5", "打官司")
        assertEquals("请选择官司类型", page.submit())
        assertEquals(listOf("民事诉讼", "劳动仲裁"), page.pick(R.id.chooseType, 0))
        assertEquals("请选择城市", page.submit())
        page.pickCity()
        assertEquals("请选择您的身份", page.submit())
        assertEquals(listOf("原告", "被告"), page.pick(R.id.chooseUserType, 1))
        assertEquals("被告", page.text(R.id.chooseUserType))
        assertEquals("请填写涉案金额", page.submit())
        page.type(R.id.tvPrice, "50000")
        assertEquals("请填写联系方式", page.submit())
        page.type(R.id.tvPhone, "13800000001")
        page.tap(R.id.btnSubmit)
        waitFor("filed") { page.isFinishing }
        assertEquals("提交成功", toast())
        val order = consults().single()
        // The second identity row gives identity "2", and the amount is kept as the text typed,
        // "50000".
        assertEquals(listOf(5, "t51", "2", "50000", "北京市"), listOf(order.type, order.typeId, order.identity, order.involvedPrice, order.city))
    }
}
