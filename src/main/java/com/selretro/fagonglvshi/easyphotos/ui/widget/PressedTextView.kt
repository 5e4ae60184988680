/*
 * Touch feedback through alpha: 0.6 while pressed, otherwise 1 when enabled and 0.4 when disabled.
 * setEnabled applies the same rule, so a change of state shows at once.
 */
package com.selretro.fagonglvshi.easyphotos.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 按下时变淡的 TextView
 */
class PressedTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.6f else if (isEnabled) 1f else 0.4f
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.4f
    }
}
