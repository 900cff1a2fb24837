/*
 * A ViewPager whose interception step swallows IllegalArgumentException from the base class
 * instead of letting it propagate.
 */
package com.albevo.sdk.app.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages: a pinch that ends with one finger makes ViewPager's touch handling
 * throw "pointerIndex out of range", which is dropped here instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child, so the pager does not take over that
            // gesture.
            return false;
        }
    }
}
