/*
 * A ViewPager that neither intercepts nor handles touches while BeautySeekBar reports a drag, so
 * dragging a slider inside a page is not taken as a page swipe; otherwise it behaves as a plain
 * ViewPager.
 */
package com.albevo.live.video.ui.anchor.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.albevo.livebeauty.ui.BeautySeekBar;

public class BeautySelectViewPager extends ViewPager {
    public BeautySelectViewPager(@NonNull Context context) {
        super(context);
    }

    public BeautySelectViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child being dragged.
        if (BeautySeekBar.isDragging()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (BeautySeekBar.isDragging()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
