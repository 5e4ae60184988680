package android.comment.lib.ui.recycle.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a drawable between the rows of a list: below each row for a VERTICAL list, right of each
 * column for a HORIZONTAL one. showLast also puts one after the last item.
 */
class XItemDivider(
        context: Context,
        private val orientation: Int,
        @DrawableRes drawableRes: Int,
        private val showLast: Boolean
) : RecyclerView.ItemDecoration() {
    private val divider = ContextCompat.getDrawable(context, drawableRes)!!

    // A shape with no size still takes one pixel.
    private val size: Int
        get() = maxOf(1, if (orientation == LinearLayoutManager.VERTICAL) divider.intrinsicHeight else divider.intrinsicWidth)

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION &&
                (showLast || position < (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) return
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            if (orientation == LinearLayoutManager.VERTICAL) {
                divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + size)
            } else {
                divider.setBounds(child.right, parent.paddingTop, child.right + size, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }
}
