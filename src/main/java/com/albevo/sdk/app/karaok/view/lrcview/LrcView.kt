/*
 * Draws time-synced lyrics. setLrcData takes lines already ordered by time. updateTime maps a
 * playback position to the last line that has started and redraws only when that line changes.
 * onDraw stacks every line at a fixed spacing around the current one and skips those well off
 * screen.
 */
package com.albevo.sdk.app.karaok.view.lrcview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * Shows the lyrics of the song being sung: the line at the current time in the middle, highlighted,
 * with the lines before and after it above and below.
 */
class LrcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Both paints centre text horizontally, so drawText's x is the view's middle.
     */
    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#99FFFFFF")
        textAlign = Paint.Align.CENTER
        textSize = sp(14f)
    }
    private val currentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#00D5D6")
        textAlign = Paint.Align.CENTER
        textSize = sp(16f)
    }
    /**
     * Given in sp, so the line spacing grows with the user's font scale as the text does.
     */
    private val lineHeight = sp(28f)
    private var lines: List<LrcLine> = emptyList()
    private var totalDuration = 0L
    private var enableDrag = true

    /** The last time the lyrics were drawn at, in ms. */
    var curTime = 0L
        private set

    /** Index of the line sung at curTime, -1 before the first line. */
    var currentLine = -1
        private set

    fun setEnableDrag(enable: Boolean) {
        enableDrag = enable
    }

    fun setLrcData(data: List<LrcLine>) {
        lines = data
        // curTime is left as it was, so until the next updateTime the new lines show from the
        // first, with none highlighted.
        currentLine = -1
        invalidate()
    }

    fun setTotalDuration(duration: Long) {
        totalDuration = duration
    }

    fun updateTime(time: Long) {
        // With totalDuration 180000, a time of 200000 becomes 180000; with no duration set, only
        // negatives are raised to 0.
        curTime = if (totalDuration > 0) time.coerceIn(0, totalDuration) else time.coerceAtLeast(0)
        // For line times 0, 5000, 9000 and curTime 6000 this is 1; before the first line's time it
        // is -1.
        val line = lines.indexOfLast { it.time <= curTime }
        if (line != currentLine) {
            currentLine = line
            invalidate()
        }
    }

    fun reset() {
        lines = emptyList()
        // The duration is cleared too, so without a new setTotalDuration only negative times are
        // clamped.
        totalDuration = 0
        curTime = 0
        currentLine = -1
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without drag the lyrics take no touches, so taps reach the panel beneath.
        return enableDrag && super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lines.isEmpty()) return
        val centerX = width / 2f
        val centerY = height / 2f
        val middle = currentLine.coerceAtLeast(0)
        for (i in lines.indices) {
            val y = centerY + (i - middle) * lineHeight
            if (y < -lineHeight || y > height + lineHeight) continue
            canvas.drawText(lines[i].text, centerX, y, if (i == currentLine) currentPaint else normalPaint)
        }
    }

    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
