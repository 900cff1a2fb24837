/*
 * Overlays a bitmap that sweeps sideways across the children and shows only over pixels they drew.
 * startShine loads and optionally scales the bitmap, then runs a 2000 ms animator that shifts the
 * shared matrix translate X. BackAnimatorListener repeats the run until stopShine sets stopped.
 */
package com.albevo.player.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.sdk.basic.utils.PaintFactory

/**
 * 在子视图上方扫过一张闪光位图
 */
class ShineConstraintLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val paint = PaintFactory.createDefaultPaint()

    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)

    internal val matrix = Matrix()

    // The animated value from -1 to 1 is multiplied by width, so on a 300 px view the bitmap's
    // left edge moves from -300 to 300.
    private val backAnimator = ValueAnimator.ofFloat(-1f, 1f).apply {
        addListener(BackAnimatorListener(this, this@ShineConstraintLayout))
        addUpdateListener {
            val x = it.animatedValue as Float
            matrixValues[2] = width * x
            matrix.setValues(matrixValues)
            postInvalidate()
        }
        duration = 2000
    }

    // Index 0 and 4 are X and Y scale and index 2 is X translation; BackAnimatorListener also
    // writes this array.
    internal val matrixValues = FloatArray(9)

    init {
        matrix.getValues(matrixValues)
    }

    internal var bitmap: Bitmap? = null

    internal var stopped = true

    /**
     * 开始爆闪动画
     */
    fun startShine(resId: Int, fitWidth: Boolean, fitHeight: Boolean) {
        stopped = false
        post {
            // The bitmap is decoded only once; later calls with another resId keep the first
            // bitmap.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(resources, resId)
            }
            bitmap?.let {
                if (fitWidth) {
                    // Scales to fill the width; a 300 px view and a 100 px bitmap give scale 3.
                    matrixValues[0] = width * 1f / it.width
                    matrix.setValues(matrixValues)
                }
                if (fitHeight) {
                    matrixValues[4] = height * 1f / it.height
                    matrix.setValues(matrixValues)
                }
            }
            backAnimator.startDelay = 0
            backAnimator.start()
        }

    }

    /**
     * 停止爆闪动画
     */
    fun stopShine() {
        stopped = true
        if (backAnimator.isRunning) {
            backAnimator.cancel()
        }
    }

    fun pauseShine() {
        if (backAnimator.isRunning) {
            backAnimator.pause()
        }
    }

    fun resumeShine() {
        if (backAnimator.isPaused) {
            backAnimator.resume()
        }
    }

    override fun onDetachedFromWindow() {
        stopShine()
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        bitmap?.let {
            canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint, Canvas.ALL_SAVE_FLAG)
            super.dispatchDraw(canvas)
            // SRC_ATOP keeps the bitmap only where the children drew in this layer and leaves
            // their alpha unchanged.
            paint.xfermode = xfermode
            canvas?.drawBitmap(it, matrix, paint)
            paint.xfermode = null
            canvas?.restore()
        } ?: super.dispatchDraw(canvas)
    }


}
