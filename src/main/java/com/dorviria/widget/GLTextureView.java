/*
 * Forwards every SurfaceTexture event of this view to a TextureRendererImpl created at
 * construction, which handles GL rendering. After the available and destroyed events it also
 * notifies an optional SurfaceListener. Touch input goes through the base class, which asks this
 * class for the handler set with setTouchEventHandler.
 */
package com.dorviria.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.dorviria.gl.GLEnvironment;
import com.dorviria.listener.SurfaceListener;
import com.dorviria.texture.TextureRenderer;
import com.dorviria.texture.impl.TextureRendererImpl;
import com.dorviria.xeengine.xnative.TouchListener;

/**
 * Texture view whose GL thread and surface events are handled by a TextureRenderer.
 */
@Deprecated
public class GLTextureView extends MTextureView implements
        TextureView.SurfaceTextureListener {
    private TextureRenderer glThreadManager;
    private SurfaceListener surfaceListener;
    private TouchListener touchHandler;

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GLTextureView(Context context) {
        super(context);
        initView();
    }

    /**
     * Registering this view again as its own listener means the overrides below run instead of the
     * base class's clear-only callbacks.
     */
    private void initView() {
        glThreadManager = new TextureRendererImpl(this);
        glThreadManager.init();
        setSurfaceTextureListener(this);
    }

    public void requestRender() {
        glThreadManager.requestRender();
    }

    @Override
    protected TouchListener getEventHandler() {
        return touchHandler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        glThreadManager.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {
        glThreadManager.onSurfaceTextureAvailable(surface, width, height);
        if (surfaceListener != null) {
            surfaceListener.onSurfaceAvailable();
        }
    }

    /**
     * Returns the renderer's answer, which tells TextureView whether to release the SurfaceTexture
     * itself; listener notification happens after the renderer has handled destruction.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        boolean dealed = glThreadManager.onSurfaceTextureDestroyed(surface);
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
        return dealed;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {
        glThreadManager.onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        glThreadManager.onSurfaceTextureUpdated(surface);
    }

    public void setGLContextFactory(GLEnvironment.ContextFactory contextFactory) {
        glThreadManager.setContextFactory(contextFactory);
    }

    /**
     * The RenderListener is handed to the renderer as its surface listener; this view keeps no
     * reference to it.
     */
    public void setGLRender(RenderListener renderListener) {
        glThreadManager.setSurfaceListener(renderListener);
    }

    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public void setTouchEventHandler(TouchListener eventHandler) {
        this.touchHandler = eventHandler;
    }

    public interface RenderListener {
        void onPause();

        void onSizeChanged(int width, int height);

        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }
}
