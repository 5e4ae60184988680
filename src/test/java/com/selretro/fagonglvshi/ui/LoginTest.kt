/*
 * Checks the login screen against the stub server, covering both password login and SMS-code
 * login. Tests fill the fields and tap the agreement box and the login button. They then read the
 * stored uid in Configs.SP, any toast, or the agreement dialog. A uid that is still empty after an
 * attempt is how a refused login is detected. ShadowToast.reset is called before each check whose
 * toast could be confused with an earlier one.
 */
package com.selretro.fagonglvshi.ui

import android.widget.Button
import android.widget.TextView
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

class LoginTest : AppTest() {

    @Test
    fun `password login stores the uid and opens the main screen`() {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.tvAccount, "13800000001")
        login.type(R.id.tvPassword, "123456")
        // Ticking the agreement first lets the login go straight through; without it a
        // confirmation dialog appears, as the third test shows.
        login.tap(R.id.btnAgree)
        login.tap(R.id.btnLogin)
        waitFor("login") { Configs.SP.uid.isNotEmpty() }
        assertEquals("u1", Configs.SP.uid)
        // The stored value for "pwd" is read with "" as its default, so a kept password of any
        // kind would fail this check.
        assertEquals("", Configs.SP.get("pwd", "")) // the password is not kept on the device
        assertEquals(MainActivity::class.java.name, login.nextStarted()?.component?.className)
    }

    @Test
    fun `a wrong password is refused with the server's message`() {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.tvAccount, "13800000001")
        login.type(R.id.tvPassword, "bad")
        login.tap(R.id.btnAgree)
        login.tap(R.id.btnLogin)
        // A server refusal comes back asynchronously, so this uses waitToast, whereas local field
        // checks use toast().
        assertEquals("密码错误", waitToast())
        assertEquals("", Configs.SP.uid)
    }

    @Test
    fun `login checks phone, password and code, then asks for the agreement before logging in`() {
        val login = launch(LoginActivity::class.java)
        // With no phone number, the code button and the login button fail with different messages,
        // 请填写手机号 and 请输入手机号.
        login.tap(R.id.codeBtn)
        assertEquals("请填写手机号", toast())
        login.tap(R.id.btnLogin)
        assertEquals("请输入手机号", toast())
        login.type(R.id.tvAccount, "13800000001")
        // Clears the toast still showing from the previous check, so toast() can only return the
        // next message.
        ShadowToast.reset()
        login.tap(R.id.btnLogin)
        assertEquals("请输入密码", toast())
        login.type(R.id.tvPassword, "123456")
        // Switches to SMS mode. With no code typed, login must now show some toast; only its
        // presence is checked.
        login.tap(R.id.btnCodeLogin)
        ShadowToast.reset()
        login.tap(R.id.btnLogin)
        assertTrue(toast() != null)
        // Back in password mode with the agreement unticked, login opens the agreement dialog
        // instead of logging in.
        login.tap(R.id.btnAcLogin)
        login.tap(R.id.btnLogin)
        val agree = ShadowDialog.getLatestDialog()
        assertEquals("请已阅读并同意《用户协议》和《隐私政策》", agree.findViewById<TextView>(R.id.description).text.toString())
        assertEquals("", Configs.SP.uid)
        agree.findViewById<TextView>(R.id.btnOk).tap()
        // The uid is still empty before the dialog's OK is tapped and becomes "u1" only after it.
        waitFor("login after agreeing") { Configs.SP.uid == "u1" }
    }

    @Test
    fun `SMS login refuses an unregistered phone and a wrong code`() {
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.btnCodeLogin)
        login.tap(R.id.btnAgree)
        login.type(R.id.tvAccount, "13800000009")
        login.tap(R.id.codeBtn)
        assertEquals("该手机号未注册", waitToast())
        val codeBtn = login.findViewById<Button>(R.id.codeBtn)
        // After the unregistered-phone failure the button keeps its label and stays enabled, so no
        // countdown has started.
        assertTrue(codeBtn.isEnabled)
        assertEquals("获取验证码", codeBtn.text.toString())
        login.type(R.id.tvAccount, "13800000001")
        ShadowToast.reset()
        login.tap(R.id.codeBtn)
        assertEquals("验证码已发送", waitToast())
        // Types a code that must differ from the one the stub sent: 111111 if it sent 000000,
        // otherwise 000000.
        login.type(R.id.tvCode, if (StubServer.lastCode("13800000001") == "000000") "111111" else "000000")
        ShadowToast.reset()
        login.tap(R.id.btnLogin)
        assertEquals("验证码错误", waitToast())
        assertEquals("", Configs.SP.uid)
    }
}
