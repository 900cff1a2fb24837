/*
 * Adds a flag to ViewPager that turns off swiping. While the flag is set, both touch handlers
 * return false before reaching the pager's own code, so drags neither move pages nor are taken
 * from child views. setCurrentItem is not overridden, so pages still change from code.
 */
package com.albevo.sdk.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; pages can still be set from code.
 */
public class ViewPaperDisableScroll extends ViewPager {

    private boolean disableScroll;

    public ViewPaperDisableScroll(Context context) {
        super(context);
    }

    public ViewPaperDisableScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event and can be flipped at any time.
     */
    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onTouchEvent(ev);
    }
}
