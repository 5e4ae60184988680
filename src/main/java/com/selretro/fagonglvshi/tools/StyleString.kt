/*
 * A builder-style wrapper that records an optional colour and an optional click span.
 * toStyleString then applies each one over the whole text.
 */
package com.selretro.fagonglvshi.tools

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * A piece of text with an optional colour and click span, joined by StyleStringBuilder.
 */
class StyleString(private val text: CharSequence) {
    private var textColor: Int? = null
    private var clickable: ClickableSpan? = null

    fun setTextColor(color: Int): StyleString {
        textColor = color
        return this
    }

    fun setClickable(span: ClickableSpan): StyleString {
        clickable = span
        return this
    }

    /**
     * Each call builds a fresh SpannableString. Spans cover 0 to length and are exclusive at both
     * ends, so text inserted at either edge stays unstyled.
     */
    fun toStyleString(): CharSequence {
        val result = SpannableString(text)
        textColor?.let {
            result.setSpan(ForegroundColorSpan(it), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        clickable?.let {
            result.setSpan(it, 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }
}
