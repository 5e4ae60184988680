package com.selretro.fagonglvshi.tools

import android.annotation.SuppressLint
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.tbruyelle.rxpermissions2.RxPermissions

object PermissionsUtils {

    /**
     * Asks for one permission (ctx must be a FragmentActivity). The callback always runs once
     * the user has answered, with true when the permission is granted.
     */
    @SuppressLint("CheckResult")
    fun request(ctx: Context, permission: String, callback: (Boolean) -> Unit) {
        RxPermissions(ctx as FragmentActivity)
            .request(permission)
            .subscribe { granted -> callback(granted) }
    }
}
