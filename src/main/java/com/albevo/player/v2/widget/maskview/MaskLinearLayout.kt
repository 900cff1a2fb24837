/*
 * Gives a LinearLayout the same gradient masking as MaskFrameLayout. dispatchDraw renders the
 * children into an offscreen layer and then draws the gradient over that layer with the chosen
 * Porter-Duff mode. setMultiGradient switches masking on or off by setting or clearing the
 * gradient.
 */
package com.albevo.player.v2.widget.maskview

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.LinearLayout
import com.albevo.player.v2.utils.PaintUtils

class MaskLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    private val maskPaint = PaintUtils.createPaint()

    /**
     * This mode is set on the paint only while the gradient rectangle is drawn, and it is cleared
     * afterward.
     */
    var xfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private var gradient: LinearGradient? = null

    fun setMultiGradient(
        gradient: LinearGradient?
    ) {
        this.gradient = gradient
        postInvalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The local copy lets the nullable property be smart-cast for this draw.
        val gradient = gradient
        if (gradient != null) {
            // The layer spans the view's bounds, so the mask only affects pixels inside those
            // bounds.
            canvas.saveLayer(
                0f, 0f, width.toFloat(), height.toFloat(), maskPaint,
                Canvas.ALL_SAVE_FLAG
            )
            super.dispatchDraw(canvas)
            maskPaint.xfermode = xfermode
            maskPaint.shader = gradient
            canvas.drawRect(
                0f, 0f,
                width.toFloat(), height.toFloat(), maskPaint
            )
            maskPaint.xfermode = null
            // restore composites the masked layer onto the real canvas, so it must follow the
            // gradient draw.
            canvas.restore()
        } else {
            super.dispatchDraw(canvas)
        }
    }
}
