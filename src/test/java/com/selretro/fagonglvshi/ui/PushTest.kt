/*
 * Checks how the app reacts to JPush custom messages while a consultation waits for a call. push()
 * hands a JSON body in through JPushInterface.deliverCustomMessage, finds the started service
 * intent for the message event and runs JPushMsgService on it by hand. This is needed because
 * Robolectric only records started services. startedSince() drains the activities started so far,
 * so after a push it lists only what that push started.
 */
package com.selretro.fagonglvshi.ui

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.jpush.JPushMsgService
import com.selretro.fagonglvshi.ui.home.CallingActivity
import com.selretro.fagonglvshi.ui.home.WaitCallPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Hands [json] in as JPush does: the SDK's intent, started on the app's JPushMsgService. */
    private fun push(json: String) {
        // deliverCustomMessage returns false when no service of the app takes the action, so this
        // also asserts the manifest declares one.
        assertTrue(JPushInterface.deliverCustomMessage(app, json, ""))
        // Earlier deliveries, such as init's register and connection events, may be queued first,
        // so intents are drained until the message one.
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.getStringExtra(JPushInterface.EXTRA_EVENT) == JPushInterface.EVENT_MESSAGE }
        Robolectric.buildService(JPushMsgService::class.java, intent).create().startCommand(0, 1)
        idle()
    }

    private fun startedSince() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()

    @Test
    fun `an incoming-call push opens the call screen and closes the wait page, the call-end push closes it`() {
        login()
        val wait = launch(WaitCallPage::class.java, Intent().putExtra("orderId", "o9").putExtra("code", "ZX9"))
        push("{\"type\":\"1\",\"orderCode\":\"ZX9\"}")
        // The incoming-call push finishes the wait page.
        assertTrue(wait.isFinishing)
        val call = shadowOf(app).nextStartedActivity
        assertEquals(CallingActivity::class.java.name, call.component?.className)

        val calling = launch(CallingActivity::class.java, call)
        assertEquals("律师正在给您来电，请注意接听", calling.text(R.id.tvMessage))
        startedSince() // the call permission asked by WaitCallPage
        push("{\"type\":\"1\"}")
        assertEquals(emptyList<String>(), startedSince()) // no second call screen while one is open
        push("{\"type\":\"3\",\"orderCode\":\"ZX9\"}")
        waitFor("call screen closed") { calling.isFinishing }
    }
}
