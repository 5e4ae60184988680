package com.selretro.fagonglvshi.tools

import android.app.Activity
import android.os.SystemClock
import android.view.KeyEvent
import android.widget.Toast

/**
 * Back twice to exit: the first press warns, a second one within 2 s reports exit.
 */
class DoubleExitUtil(private val activity: Activity) {
    private var lastPress = 0L

    /**
     * True when the app should exit.
     */
    fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        val now = SystemClock.elapsedRealtime()
        if (lastPress == 0L || now - lastPress > 2000) {
            lastPress = now
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
}
