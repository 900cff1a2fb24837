/*
 * Draws a stroked arc whose sweep is proportional to progress on a 0..100 scale, starting at the
 * top. setProgress clamps the value and invalidates, and onDraw derives the arc from the view's
 * current size. An animator can therefore call setProgress every frame and the ring follows.
 */
package com.albevo.sdk.app.view.gift.comb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top as progress goes from 0 to 100; progress is a property an
 * ObjectAnimator can drive.
 */
public class DonutProgress extends View {

    private static final float MAX = 100f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    private float progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#30E4E5"));
        // 3 dp, which is 6 px on a density of 2.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so the bounds are pulled in by half its width
        // to keep the ring inside the view; with a 6 px stroke the inset is 3 px.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // An angle of -90 is twelve o'clock and a positive sweep runs clockwise, so progress 25
        // gives a 90° sweep ending at three o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress / MAX, false, ringPaint);
    }
}
