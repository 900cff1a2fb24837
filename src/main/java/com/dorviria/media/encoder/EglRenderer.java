/*
 * Draws each incoming frame's texture into an EGL window surface built on the frame's own EGL
 * core, for whatever output object setSurface supplies. setSurface and setSize give the target and
 * the viewport, and setScaleType gives the fit. Frames are drawn only between startRendering and
 * stopRendering, and only while a surface is set. The EGL surface and the drawing program are
 * created together on the first drawn frame and torn down together when a frame marks end of
 * stream. onDrawFrame runs after each draw and before the swap; subclasses extend it, and the base
 * version writes any pending capture.
 */
package com.dorviria.media.encoder;

import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.dorviria.gl.utils.MatrixUtils;
import com.dorviria.render.filter.GlProgram;
import com.dorviria.render.filter.TextureDrawer;
import com.dorviria.log.Logger;
import com.dorviria.recorder.callback.SaveCallback;
import com.dorviria.recorder.config.RecordFrame;
import com.dorviria.media.record.util.ImageLoader;
import com.dorviria.recorder.source.ValueListener;

import java.io.File;

public class EglRenderer implements ValueListener<RecordFrame> {
    /**
     * Each setSurface call appends the surface's string form, so repeated calls make this log tag
     * longer.
     */
    private String tag = getClass().getSimpleName() + "---";
    private boolean rendering = false;
    private boolean captureRequested;
    private SaveCallback captureCallback;
    private String capturePath;

    /**
     * The scale type passed to MatrixUtils.getMatrix.
     */
    private int scaleType = MatrixUtils.TYPE_CENTERINSIDE;
    protected Object surface;
    protected EGLSurface eglSurface;
    private GlProgram program;
    private int viewportWidth;
    private int viewportHeight;

    /**
     * Only records the request; the image is written on the next drawn frame, from onDrawFrame.
     */
    public void requestCapture(String path, SaveCallback callback) {
        this.capturePath = path;
        this.captureRequested = true;
        this.captureCallback = callback;
    }

    /**
     * Drops the references only; the EGL surface and program are not released here.
     */
    public void release() {
        eglSurface = null;
        surface = null;
    }

    public void stopRendering() {
        rendering = false;
    }

    @Override
    public void onValue(RecordFrame frame) {
        // The fields are read once, so the rest of this frame uses these values even if the fields
        // change during the call.
        EGLSurface eglSurface = this.eglSurface;
        Object surface = this.surface;
        // At end of stream the EGL surface and program are released. The eglSurface field is
        // cleared so a later frame creates a new surface.
        if (frame.endOfStream && eglSurface != null) {
            frame.eglCore.releaseSurface(eglSurface);
            this.eglSurface = null;
            if (program != null) {
                program.destroy();
                program = null;
            }
        } else if (rendering && surface != null) {
            if (eglSurface == null) {
                // The scale matrix is computed only here, from the frame size and the current
                // viewport, so later setSize or setScaleType calls take effect only when a new
                // surface is created.
                eglSurface = frame.eglCore.createWindowSurface(surface);
                this.eglSurface = eglSurface;
                // A subclass that released the surface itself (SurfaceEncoder at the end of a
                // recording) leaves the previous program here; it is destroyed, not leaked.
                if (program != null) {
                    program.destroy();
                }
                program = new TextureDrawer();
                program.create();
                program.setViewSize(frame.width, frame.height);
                MatrixUtils.getMatrix(program.getVertexMatrix(), scaleType, frame.width, frame.height, viewportWidth, viewportHeight);
                MatrixUtils.flip(program.getVertexMatrix(), false, true);
            }
            // The surface must be current before any GL call, and onDrawFrame runs after the draw
            // but before the swap, so it sees the drawn frame.
            frame.eglCore.makeCurrent(eglSurface);
            GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
            program.draw(frame.textureId);
            onDrawFrame(eglSurface, frame);
            frame.eglCore.swapBuffers(eglSurface);
        }
    }

    private void saveScreenshotIfPending() {
        if (captureRequested) {
            // The flag is cleared first, so one request saves at most one image.
            captureRequested = false;
            // One trailing slash is trimmed, so "out/" becomes "out" and the file is "out" plus
            // the separator plus "capture_<millis>.png".
            if (capturePath.endsWith("/")) {
                capturePath = capturePath.substring(0, capturePath.length() - 1);
            }
            String name = "capture_" + System.currentTimeMillis() + ".png";
            String path = capturePath + File.separator + name;
            ImageLoader.saveFrame(path, viewportWidth, viewportHeight);
            if (captureCallback != null) {
                captureCallback.onSaved(path);
            }
        }
    }

    protected void onDrawFrame(EGLSurface eglSurface, RecordFrame frame) {
        saveScreenshotIfPending();
    }

    public void startRendering() {
        rendering = true;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setSize(int width, int height) {
        this.viewportWidth = width;
        this.viewportHeight = height;
    }

    public void setSurface(Object surface) {
        Logger.debug(tag, "setSurface: ");
        this.surface = surface;
        this.tag += surface;
    }

    public interface DrawCallback {
        void onDraw(EGLSurface eglSurface, RecordFrame frameBuffer);
    }
}
