/*
 * Hosts two stacked texture views and turns what the GL renderer draws into mp4 recordings.
 * createViews adds the preview view. When the preview surface appears, onSurfaceTextureAvailable
 * stores that surface and its size and adds the render view on top. When the render view's surface
 * appears, onSurfaceSizeChanged wraps it as a frame source and starts a VideoRecorder that
 * captures with the preview surface as its shared context. Frame arrivals and the recorder's waits
 * meet on a one-permit semaphore. startRecording, the stop methods and captureFrame act only once
 * that recorder exists.
 */
package com.dorviria.renderrecorder.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.dorviria.KeepInterface;
import com.dorviria.KeepPublicMemberInterface;
import com.dorviria.log.Logger;
import com.dorviria.recorder.source.CameraDevice;
import com.dorviria.recorder.source.PathListener;
import com.dorviria.recorder.callback.SaveCallback;
import com.dorviria.recorder.callback.SurfaceCallback;
import com.dorviria.recorder.encoder.VideoRecorder;
import com.dorviria.recorder.video.task.StopTask;
import com.dorviria.widget.MTextureView;
import com.dorviria.xeengine.xnative.TouchListener;
import com.dorviria.xeview.GLTextureView;

import java.io.File;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Shows a GL texture view and records its frames into mp4 files.
 */
@KeepPublicMemberInterface
public class RecordTextureView extends FrameLayout implements TextureView.SurfaceTextureListener, SurfaceCallback {

    /**
     * Kept so that recorders created later in onSurfaceSizeChanged get the same setting as the
     * current one.
     */
    private boolean needDenoise;
    private GLTextureView.Renderer renderer; //OpenGl
    private OriginGLTextureView originView;
    private MTextureView previewView;
    private CameraDevice frameSource;
    private VideoRecorder recordEngine;
    /**
     * Pixel size for the render view's layout and the recorder's render size; null means the
     * surface's own size is used.
     */
    private Point outputSize;
    /**
     * Size of the preview surface, set in onSurfaceTextureAvailable; it must be set before
     * onSurfaceSizeChanged reads its x and y.
     */
    private Point previewSize;
    private String outputPath;
    /**
     * Full path of the file being recorded, built by startRecording and returned by the stop
     * methods.
     */
    private String outputFile;
    private Semaphore frameSemaphore;

    /**
     * Milliseconds of the first frame timestamp; stays -1 until getTimeStamp first runs.
     */
    private long startTime = -1;
    private long recordDuring = 0;

    /**
     * Drains before releasing so the semaphore never holds more than one permit. If three frames
     * arrive while the recorder is busy, it ends at 1, so the next isEnded returns at once and the
     * one after waits for a new frame.
     */
    private SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            frameToggle = !frameToggle;
            frameSemaphore.drainPermits();
            frameSemaphore.release();
        }
    };

    private TouchListener touchHandler;

    private boolean land;
    private SurfaceTexture surfaceTexture;

    private void initPreview() {
        clearViews();
        // getEventHandler reads touchHandler on each call, so setTouchHandler takes effect whether
        // it is called before or after this view is made.
        previewView = new MTextureView(getContext()) {
            @Override
            protected TouchListener getEventHandler() {
                return touchHandler;
            }
        };

        if (outputSize != null) {
            previewView.setOutoutSize(outputSize);
        }
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        previewView.setLayoutParams(params);
        previewView.setOpaque(false);
        // Registering this class means the preview surface's arrival triggers
        // onSurfaceTextureAvailable, which adds the render view.
        previewView.setSurfaceTextureListener(this);
        setBackgroundColor(Color.TRANSPARENT);
        addView(previewView);
    }

    private void initOriginView() {
        originView = new OriginGLTextureView(getContext());
        // GLES 2 with 8-bit RGBA, a 16-bit depth buffer and no stencil.
        originView.setEGLContextClientVersion(2);
        originView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        originView.setOpaque(false);
        // Uses the renderer stored by setGLRender, so that must be called before the preview
        // surface becomes available.
        originView.setRenderer(renderer);
        originView.setRecordTextureListener(this);

        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                outputSize != null ? outputSize.x : android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                outputSize != null ? outputSize.y : android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        originView.setLayoutParams(params);
        // Added after the preview view, so FrameLayout draws it on top.
        addView(originView);
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @KeepInterface
    public RecordTextureView(Context context) {
        super(context);
        init();
    }

    @KeepInterface
    public RecordTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Stops the input stage of the recorder.
     */
    public void stopRecording() {
        if (recordEngine != null) {
            recordEngine.stopInputStage();
        }
    }

    public String stopAndGetPath() {
        // Before a surface has been available, recordEngine is null and nothing is recording.
        if (recordEngine != null && recordEngine.isRecording()) {
            recordEngine.stopRecording();
            return outputFile;
        }
        return "";
    }

    /**
     * The listener gets an empty string at once when nothing is recording; otherwise it gets
     * outputFile once the recorder reports it has stopped and saved.
     */
    public void stopRecordWithCallback(final PathListener listener) {
        if (recordEngine != null && recordEngine.isRecording()) {
            recordEngine.stopRecordingAndSave(new StopTask.StopCallback() {
                @Override
                public void onStopped() {
                    listener.onPathReady(outputFile);
                }
            });
        } else {
            listener.onPathReady("");
        }
    }

    /**
     * Stops the input stage of the recorder.
     */
    public void resetRecording() {
        if (recordEngine != null) {
            recordEngine.stopInputStage();
        }

    }

    /**
     * Milliseconds between the first frame timestamp and the latest one, updated by the frame
     * source's getTimeStamp.
     */
    public long getRecordDuring() {
        return recordDuring;
    }

    /**
     * Creates the frame source for the given surface and starts capturing with a new recorder.
     */
    @Override
    public void onSurfaceSizeChanged(final SurfaceTexture texture, final int width, final int height) {
        // The source wraps the render view's own surface; open must run before close or isEnded
        // because it creates the semaphore they use.
        frameSource = new CameraDevice() {
            @Override
            public SurfaceTexture open() {
                frameSemaphore = new Semaphore(0);
                texture.setOnFrameAvailableListener(frameListener);

                return texture;
            }

            @Override
            public boolean isFrontFacing() {
                return land;
            }

            @Override
            public void close() {
                // Leaves exactly one permit so that a recorder blocked in isEnded wakes up.
                frameSemaphore.drainPermits();
                frameSemaphore.release();
            }

            @Override
            public boolean isEnded() {
                // Blocks until a frame arrives or close runs; the source never reports an end, and
                // an interrupt is only logged.
                try {
                    frameSemaphore.acquire();
                } catch (InterruptedException e) {
                    Logger.error(e);
                }
                return false;
            }

            @Override
            public long getTimeStamp() {
                // Wall-clock time; for example, a first call at 5000 and a later one at 5400 give
                // recordDuring 400.
                long timestamp = System.currentTimeMillis();
                if (startTime < 0) {
                    startTime = timestamp;
                }
                recordDuring = timestamp - startTime;
                return timestamp;
            }

            @Override
            public Point getPreviewSize() {
                // Falls back to the render surface's size when no preview size is stored.
                if (previewSize == null) {
                    return new Point(width, height);
                } else {
                    return previewSize;
                }
            }

            @Override
            public Point getRenderSize() {
                if (outputSize == null) {
                    return new Point(width, height);
                } else {
                    return outputSize;
                }
            }
        };
        // A new recorder is made each time the render surface becomes available, taking the
        // preview size as its input and the preview surface as its shared context.
        recordEngine = new VideoRecorder(frameSource);
        recordEngine.setInputSize(previewSize.x, previewSize.y);
        recordEngine.setSharedContext(surfaceTexture);
        recordEngine.setNoiseSuppression(needDenoise);
        recordEngine.startCapture();
    }


    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceUpdated(SurfaceTexture texture) {
        // Called by the render view when its surface is destroyed; releases that texture.
        if (texture != null) {
            texture.release();
        }

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public Point getOutputSize() {
        return outputSize;
    }

    /**
     * Stores the preview surface and its size, then creates the render view.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        GLES20.glClearColor(0f, 0f, 0f, 0.0f);
        surfaceTexture = surface;
        previewSize = new Point(width, height);
        // Recreates the render view when there is none or when it is no longer a child, as after
        // clearViews or initPreview has removed it.
        if (originView == null || originView.getParent() != this) {
            initOriginView();
        }
    }

    /**
     * @param path path of the overlay
     */
    public void captureFrame(String path, SaveCallback callback) {
        if (recordEngine != null) {
            recordEngine.setOverlay(path, callback);
        }
    }

    /**
     * Clears the views and shuts the recorder down.
     */
    public void release() {
        if (originView != null) {
            removeAllViews();
            originView.destroyDrawingCache();
            originView = null;
        }

        if (previewView != null) {
            previewView.destroyDrawingCache();
            previewView = null;
        }

        if (recordEngine != null){
            recordEngine.shutdown();
        }
    }

    public void setViewsEnabled(boolean enable) {
        if (originView != null) {
            originView.setEnabled(enable);
        }

        if (previewView != null) {
            previewView.setEnabled(enable);
        }
    }

    public void setTouchHandler(TouchListener listener) {
        touchHandler = listener;
    }

    public void setGLRender(GLTextureView.Renderer render) {
        renderer = render;
    }

    /**
     * 1. clear views
     */
    public void clearViews() {
        removeAllViews();
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    public void setNeedDenoise(boolean needDenoise) {
        this.needDenoise = needDenoise;
        if (recordEngine != null) {
            recordEngine.setNoiseSuppression(needDenoise);
        }
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setOutputSize(Point size) {
        this.outputSize = size;
        // Only the preview view is updated here; the render view's layout size is fixed when
        // initOriginView runs.
        if (previewView != null) {
            previewView.setOutoutSize(this.outputSize);
        }
    }

    @KeepInterface
    public void setTouchEnable(boolean enable) {
        // Sets the enabled and focusable-in-touch-mode states together on this layout and on each
        // child view that exists.
        setEnabled(enable);
        if (previewView != null) {
            previewView.setTouchModeEnable(enable);
        }
        setViewsEnabled(enable);
        setFocusableInTouchMode(enable);
        if (originView != null) {
            originView.setFocusableInTouchMode(enable);
        }
        if (previewView != null) {
            previewView.setFocusableInTouchMode(enable);
        }
    }

    @Deprecated
    public void setSharedContext(EGLContext context) {
    }

    /**
     * Creates the preview view.
     */
    public void createViews() {
        initPreview();
    }

    /**
     * 1. start recording
     */
    public void startRecording() {
        // Does nothing until a render surface has created a recorder, or while a recording is
        // already running.
        if (recordEngine == null || recordEngine.isRecording()) {
            return;
        }

        // For example, outputPath /cache at time 12345 gives /cache/face_12345.mp4.
        outputFile = outputPath + File.separator +
                "face_" + System.currentTimeMillis() + ".mp4";
        recordEngine.setOutputPath(outputFile);
        recordEngine.startRecording();
    }

    public boolean isRecording() {
        return recordEngine != null && recordEngine.isRecording();
    }

    /**
     * Passes the preview surface to the recorder again.
     */
    public void attachSurface() {
        if (recordEngine != null) {
            // Passes the preview surface stored by onSurfaceTextureAvailable, which is null if
            // that method has not run yet.
            recordEngine.setSharedContext(surfaceTexture);
        }
    }

    /**
     * 1. pause opengl render
     */
    public void pauseRender() {
        if (null != originView) {
            originView.onPause();
        }
    }


    @KeepInterface
    public static class RecordConfig {
        public Point size;
        public String prefix;
        public String cacheDir;
        public String folder;
        public int frameRate = 30;
        public boolean enableDenoise = true;
    }

    /**
     * Flipped on every available frame.
     */
    boolean frameToggle;
}
