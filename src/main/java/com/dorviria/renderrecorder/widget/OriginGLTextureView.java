/*
 * Passes the GL texture view's surface events on to a SurfaceCallback. When the surface becomes
 * available, it clears the colour and depth buffers, hands the surface and its size to
 * onSurfaceSizeChanged, and then lets the base class continue. When the surface is destroyed, it
 * passes the surface to onSurfaceUpdated before the base class handles it.
 */
package com.dorviria.renderrecorder.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.dorviria.recorder.callback.SurfaceCallback;
import com.dorviria.xeview.GLTextureView;

public class OriginGLTextureView extends GLTextureView {
    private static final String TAG = OriginGLTextureView.class.getCanonicalName();

    private SurfaceCallback recordListener;

    public OriginGLTextureView(Context context) {
        super(context);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        GLES20.glClearColor(1f, 1f, 1f, 0.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        if (recordListener != null) {
            recordListener.onSurfaceSizeChanged(surface, width, height);
        }
        super.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (recordListener != null) {
            recordListener.onSurfaceUpdated(surface);
        }
        return super.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
    }

    /**
     * The listener is optional; with none set, surface events reach only the base class.
     */
    public void setRecordTextureListener(SurfaceCallback listener) {
        recordListener = listener;
    }
}
