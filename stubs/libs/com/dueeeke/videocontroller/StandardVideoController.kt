// Stand-in for com.dueeeke.videocontroller.StandardVideoController (dkplayer 3.x, not served here).
// Own code written from the callers: a plain overlay view that holds the control components added to it and the
// "may seek" setting.
package com.dueeeke.videocontroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class StandardVideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var seekable = true

    fun setCanChangePosition(canChangePosition: Boolean) {
        seekable = canChangePosition
    }

    fun canChangePosition(): Boolean = seekable

    fun addControlComponent(vararg components: View) {
        for (c in components) addView(c)
    }
}
