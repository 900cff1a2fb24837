/*
 * Abstract texture view that registers itself as its own SurfaceTexture listener with default
 * callbacks that only clear the colour and depth buffers. Touch events go to a handler supplied by
 * the subclass through getEventHandler. When an output size is set, the handler receives scale
 * factors from view pixels to output pixels; otherwise it receives the view itself.
 * setTouchModeEnable can turn touch handling off so events pass on.
 */
package com.dorviria.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.dorviria.xeengine.xnative.TouchListener;

@Deprecated
public abstract class MTextureView extends TextureView implements TextureView.SurfaceTextureListener {

	private boolean drawEnabled = true;
	private Point outputSize;
	private boolean touchEnabled = true;

	public MTextureView(Context context) {
		this(context, null);
	}

	public MTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();		
	}
	
	private void initView() {
		this.setFocusableInTouchMode(true);
		this.setSurfaceTextureListener(this);
	}

	/**
	 * May return null; touches are then consumed and dropped.
	 */
	protected abstract TouchListener getEventHandler();

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves a disabled view's touches to the views behind it.
		if (!touchEnabled) {
			return false;
		}
		TouchListener eventHandler = getEventHandler();
		if (eventHandler == null) {
			return true;
		}
		if (outputSize != null) {
			// Factors are output size over view size; for example a 720x1280 output on a 360x640
			// view gives 2.0 and 2.0.
			eventHandler.dispatchTouchAt(event, (float) outputSize.x / getWidth(), (float) outputSize.y / getHeight());
		} else {
			eventHandler.dispatchTouchView(event, this);
		}
		return true;
	}

	/**
	 * Passing null returns touch dispatch to view coordinates.
	 */
	public void setOutoutSize(Point sizet) {
		this.outputSize = sizet;
	}

	public void setTouchModeEnable(boolean enabled) {
		this.touchEnabled = enabled;
	}

}
