/*
 * A BaseController that holds a MomentEngine created in initialize and forwards recording,
 * listener and surface calls to it. Each forwarding call does nothing while no engine exists. The
 * preview SurfaceTexture is held only through a WeakReference guarded by the inherited lock, and
 * applySurface hands it to the inherited controller or fails if it is unset or collected. A
 * ContextListener stored before initialize is passed to the engine when the engine is created.
 * release drops the engine and clears the surface reference.
 */
package com.talvetra.moment.preview;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

import androidx.annotation.Nullable;

import com.core.glcore.config.ResParameter;
import com.core.glcore.util.Log4Cam;
import com.talvetra.moment.MomentEngine;
import com.talvetra.moment.callback.Callbacks;
import com.talvetra.moment.model.VideoFragment;

import java.lang.ref.WeakReference;

public class PreviewController extends BaseController {
    MomentEngine recorder;
    /**
     * The reference is weak, so this class never keeps the SurfaceTexture alive, and every read
     * must allow for get() returning null.
     */
    private WeakReference<SurfaceTexture> surfaceRef;
    /**
     * Kept even when no engine exists, so that initialize can pass it on.
     */
    ContextListener frameListener;

    @Override
    public void release() {
        super.release();
        // After this, every forwarding method does nothing until initialize runs again.
        recorder = null;
        if (null != surfaceRef) {
            surfaceRef.clear();
        }
    }

    @Override
    public void applySurface() {
        synchronized (this.lock) {
            try {
                if (this.surfaceRef == null || null == this.surfaceRef.get()) {
                    throw new Exception("Invalid surfaceHolder");
                }
                this.controller.setPreviewSurface(this.surfaceRef.get());
            } catch (Throwable e) {
                Log4Cam.e(e.getMessage());
                // Logs the error, then rethrows the original Throwable unchecked, so callers see
                // its real type rather than a wrapper.
                throw sneakyThrow(e);
            }
        }
    }

    public void stopRecording() {
        // Only forwards to the engine's savePhoto.
        if (null != recorder)
            recorder.savePhoto();
    }

    public boolean isRecording() {
        // True only when an engine exists and its isPaused returns true.
        return null != recorder && recorder.isPaused();
    }

    public void startRecording() {
        if (null != recorder)
            recorder.releaseFilter();
    }

    public void pauseRecording() {
        if (null != recorder)
            recorder.releasePipelines();
    }

    /**
     * Only records the surface and does not push it to the controller; applySurface does that
     * later, while attachSurfaceTexture does both at once.
     */
    public void setSurfaceTexture(SurfaceTexture surface) {
        synchronized (lock) {
            surfaceRef = new WeakReference<>(surface);
        }
    }

    public void setFrameListener(ContextListener listener) {
        this.frameListener = listener;
        if (null != recorder) {
            recorder.setFrameListener(listener);
        }
    }

    @Override
    public void setEngineListener(SessionBase.EngineListener listener) {
        // A listener passed before initialize is not stored, so it never reaches the engine,
        // unlike frameListener.
        if(recorder != null) {
            recorder.setEngineListener(listener);
        }
    }

    public void applyParams(Object param) {
        // A null param is ignored instead of being forwarded.
        if (null != recorder && param != null)
            recorder.setOverlaySurface(param);
    }

    /**
     * This hook and the three after it are left empty, and getFragment always returns null.
     */
    @Override
    public void setSimpleListener(Callbacks.SimpleCallback callback) {
    }

    @Override
    public VideoFragment getFragment(Callbacks.SimpleCallback listener) {
        return null;
    }

    @Override
    public void setFlagListener(Callbacks.FlagCallback listener) {

    }

    @Override
    public void setResourcePath(@Nullable String scriptPath, Callbacks.FlagCallback listener) {

    }

    public void attachSurfaceTexture(SurfaceTexture surface) {
        synchronized (lock) {
            surfaceRef = new WeakReference<>(surface);
            if (null != controller) {
                controller.setPreviewSurface(surface);
            }
        }
    }

    /**
     * Without an engine this does nothing, not even update surfaceRef. Otherwise it clears the old
     * reference and gives the new surface to the engine rather than to the controller.
     */
    public void replaceSurfaceTexture(SurfaceTexture previewSurface) {
        synchronized (lock) {
            if (null != recorder) {
                if (null != surfaceRef) surfaceRef.clear();
                surfaceRef = new WeakReference<>(previewSurface);
                recorder.setSurface(previewSurface);
            }
        }
    }

    @Override
    public void initialize(ResParameter params) {
        // Each call builds a new engine and overwrites the field.
        recorder = new MomentEngine(params);
        if (null != frameListener) {
            recorder.setFrameListener(frameListener);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Receives a texture id, an EGL context and a size, and is registered through
     * setFrameListener.
     */
    public interface ContextListener {
        void onContextReady(int textureId, EGLContext eglContext, int width, int height);
    }
}
