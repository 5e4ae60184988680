/*
 * A FrameLayout that is clickable from creation, so it consumes touches and shows pressed state
 * without a listener.
 */
package com.selretro.fagonglvshi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 可点击的容器（键盘按键、图片格子）
 */
class MaxLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    init {
        isClickable = true
    }
}
