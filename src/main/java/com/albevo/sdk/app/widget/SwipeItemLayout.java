/*
 * Lays its children side by side starting at offset, which runs from 0 (closed) down to minus the
 * summed menu width (open). Touch handling claims a horizontal drag once it passes the touch slop
 * and moves offset with the finger. On release it animates to one end. Every change of offset goes
 * through moveTo, which clamps it and requests a new layout.
 */
package com.albevo.sdk.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose first child is the content and whose other children form a menu on its right;
 * dragging the row left reveals the menu. On release the row snaps open when more than half of
 * the menu shows, and shut otherwise.
 */
public class SwipeItemLayout extends ViewGroup {

    private static final long SNAP_DURATION = 200;

    private final int touchSlop;

    /**
     * Always between -getMenuWidth() and 0, in pixels; negative values shift all children left.
     */
    private int offset;

    private float downX;

    private float downY;

    private float lastX;

    private boolean dragging;

    private ValueAnimator snapAnimator;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void closeMenu() {
        snapTo(0);
    }

    /**
     * Sums the measured widths of every child after the first, so it is only valid after a measure
     * pass; with a single child it is 0 and the row cannot open.
     */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is forced to the full width of this view, which keeps the menu off the
            // right edge until offset moves it in. Height follows the content; with no children
            // the row measures 0 high.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            // Menu items get no width limit and the content's height as their height bound, so
            // they keep their own width and line up with the row.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed one after another from offset: with a 1080 px content and offset
            // -160, the content spans -160..920 and a 160 px menu spans 920..1080.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets dragging, so a drag only counts within one touch stream.
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // The move must pass the system touch slop and be more horizontal than vertical;
                // mostly vertical moves are left to the scrolling parent.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    // Stops the parent, such as a scrolling list, from taking the rest of the
                    // gesture once the row has claimed it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the event stream when no child consumed the down.
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // lastX is not updated while intercepting, so the first move after taking over
                // applies the whole distance from the down point, slop included.
                moveTo(offset + (int) (event.getX() - lastX));
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps open when more than half the menu is showing: with a 160 px menu, offset
                // -90 gives 90 > 80 and opens to -160, while -70 closes to 0.
                snapTo(-offset > getMenuWidth() / 2 ? -getMenuWidth() : 0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int newOffset) {
        offset = Math.max(-getMenuWidth(), Math.min(0, newOffset));
        requestLayout();
    }

    private void snapTo(int target) {
        if (snapAnimator != null) {
            // A running snap is cancelled so two animators never drive offset at once.
            snapAnimator.cancel();
        }
        snapAnimator = ValueAnimator.ofInt(offset, target);
        snapAnimator.setDuration(SNAP_DURATION);
        // Each frame goes through moveTo, so snapped values are clamped and laid out like dragged
        // ones.
        snapAnimator.addUpdateListener(animation -> moveTo((int) animation.getAnimatedValue()));
        snapAnimator.start();
    }
}
