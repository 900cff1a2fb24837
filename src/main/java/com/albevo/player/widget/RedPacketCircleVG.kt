/*
 * Diameter is recomputed from the smaller side on each layout that changes bounds, then used both
 * as the clip radius and for the circle painted before the children in draw.
 */
package com.albevo.player.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import com.albevo.sdk.basic.utils.PaintFactory
import com.albevo.sdk.basic.utils.ViewUtils

/**
 * Linear layout that draws a filled circle behind its children and rounds its outline.
 */
class RedPacketCircleVG @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private var diameter = 0
    private val paint = PaintFactory.createStrokePaint(Paint.Style.FILL)

    init {
        // Clears the will-not-draw flag so draw() runs and paints the circle.
        setWillNotDraw(false)
        paint.color = Color.parseColor("#fff3f3f3")
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            // For 120 by 80 px this gives diameter 80 and a corner radius of 40.
            diameter = width.coerceAtMost(height)
            ViewUtils.clipRoundCorner(this, (1f * diameter / 2))
        }
    }

    override fun draw(canvas: Canvas?) {
        canvas?.drawCircle(1f * width / 2, 1f * height / 2, 1f * diameter / 2, paint)
        super.draw(canvas)
    }
}
