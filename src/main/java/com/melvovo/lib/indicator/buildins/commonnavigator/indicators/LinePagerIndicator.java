/*
 * Supplies drawAt for SlidingPagerIndicator, turning the centre x it computes into a bar sized by
 * lineWidth, lineHeight and yOffset. These all start at 0, so nothing shows until they are set.
 */
package com.melvovo.lib.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A round-cornered line of a set width and height under the current title, raised by the y offset
 * from the bottom, sliding to the next title as the pager scrolls.
 */
public class LinePagerIndicator extends SlidingPagerIndicator {

    /** The line keeps the width set by setLineWidth. */
    public static final int MODE_EXACTLY = 2;

    private final RectF line = new RectF();
    private int mode = MODE_EXACTLY;
    private float lineWidth;
    private float lineHeight;
    private float yOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is applied, so at least one must be passed.
        paint.setColor(colors[0]);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    protected void drawAt(Canvas canvas, float centerX) {
        float bottom = getHeight() - yOffset;
        // Example: height 40, yOffset 4, lineHeight 6, lineWidth 20 and centre 100 give the
        // rectangle from 90,30 to 110,36.
        line.set(centerX - lineWidth / 2f, bottom - lineHeight, centerX + lineWidth / 2f, bottom);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
