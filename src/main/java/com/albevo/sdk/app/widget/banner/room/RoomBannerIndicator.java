/*
 * Draws one mark per banner item, either circles or rounded bars, and moves the selected mark as
 * the attached ViewPager scrolls. setViewPager registers a scroll listener that stores the item
 * index and scroll fraction and triggers a redraw. Sizes and colours come from setters, which
 * RoomBanner fills from styled attributes. onMeasure sizes the view exactly to the marks, and a
 * positive line width switches from dots to bars.
 */
package com.albevo.sdk.app.widget.banner.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

public class RoomBannerIndicator extends View {
    private final static String TAG = "LenderBannerIndicator";
    private ViewPager viewPager;
    private Paint fillPaint;
    private int radius;
    private int gap;
    private Paint selectedPaint;
    private int strokeWidth;
    private int lineWidth;
    private int lineHeight;
    /**
     * Reused on every draw so onDraw allocates no rectangle.
     */
    private RectF indicatorRect = new RectF();

    private int currentPosition;
    private float positionOffset;

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (viewPager.getAdapter() == null || getDataCount() <= 0) {
                return;
            }
            // Maps the pager page, which can run up to Integer.MAX_VALUE, onto an item index.
            currentPosition = position % getDataCount();
            // The scroll fraction slides the selected dot between two positions; bar mode ignores
            // it.
            RoomBannerIndicator.this.positionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    public RoomBannerIndicator(Context context) {
        this(context, null);
    }

    public RoomBannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
    }

    private int getDataCount() {
        // Our adapter's getCount is Integer.MAX_VALUE for two or more items, so the real item
        // count is taken from getItemCount; other adapters use getCount.
        if (viewPager.getAdapter() instanceof RoomBannerPageAdapter) {
            return ((RoomBannerPageAdapter) viewPager.getAdapter()).getItemCount();
        } else {
            return viewPager.getAdapter().getCount();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null) {
            super.onDraw(canvas);
            return;
        }
        if (viewPager.getAdapter() == null) {
            super.onDraw(canvas);
            return;
        }
        if (strokeWidth <= 0) {
            // A negative stroke is treated as 0 for both drawing and measuring.
            strokeWidth = 0;
        }
        int dataCount = getDataCount();
        if (lineWidth <= 0) {
            // one dot per item, then the selected dot at the scroll position
            int d = gap + radius * 2;
            for (int i = 0; i < dataCount; i++) {
                canvas.drawCircle(radius + strokeWidth + i * d, getHeight() / 2, radius, fillPaint);
            }
            // The selected circle is larger by the stroke width and drawn over the fill dots at
            // the interpolated position, for example x 21 halfway from item 0 to item 1 in that
            // case.
            canvas.drawCircle(radius + strokeWidth + positionOffset * d + currentPosition * d, getHeight() / 2, radius + strokeWidth, selectedPaint);
        } else {
            // Corner radius is half the view height, giving pill-shaped bars.
            float radius = getHeight() * 1.0f / 2;
            for (int i = 0; i < dataCount; i++) {
                // Bars run left to right at a pitch of gap plus lineWidth; only the bar at
                // currentPosition uses the selected paint.
                indicatorRect.left = (gap + lineWidth) * i;
                indicatorRect.right = (gap + lineWidth) * i + lineWidth;
                indicatorRect.top = 0;
                indicatorRect.bottom = getHeight();
                if (currentPosition == i) {
                    canvas.drawRoundRect(indicatorRect, radius, radius, selectedPaint);
                } else {
                    canvas.drawRoundRect(indicatorRect, radius, radius, fillPaint);
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int dataCount = getDataCount();
        if (dataCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int w;
        int h;
        if (lineWidth <= 0) {
            // Dot mode: with 3 items, radius 6, gap 12 and stroke 3, width is 36 + 24 + 6 = 66 and
            // height 18.
            w = radius * 2 * dataCount + gap * (dataCount - 1) + strokeWidth * 2;
            h = radius * 2 + strokeWidth * 2;
        } else {
            w = lineWidth * dataCount + gap * (dataCount - 1);
            // Bar height comes from lineHeight, while onDraw uses the measured height.
            h = lineHeight;
        }
        setMeasuredDimension(w, h);
    }

    public void setFillColor(@ColorInt int color) {
        if (fillPaint != null) {
            fillPaint.setColor(color);
        }
    }

    public void setIndicatorGap(int gap) {
        this.gap = gap;
    }

    public void setIndicatorRadius(int radius) {
        this.radius = radius;
    }

    public void setLineIndicatorSize(int width, int height) {
        lineWidth = width;
        lineHeight = height;
    }

    public void setSelectedColor(@ColorInt int color) {
        if (selectedPaint != null) {
            selectedPaint.setColor(color);
        }
    }

    public void setSelectedIndicatorStroke(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setViewPager(ViewPager viewpager) {
        // Throws NullPointerException when null, before any listener is added.
        Objects.requireNonNull(viewpager, "viewpager is null");
        viewPager = viewpager;

        viewPager.addOnPageChangeListener(pageListener);
    }
}
