/*
 * Application base whose onCreate initialises XConf with horizontal router animations and eager
 * library setup with multidex; subclasses supply isDebug.
 */
package android.comment.lib.common.base

import android.app.Application
import android.comment.lib.XConf

abstract class XApp : Application() {

    protected abstract fun isDebug(): Boolean

    override fun onCreate() {
        super.onCreate()
        XConf.init(this).routerHorizontalAnim().initLib(useMultiDex = true, lazyInit = false)
    }
}
