/*
 * Draws a blurred drop shadow. The constructor sets up one paint with a translucent fill and an
 * outer blur mask. Each onDraw then fills a rectangle set inside the view's padding and moved down
 * slightly, so only the blur around its edges shows.
 */
package com.albevo.live.trtc.widget.shadow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrenex.toolkits.android.DensityUtils;

public class ShadowView extends View {

    private static final float PADDING_SCALE = 1.8f;
    private final Paint shadowPaint = new Paint();

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(Color.parseColor("#50000000"));
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.OUTER));
        // A software layer lets the BlurMaskFilter take effect, because hardware-accelerated
        // canvases ignore mask filters on older Android releases.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private RectF shadowRect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is made once and reused, so drawing allocates nothing after the first
        // frame.
        if (shadowRect == null) {
            shadowRect = new RectF();
        }
        // Each padding is scaled by 1.8: with 10px side padding and a width of 200, left is 18 and
        // right is 182.
        shadowRect.left = getPaddingLeft() * PADDING_SCALE;
        shadowRect.top = getPaddingTop() * PADDING_SCALE;
        shadowRect.right = getMeasuredWidth() - getPaddingRight() * PADDING_SCALE;
        shadowRect.bottom = getMeasuredHeight() - getPaddingBottom() * PADDING_SCALE;
        // Both edges move by the same 2dp, so the shadow shifts down without changing its height.
        shadowRect.top += DensityUtils.dpToPx(2F);
        shadowRect.bottom += DensityUtils.dpToPx(2F);
        canvas.drawRect(shadowRect, shadowPaint);
    }
}
