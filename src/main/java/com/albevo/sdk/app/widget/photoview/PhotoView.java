/*
 * Feeds every touch to a ScaleGestureDetector whose onScale multiplies the view's own scaleX and
 * scaleY by the gesture factor, clamped to 1..3. While a pinch runs, or more than one finger is
 * down, the event is consumed and the parent is told not to intercept. Single-finger touches fall
 * through to the normal image view handling.
 */
package com.albevo.sdk.app.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms with a pinch, between 1x and 3x; taps still reach its click listener.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // E.g. scale 2.5 with factor 1.4 gives 3.5, clamped to 3; scale 1.2 with factor
                // 0.5 gives 0.6, clamped to 1. The view transform scales about the view's pivot,
                // not the drawable.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            // Keeps a parent such as a ViewPager from taking over the pinch as a swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        // Single-finger events reach the base class, which performs clicks.
        return super.onTouchEvent(event);
    }
}
