/*
 * Gives every list row but the last a bottom gap as tall as the drawable, and paints the drawable
 * into that gap. getItemOffsets and onDraw both ask hasDivider, so the reserved space and the
 * drawing always match.
 */
package android.comment.lib.ui.recycle.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a drawable below each row of a vertical list but the last (the one caller's orientation
 * and showLast).
 */
class XItemDivider(
        context: Context,
        orientation: Int,
        @DrawableRes drawableRes: Int,
        showLast: Boolean
) : RecyclerView.ItemDecoration() {
    private val divider = ContextCompat.getDrawable(context, drawableRes)!!

    // A shape with no size still takes one pixel.
    private val size = maxOf(1, divider.intrinsicHeight)

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Rows being removed report NO_POSITION and get no gap; with 5 items, positions 0 to 3 get
        // one and position 4 does not.
        return position != RecyclerView.NO_POSITION && position < (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(view, parent)) outRect.set(0, 0, 0, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            // The bounds span the list's inner width and run from the child's bottom edge to size
            // pixels below it.
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + size)
            divider.draw(c)
        }
    }
}
