/*
 * Fades this frame layout's children through a gradient: when multiGradient is set, the children
 * are drawn into an offscreen layer and a full-size rectangle painted with that shader is blended
 * over them with xfermode, DST_IN by default, so the gradient's alpha scales the children's alpha.
 * With no gradient, drawing takes the normal path.
 */
package com.albevo.sdk.app.widget.maskview

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.FrameLayout
import com.albevo.sdk.basic.utils.PaintUtils

/**
 * 支持渐变的蒙层
 * [multiGradient] 蒙层渐变
 */
open class MaskFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val paint: Paint = PaintUtils.newPaint()

    var xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    var multiGradient: LinearGradient? = null
        set(value) {
            field = value
            postInvalidate()
        }

    override fun dispatchDraw(canvas: Canvas) {
        if (multiGradient != null) {
            // The layer keeps the blend limited to the children; drawn straight to the canvas it
            // would also cut into what lies behind this view.
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint)
            super.dispatchDraw(canvas)
            paint.xfermode = xfermode
            paint.shader = multiGradient
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            // The same paint goes to saveLayer on the next frame, so the mode is reset here.
            paint.xfermode = null
            canvas.restore()
        } else {
            super.dispatchDraw(canvas)
        }
    }
}
