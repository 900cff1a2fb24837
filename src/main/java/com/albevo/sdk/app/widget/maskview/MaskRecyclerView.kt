/*
 * Draws the list's children into an offscreen layer, then paints the gradient over them with
 * DST_IN, so each pixel keeps only as much alpha as the gradient has there. A null multiGradient
 * skips the layer and draws normally. defaultGradient builds a fresh top-edge fade from the
 * current height on each read. Read at height 500, it fades over 0 to 100 px; read before layout,
 * it is fixed at 48 px. CLAMP keeps the end colour, so items below the fade stay fully opaque.
 */
package com.albevo.sdk.app.widget.maskview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose items fade out through a gradient mask (the room's chat fades at its top edge).
 */
class MaskRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * DST_IN keeps the already drawn items only where the mask paints, scaled by the mask's alpha.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    /** The mask; null draws the items unmasked. */
    var multiGradient: LinearGradient? = null
        set(value) {
            field = value
            // postInvalidate schedules the redraw from any thread, so the new mask shows on the
            // next frame.
            postInvalidate()
        }

    /** Transparent at the top edge, opaque from a fifth of the height (48 px before layout) down. */
    val defaultGradient: LinearGradient
        get() = LinearGradient(
            0f, 0f, 0f, if (height > 0) height / 5f else 48f,
            Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP
        )

    override fun dispatchDraw(canvas: Canvas) {
        val gradient = multiGradient
        if (gradient == null) {
            super.dispatchDraw(canvas)
            return
        }
        // The offscreen layer lets the DST_IN gradient cut only into the items.
        val count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        maskPaint.xfermode = xfermode
        maskPaint.shader = gradient
        // Covers the whole layer, so every pixel of the items is multiplied by the gradient's
        // alpha.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        maskPaint.xfermode = null
        // Restoring composites the masked layer onto the canvas and pops it.
        canvas.restoreToCount(count)
    }
}
