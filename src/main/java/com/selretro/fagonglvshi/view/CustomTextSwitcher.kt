/*
 * Cycles a list of titles through a TextSwitcher by posting to the view's message queue. bindData
 * replaces the titles and shows the first one without animation. startSwitch stores the interval
 * and posts switchTask, which advances the index and reposts itself. The started flag lets a
 * reattached view resume the cycle, and detaching removes the pending task.
 */
package com.selretro.fagonglvshi.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.annotation.AnimRes

import com.selretro.fagonglvshi.model.Notice

/**
 * 滚动公告：每隔一段时间切换到下一条标题
 */
class CustomTextSwitcher(context: Context, attrs: AttributeSet?) :
    TextSwitcher(context, attrs) {

    private var titles: List<String> = emptyList()
    private var index = 0
    private var interval = 3000L
    private var started = false

    /**
     * The index wraps around, so with 3 titles index 2 goes to 0. When one title or none is left
     * the task does not repost, and the cycle ends until startSwitch or a reattach.
     */
    private val switchTask = object : Runnable {
        override fun run() {
            if (titles.size > 1) {
                index = (index + 1) % titles.size
                setText(titles[index])
                postDelayed(this, interval)
            }
        }
    }

    init {
        // The switcher asks this factory for each of its two child views, so both get the same
        // single-line, ellipsized 13 sp style.
        setFactory {
            TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )
                gravity = Gravity.CENTER_VERTICAL
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(Color.parseColor("#333333"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
        }
    }

    fun setInAnimation(@AnimRes animRes: Int): CustomTextSwitcher {
        setInAnimation(context, animRes)
        return this
    }

    fun setOutAnimation(@AnimRes animRes: Int): CustomTextSwitcher {
        setOutAnimation(context, animRes)
        return this
    }

    fun bindData(data: List<Notice>?): CustomTextSwitcher {
        // A missing title becomes an empty line. The timer is not restarted here, so a running
        // cycle picks up the new list on its next tick.
        titles = data?.map { it.title ?: "" } ?: emptyList()
        index = 0
        setCurrentText(if (titles.isEmpty()) "" else titles[0])
        return this
    }

    fun setListener(listener: () -> Unit): CustomTextSwitcher {
        setOnClickListener { listener() }
        return this
    }

    /**
     * 每 time 毫秒切换一次；再次调用会重新计时
     */
    fun startSwitch(time: Long): CustomTextSwitcher {
        interval = time
        started = true
        removeCallbacks(switchTask)
        postDelayed(switchTask, interval)
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (started) {
            removeCallbacks(switchTask)
            postDelayed(switchTask, interval)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(switchTask)
        super.onDetachedFromWindow()
    }
}
