/*
 * A ViewPager that stops changing pages while a BeautySeekBar is being dragged, so that horizontal
 * slider drags are not taken as page swipes. Both touch hooks check BeautySeekBar.isDragging()
 * before the normal pager handling runs.
 */
package com.albevo.live.video.anchor.beauty;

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
        // ViewPager may throw IllegalArgumentException here; swallow it instead of crashing.
        try {
            // While a slider is dragging, the check short-circuits, super is never called and the
            // event stays with the child.
            if (!BeautySeekBar.isDragging()
                    && super.onInterceptTouchEvent(ev)) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while dragging drops the touch here, so the pager does not move.
        if (BeautySeekBar.isDragging()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
