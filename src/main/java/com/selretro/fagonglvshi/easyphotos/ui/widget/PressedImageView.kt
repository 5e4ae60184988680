/*
 * Dims the image to 60% opacity while it is pressed and restores full opacity on release, so touch
 * feedback comes from alpha alone.
 */
package com.selretro.fagonglvshi.easyphotos.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 按下时变暗的 ImageView
 */
class PressedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.6f else 1f
    }
}
