/*
 * Masks a FrameLayout's children with a linear gradient. The children are drawn into an offscreen
 * layer, then a gradient rectangle is drawn over that layer using a Porter-Duff mode. By default
 * the mode is DST_IN, which keeps the children only as far as the gradient is opaque.
 */
package com.albevo.player.v2.widget.maskview

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.FrameLayout
import com.albevo.player.v2.utils.PaintUtils

open class MaskFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val maskPaint = PaintUtils.createPaint()

    /**
     * This mode is public so callers can swap it, and it is applied only during the masked pass.
     */
    var xfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private var gradient: LinearGradient? = null

    fun setMultiGradient(
        gradient: LinearGradient?
    ) {
        this.gradient = gradient
        // Passing null turns masking off from the next frame onward. postInvalidate also works off
        // the UI thread.
        postInvalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val gradient = gradient
        if (gradient != null) {
            // The layer confines the xfermode to the children, so whatever lies behind the view is
            // not cut.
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
            // Clearing the mode before restore means the layer is composited back normally rather
            // than through the mask mode.
            maskPaint.xfermode = null
            canvas.restore()
        } else {
            super.dispatchDraw(canvas)
        }
    }
}
