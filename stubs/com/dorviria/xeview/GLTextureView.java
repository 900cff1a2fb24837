// Stand-in for the 3D engine view's GL texture view (a TextureView with its own EGL context and render thread), not in the tree: there is no GPU here, so no context is made and nothing is drawn; queued events and the surface notices reach the renderer in order on one thread.
package com.dorviria.xeview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void onSurfaceDestroyed();
    }

    public interface EGLContextFactory {
    }

    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    private volatile Renderer renderer;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    public void setEGLContextFactory(EGLContextFactory factory) {
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void queueEvent(Runnable event) {
        glThread.execute(event);
    }

    /** Nothing is drawn without a GL context. */
    public void requestRender() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        queueEvent(() -> {
            Renderer r = renderer;
            if (r != null) {
                r.onSurfaceCreated(null, null);
                r.onSurfaceChanged(null, width, height);
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        queueEvent(() -> {
            Renderer r = renderer;
            if (r != null) {
                r.onSurfaceChanged(null, width, height);
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        queueEvent(() -> {
            Renderer r = renderer;
            if (r != null) {
                r.onSurfaceDestroyed();
            }
        });
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
