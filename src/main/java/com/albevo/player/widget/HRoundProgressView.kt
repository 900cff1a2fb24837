/*
 * Draws a horizontal bar filled to a fraction of the view's width, anchored to the left or right
 * edge, with its own radius per corner. Progress and color setters redraw. Each onDraw rebuilds
 * the radii from the four corner fields, then draws a plain rounded rect when all corners match
 * and a path otherwise.
 */
package com.albevo.player.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class HRoundProgressView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Holds an x and y radius per corner, in the order Path.addRoundRect reads them: top-left,
     * top-right, bottom-right, bottom-left.
     */
    val radii = FloatArray(8)
    /**
     * Fraction of the width to fill; 0.5 on a 200 px wide view fills 100 px.
     */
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
    /**
     * Sets all four corners at once; the single corner fields do not trigger a redraw on their
     * own.
     */
    var radius: Float = 4f
        set(value) {
            field = value
            leftTopRadius = field
            leftBottomRadius = field
            rightTopRadius = field
            rightBottomRadius = field
            postInvalidate()
        }

    var leftTopRadius: Float = 0f
    var leftBottomRadius: Float = 0f
    var rightTopRadius: Float = 0f
    var rightBottomRadius: Float = 0f

    var isGravityLeft: Boolean = true

    private val paint = Paint()
    private var rect = RectF()

    var showPath: Path = Path()

    init {
        paint.isAntiAlias = true
        paint.color = color
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        radii[0] = leftTopRadius
        radii[1] = leftTopRadius
        radii[2] = rightTopRadius
        radii[3] = rightTopRadius

        radii[4] = rightBottomRadius
        radii[5] = rightBottomRadius
        radii[6] = leftBottomRadius
        radii[7] = leftBottomRadius
        if (isGravityLeft) {
            rect.set(0f, 0f, width * progress, height.toFloat())
        } else {
            // With right gravity the bar grows leftward from the right edge, so progress 0.25 on
            // 200 px spans 150 to 200.
            rect.set(width * (1 - progress), 0f, width.toFloat(), height.toFloat())
        }
        if ((leftTopRadius == rightTopRadius)
            && (rightBottomRadius == leftBottomRadius)
            && (rightTopRadius == rightBottomRadius)
        ) {
            canvas?.drawRoundRect(rect, leftTopRadius, leftTopRadius, paint)
        } else {
            showPath.reset()
            showPath.addRoundRect(rect, radii, Path.Direction.CW)
            canvas?.drawPath(showPath, paint)
        }
    }

}
