/*
 * Tests the profile editor and the real-name certification screen against StubServer. Top-level
 * helpers, also usable by other tests in the package, write picture files into the cache and look
 * up what the stub stored for an uploaded URL. They also fake the album by answering the screen's
 * pending result with Photo entries. Profile tests follow a picked photo through the crop activity
 * back to the screen, then check the saved name, address and avatar bytes on the server.
 * Certification tests step through the form's checks in order, then check the request the server
 * recorded or its refusal.
 */
package com.selretro.fagonglvshi.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.easyphotos.models.album.entity.Photo
import com.selretro.fagonglvshi.ui.mine.AuthActivity
import com.selretro.fagonglvshi.ui.mine.MineInfoActivity
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.util.Base64

/** A picture file in the app's cache (a small PNG, then [tag] so files differ); returns its path. */
internal fun photoFile(name: String, tag: Int = 0): String {
    val f = File(RuntimeEnvironment.getApplication().cacheDir, name)
    // The tag is appended as one extra byte, so files made with different tags differ in their
    // last byte; the certification test uses this to tell the front upload from the back one.
    f.writeBytes(Base64.getDecoder().decode(StubServer.seed.placeholderPng) + tag.toByte())
    return f.path
}

/** The stored upload a URL the app sent points at. */
internal fun uploaded(url: String?): ByteArray? = StubServer.files[url!!.removePrefix(StubServer.baseUrl + "oss/")]

/** Taps [id] (or the [view]) with the storage permission granted; the album opens and answers with [paths]. */
internal fun AppTest.pick(a: Activity, id: Int, vararg paths: String, view: View = a.findViewById(id)) {
    // Granted before the tap so it can go straight to the album.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    view.tap()
    // The album is the next activity started for a result; its intent is the one the answer below
    // must match.
    val album = shadowOf(a).nextStartedActivityForResult.intent
    val photos = ArrayList(paths.map { Photo(File(it).name, null, it, 0) })
    // The photos go back as a parcelable list under "keyOfEasyPhotosResult"; idle() then lets the
    // screen process them.
    shadowOf(a).receiveResult(album, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos))
    idle()
}

class ProfileTest : AppTest() {

    @Test
    fun `edit profile crops and uploads the avatar and saves the profile`() {
        login()
        val info = launch(MineInfoActivity::class.java)
        waitFor("the profile") { info.text(R.id.tvName) == "赵一" }
        assertEquals("13800000001", info.text(R.id.tvPhone))

        pick(info, R.id.ivImage, photoFile("face.png"))
        // The album's photo goes to the crop; its answer comes back to the screen.
        val crop = shadowOf(info).nextStartedActivityForResult.intent
        // The picked photo must lead to UCrop's activity and not straight to upload.
        assertEquals(UCropActivity::class.java.name, crop.component?.className)
        // The crop activity is really created from that intent; the test needs it to finish with
        // RESULT_OK, and its result intent is passed on to the profile screen.
        val cropper = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop).create().get())
        assertEquals(Activity.RESULT_OK, cropper.resultCode)
        shadowOf(info).receiveResult(crop, cropper.resultCode, cropper.resultIntent)

        info.type(R.id.tvName, "赵二")
        info.type(R.id.tvAddress, "上海市")
        info.tap(R.id.btnSubmit)
        waitFor("the profile saved") { info.isFinishing }
        val u = StubServer.users["u1"]!!
        assertEquals("赵二" to "上海市", u.name to u.address)
        // The cropped file is found through the crop result's output URI, and the uploaded avatar
        // must match it byte for byte, so it is the crop that is uploaded and not the original
        // pick.
        val cropped = File(cropper.resultIntent.getParcelableExtra<android.net.Uri>("com.yalantis.ucrop.OutputUri")!!.path!!)
        assertArrayEquals(cropped.readBytes(), uploaded(u.avatar))
        assertEquals("修改成功", toast())
    }

    @Test
    fun `a cancelled crop keeps the server's avatar, which is saved again as it is`() {
        login()
        val avatar = StubServer.users["u1"]!!.avatar
        val info = launch(MineInfoActivity::class.java)
        waitFor("the profile") { info.text(R.id.tvName) == "赵一" }
        pick(info, R.id.ivImage, photoFile("face.png"))
        // The crop step is answered with RESULT_CANCELED and no data, so the server's avatar
        // should be sent back unchanged.
        shadowOf(info).receiveResult(shadowOf(info).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        info.type(R.id.tvName, "赵二")
        info.tap(R.id.btnSubmit)
        waitFor("the profile saved") { info.isFinishing }
        assertEquals("赵二" to avatar, StubServer.users["u1"]!!.let { it.name to it.avatar })
    }

    @Test
    fun `edit profile needs an avatar and a name`() {
        // An empty avatar on the server makes the avatar check the first to fail.
        StubServer.users["u1"]!!.avatar = ""
        login()
        var info = launch(MineInfoActivity::class.java)
        waitFor("the profile") { info.text(R.id.tvName) == "赵一" }
        info.tap(R.id.btnSubmit)
        assertEquals("请填写用户头像", toast())

        // A fresh screen with the avatar restored lets the name check, which comes after the
        // avatar check, be reached.
        StubServer.users["u1"]!!.avatar = StubServer.baseUrl + "oss/img/avatar.png"
        info = launch(MineInfoActivity::class.java)
        waitFor("the profile") { info.text(R.id.tvName) == "赵一" }
        info.type(R.id.tvName, "")
        info.tap(R.id.btnSubmit)
        assertEquals("请填写用户昵称", toast())
    }

    @Test
    fun `certification uploads both photos and sends the request once agreed`() {
        // u2 is not yet certified, so the server accepts the request.
        login("u2")
        val auth = launch(AuthActivity::class.java)
        auth.type(R.id.tvName, "钱二")
        auth.type(R.id.tvNumber, "110101199001011234")
        auth.type(R.id.tvPhone, "13800000002")
        // Tags 1 and 2 make the two uploads differ in their last byte, which the checks below use
        // to tell them apart.
        pick(auth, R.id.ivImageA, photoFile("front.png", 1))
        pick(auth, R.id.ivImageB, photoFile("back.png", 2))
        auth.tap(R.id.btnSubmit)
        // Submitting without having agreed raises a confirm dialog; confirm() returns its text,
        // and the wait below shows the submission then goes ahead.
        assertEquals("请已阅读并同意《用户协议》和《隐私政策》", confirm())
        waitFor("the certification") { auth.isFinishing }
        assertEquals("提交成功，等待平台审核", toast())
        val c = StubServer.certifications.single()
        assertEquals(listOf("钱二", "110101199001011234", "13800000002"), listOf(c["name"], c["idCard"], c["phoneNumber"]))
        // The last byte shows which picked file went into which field.
        assertEquals(1.toByte(), uploaded(c["frontImage"])!!.last())
        assertEquals(2.toByte(), uploaded(c["backImage"])!!.last())
        assertEquals("2", StubServer.users["u2"]!!.certificationFlag)
    }

    @Test
    fun `certification checks name, ID number, phone and both photos in turn, then shows the server's refusal`() {
        login()
        val auth = launch(AuthActivity::class.java)
        // Each step fills a little more and expects the next message, so the list follows the
        // order the screen checks: name, then a 17-digit ID number, then a 10-digit phone, then
        // the front photo, then the back one.
        val steps = listOf<Pair<() -> Unit, String>>(
            {} to "请填写真是姓名",
            { auth.type(R.id.tvName, "赵一"); auth.type(R.id.tvNumber, "11010119900101123") } to "请填写有效身份证号",
            { auth.type(R.id.tvNumber, "110101199001011234"); auth.type(R.id.tvPhone, "1380000000") } to "请填写有效联系电话",
            { auth.type(R.id.tvPhone, "13800000001") } to "请上传证件照正面",
            { pick(auth, R.id.ivImageA, photoFile("front.png")) } to "请上传证件照背面",
        )
        for ((fill, msg) in steps) {
            fill()
            auth.tap(R.id.btnSubmit)
            assertEquals(msg, toast())
        }
        // u1 is certified already: the server refuses and the screen stays.
        pick(auth, R.id.ivImageB, photoFile("back.png"))
        // Agreement is given through btnAgree before submitting.
        auth.tap(R.id.btnAgree)
        auth.tap(R.id.btnSubmit)
        waitFor("the refusal") { toast() == "您已通过实名认证" }
        assertFalse(auth.isFinishing)
        // Nothing is recorded when the server refuses.
        assertTrue(StubServer.certifications.isEmpty())
    }
}
