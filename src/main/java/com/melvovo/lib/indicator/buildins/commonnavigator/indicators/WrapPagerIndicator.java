/*
 * Supplies drawAt for SlidingPagerIndicator: it draws a rounded rectangle of indicatorWidth by
 * indicatorHeight at the given x, centred vertically in the view, in the paint's fill colour.
 */
package com.melvovo.lib.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A filled round-cornered pill of a set size, centred on the current title and sliding to the next
 * one as the pager scrolls.
 */
public class WrapPagerIndicator extends SlidingPagerIndicator {

    private final RectF pill = new RectF();
    private int indicatorWidth;
    private int indicatorHeight;

    public WrapPagerIndicator(Context context) {
        super(context);
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
    }

    @Override
    protected void drawAt(Canvas canvas, float centerX) {
        float centerY = getHeight() / 2f;
        // Example: view height 48, size 60 by 30 and centre 100 give 70,9 to 130,39; a roundRadius
        // of 15 makes the ends fully round.
        pill.set(centerX - indicatorWidth / 2f, centerY - indicatorHeight / 2f,
                centerX + indicatorWidth / 2f, centerY + indicatorHeight / 2f);
        canvas.drawRoundRect(pill, roundRadius, roundRadius, paint);
    }
}
