// Stand-in for com.ethanhua.skeleton.Skeleton and its RecyclerView builder (ethanhua Skeleton library, not served
// here). Own code written from the callers: while shown, the RecyclerView holds `count` placeholder rows of the
// `load` layout (pulsing when shimmer is on); hide() puts the real adapter back.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

object Skeleton {
    @JvmStatic
    fun bind(recyclerView: RecyclerView): RecyclerViewSkeletonScreen.Builder =
        RecyclerViewSkeletonScreen.Builder(recyclerView)
}

/**
 * The placeholder rows pulse their alpha between 1 and 0.4 in this stub, unlike the ethanhua
 * library, which sweeps a shimmer highlight across each row; the library's color() sets that
 * highlight's colour, while here it paints the whole row's background.
 */
class RecyclerViewSkeletonScreen private constructor(private val builder: Builder) : SkeletonScreen {
    private val recyclerView = builder.recyclerView
    private val placeholder = PlaceholderAdapter(builder)
    private val blockTouch = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
    }

    override fun show() {
        recyclerView.adapter = placeholder
        recyclerView.removeOnItemTouchListener(blockTouch)
        if (builder.frozen) recyclerView.addOnItemTouchListener(blockTouch)
    }

    override fun hide() {
        recyclerView.removeOnItemTouchListener(blockTouch)
        recyclerView.adapter = builder.actualAdapter
    }

    class Builder(internal val recyclerView: RecyclerView) {
        internal var actualAdapter: RecyclerView.Adapter<*>? = null
        internal var shimmer = true
        internal var frozen = true
        internal var duration = 1000
        internal var count = 10
        /**
         * Zero means no layout was given through load(); this stub then inflates resource 0, which
         * fails, unlike the ethanhua library, which falls back to its own default placeholder row
         * layout.
         */
        internal var layoutRes = 0
        internal var colorRes = 0

        fun adapter(adapter: RecyclerView.Adapter<*>) = apply { actualAdapter = adapter }
        fun shimmer(shimmer: Boolean) = apply { this.shimmer = shimmer }
        /** Kept for the chain; the pulse has no direction. */
        fun angle(angle: Int) = this
        fun frozen(frozen: Boolean) = apply { this.frozen = frozen }
        fun duration(duration: Int) = apply { this.duration = duration }
        fun count(count: Int) = apply { this.count = count }
        fun load(@LayoutRes layoutRes: Int) = apply { this.layoutRes = layoutRes }
        fun color(@ColorRes colorRes: Int) = apply { this.colorRes = colorRes }

        fun show(): SkeletonScreen {
            val screen = RecyclerViewSkeletonScreen(this)
            screen.show()
            return screen
        }
    }

    private class PlaceholderAdapter(private val b: Builder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = b.count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LayoutInflater.from(parent.context).inflate(b.layoutRes, parent, false)
            if (b.colorRes != 0) row.setBackgroundColor(ContextCompat.getColor(parent.context, b.colorRes))
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row: View = holder.itemView
            row.clearAnimation()
            if (b.shimmer) {
                row.startAnimation(AlphaAnimation(1f, 0.4f).apply {
                    duration = b.duration.toLong()
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                })
            }
        }
    }
}
