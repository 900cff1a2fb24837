/*
 * Draws one mark per real item of the attached pager, either as dots when lineWidth is 0 or less,
 * or as rounded bars. setViewPager registers a listener that folds scroll positions onto real
 * items, stores the offset and redraws, so the selected dot slides between neighbours while the
 * pages move. The size and gap setters only store values and do not trigger layout; Banner calls
 * requestLayout after changing items.
 */
package com.albevo.sdk.app.widget.banner;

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

public class BannerIndicator extends View {
    private static final String TAG = "LenderBannerIndicator";

    private int selectedStroke;
    private int gap;
    private int radius;
    private int lineWidth;
    private int lineHeight;

    private RectF rect;
    private ViewPager viewPager;
    private Paint selectedPaint;
    private Paint fillPaint;
    /**
     * Real item index of the page at the left of the current scroll, together with its scroll
     * fraction from 0 to 1.
     */
    private int currentPosition;
    private float positionOffset;
    /**
     * Drawing depends on this listener; onPageSelected adds nothing because onPageScrolled already
     * covers settled pages.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (viewPager.getAdapter() == null || getDataCount() <= 0) {
                return;
            }
            // Virtual page positions are folded onto real items; an adapter with no real items
            // is skipped above.
            currentPosition = position % getDataCount();
            BannerIndicator.this.positionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rect = new RectF();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
    }

    /**
     * Uses the real count for a BannerPageAdapter, whose getCount may be Integer.MAX_VALUE. The
     * caller must have checked that the adapter is non-null.
     */
    private int getDataCount() {
        return viewPager.getAdapter() instanceof BannerPageAdapter ? (((BannerPageAdapter) viewPager.getAdapter()).getRealCount())
                : viewPager.getAdapter().getCount();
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

        // A negative stroke is clamped to 0, so dot offsets never shift left.
        if (selectedStroke <= 0) {
            selectedStroke = 0;
        }

        int dataCount = getDataCount();
        float x0 = 0;
        float cornerRadius = 0;
        if (lineWidth <= 0) {
            // Each dot takes one slot of diameter plus gap. For example, radius 4 and gap 8 give a
            // slot of 16, so dot i is centred at 16i + stroke + 4.
            final int slotWidth = radius * 2 + gap;
            for (int i = 0; i < dataCount; i++) {
                x0 += slotWidth;
                int cy = getHeight() / 2;
                canvas.drawCircle(x0 + selectedStroke - slotWidth + radius, cy, radius, fillPaint);
            }
            // draw current
            int cy = getHeight() / 2;
            // x0 is dataCount*slotWidth after the loop, so this reduces to the selected slot plus the
            // scroll offset, sliding the selected dot between neighbours.
            canvas.drawCircle(x0
                    - dataCount * slotWidth
                    + selectedStroke
                    + radius
                    + positionOffset
                    * slotWidth
                    + currentPosition * slotWidth, cy, radius + selectedStroke, selectedPaint);
        } else {
            // A corner radius of half the height gives pill-shaped bars. The bar style ignores
            // positionOffset, so the highlight jumps instead of sliding.
            cornerRadius = getHeight() * 1F / 2F;
            for (int i = 0; i < dataCount; i++) {
                // For example, width 20 and gap 8 put bar 2 at left 56 and right 76.
                rect.left = (gap + lineWidth) * i;
                rect.right = rect.left + lineWidth;
                rect.top = 0;
                rect.bottom = getHeight();

                if (currentPosition == i) {
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, selectedPaint);

                } else {
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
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
        int width = 0;
        int height = 0;
        // With no items the base measurement is used, so no marks take space.
        if (dataCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (lineWidth <= 0) {
            // For example, 3 dots with radius 4, gap 8 and stroke 1 give a width of 24 + 16 + 2 =
            // 42 and a height of 10, which leaves room for the enlarged selected dot at the last
            // slot.
            width = radius * 2 * dataCount + (dataCount - 1) * gap + selectedStroke * 2;
            height = radius * 2 + selectedStroke * 2;
        } else {
            // Bars have no stroke margin, and their height is lineHeight, which onDraw fills top
            // to bottom.
            width = lineWidth * dataCount + (dataCount - 1) * gap;
            height = lineHeight;
        }

        setMeasuredDimension(width, height);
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

    public void setLineIndicatorSize(int lineIndicatorWidth, int lineIndicatorHeight) {
        this.lineWidth = lineIndicatorWidth;
        this.lineHeight = lineIndicatorHeight;
    }

    public void setSelectedColor(@ColorInt int color) {
        if (selectedPaint != null) {
            selectedPaint.setColor(color);
        }
    }

    public void setSelectedIndicatorStroke(int stroke) {
        this.selectedStroke = stroke;
    }

    /**
     * Each call adds another page listener to the pager it receives.
     */
    public void setViewPager(ViewPager viewPager) {
        Objects.requireNonNull(viewPager, "viewpager is null");
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
    }
}
