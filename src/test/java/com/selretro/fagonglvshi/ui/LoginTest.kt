package com.selretro.fagonglvshi.ui

import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginTest : AppTest() {

    @Test
    fun `J2 password login stores the uid and opens the main screen`() {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.tvAccount, "13800000001")
        login.type(R.id.tvPassword, "123456")
        login.tap(R.id.btnAgree)
        login.tap(R.id.btnLogin)
        waitFor("login") { Configs.SP.uid.isNotEmpty() }
        assertEquals("u1", Configs.SP.uid)
        assertEquals(MainActivity::class.java.name, login.nextStarted()?.component?.className)
    }

    @Test
    fun `a wrong password is refused with the server's message`() {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.tvAccount, "13800000001")
        login.type(R.id.tvPassword, "bad")
        login.tap(R.id.btnAgree)
        login.tap(R.id.btnLogin)
        assertEquals("密码错误", waitToast())
        assertEquals("", Configs.SP.uid)
    }
}
