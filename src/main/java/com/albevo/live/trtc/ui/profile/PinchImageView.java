/*
 * Zooms by scaling the whole view with setScaleX and setScaleY, pivoted at the gesture's focus
 * point. The scale is clamped to between 1 and MAX_SCALE on every step. The view takes every
 * touch, so the detector always sees the whole gesture. The scaling flag is static and shared by
 * all instances; it is set when a gesture begins and cleared when it ends.
 */
package com.albevo.live.trtc.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that two fingers zoom between its fitted size and four times that, around the point
 * between the fingers. While a pinch goes on, isScaling() is true, so a pager holding the image
 * can keep still.
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private static boolean scaling;

    private final ScaleGestureDetector scaleDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                // Each step multiplies the current scale by the detector's factor: at 3.5 a factor
                // of 1.2 gives 4.2, clamped to 4; at 1 a factor of 0.8 gives 0.8, clamped back to
                // 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }

            @Override
            public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
                scaling = false;
            }
        });
    }

    public static boolean isScaling() {
        return scaling;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
