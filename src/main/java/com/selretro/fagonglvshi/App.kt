package com.selretro.fagonglvshi

import android.comment.lib.common.base.XApp
import android.content.pm.ApplicationInfo
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.Utils

class App : XApp() {

    override fun isDebug(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun onCreate() {
        super.onCreate()
        // utilcode's own provider is not merged into the manifest, so DeviceUtils needs it here
        Utils.init(this)
        JPushInterface.setDebugMode(isDebug())
        JPushInterface.init(this)
    }
}
