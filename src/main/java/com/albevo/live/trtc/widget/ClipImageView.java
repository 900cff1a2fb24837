/*
 * Image view that clips its drawing to a rounded rectangle, with corner radii from XML attributes
 * or from setRadius. The constructor always sets radii, onMeasure records the size, and onDraw
 * rebuilds the rounded path from that size and clips the canvas before the image is drawn.
 */
package com.albevo.live.trtc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.albevo.player.R;

public class ClipImageView extends AppCompatImageView {
    private RectF bounds;
    private Path clipPath;
    private float[] radii;
    private int viewWidth;
    private int viewHeight;

    public ClipImageView(@NonNull Context context) {
        this(context, null);
    }

    public ClipImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
        // A non-zero clipCorner applies to all four corners and the per-corner attributes are
        // ignored. For example, clipCorner 0 with clipCornerTopLeft 8 gives radii
        // {8,8,0,0,0,0,0,0}.
        int roundCorners = typedArray.getDimensionPixelSize(R.styleable.ClipImageView_clipCorner, 0);
        if (roundCorners == 0) {
            int topLeft = typedArray.getDimensionPixelSize(R.styleable.ClipImageView_clipCornerTopLeft, 0);
            int topRight = typedArray.getDimensionPixelSize(R.styleable.ClipImageView_clipCornerTopRight, 0);
            int bottomLeft = typedArray.getDimensionPixelSize(R.styleable.ClipImageView_clipCornerBottomLeft, 0);
            int bottomRight = typedArray.getDimensionPixelSize(R.styleable.ClipImageView_clipCornerBottomRight, 0);
            setRadius(topLeft, topRight, bottomLeft, bottomRight);
        } else {
            setRadius(roundCorners);
        }
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (radii != null) {
            // The path and the rect are created once and reused, so each frame only resets them.
            if (clipPath == null) {
                clipPath = new Path();
            }
            if (bounds == null) {
                bounds = new RectF();
            }
            bounds.set(0, 0, viewWidth, viewHeight);
            clipPath.reset();
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            // Clipping happens before super.onDraw so that image pixels outside the rounded shape
            // are never drawn.
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setRadius(int radius) {
        // The eight values are x and y radius pairs, one pair per corner.
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        invalidate();
    }

    public void setRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // addRoundRect expects the pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the bottom corners are swapped relative to the parameter order.
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }
}
