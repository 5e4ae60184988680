// Stand-in for com.jaeger.library.StatusBarUtil (Jaeger StatusBarUtil, not served here).
// Own code written from the callers: the two window calls CommonActivity makes.
package com.jaeger.library

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object StatusBarUtil {

    /** Colours the status bar with [color], darkened by [statusBarAlpha] (0 = the colour itself, 255 = black). */
    @JvmStatic
    fun setColorForSwipeBack(activity: Activity, color: Int, statusBarAlpha: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = darken(color, statusBarAlpha)
    }

    /**
     * Lets the content draw under a transparent status bar, shaded black by [statusBarAlpha]; [viewNeedOffset],
     * when given, is moved down by the status bar's height.
     */
    @JvmStatic
    fun setTranslucentForImageViewInFragment(activity: Activity, statusBarAlpha: Int, viewNeedOffset: View?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.argb(statusBarAlpha.coerceIn(0, 255), 0, 0, 0)
        if (viewNeedOffset != null) {
            val lp = viewNeedOffset.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            lp.topMargin += statusBarHeight(activity)
            viewNeedOffset.layoutParams = lp
        }
    }

    private fun darken(color: Int, alpha: Int): Int {
        val keep = 1f - alpha.coerceIn(0, 255) / 255f
        return Color.argb(
            255,
            (Color.red(color) * keep + 0.5f).toInt(),
            (Color.green(color) * keep + 0.5f).toInt(),
            (Color.blue(color) * keep + 0.5f).toInt()
        )
    }

    private fun statusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
