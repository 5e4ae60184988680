/*
 * Covers the branch application page and the feedback page after login(). fields pairs each text
 * field with the hint toasted when it is empty, in check order. The tests expect the last byte of
 * each uploaded file to equal the number passed to photoFile, so uploaded bytes can be matched to
 * the slot that picked them. Results are read from StubServer.agentApplications and
 * StubServer.ideas.
 */
package com.selretro.fagonglvshi.ui

import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.ui.mine.ApplyDLPage
import com.selretro.fagonglvshi.ui.mine.FeedBackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.StubServer

class ApplyTest : AppTest() {

    /**
     * Order matters: the empty-field test expects these hints one by one, in this order.
     */
    private val fields = listOf(R.id.tvName to "请填写公司名称", R.id.tvAddress to "请填写公司地址", R.id.tvNick to "请填写法人姓名",
        R.id.tvPhone to "请填写联系电话", R.id.tvArea to "请填写代理区域")

    @Test
    fun `branch application uploads three photos and sends the five fields`() {
        login()
        val page = launch(ApplyDLPage::class.java)
        val values = listOf("明法分公司", "北京市朝阳区", "孙三", "13800000003", "北京")
        fields.forEachIndexed { i, (id, _) -> page.type(id, values[i]) }
        listOf(R.id.ivImage, R.id.ivImage1, R.id.ivImage2).forEachIndexed { i, id -> pick(page, id, photoFile("p$i.png", i)) }
        page.tap(R.id.btnSubmit)
        waitFor("the application") { page.isFinishing }
        assertEquals("提交成功，等待平台审核", toast())
        val a = StubServer.agentApplications.single()
        // The form keys follow the field order, with userId u1 added from the login.
        assertEquals(values + "u1", listOf("companyName", "companyAddress", "legalPerson", "phone", "agentAddress", "userId").map { a[it] })
        // The front, back and licence photos came from p0, p1 and p2, so their last bytes must be
        // 0, 1 and 2; swapped slots fail here.
        listOf("frontCard", "backCard", "businessLicense").forEachIndexed { i, key -> assertEquals(key, i.toByte(), uploaded(a[key])!!.last()) }
    }

    @Test
    fun `branch application toasts each empty field's hint, then each missing photo, in order`() {
        login()
        val page = launch(ApplyDLPage::class.java)
        // Each pass taps submit with only the earlier fields filled, then fills the current field
        // with x.
        for ((id, hint) in fields) {
            page.tap(R.id.btnSubmit)
            assertEquals(hint, toast())
            page.type(id, "x")
        }
        // then each of the three photos
        for ((id, hint) in listOf(R.id.ivImage to "请上传身份证正面", R.id.ivImage1 to "请上传身份证反面", R.id.ivImage2 to "请上传营业执照")) {
            page.tap(R.id.btnSubmit)
            assertEquals(hint, toast())
            pick(page, id, photoFile("p.png"))
        }
        // Nothing reaches the server while a check fails; the last photo is picked, but submit is
        // not tapped again.
        assertTrue(StubServer.agentApplications.isEmpty())
    }

    @Test
    fun `feedback uploads the images and sends the idea`() {
        login()
        val page = launch(FeedBackActivity::class.java)
        val grid = page.findViewById<RecyclerView>(R.id.dataView)
        pick(page, 0, photoFile("a.png", 5), photoFile("b.png", 5), view = grid.row(0).findViewById(R.id.ivImg))
        assertEquals(3, grid.adapter!!.itemCount)
        page.type(R.id.tvContent, "希望增加夜间咨询")
        page.type(R.id.tvAccount, "13800000001")
        page.tap(R.id.btnSubmit)
        waitFor("the feedback") { page.isFinishing }
        assertEquals("提交成功，感谢您的反馈", toast())
        val idea = StubServer.ideas.single()
        assertEquals("希望增加夜间咨询" to "13800000001", idea["content"] to idea["phone"])
        // info_images is a comma-joined list of the two uploaded URLs, each pointing at a file
        // whose last byte is 5.
        val urls = idea["info_images"]!!.split(",")
        assertEquals(2, urls.size)
        urls.forEach { assertEquals(5.toByte(), uploaded(it)!!.last()) }
    }

    @Test
    fun `feedback needs a description and a contact`() {
        login()
        val page = launch(FeedBackActivity::class.java)
        page.tap(R.id.btnSubmit)
        // The description is checked before the contact, and no idea is sent.
        assertEquals("请描述您遇到的问题或建议", toast())
        page.type(R.id.tvContent, "建议")
        page.tap(R.id.btnSubmit)
        assertEquals("请填写联系方式", toast())
        assertTrue(StubServer.ideas.isEmpty())
    }
}
