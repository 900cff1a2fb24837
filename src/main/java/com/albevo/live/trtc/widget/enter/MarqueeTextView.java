/*
 * Draws one line of text that fades to transparent over the last 30% of the view's width. When the
 * text is wider than the view, it scrolls left once, so that the end of the text lines up with the
 * right edge. setText resets the offset, stops any earlier scroll, and schedules a new one 300 ms
 * later. onScrollUpdate then moves offsetX and redraws on every animation frame.
 */
package com.albevo.live.trtc.widget.enter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

public class MarqueeTextView extends View {


    private LinearGradient gradient;

    private String text;

    private float offsetX = 0;

    /** The scroll of the text set last, pending or running; a new text stops it. */
    private Runnable pendingScroll;
    private ValueAnimator scrollAnimator;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtils.toPx(12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        if (gradient == null) {
            int[] colors = {Color.WHITE, Color.WHITE, Color.parseColor("#00FFFFFF")};
            float[] position = {0f, 0.7f, 1f};
            // Built once at the first draw from the width at that time: white up to 70% of the
            // width, then fading to fully transparent at the right edge.
            gradient = new LinearGradient(0, 0, getWidth(), 0, colors, position, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        // The baseline sits 10 dp above the bottom edge.
        float y = getHeight() - DensityUtils.toPx(10);
        canvas.drawText(text, offsetX, y, paint);
    }

    public void setText(String text) {
        this.text = text;
        // A new text starts at the left edge; the earlier text's scroll must not move it.
        offsetX = 0;
        removeCallbacks(pendingScroll);
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        invalidate();
        int w = (int) paint.measureText(text);
        if (w > getWidth()) {
            pendingScroll = () -> startScroll(w);
            postDelayed(pendingScroll, 300);
        }
    }

    private void startScroll(int w) {
        // Animates from 0 to the negative overflow: a 260 px text in a 200 px view ends at offsetX
        // -60 after 2000 ms, with its last glyph at the right edge.
        scrollAnimator = ValueAnimator.ofFloat(0, getWidth() - w);
        scrollAnimator.addUpdateListener(this::onScrollUpdate);
        scrollAnimator.setDuration(2000);
        scrollAnimator.start();
    }

    private void onScrollUpdate(ValueAnimator valueAnimator) {
        offsetX = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }


}
