/*
 * Owns at most one GLRenderThread for a GLTextureView, built lazily on the first surface-available
 * or size-changed callback with the listeners and context factory stored so far. On creation, the
 * thread is started, sized to the view and handed every task queued before it existed. A destroyed
 * surface or a detach asks the thread to exit and drops it, so the next surface builds a new one.
 * The view is held weakly, so getView and getViewContext can return null.
 */
package com.dorviria.texture.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.dorviria.gl.GLEnvironment;
import com.dorviria.render.GLRenderThread;
import com.dorviria.texture.TextureRenderer;
import com.dorviria.widget.GLTextureView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TextureRendererImpl implements TextureRenderer {

    /**
     * Forwarded at each creation but never cleared, so every thread built later receives the same
     * tasks again.
     */
    private List<Runnable> pendingTasks = new ArrayList<Runnable>();

    private WeakReference<GLTextureView> viewRef;
    private GLTextureView.RenderListener surfaceListener;
    private GLRenderThread.GLRenderListener renderListener;
    private GLEnvironment.ContextFactory contextFactory;
    private GLRenderThread renderer;

    public TextureRendererImpl(final GLTextureView view) {
        super();
        viewRef = new WeakReference<GLTextureView>(view);
    }

    /**
     * Replays the surface-created and size-changed steps and asks for a frame; it does nothing
     * before a thread exists.
     */
    private void resizeRenderer(final int width, final int height) {
        if (renderer != null) {
            renderer.onSurfaceCreated();
            renderer.onSurfaceChanged(width, height);
            renderer.requestRender();
        }
    }

    @Override
    public void init() {
    }

    /**
     * 渲染线程未创建时先缓存任务
     */
    @Override
    public void queueEvent(final Runnable r) {
        if (renderer != null)
            renderer.queueEvent(r);
        else
            pendingTasks.add(r);
    }

    @Override
    public void stop() {
        if (this.renderer != null)
            this.renderer.requestExit();
    }

    @Override
    public void setSurfaceListener(GLTextureView.RenderListener surfaceListener) {
        // Also passed to a running thread. The render listener and context factory reach only the
        // next thread built.
        this.surfaceListener = surfaceListener;
        if (renderer != null)
            this.renderer.setSurfaceListener(surfaceListener);
    }

    @Override
    public void setContextFactory(GLEnvironment.ContextFactory contextFactory) {
        this.contextFactory = contextFactory;
    }

    @Override
    public void requestRender() {
        if (renderer != null)
            renderer.requestRender();
    }

    @Override
    public void resume() {
        if (renderer != null)
            renderer.onResume();
    }

    @Override
    public void setRenderListener(GLRenderThread.GLRenderListener renderListener) {
        this.renderListener = renderListener;
    }


    @Override
    public GLRenderThread createRenderer(final SurfaceTexture surface) {
        // Repeated calls reuse the running thread, which onSurfaceTextureSizeChanged relies on.
        if (renderer != null) return renderer;
        renderer = new GLRenderThread.GLRenderThreadBuilder()
                .setRenderMode(getRenderMode())
                .setSurface(surface)
                .setSurfaceListener(surfaceListener)
                .setRenderListener(renderListener)
                .setContextFactory(contextFactory)
                .setEnabled(true)
                .setConfig(new GLRenderThread.GLRenderConfig(true, 2))
                .build();
        // Started first, then sized to the view's current width and height; a collected view skips
        // the sizing.
        renderer.start();
        final GLTextureView view = getView();
        if (view != null) {
            resizeRenderer(view.getWidth(), view.getHeight());
        }
        for (final Runnable r : pendingTasks) {
            this.renderer.queueEvent(r);
        }

        return renderer;
    }

    /**
     * Asks a still-referenced thread to exit when this object is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (this.renderer != null) {
            this.renderer.requestExit();
        }
    }

    Context getViewContext() {
        final GLTextureView view = getView();
        if (view == null) return null;
        return view.getContext();
    }

    GLTextureView getView() {
        if (this.viewRef == null) return null;
        return this.viewRef.get();
    }


    int getRenderMode() {
        return 0;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // A surviving thread gets the new surface and the size from this callback instead of the
        // view's.
        if (this.renderer == null) {
            createRenderer(surface);
        } else {
            this.renderer.setSurface(surface);
            resizeRenderer(width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        // Builds the thread if none exists, which already sizes it to the view, then applies this
        // callback's size.
        final GLRenderThread renderer = createRenderer(surface);
        renderer.onSurfaceChanged(width, height);
        renderer.requestRender();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        // The reference is dropped so the next available surface builds a new thread.
        if (this.renderer != null) {
            this.renderer.onSurfaceDestroyed();
            this.renderer.requestExit();
            this.renderer = null;
        }
        return true;
    }


    @Override
    public void onDetachedFromWindow() {
        // Unlike surface destruction, the thread is not told onSurfaceDestroyed before it is asked
        // to exit.
        if (this.renderer != null) {
            this.renderer.requestExit();
            this.renderer = null;
        }
    }

}
