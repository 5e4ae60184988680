/*
 * Drives the login, registration and password-reset screens end to end against StubServer. says()
 * and askCode() clear recorded toasts before tapping, so only the tap's own toast is returned:
 * says() reads it at once for local field checks, while askCode() waits for the network answer.
 * Success tests read the sent code back through StubServer.lastCode and check the stored user. The
 * check-order tests fill one field at a time and expect each earlier field's hint before the next.
 */
package com.selretro.fagonglvshi.ui

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.ui.login.ForgetActivity
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.ui.login.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

class AccountTest : AppTest() {

    /** Taps [id] and returns the toast it shows at once (a check's message). */
    private fun Activity.says(id: Int): String? {
        // Without the reset, a toast left by an earlier step could be returned.
        ShadowToast.reset()
        tap(id)
        return toast()
    }

    /** Taps codeBtn and returns the server's answer to api/sendCode. */
    private fun Activity.askCode(): String {
        ShadowToast.reset()
        tap(R.id.codeBtn)
        // The answer comes back asynchronously, so this waits rather than reading at once.
        return waitToast()
    }

    @Test
    fun `SMS login sends a code with a countdown and logs in`() {
        val login = launch(LoginActivity::class.java)
        // Switches to code login before the phone number is typed.
        login.tap(R.id.btnCodeLogin)
        login.type(R.id.tvAccount, "13800000002")
        // Agreeing first lets codeBtn send at once; without it a consent dialog comes first, as
        // the register check test shows.
        login.tap(R.id.btnAgree)
        assertEquals("验证码已发送", login.askCode())
        val codeBtn = login.findViewById<Button>(R.id.codeBtn)
        // Right after a successful send, the button shows the 60-second countdown and is disabled.
        assertEquals("60秒", codeBtn.text.toString())
        assertFalse(codeBtn.isEnabled)
        login.type(R.id.tvCode, StubServer.lastCode("13800000002")!!)
        login.tap(R.id.btnLogin)
        // The login reply is asynchronous, so the stored uid is polled; 13800000002 belongs to u2.
        waitFor("SMS login") { Configs.SP.uid.isNotEmpty() }
        assertEquals("u2", Configs.SP.uid)
        assertEquals(MainActivity::class.java.name, login.nextStarted()?.component?.className)
    }

    @Test
    fun `register with a code, the password twice and an invite code`() {
        val reg = launch(RegisterActivity::class.java)
        reg.type(R.id.tvAccount, "13800000009")
        reg.tap(R.id.btnAgree)
        assertEquals("验证码已发送", reg.askCode())
        reg.type(R.id.tvCode, StubServer.lastCode("13800000009")!!)
        reg.type(R.id.tvPassword, "abc123")
        reg.type(R.id.tvPassword1, "abc123")
        // FG1002 is the invite code under which u2 ends up as the new user's inviterId.
        reg.type(R.id.invite_code, "FG1002")
        reg.tap(R.id.btnSubmit)
        waitFor("registration") { reg.isFinishing }
        assertEquals("注册成功", toast())
        // single() also proves that exactly one user with this phone was created.
        val user = StubServer.users.values.single { it.phone == "13800000009" }
        assertEquals("abc123", user.password)
        assertEquals("u2", user.inviterId)
    }

    @Test
    fun `reset the password with a code`() {
        val forget = launch(ForgetActivity::class.java)
        forget.type(R.id.tvAccount, "13800000002")
        assertEquals("验证码已发送", forget.askCode())
        forget.type(R.id.tvCode, StubServer.lastCode("13800000002")!!)
        forget.type(R.id.tvPassword, "654321")
        forget.type(R.id.tvPassword1, "654321")
        forget.tap(R.id.btnSubmit)
        waitFor("the reset") { forget.isFinishing }
        assertEquals("密码修改成功", toast())
        // The reset is written straight through to StubServer's record of u2.
        assertEquals("654321", StubServer.users["u2"]!!.password)
    }

    @Test
    fun `register checks its fields in order, asks for the agreement and shows the server's refusals`() {
        val reg = launch(RegisterActivity::class.java)
        // With no phone typed, both the code button and submit stop at the phone check.
        assertEquals("请填写手机号", reg.says(R.id.codeBtn))
        assertEquals("请填写手机号", reg.says(R.id.btnSubmit))
        reg.type(R.id.tvAccount, "13800000001")
        assertEquals("请填写验证码", reg.says(R.id.btnSubmit))
        reg.type(R.id.tvCode, "000000")
        assertEquals("请设置登录密码", reg.says(R.id.btnSubmit))
        reg.type(R.id.tvPassword, "abc123")
        reg.type(R.id.tvPassword1, "abc124")
        // Mismatched confirmation passwords are caught locally, before any request.
        assertEquals("密码不一致", reg.says(R.id.btnSubmit))

        // Not agreed: the dialog asks first; 同意 ticks the box and asks for the code.
        reg.tap(R.id.codeBtn)
        // The latest dialog is the consent dialog that the code tap just opened.
        val agree = ShadowDialog.getLatestDialog()
        assertEquals("请已阅读并同意《用户协议》和《隐私政策》", agree.findViewById<TextView>(R.id.description).text.toString())
        ShadowToast.reset()
        agree.findViewById<TextView>(R.id.btnOk).tap()
        // 13800000001 is already registered, so the server refuses; the button stays enabled with
        // its original label and no countdown starts.
        assertEquals("该手机号已注册", waitToast())
        val codeBtn = reg.findViewById<Button>(R.id.codeBtn)
        assertTrue(codeBtn.isEnabled)
        assertEquals("获取验证码", codeBtn.text.toString())

        reg.type(R.id.tvAccount, "13800000009")
        reg.type(R.id.tvPassword1, "abc123")
        ShadowToast.reset()
        reg.tap(R.id.btnSubmit)
        // 000000 is not the code that was sent, so the server refuses. The page stays open, submit
        // is enabled again and no user is created.
        assertEquals("验证码错误", waitToast())
        assertFalse(reg.isFinishing)
        assertTrue(reg.findViewById<TextView>(R.id.btnSubmit).isEnabled)
        assertTrue(StubServer.users.values.none { it.phone == "13800000009" })
    }

    @Test
    fun `reset checks its fields in order and shows the server's refusals`() {
        val forget = launch(ForgetActivity::class.java)
        assertEquals("请填写手机号", forget.says(R.id.codeBtn))
        assertEquals("请填写手机号", forget.says(R.id.btnSubmit))
        forget.type(R.id.tvAccount, "13800000009")
        // Reset refuses an unregistered phone on the code request itself, before the other fields
        // are checked.
        assertEquals("该手机号未注册", forget.askCode())
        assertTrue(forget.findViewById<Button>(R.id.codeBtn).isEnabled)
        assertEquals("请填写验证码", forget.says(R.id.btnSubmit))
        forget.type(R.id.tvCode, "000000")
        assertEquals("请设置登录密码", forget.says(R.id.btnSubmit))
        forget.type(R.id.tvPassword, "654321")
        assertEquals("密码不一致", forget.says(R.id.btnSubmit))
        // Switching to u2's registered phone leaves only the wrong code, which the server refuses,
        // so u2 keeps password 123456.
        forget.type(R.id.tvAccount, "13800000002")
        forget.type(R.id.tvPassword1, "654321")
        ShadowToast.reset()
        forget.tap(R.id.btnSubmit)
        assertEquals("验证码错误", waitToast())
        assertFalse(forget.isFinishing)
        assertEquals("123456", StubServer.users["u2"]!!.password)
    }
}
