/*
 * Blank view that hands every touch it receives to a target set through setTagView, so touches on
 * it act on the target; with no target it behaves as a plain View.
 */
package com.albevo.sdk.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class DispatchTouchEventView extends View {
    private View tagView=null;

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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(tagView!=null){
            // The target's result is returned, so the event counts as handled only if the target
            // handled it. The event is passed on unchanged, keeping this view's local coordinates.
            return tagView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTagView(View tagView) {
        this.tagView = tagView;
    }
}
