/*
 * A single flag gates both touch entry points; when it is false the pager neither intercepts nor
 * handles a touch, so children still get events and the pager never drags.
 */
package android.comment.lib.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still changes pages.
 */
class NoSlideViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scanScroll = true

    fun setScanScroll(scanScroll: Boolean) {
        this.scanScroll = scanScroll
    }

    /**
     * With the flag off, && short-circuits, so the pager's own drag tracking never sees the
     * gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
            scanScroll && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
            scanScroll && super.onTouchEvent(ev)
}
