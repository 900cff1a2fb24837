/*
 * On each draw, paints a full-width rounded track and over it a rounded bar from the left edge to
 * progress percent of the width. With showHead, a circle as tall as the view marks the bar's end.
 * setProgress clamps the value to 0..100 and requests a redraw.
 */
package com.albevo.sdk.app.widget.proview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal progress line: a grey track with the filled part from the left, optionally ending in
 * a round head.
 */
class LineProView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1A000000") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF30E4E5") }
    /**
     * Reused for both rounded rects on every draw.
     */
    private val rect = RectF()
    private var progress = 0.0
    private var showHead = false

    /**
     * @param progress percent, 0 to 100
     */
    fun setProgress(progress: Double, showHead: Boolean) {
        this.progress = progress.coerceIn(0.0, 100.0)
        this.showHead = showHead
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the height as the corner radius gives fully rounded ends.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // E.g. width 200 and progress 37.5 give an end of 75 px; progress 0 gives 0, an empty bar.
        val end = (width * progress / 100).toFloat()
        rect.set(0f, 0f, end, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
        if (showHead) {
            // The centre is held at least one radius in, so at low progress the head still fits
            // inside the left edge: with height 10 and progress 0, it is centred at x 5.
            canvas.drawCircle(end.coerceAtLeast(radius), radius, radius, progressPaint)
        }
    }
}
