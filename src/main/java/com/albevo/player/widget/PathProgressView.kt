/*
 * Strokes a caller-defined path up to a fraction of its length, as a progress line tracing an
 * outline. On a layout that changes bounds, the PathCallback builds the path and PathMeasure
 * caches it. Each draw copies the leading part into a reused segment path and strokes it with
 * round caps.
 */
package com.albevo.player.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View

class PathProgressView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val paint = Paint()

    private var path = Path()

    private val pathMeasure = PathMeasure()

    private val segment = Path()

    /**
     * Must be set before the layout that changes bounds; otherwise the path stays empty and
     * nothing is drawn until bounds change again.
     */
    var callback: PathCallback? = null

    interface PathCallback {
        fun buildPath(path: Path, view: View)
    }

    var progress: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }
    var color: Int = 0xff000000.toInt()
        set(value) {
            field = value
            paint.color = color
            postInvalidate()
        }
    var colorId: Int = -1
        set(value) {
            field = value
            if (field != -1) {
                paint.color = resources.getColor(field)
                postInvalidate()
            }
        }
    var strokeWidth: Float = 4f
        set(value) {
            field = value
            paint.strokeWidth = value
            postInvalidate()
        }

    init {
        paint.isAntiAlias = true
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            path.reset()
            callback?.let {
                it.buildPath(path, this)
            }
            pathMeasure.setPath(path, false)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        segment.reset()
        // The distance runs from 0 to progress times the total length, so length 300 with progress
        // 0.4 draws the first 120 units; true starts the segment with a moveTo at its own start.
        pathMeasure.getSegment(0f, progress * pathMeasure.length, segment, true)
        canvas?.drawPath(segment, paint)
    }

}
