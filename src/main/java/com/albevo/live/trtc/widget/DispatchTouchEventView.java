/*
 * View that redirects each touch event it receives to another view set through setTagView, and
 * falls back to normal View handling when none is set.
 */
package com.albevo.live.trtc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class DispatchTouchEventView extends View {
    private View tagView;

    public DispatchTouchEventView(Context context) {
        super(context);
    }

    public DispatchTouchEventView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (tagView != null) {
            // The event is forwarded with its coordinates unchanged, so the target reads them in
            // its own coordinate space; the target's result becomes this view's result.
            return tagView.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void setTagView(View tagView) {
        this.tagView = tagView;
    }
}
