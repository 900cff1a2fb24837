/*
 * A CoordinatorLayout that runs every touch through a GestureDetector and tells a listener to hide
 * the soft keyboard on a scroll, fling or single tap. This happens only while the listener is set
 * and its isInterceptEnabled returns true. Scrolls and flings still reach the children, but a
 * tap's final event is consumed when a listener is present.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class DynamicInterceptLayout extends CoordinatorLayout {

    private final GestureDetector gestureDetector;

    private OnHideSoftInputListener hideSoftInputListener;

    public DynamicInterceptLayout(@NonNull Context context) {
        this(context, null);
    }

    public DynamicInterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicInterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                if (hideSoftInputListener != null) {
                    hideSoftInputListener.onHideSoftInput();
                }
                // Returning false keeps the scroll going to the children after the keyboard is
                // hidden.
                return false;
            }

            @Override
            public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                if (hideSoftInputListener != null) {
                    hideSoftInputListener.onHideSoftInput();
                }
                return false;
            }

            // Returning true makes the detector report the tap's up event as handled, so
            // dispatchTouchEvent consumes it and the children never see it. A child's click does
            // not fire while interception is enabled.
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                if (hideSoftInputListener != null) {
                    hideSoftInputListener.onHideSoftInput();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnHideSoftInputListener(OnHideSoftInputListener hideSoftInputListener) {
        this.hideSoftInputListener = hideSoftInputListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The enabled check runs on every event, so the listener can switch interception on and
        // off at any time.
        if (hideSoftInputListener != null
                && gestureDetector != null
                && hideSoftInputListener.isInterceptEnabled()) {
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
            // Other events are passed to the children once.
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnHideSoftInputListener {

        boolean isInterceptEnabled();

        void onHideSoftInput();
    }
}
