/*
 * Draws a rounded outline, a fill proportional to the progress and a centered status text.
 * setProgress clamps the value and requests a redraw, and onDraw recomputes every shape from the
 * current size.
 */
package com.selretro.fagonglvshi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.selretro.fagonglvshi.R

/**
 * 下载进度条：进度 0..100，中间显示百分比
 */
class FlikerProgressBar(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    private var progress = 0f
    private val color = ContextCompat.getColor(context, R.color.main)
    private val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
        color = this@FlikerProgressBar.color
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = this@FlikerProgressBar.color }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()

    fun setProgress(progress: Float) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insets by half the stroke so the border line is not clipped at the view edges.
        val half = borderPaint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        canvas.drawRoundRect(rect, radius, radius, borderPaint)
        if (progress > 0f) {
            // For example, a width of 300 at 40 fills 120 px from the left, drawn over the
            // outline.
            rect.set(0f, 0f, width * progress / 100f, height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
        val text = if (progress >= 100f) "下载完成" else "下载中 ${progress.toInt()}%"
        // From 50 up the fill reaches the centered text, so the text turns white to stay readable.
        textPaint.color = if (progress >= 50f) Color.WHITE else color
        // Shifts the baseline so the text's vertical middle sits at half the height.
        val y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, width / 2f, y, textPaint)
    }
}
