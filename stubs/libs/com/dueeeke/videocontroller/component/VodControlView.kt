// Stand-in for com.dueeeke.videocontroller.component.VodControlView (dkplayer 3.x, not served here).
// Own code written from the callers: a plain view added to the controller as its on-demand control bar.
package com.dueeeke.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class VodControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
