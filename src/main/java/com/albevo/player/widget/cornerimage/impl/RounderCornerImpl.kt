/*
 * Clips a CornerImageView to a rounded rectangle and can stroke a border along it. initAttrs fills
 * an eight-value radii array from XML attributes. onLayout turns that array into paths inset by
 * padding and half the border width. onDraw renders the view into an offscreen layer and then
 * erases everything outside the rounded rectangle. The radii are read only when the paths are
 * built, so they take effect at the next layout that rebuilds the paths.
 */
package com.albevo.player.widget.cornerimage.impl

import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.albevo.player.R
import com.albevo.player.widget.cornerimage.CornerImageView
import com.albevo.sdk.basic.utils.PaintFactory
import lib.app.core.widget.corner.CornerImpl

/**
 * 圆角图形
 */
class RounderCornerImpl(val view: CornerImageView) : CornerImpl {

    // 公共圆角
    private var radius = 0f
    /**
     * 四角的圆角半径
     */
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f

    /**
     * 四角X["左上"x, "左上"y, "右上"x, "右上"y, "右下"x, "右下"y, "左下"x, "左下"y]
     */
    private var topLeftX = 0f
    private var topLeftY = 0f
    private var topRightX = 0f
    private var topRightY = 0f
    private var bottomLeftX = 0f
    private var bottomLeftY = 0f
    private var bottomRightX = 0f
    private var bottomRightY = 0f

    /**
     * path是否已创建
     */
    private var pathBuilt = false

    /**
     * This rounded rect bounds the visible content and is subtracted from the full view rect to
     * form maskPath.
     */
    private val roundRectPath = Path()

    /**
     * It has the same shape as roundRectPath and is kept for stroking the border in drawBorder.
     */
    private val bouderRounderPath: Path by lazy {
        Path()
    }
    /**
     * View圆角较于矩形外的区域
     */
    private val maskPath = Path()

    /**
     * DST_OUT erases destination pixels wherever the path is drawn, whatever the paint color.
     */
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val paint = PaintFactory.createStrokePaint(Paint.Style.FILL)
    /**
     * Radii pairs in Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left, each
     * as x then y.
     */
    private val cornerRadii =
        floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /**
     * saveLayer gives an offscreen buffer so DST_OUT erases only the view's own pixels and not
     * what lies beneath; restore composites the clipped result back.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.saveLayer(
            0f,
            0f,
            view.width.toFloat(),
            view.height.toFloat(),
            paint,
            Canvas.ALL_SAVE_FLAG
        )
        // 将传入的也一并绘制
        view.superDraw(canvas)
        // 绘制圆角外围
        paint.xfermode = clearXfermode
        canvas.drawPath(maskPath, paint)
        // The xfermode is cleared so the next onDraw's saveLayer uses the paint without the erase
        // mode.
        paint.xfermode = null
        canvas.restore()
    }

    override fun onLayout(changed: Boolean) {
        // Paths are rebuilt only on a changed layout or on the first one, so radii set after that
        // show only after a later changed layout.
        if (changed || !pathBuilt) {
            if (view.borderType != 0) {
                throw IllegalStateException("不支持其他类型，原因path偏移的话 圆角不变会导致漏底！")
            }
            val rightPadding: Int = view.paddingRight
            val bottomPadding: Int = view.paddingBottom
            // Insetting by half the stroke width puts the border's outer edge exactly on the
            // padding edge.
            val half: Float = view.borderWith / 2
            // Right and bottom use the view size minus the right and bottom paddings. Example: width
            // 200, paddings 10 and 10, border 4 gives left 12 and right 188.
            val rect = RectF(
                view.paddingLeft + half,
                view.paddingTop + half,
                view.width - rightPadding - half,
                view.height - bottomPadding - half
            )
            bouderRounderPath.reset()
            bouderRounderPath.addRoundRect(rect, cornerRadii, Path.Direction.CW)
            // 构建可绘制区域
            roundRectPath.reset()
            roundRectPath.addRoundRect(rect, cornerRadii, Path.Direction.CW)
            // 构建圆角外围区域
            maskPath.reset()
            // The mask is the whole view minus the rounded rect, so the padding band is erased
            // from the drawn content as well as the corners.
            maskPath.addRect(
                0f,
                0f,
                view.width.toFloat(),
                view.height.toFloat(),
                Path.Direction.CW
            )
            maskPath.op(roundRectPath, Path.Op.DIFFERENCE)
            if (!pathBuilt) {
                pathBuilt = true
            }
        }
    }

    override fun drawBorder(canvas: Canvas) {
        // A zero border width skips the stroke entirely.
        if (view.borderWith != 0f) {
            canvas.drawPath(bouderRounderPath, view.paintBorder)
        }
    }

    override fun initAttrs(typedArray: TypedArray) {
        // The shared radius fills all eight values first. Per-corner radii then overwrite both
        // values of their corner, and per-axis values overwrite a single value last. Zero counts
        // as unset, so a shared radius cannot be brought back to 0 for one corner. For example,
        // radius 8 with kaCornerRdLtX 4 gives [4, 8, 8, 8, 8, 8, 8, 8].
        radius = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRd, 0f
        )
        if (radius != 0f) {
            for (i in cornerRadii.indices) {
                cornerRadii[i] = radius
            }
        }
        topLeftRadius = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdLt, 0f
        )
        if (topLeftRadius != 0f) {
            cornerRadii[0] = topLeftRadius
            cornerRadii[1] = topLeftRadius
        }
        topRightRadius = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdRt, 0f
        )
        if (topRightRadius != 0f) {
            cornerRadii[2] = topRightRadius
            cornerRadii[3] = topRightRadius
        }
        bottomRightRadius = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdRb, 0f
        )
        if (bottomRightRadius != 0f) {
            cornerRadii[4] = bottomRightRadius
            cornerRadii[5] = bottomRightRadius
        }
        bottomLeftRadius = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdLb, 0f
        )
        if (bottomLeftRadius != 0f) {
            cornerRadii[6] = bottomLeftRadius
            cornerRadii[7] = bottomLeftRadius
        }
        // Setting x and y separately gives elliptical corners; for example, LtX 12 with LtY 6
        // makes the top-left corner wider than it is tall.
        topLeftX = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdLtX, 0f
        )
        if (topLeftX != 0f) {
            cornerRadii[0] = topLeftX
        }
        topLeftY = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdLtY, 0f
        )
        if (topLeftY != 0f) {
            cornerRadii[1] = topLeftY
        }
        topRightX = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdRtX, 0f
        )
        if (topRightX != 0f) {
            cornerRadii[2] = topRightX
        }
        topRightY = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdRtY, 0f
        )
        if (topRightY != 0f) {
            cornerRadii[3] = topRightY
        }

        bottomRightX = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdRbX, 0f
        )
        if (bottomRightX != 0f) {
            cornerRadii[4] = bottomRightX
        }
        bottomRightY = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdRbY, 0f
        )
        if (bottomRightY != 0f) {
            cornerRadii[5] = bottomRightY
        }

        bottomLeftX = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdLbX, 0f
        )
        if (bottomLeftX != 0f) {
            cornerRadii[6] = bottomLeftX
        }
        bottomLeftY = typedArray.getDimension(
            R.styleable.CornerRounderBoth_kaCornerRdLbY, 0f
        )
        if (bottomLeftY != 0f) {
            cornerRadii[7] = bottomLeftY
        }
    }

}
