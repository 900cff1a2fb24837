/*
 * Bridges a texture view's SurfaceTexture callbacks to a GLRenderThread. Listeners and the context
 * factory are handed over before the thread is built. Through it, work can be queued, rendered,
 * resumed or stopped.
 */
package com.dorviria.texture;

import android.graphics.SurfaceTexture;

import com.dorviria.KeepInterface;
import com.dorviria.gl.GLEnvironment;
import com.dorviria.render.GLRenderThread;
import com.dorviria.widget.GLTextureView;

@KeepInterface
public interface TextureRenderer {

    void init();

    void setRenderListener(GLRenderThread.GLRenderListener renderListener);

    void setSurfaceListener(GLTextureView.RenderListener surfaceListener);

    void setContextFactory(GLEnvironment.ContextFactory contextFactory);

    void requestRender();

    void resume();

    /**
     * These four mirror TextureView.SurfaceTextureListener, so a view can forward its callbacks
     * unchanged.
     */
    void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height);
    void onSurfaceTextureUpdated(final SurfaceTexture surface);
    void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height);
    boolean onSurfaceTextureDestroyed(final SurfaceTexture surface);
    void onDetachedFromWindow();

    void queueEvent(Runnable runnable);
    GLRenderThread createRenderer(SurfaceTexture texture);

    void stop();
}
