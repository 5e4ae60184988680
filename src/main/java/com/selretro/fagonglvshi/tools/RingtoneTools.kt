/*
 * Plays the default notification sound and vibrates for 500 ms. The vibrator is fetched when the
 * object is first used, and the ringtone only on the first ring.
 */
package com.selretro.fagonglvshi.tools

import android.comment.lib.XConf
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Vibrator

object RingtoneTools {

    private var vibrator =
        XConf.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    private val ringtone by lazy {
        val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        RingtoneManager.getRingtone(XConf.context.applicationContext, notification)
    }

    fun ring() {
        ringtone.play()
        vibrator.vibrate(500)
    }
}
