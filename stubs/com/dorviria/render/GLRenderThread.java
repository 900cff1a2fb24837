/*
 * Stand-in for the media library's GL render thread (an EGL context on a TextureView's
 * SurfaceTexture and its draw loop); there is no GPU here, so no context is made and nothing is
 * drawn. Queued events and the surface notices still run in order on the thread.
 */
package com.dorviria.render;

import android.graphics.SurfaceTexture;

import com.dorviria.gl.GLEnvironment;
import com.dorviria.widget.GLTextureView;

import java.util.concurrent.LinkedBlockingQueue;

public class GLRenderThread extends Thread {

    public interface GLRenderListener {
    }

    public static class GLRenderConfig {
        public GLRenderConfig(boolean alpha, int glVersion) {
        }
    }

    public static class GLRenderThreadBuilder {
        private SurfaceTexture surface;
        private GLTextureView.RenderListener surfaceListener;

        public GLRenderThreadBuilder setRenderMode(int renderMode) {
            return this;
        }

        public GLRenderThreadBuilder setSurface(SurfaceTexture surface) {
            this.surface = surface;
            return this;
        }

        public GLRenderThreadBuilder setSurfaceListener(GLTextureView.RenderListener surfaceListener) {
            this.surfaceListener = surfaceListener;
            return this;
        }

        public GLRenderThreadBuilder setRenderListener(GLRenderListener renderListener) {
            return this;
        }

        public GLRenderThreadBuilder setContextFactory(GLEnvironment.ContextFactory contextFactory) {
            return this;
        }

        public GLRenderThreadBuilder setEnabled(boolean enabled) {
            return this;
        }

        public GLRenderThreadBuilder setConfig(GLRenderConfig config) {
            return this;
        }

        public GLRenderThread build() {
            GLRenderThread thread = new GLRenderThread();
            thread.surface = surface;
            thread.surfaceListener = surfaceListener;
            return thread;
        }
    }

    private final LinkedBlockingQueue<Runnable> events = new LinkedBlockingQueue<>();
    private volatile boolean exitRequested;
    private volatile SurfaceTexture surface;
    private volatile GLTextureView.RenderListener surfaceListener;

    private GLRenderThread() {
        super("GLRenderThread");
    }

    @Override
    public void run() {
        while (!exitRequested) {
            try {
                events.take().run();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void queueEvent(Runnable event) {
        events.add(event);
    }

    public void onSurfaceCreated() {
        queueEvent(() -> {
            GLTextureView.RenderListener listener = surfaceListener;
            if (listener != null) {
                listener.onSurfaceCreated();
            }
        });
    }

    public void onSurfaceChanged(int width, int height) {
        queueEvent(() -> {
            GLTextureView.RenderListener listener = surfaceListener;
            if (listener != null) {
                listener.onSizeChanged(width, height);
            }
        });
    }

    public void onSurfaceDestroyed() {
        queueEvent(() -> {
            GLTextureView.RenderListener listener = surfaceListener;
            if (listener != null) {
                listener.onSurfaceDestroyed();
            }
        });
    }

    public void onResume() {
    }

    public void requestRender() {
    }

    public void requestExit() {
        queueEvent(() -> exitRequested = true);
    }

    public void setSurface(SurfaceTexture surface) {
        this.surface = surface;
    }

    public void setSurfaceListener(GLTextureView.RenderListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }
}
