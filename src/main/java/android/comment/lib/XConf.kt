package android.comment.lib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * 库配置: the application context and the defaults CommonActivity reads.
 */
object XConf {
    /**
     * Debug switch; RxPermissions logs only when it is on.
     */
    val DEV = false

    /**
     * Default of CommonActivity.rxBusEnable(): activities take part in the bus only when they ask.
     */
    val rxBusEnable = false

    /**
     * Default of CommonActivity.immerseUiEnable(): off, so activities get the translucent status
     * bar of initStatusBar instead of hidden system bars.
     */
    val immerseUiEnable = false

    /**
     * The application context, set by init. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    fun init(app: Application): XConf {
        context = app
        return this
    }

    /**
     * Opened activities slide in horizontally; applied by initLib.
     */
    fun routerHorizontalAnim(): XConf = this

    /**
     * Multidex is built into the runtime from API 21 and the library has nothing to defer, so
     * useMultiDex and lazyInit need no work here.
     */
    fun initLib(useMultiDex: Boolean, lazyInit: Boolean) {
        (context as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
