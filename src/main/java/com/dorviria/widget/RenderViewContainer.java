/*
 * Transparent FrameLayout that manages a single RenderView. addRenderView creates the view, and
 * the other methods forward to it, doing nothing before it exists. renderSet lets a renderer be
 * set only once per created view, because GLSurfaceView.setRenderer may be called only once, and
 * creating a new view resets the flag.
 */
package com.dorviria.widget;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@Deprecated
public class RenderViewContainer extends FrameLayout {

    private boolean renderSet = false;
    private RenderView renderView;

    public RenderViewContainer(Context context) {
        super(context);
        initView();
    }

    public RenderViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RenderViewContainer(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Discards any previous view, including its renderer, so setRender must be called again for
     * the new one.
     */
    public void addRenderView() {
        removeAllViews();
        renderView = new RenderView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        renderView.setLayoutParams(params);
        addView(renderView);
        renderSet = false;
    }

    /**
     * Forwards the GLSurfaceView pause and resume lifecycle calls.
     */
    public void pauseRender() {
        if (renderView != null) {
            renderView.onPause();
        }
    }

    public void resumeRender() {
        if (renderView != null) {
            renderView.onResume();
        }
    }

    public void setGLSurfaceViewVisiable(int visiable) {
        if (renderView != null) {
            renderView.setVisibility(visiable);
        }
    }

    /**
     * Ignored before addRenderView, and after the first renderer has been set on the current view.
     */
    public void setRender(GLSurfaceView.Renderer renderer) {
        if (renderView != null) {
            if (renderSet) {
                return;
            }
            renderView.setRenderer(renderer);
            renderSet = true;
        }
    }
}
