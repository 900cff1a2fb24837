/*
 * Base for pager marks. CommonNavigator pushes the title bounds after layout and the pager pushes
 * scroll and selection; each is stored and followed by invalidate. onDraw then turns the stored
 * state into a centre x and passes it to the subclass's drawAt. paint and roundRadius are shared
 * with subclasses.
 */
package com.melvovo.lib.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A round-cornered mark that follows the pager: it keeps the titles' bounds and the scroll position,
 * and a subclass draws its shape centred between the current title and the next one.
 */
public abstract class SlidingPagerIndicator extends View implements IPagerIndicator {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float roundRadius;
    private List<Rect> titleBounds = new ArrayList<>();
    private int position;
    private float positionOffset;

    public SlidingPagerIndicator(Context context) {
        super(context);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // A zero offset snaps the mark to the selected title's centre.
        this.positionOffset = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titleBounds.size();
        // Draws nothing before any bounds arrive, or when the position has no title.
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        Rect current = titleBounds.get(position);
        // On the last title the next index clamps to itself, so the mark stays put; otherwise,
        // with centres 50 and 150 at offset 0.25, the mark sits at 75.
        Rect next = titleBounds.get(Math.min(position + 1, count - 1));
        drawAt(canvas, current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset);
    }

    /** Draws the mark centred on centerX. */
    protected abstract void drawAt(Canvas canvas, float centerX);
}
