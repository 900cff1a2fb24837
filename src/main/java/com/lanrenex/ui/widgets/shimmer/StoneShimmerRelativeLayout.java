/*
 * While the animator runs, each frame draws the children into an offscreen layer and then masks
 * that layer with a horizontal alpha gradient placed by sweepFraction. The animator's update
 * listener stores the fraction and invalidates, and dispatchDraw reads it. Once stopShimmer or
 * detaching drops the animator, the children draw plainly again.
 */
package com.lanrenex.ui.widgets.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that, while shimmering, sweeps a light band across its children from left to
 * right, over and over; used for placeholders shown while content loads.
 */
public class StoneShimmerRelativeLayout extends RelativeLayout {

    private static final long SWEEP_DURATION = 1200;

    /**
     * Outside the band the children show at half alpha.
     */
    private static final int HALF_ALPHA = 0x80FFFFFF;

    /**
     * DST_IN keeps what is already in the layer, scaled by this paint's alpha, so the gradient
     * fades the children without adding any colour.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator animator;

    private float sweepFraction;

    public StoneShimmerRelativeLayout(Context context) {
        this(context, null);
    }

    public StoneShimmerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoneShimmerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public boolean isShimmerStarted() {
        return animator != null && animator.isStarted();
    }

    public void startShimmer() {
        // Ignored while the shimmer is running; after a stop, a fresh animator is built.
        if (isShimmerStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION);
        // Infinite linear repeats keep the speed constant, and each repeat restarts at 0, so the
        // band jumps back to the left.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            sweepFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (!isShimmerStarted() || width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        // The band is as wide as the view and moves from fully left of it to fully right of it.
        float left = -width + 2f * width * sweepFraction;
        // The gradient is rebuilt every frame because its start changes. For width 400: fraction 0
        // gives a band over -400..0, fraction 0.5 a band over 0..400 peaking at 200, and fraction
        // 1 a band over 400..800. CLAMP keeps half alpha outside the band.
        maskPaint.setShader(new LinearGradient(left, 0, left + width, 0,
                new int[]{HALF_ALPHA, Color.WHITE, HALF_ALPHA},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, maskPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator when the view leaves the window; nothing restarts it on
        // reattach, so callers must call startShimmer again.
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
