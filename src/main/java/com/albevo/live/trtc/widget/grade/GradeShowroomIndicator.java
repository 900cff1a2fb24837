/*
 * Draws a full-width rounded track in translucent white, with a white thumb over it. Both use a
 * radius of half the height, so their ends are round. setScrollPercent stores the clamped
 * fractions and redraws, and onDraw turns them into the thumb's width and left edge.
 */
package com.albevo.live.trtc.widget.grade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A short scroll bar under the grade menu row: the thumb's width is the visible share of the row
 * and its place follows how far the row has scrolled.
 */
public class GradeShowroomIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float visiblePercent = 1f;
    private float scrollPercent;

    public GradeShowroomIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both values are kept within 0 to 1 before drawing.
     */
    public void setScrollPercent(float visiblePercent, float scrollPercent) {
        this.visiblePercent = clamp(visiblePercent);
        this.scrollPercent = clamp(scrollPercent);
        invalidate();
    }

    private static float clamp(float value) {
        // Math.max and Math.min return NaN for a NaN argument, so NaN is mapped to 0 here.
        if (Float.isNaN(value)) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        paint.setColor(Color.parseColor("#33FFFFFF"));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float thumbWidth = width * visiblePercent;
        // The thumb travels only over the width it leaves free. On a 100 px view with
        // visiblePercent 0.25, the thumb is 25 px wide and a scrollPercent of 0.5 puts its left
        // edge at 37.5 px. At 1 it touches the right end.
        float left = (width - thumbWidth) * scrollPercent;
        paint.setColor(Color.WHITE);
        rect.set(left, 0, left + thumbWidth, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
