/*
 * ViewPager that can refuse swipes in either direction. dispatchTouchEvent compares each MOVE with
 * the last accepted x position and swallows moves in a refused direction, and a gesture with any
 * swallowed move ends as a cancel. With both directions allowed, every event passes straight
 * through.
 */
package com.albevo.sdk.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControlViewpger extends ViewPager {
    private boolean canScrollLeft = true;// 是否可以左滑
    private boolean canScrollRight = true;// 是否可以右滑

    /**
     * x of the DOWN or of the last MOVE let through; swallowed moves leave it unchanged.
     */
    private float lastX;
    private boolean intercepted = false;

    public ControlViewpger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlViewpger(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (!canScrollLeft || !canScrollRight) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // A negative delta means the finger moved left. With left swipes off and
                        // DOWN at x=300, a MOVE to 280 gives -20 and is swallowed; a later MOVE to
                        // 310 gives +10 from 300 and passes.
                        float deltaX = ev.getX() - lastX;
                        if (deltaX < 0 && !canScrollLeft) {
                            intercepted = true;
                            return true;
                        }
                        if (deltaX > 0 && !canScrollRight) {
                            intercepted = true;
                            return true;
                        }
                        lastX = ev.getX();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        intercepted = false;
                        lastX = ev.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Once any move in the gesture was blocked, the UP is delivered as a cancel, so
                        // the pager settles back onto its current page instead of flinging a half gesture.
                        if (intercepted) {
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * toLeft allows left swipes and toRight allows right swipes.
     */
    public void setScrollDirections(boolean toLeft, boolean toRight) {
        canScrollLeft = toLeft;
        canScrollRight = toRight;
    }

}
