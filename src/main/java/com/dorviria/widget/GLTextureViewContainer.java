/*
 * Transparent FrameLayout that holds at most one GLTextureView, created on demand by
 * addTextureView. The renderer, render request and touch-handler setters forward to the current
 * view and do nothing before it exists. The surface listener is stored and applied only when a
 * view is created.
 */
package com.dorviria.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorviria.listener.SurfaceListener;
import com.dorviria.xeengine.xnative.TouchListener;

@Deprecated
public class GLTextureViewContainer extends FrameLayout {

	private GLTextureView textureView;
	/**
	 * Applied only inside addTextureView, so it must be set before that call to reach the view.
	 */
	private SurfaceListener surfaceListener;

	public GLTextureViewContainer(Context context) {
		super(context);
		initView();
	}

	public GLTextureViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GLTextureViewContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Replaces any existing child with a new full-size view, so renderer and touch handler must be
	 * set again afterwards.
	 */
	public void addTextureView() {
		removeViews();
		textureView = new GLTextureView(getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
		        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textureView.setLayoutParams(params);
		// A non-opaque view lets transparent pixels show what lies beneath, matching the
		// container's transparent background.
		textureView.setOpaque(false);
		textureView.setSurfaceListener(surfaceListener);
		this.addView(textureView);
	}

	public void removeViews() {
		removeAllViews();
	}

	public void requestRender() {
		if (textureView != null) {
			textureView.requestRender();
		}
	}

	public void setGLRender(GLTextureView.RenderListener listener) {
		if (textureView != null) {
			textureView.setGLRender(listener);
		}
	}

	public void setSurfaceListener(SurfaceListener surfaceListener) {
		this.surfaceListener = surfaceListener;
	}

	public void setTouchEventHandler(TouchListener eventHandler) {
		if (textureView != null) {
			textureView.setTouchEventHandler(eventHandler);
		}
	}
}
