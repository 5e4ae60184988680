/*
 * Drives the home, lawyer and message screens against the stub server and checks what they show
 * and which screen each tap starts. Each test launches an activity and waits for rows or text that
 * arrive from the server. It then taps a view and checks the next started intent for its target
 * class and extras. The two private helpers collect one column of row texts from a list and find a
 * page's root view inside MainActivity by fragment type. Tests that need a user call login()
 * before launching; the others run as a guest.
 */
package com.selretro.fagonglvshi.ui

import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.ui.home.ApplyGSTaskPage
import com.selretro.fagonglvshi.ui.home.ApplyTaskPage
import com.selretro.fagonglvshi.ui.home.AskPage
import com.selretro.fagonglvshi.ui.home.HomeFragment
import com.selretro.fagonglvshi.ui.home.LawyerDetailActivity
import com.selretro.fagonglvshi.ui.lawyer.LawyerFragment
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

class HomeTest : AppTest() {

    /** The text of view [id] in each row. */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).text(id) }

    /**
     * Picks the first fragment of type T that the activity's fragment manager holds. It throws if
     * no such fragment is attached, and requireView throws if that fragment has no view yet.
     */
    private inline fun <reified T : Fragment> MainActivity.page(): View =
        supportFragmentManager.fragments.first { it is T }.requireView()

    @Test
    fun `home tab shows banner, promo, notices, price and the category chain to lawyers`() {
        login()
        val main = launch(MainActivity::class.java)
        val home = main.page<HomeFragment>()
        val lawyers = home.findViewById<RecyclerView>(R.id.dataView)
        // No chip has been tapped yet, so these two names come from the list's first load.
        waitFor("lawyers of the first sub-category") { lawyers.texts(R.id.nameView) == listOf("张明", "王芳") }
        // The match is exact, so it includes the three spaces between the rate and the answer
        // time.
        waitFor("price") { home.findViewById<TextView>(R.id.moneyPrice).text == "2.0元/分钟   1分钟接听" }
        waitFor("banner and promo") {
            home.findViewById<Banner<*, *>>(R.id.mBanner).realCount == 2 && home.findViewById<View>(R.id.ivImage).visibility == View.VISIBLE
        }
        // The switcher's current view shows the first notice, the same one the message centre
        // lists first.
        assertEquals("充值优惠", (home.findViewById<TextSwitcher>(R.id.mTextSwitcher).currentView as TextView).text)
        // The chip order matters, because row(1) below is taken to be 劳动纠纷.
        assertEquals(listOf("婚姻家庭", "劳动纠纷", "合同纠纷"), home.findViewById<RecyclerView>(R.id.mainLabelView).texts(R.id.tvName))

        // main chip 劳动纠纷 -> its sub chips -> lawyers of 工伤赔偿; sub chip 劳动仲裁 -> its lawyers
        home.findViewById<RecyclerView>(R.id.mainLabelView).row(1).tap()
        val subs = home.findViewById<RecyclerView>(R.id.subLabelView)
        // Tapping a main chip replaces the sub chip list with that category's own chips.
        waitFor("sub chips") { subs.texts(R.id.titleView) == listOf("工伤赔偿", "劳动仲裁") }
        // After the sub chips change, the lawyer list follows the first one, 工伤赔偿, without any tap
        // on it.
        waitFor("lawyers of 工伤赔偿") { lawyers.texts(R.id.nameView) == listOf("李华") }
        lawyers.row(0).tap()
        val detail = main.nextStarted()!!
        assertEquals(LawyerDetailActivity::class.java.name, detail.component?.className)
        // The detail page is told which lawyer to show only through the "id" extra, here l2 for
        // 李华.
        assertEquals("l2", detail.getStringExtra("id"))

        // Each Triple is destructured into button, target class and the "type" extra. Buttons 1 to
        // 3 share ApplyTaskPage and differ only in type 3, 4 or 6. Button 4 goes to
        // ApplyGSTaskPage with type 5.
        for ((btn, cls, type) in listOf(
            Triple(R.id.btn1, ApplyTaskPage::class.java, "3"), Triple(R.id.btn2, ApplyTaskPage::class.java, "4"),
            Triple(R.id.btn3, ApplyTaskPage::class.java, "6"), Triple(R.id.btn4, ApplyGSTaskPage::class.java, "5")
        )) {
            home.findViewById<View>(btn).tap()
            // The intent is read right after each tap, so each one is matched to the button that
            // started it.
            val started = main.nextStarted()!!
            assertEquals(cls.name, started.component?.className)
            assertEquals(type, started.getStringExtra("type"))
        }
        home.findViewById<View>(R.id.btnAsk).tap()
        assertEquals(AskPage::class.java.name, main.nextStarted()?.component?.className)
        home.findViewById<View>(R.id.noticeView).tap()
        assertEquals(MessageListActivity::class.java.name, main.nextStarted()?.component?.className)
        home.findViewById<View>(R.id.ivImage).tap()
        // The VIP page is named by its class-name string rather than by a class reference.
        assertEquals("com.selretro.fagonglvshi.ui.mine.VipCenterPage", main.nextStarted()?.component?.className)
    }

    @Test
    fun `the promo asks a guest to log in`() {
        // No login() here, so the promo tap meets a guest and shows a dialog instead of opening a
        // page.
        val main = launch(MainActivity::class.java)
        val image = main.page<HomeFragment>().findViewById<View>(R.id.ivImage)
        waitFor("promo") { image.visibility == View.VISIBLE }
        image.tap()
        // getLatestDialog returns null if no dialog was shown, so a missing prompt fails on the
        // next line.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否立即登录", dialog.findViewById<TextView>(R.id.description).text)
        dialog.findViewById<View>(R.id.btnOk).tap()
        assertEquals(LoginActivity::class.java.name, main.nextStarted()?.component?.className)
    }

    @Test
    fun `recommended lawyers row opens the detail with evaluations and consults that lawyer`() {
        login()
        val main = launch(MainActivity::class.java)
        // This page's list id is data_view, not the dataView used on the home page.
        val lawyers = main.page<LawyerFragment>().findViewById<RecyclerView>(R.id.data_view)
        waitFor("recommended lawyers") { lawyers.texts(R.id.nameView) == listOf("张明", "王芳") }
        lawyers.row(0).tap()
        // The detail page is launched with the recorded intent, so it receives the extras the row
        // put there.
        val detail = launch(LawyerDetailActivity::class.java, main.nextStarted())
        waitFor("lawyer detail") { detail.text(R.id.tv_name) == "张明" }
        assertEquals("执业证号：11101201810000001", detail.text(R.id.tv_no))
        waitFor("evaluations") { detail.text(R.id.evaluate_count) == "共2条评价" }
        detail.tap(R.id.btn_ask)
        val ask = detail.nextStarted()!!
        assertEquals(AskPage::class.java.name, ask.component?.className)
        // The ask page receives the lawyer under the key "lawyerID", and l1 belongs to the tapped
        // first row, 张明.
        assertEquals("l1", ask.getStringExtra("lawyerID"))
    }

    @Test
    fun `message centre lists the notices, newest first, or the empty view`() {
        val page = launch(MessageListActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.dataView)
        // The expected order puts 充值优惠 first; this is the newest-first rule named in the test.
        waitFor("notices") { list.texts(R.id.tvMessageTitle) == listOf("充值优惠", "平台上线公告") }
        assertEquals(View.GONE, page.findViewById<View>(R.id.emptyView).visibility)

        // Clearing the seed affects only later server answers. The page already open keeps its
        // rows, so a second launch is needed to see the empty state.
        StubServer.seed.notices.clear()
        val empty = launch(MessageListActivity::class.java)
        waitFor("empty view") { empty.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.dataView).visibility)
    }
}
