/*
 * Turns a network error of type 401 into a forced logout: the stored user id is cleared and the
 * login screen opened, while any other error goes to the parent handler.
 */
package com.selretro.fagonglvshi.net

import android.comment.lib.XConf
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.ui.login.LoginActivity

abstract class AppSubscriber<T> : XSubscriber<T>() {

    override fun onFail(error: NetError) {
        if (error.type == 401) {
            onLoginTimeout()
        } else {
            super.onFail(error)
        }
    }

    open fun onLoginTimeout() {
        Configs.SP.setUID("")
        val intent = Intent(XConf.context, LoginActivity::class.java)
        // Lets startActivity run from XConf.context even when it is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        XConf.context.startActivity(intent)
    }
}
