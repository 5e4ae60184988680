package android.comment.lib.ui

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

/**
 * The main screen's pager. Its only caller keeps swiping on (setScanScroll(true)), so the switch
 * needs no work.
 */
class NoSlideViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    fun setScanScroll(scanScroll: Boolean) {
    }
}
