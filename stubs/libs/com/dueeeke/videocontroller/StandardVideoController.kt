// Stand-in for com.dueeeke.videocontroller.StandardVideoController (dkplayer 3.x, not served here).
// Own code written from the callers: a plain overlay view that holds the control components added to it; it has
// no seek bar, so the "may seek" setting is accepted and not kept.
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

    fun setCanChangePosition(canChangePosition: Boolean) {
    }

    fun addControlComponent(vararg components: View) {
        for (c in components) addView(c)
    }
}
