/*
 * Runs a camera preview pipeline. Camera frames arrive through onData and may be run through a
 * VideoProcessor with face handling; they are then handed one at a time to a dedicated render
 * thread that draws them to EGL surfaces. setConfig builds the camera controller and renderer, and
 * applyEffect configures the camera and starts the render thread. setPreviewSurface binds the
 * preview texture, starts the frame-processing HandlerThread and the audio recorder, and marks the
 * client started. Frames pass through frameBufferLock and the frameReady flag, and filter and
 * surface changes requested from other threads are recorded under stateLock and carried out by the
 * render loop on its own thread.
 */
package com.talvetra.moment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import com.core.glcore.callback.EglCore2;
import com.core.glcore.camera.CameraController;
import com.core.glcore.camera.DefaultCameraController;
import com.core.glcore.config.RecordConfig;
import com.core.glcore.config.ResParameter;
import com.core.glcore.config.Size2;
import com.core.glcore.cv.FrameData;
import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.MMCVInfoListener;
import com.core.glcore.cv.ParamsHolder;
import com.core.glcore.util.CameraUtil;
import com.core.glcore.util.Log4Cam;
import com.talvetra.moment.callback.Callbacks;
import com.talvetra.moment.callback.SizeChangeListener;
import com.talvetra.moment.mediautils.AudioRecorder;
import com.talvetra.moment.mediautils.VideoEncoder;
import com.talvetra.moment.model.VideoFragment;
import com.talvetra.moment.render.VideoRender;
import com.welnotec.videoprocessor.VideoParams;
import com.welnotec.videoprocessor.VideoProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Four threads share the fields below: the calling thread, the thread that delivers onData, the
 * previewDataProcess handler thread that analyses and stores frames, and RenderThread, which does
 * all the EGL and renderer work.
 */
public class CameraVideoClient extends MomentController implements CameraController.DataCallback {

    private SizeChangeListener sizeChangeListener;
    private final String tag = "VideoClient";
    protected Object surfaceHolder;
    SurfaceTexture surfaceTexture;
    ResParameter config;
    CameraController cameraController;
    VideoRender renderer;
    final int ERR_START_CODE = 302;
    final int ERR_RESTART_CODE = 303;
    final int ERR_STOP_CODE = 305;
    /**
     * Tolerance in focus-space units that isRectChanged allows on each edge, and on width and
     * height, before a new focus area counts as different.
     */
    final int FOCUS_RANGE = 150;
    /**
     * When set, onFrameReady runs on the handler thread before each accepted frame is processed.
     */
    public interface FrameCallback {
        void onFrameReady();
    }

    /**
     * Guards started, filterPending, inputPending, inputFilter and the listener fields, and keeps
     * the render loop's surface work apart from the setup and teardown methods. stopRecording2
     * also waits on it for the render loop's notifyAll after the output surface is released.
     */
    final Object stateLock = new Object();
    /**
     * Used for the start-up handshake between applyEffect and RenderThread.run, which sets
     * rendering and notifies once renderer initialization has either succeeded or failed.
     */
    private final Object renderLock = new Object();
    private final Object frameLock = new Object();
    private final int DEFAULT_SCALE = 2;
    /**
     * Guards yBuffer, uvBuffer and frameReady. storeFrame fills the buffers and notifies, and the
     * render loop waits on this lock, copies the buffers out and clears frameReady.
     */
    private final Object frameBufferLock = new Object();
    private int bufferSize = 1024;
    /**
     * Set once setPreviewSurface has finished its setup. While it is true the render loop builds
     * the window EGL surfaces, and stopRecording clears it so that setup can run again.
     */
    boolean started = false;
    /**
     * While true, the render loop creates the output surface filterC. Once it is false, the loop
     * releases filterC and notifies stateLock.
     */
    private boolean filterPending = false;
    /**
     * Set by setRenderInput and cleared by detachRenderInput when the render loop hands
     * inputFilter to the renderer.
     */
    private boolean inputPending = false;
    private Surface previewSurface = null;
    private VideoEncoder mediaFilter = null;
    private AudioRecorder audioMuxer = null;
    private String videoPath = null;
    private Callbacks.FlagCallback previewListener = null;
    private Callbacks.SimpleCallback recordListener = null;
    private Callbacks.BooleanCallback faceListener = null;
    Callbacks.FrameCallback errorListener = null;
    private Callbacks.CodeErrorCallback codeErrorCallback;
    private project.android.imageprocessing.group.Filter inputFilter = null;
    private MMCVInfoListener mmcvFilter = null;
    private Bundle renderBundle = new Bundle();
    /**
     * Heap copies that the renderer reads from, so storeFrame can refill the direct buffers below
     * while a frame is being drawn.
     */
    private ByteBuffer yCopy = null;
    private ByteBuffer uvCopy = null;
    /**
     * Direct buffers that storeFrame fills from the camera array. They are allocated on first use,
     * at the size the config gives at that moment.
     */
    private ByteBuffer yBuffer;
    private ByteBuffer uvBuffer;
    /**
     * True while the buffers hold a frame the render loop has not taken yet; incoming frames are
     * dropped until the loop clears it.
     */
    private Boolean frameReady = false;
    /**
     * Set by applyBeauty. skipFrame then drops detectCountdown rendered frames before drawing
     * resumes.
     */
    private Boolean needsDetect = false;
    private int detectCountdown = 2;
    private long recordStartTime;
    private RenderThread renderThread = null;
    /**
     * filterB holds an offscreen surface whose EGL context is shared by filterA (a window surface
     * on surfaceHolder) and filterC (on previewSurface). All three are created, used and released
     * on the render thread.
     */
    EglCore2 filterA = null, filterB = null, filterC = null;
    HandlerThread renderThreadHandle = null;
    Handler processHandler = null;
    private FrameCallback frameCallback;
    /**
     * Selects the onData branch that runs VideoProcessor and face handling; it is set through
     * setFlashEnabled.
     */
    private boolean mmcvEnabled = false;
    /**
     * Passed to the VideoProcessor as warp levels 1 and 2; setZoom and setExposure set them.
     */
    private float skinLevel = 0.0F;
    private float beautyLevel = 0.0F;
    /**
     * Warp type for the VideoProcessor. setSharpness stores 9 when given 1 and stores any other
     * value unchanged.
     */
    private int rotation = 1;
    private int orientation = 0;
    /**
     * Bookkeeping for the incoming frame rate: lastFrameTime opens a counting window and fpsCount
     * counts the frames that arrive in it.
     */
    private long lastFrameTime = 0;
    private int frameCount = 0;
    private int fpsCount = 0;
    private boolean rendering = false;
    private VideoProcessor videoProcessor;
    private boolean inputReady = false;
    private boolean screenshotBusy = false;
    /**
     * Number of face frames between face-driven refocuses. noFaceLimit is the run of face-less
     * frames that triggers a center refocus.
     */
    private int detectInterval = 0;
    private int noFaceLimit = 100;
    /**
     * Blocks triggerCenterFocus after it has issued a center focus. applyFilter and the one-second
     * timer in onData clear it.
     */
    public boolean focusBusy = false;
    /**
     * Armed by applyBeauty together with lastSwitchTime. onData fires a center focus on the first
     * frame that arrives more than a second later.
     */
    private boolean timingActive =false;
    /**
     * Last area sent to the camera; focusOnRect compares each new request against it.
     */
    private Rect focusRect = new Rect(0, 0, 0, 0);
    private int detectTick = 0;
    private int noFaceTick = 0;
    /**
     * frameTick counts rendered frames inside the window that fpsWindowStart opens.
     */
    private int frameTick = 0;
    private long lastSwitchTime;
    private long fpsWindowStart = 0;
    /**
     * Counts of rendered and incoming frames from the last full window, read by getDuration and
     * getCurrentZoom. Both start at 20 until the first window closes.
     */
    private int fpsOut = 20;
    private int fpsIn =20;
    private boolean fpsWindowReset = true;
    private boolean frameWindowReset = true;
    /**
     * When set, the next preview frame that is drawn is also read back and written to
     * screenshotPath.
     */
    private boolean screenshotPending = false;
    private String screenshotPath = null;

    /**
     * A null parameter leaves config, cameraController and renderer null. Methods such as
     * applyEffect and setPreviewSurface use these without checks, so setConfig must run before
     * them.
     */
    public CameraVideoClient(ResParameter parameter) {
        if (parameter != null) {
            this.setConfig(parameter);
        }
    }

    // Maps a rectangle in frame coordinates to the camera focus space (-1000..1000).
    private void setFocusArea(float frameWidth, float frameHeight, float left, float top, float right, float bottom, float weight) {
        // The edges are clamped to the frame. The negated test also sends NaN to 0.
        if (!(left > 0.0F)) {
            left = 0.0F;
        }

        if (!(top > 0.0F)) {
            top = 0.0F;
        }

        if (right > frameWidth) {
            right = frameWidth;
        }

        if (bottom > frameHeight) {
            bottom = frameHeight;
        }

        // Each edge maps by edge * 2000 / size - 1000. In a 640x480 frame, the box from 160,120 to
        // 480,360 becomes -500,-500 to 500,500. A zero frame size would divide by zero here.
        Rect area = new Rect((int)(left * 2000.0F / frameWidth - 1000.0F), (int)(top * 2000.0F / frameHeight - 1000.0F), (int)(right * 2000.0F / frameWidth - 1000.0F), (int)(bottom * 2000.0F / frameHeight - 1000.0F));
        this.focusOnRect(area, null);
    }

    /**
     * Runs on the handler thread for each analysed frame. It reports whether a face is present,
     * refocuses on the first face every detectInterval face frames, and issues a center focus
     * after noFaceLimit consecutive face-less frames.
     */
    private void handleFaceDetection(FrameInfo info) {
        if (info != null) {
            if (this.faceListener != null) {
                boolean hasFace = info.getFaceCount() != 0;
                this.faceListener.onFlag(hasFace);
            }

            if (info.getFaceCount() > 0) {
                float[] faceRect;
                // A zero detectInterval turns off face refocusing. setCameraFacing accepts 0, and
                // the field also starts at 0.
                if (this.detectInterval > 0 && this.detectTick % this.detectInterval == 0) {
                    this.detectTick = 0;
                    // The frame dimensions travel in width and height.
                    // A zero in either would divide by zero in setFocusArea, so such frames are
                    // skipped.
                    if (info.height > 0 && info.width > 0) {
                        faceRect = info.getFaceData(0).getFaceRect();
                        this.setFocusArea(info.width, info.height, faceRect[0], faceRect[1], faceRect[0] + faceRect[2], faceRect[1] + faceRect[3], 1.0F);
                    }
                }

                // With detectInterval 3, the refocus fires when detectTick is 0, the tick becomes
                // 1 and then 2, and at 3 it fires again and is reset. So the first, fourth and
                // seventh face frames refocus.
                ++this.detectTick;
                this.noFaceTick = 0;
            } else {
                // Any face frame resets this count, so only an unbroken run of noFaceLimit empty
                // frames reaches the branch below, and the count then starts over.
                ++this.noFaceTick;
                if (this.noFaceTick == this.noFaceLimit) {
                    this.noFaceTick = 0;
                    // isRecording returns the controller's isAutoFocusSupported result, so the
                    // center focus is sent only when that is true.
                    if (this.isRecording()) {
                        this.triggerCenterFocus();
                    }
                }
            }
        }

    }

    // Splits the incoming frame into the Y plane and the interleaved chroma plane.
    private void storeFrame(final byte[] data, FrameInfo info) {
        // A frame is copied only when the render loop has already taken the previous one. With
        // exposureCompensation 640 and frameRate 480, the Y part is 307200 bytes and the chroma
        // part 153600, so data must hold at least 460800 bytes or put throws.
        synchronized (this.frameBufferLock) {
            if (!this.frameReady && data != null) {
                final int yvuByteLength = this.config.exposureCompensation * this.config.frameRate;
                if (this.yBuffer == null) {
                    this.yBuffer= ByteBuffer.allocateDirect(yvuByteLength);
                }
                if (this.uvBuffer == null) {
                    this.uvBuffer= ByteBuffer.allocateDirect(yvuByteLength / 2);
                }
                // clear resets position and limit. The rewinds after put let the render loop's
                // bulk copy read each buffer from its start.
                this.yBuffer.clear();
                this.uvBuffer.clear();
                this.yBuffer.position(0);
                this.uvBuffer.position(0);
                this.yBuffer.put(data, 0, yvuByteLength);
                this.uvBuffer.put(data, yvuByteLength, yvuByteLength / 2);
                this.yBuffer.position(0);
                this.uvBuffer.position(0);
                this.frameReady = true;
                // The frame info reaches the filter while the lock is still held, before the
                // render loop is woken.
                if (info != null) {
                    this.pushFrameInfo(info);
                }
                // Wakes the render loop, which may be in its timed wait on this lock.
                this.frameBufferLock.notifyAll();
            }

        }
    }

    /**
     * Compares edges and sizes against FOCUS_RANGE. From current -100,-100,100,100, a target with
     * left -200 changes left and width by 100 and gives false. A target with left -300 changes
     * them by 200 and gives true.
     */
    private boolean isRectChanged(Rect current, Rect target) {
        float currentWidth = current.width();
        float currentHeight = current.height();
        float targetWidth = target.width();
        float targetHeight = target.height();
        return Math.abs(targetWidth - currentWidth) > FOCUS_RANGE || Math.abs(targetHeight - currentHeight) > FOCUS_RANGE || Math.abs(current.left - target.left) > FOCUS_RANGE || Math.abs(current.right - target.right) > FOCUS_RANGE || Math.abs(current.top - target.top) > FOCUS_RANGE || Math.abs(current.bottom - target.bottom) > FOCUS_RANGE;
    }

    /**
     * Replaces any existing file with a JPEG at quality 90. A null bitmap or path throws
     * NullPointerException, which saveBitmapInternal reports as code -1.
     */
    private void saveBitmap(Bitmap bitmap, String path) throws IOException {
        if (path != null && bitmap != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
        } else {
            throw new NullPointerException("Bitmap or path is null");
        }
    }

    /**
     * Called from storeFrame. It forwards analysis results to the current filter when that filter
     * implements MMCVInfoListener.
     */
    private void pushFrameInfo(FrameInfo info) {
        if (this.mmcvFilter != null) {
            this.mmcvFilter.setMMCVInfo(info);
        }

    }

    /**
     * Only records the filter. The render loop applies it on its own thread on its next pass,
     * through detachRenderInput.
     */
    private void setRenderInput(project.android.imageprocessing.group.Filter filter) {
        synchronized (this.stateLock) {
            this.inputFilter = filter;
            this.inputPending = true;
        }

    }

    /**
     * The render loop calls this while holding stateLock, so replaceFilter runs on the GL thread.
     * inputPending is cleared even when there was nothing to apply.
     */
    private void detachRenderInput() {
        synchronized (this.stateLock) {
            if (this.renderer != null && this.inputFilter != null) {
                this.renderer.replaceFilter(this.inputFilter);
            }

            this.inputPending = false;
        }

    }

    /**
     * The window surfaces A and C are released before B, whose EGL context they share. An
     * exception skips whatever releases remain and is only printed.
     */
    private void releaseFilters() {
        try {
            if (this.filterA != null) {
                this.filterA.release();
                this.filterA = null;
            }

            if (this.filterC != null) {
                this.filterC.release();
                this.filterC = null;
            }

            if (this.filterB != null) {
                this.filterB.release();
                this.filterB = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for a 200-unit square at the center of the -1000..1000 focus space. focusBusy then
     * blocks repeats until something clears it.
     */
    private void triggerCenterFocus() {
        if (this.cameraController != null && !this.focusBusy) {
            Rect center = new Rect(-100, -100, 100, 100);
            this.focusOnRect(center, null);
            this.focusBusy = true;
        }

    }

    /**
     * Called from renderFrame while filterA is current, after the queued draws and before the
     * buffer swap.
     */
    private void captureScreenshot() {
        if (this.screenshotPending) {
            try {
                // renderFrame stops drawing to the preview surface while screenshotBusy is set. It
                // is cleared once the file write finishes, or at once if the capture fails.
                this.screenshotBusy = true;
                // The bitmap is read on the render thread. Only the file write moves to a new
                // thread, so the render loop keeps running.
                final Bitmap bitmap = this.renderer.getBitmap(this.config.bitrateMode);
                Thread saveThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmapInternal(bitmap, screenshotPath);
                        screenshotBusy = false;
                    }
                });
                saveThread.start();
            } catch (Exception e) {
                this.screenshotBusy = false;
                if (this.codeErrorCallback != null) {
                    this.codeErrorCallback.onCodeError(-1, e);
                }
            }

            // Cleared on success and on failure alike, so a failed capture is not retried.
            this.screenshotPending = false;
        }

    }

    /**
     * Performs the one-time preview setup and does nothing while started is set. If the texture
     * bind fails, it reports -303 through errorListener and returns with started still false, so a
     * later call can try again.
     */
    @Override
    public void setPreviewSurface(Object holder) {
        synchronized (this.stateLock) {
            if (!this.started) {
                this.surfaceHolder = holder;
                this.surfaceTexture = this.renderer.createTexture();
                // The size is recomputed and pushed to the renderer before the camera is bound to
                // the new texture.
                this.getPreviewSize();
                if (!this.cameraController.setPreviewTexture(this.surfaceTexture)) {
                    if (this.errorListener != null) {
                        this.errorListener.onFrame(null, -303, 0);
                    }

                    return;
                }

                // This handler thread runs the per-frame work that onData posts. onData posts
                // nothing until processHandler exists.
                this.renderThreadHandle = new HandlerThread("previewDataProcess");
                this.renderThreadHandle.start();
                this.processHandler = new Handler(this.renderThreadHandle.getLooper());

                int sampleRate = this.config.sampleRate;
                int audioChannels = this.config.audioChannels;
                int audioBitrate = this.config.audioBitrate;
                this.audioMuxer = new AudioRecorder();
                this.audioMuxer.prepare(sampleRate, 16, audioChannels, this.bufferSize);
                this.audioMuxer.start();
                // Set last, so the render loop starts building window surfaces only after
                // everything above is in place.
                this.started = true;
            }
        }

    }

    @Override
    public void setOutputPath(String path) {
        this.videoPath = path;
    }

    /**
     * Runs on the screenshot thread. It reports code 0 with no exception on success, and -1 with
     * the exception on failure.
     */
    protected void saveBitmapInternal(Bitmap bitmap, String path) {
        try {
            this.saveBitmap(bitmap, path);
            if (this.codeErrorCallback != null) {
                this.codeErrorCallback.onCodeError(0, null);
            }
        } catch (Exception e) {
            if (this.codeErrorCallback != null) {
                this.codeErrorCallback.onCodeError(-1, e);
            }
        }

    }

    /**
     * A filter that also implements MMCVInfoListener receives the per-frame analysis results as
     * well. Any filter is applied by the render loop on its next pass.
     */
    @Override
    public void setFilterCallback(project.android.imageprocessing.group.Filter filter) {
        if (filter instanceof MMCVInfoListener) {
            this.mmcvFilter = (MMCVInfoListener)filter;
        }

        this.setRenderInput(filter);
    }

    /**
     * Replaces the camera controller and renderer with new ones built from the parameter, and
     * resets started and filterPending.
     */
    public void setConfig(ResParameter parameter) {
        this.config = parameter;
        this.cameraController = new DefaultCameraController(parameter);
        this.renderer = new VideoRender(parameter);
        this.started = false;
        this.filterPending = false;
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        this.mmcvEnabled = enabled;
    }

    /**
     * Configures the camera, registers this object for onData and requests a center focus. On the
     * first call it also starts RenderThread and blocks until the renderer has been initialized,
     * or has failed to be. A failed camera configuration returns false before any of this.
     */
    @Override
    public boolean applyEffect(int cameraId, RecordConfig recordConfig) {
        synchronized (this.stateLock) {
            if (!this.cameraController.setPreviewConfig(cameraId, recordConfig)) {
                Log4Cam.e("Camera prepare Failed!");
                return false;
            }
            this.cameraController.setDataCallback(this);
            // The new empty rect makes the center focus below count as changed. Against 0,0,0,0,
            // the square -100..100 differs by 200 in width, which is above FOCUS_RANGE.
            this.focusRect = new Rect();
            this.triggerCenterFocus();
            if (this.renderThread == null) {
                this.renderThread = new RenderThread("RenderThread2");
                this.renderThread.start();
                // If run has already set rendering, waiting now would never be woken, so the flag
                // is checked first.
                synchronized (this.renderLock) {
                    try {
                        if (this.rendering) {
                            this.renderLock.notifyAll();
                        } else {
                            this.renderLock.wait();
                        }
                    } catch (InterruptedException e) {
                        Log4Cam.e(e.getMessage());
                    }
                }
            }

            // Writes the rescaled size into config.width and config.height and the camera facing
            // into config.zoom. It also marks renderBundle, which renderFrame hands to mediaFilter
            // when recording is enabled.
            Size2 size = CameraUtil.reScaleSize(new Size2(this.config.exposureCompensation, this.config.frameRate), new Size2(this.config.preset, this.config.quality), this.cameraController.getCameraFacing());
            this.config.width = size.getWidth();
            this.config.height = size.getHeight();
            this.config.zoom = this.cameraController.getCameraFacing();
            this.renderBundle.putInt("request-sync", 1);
            Log4Cam.d(this.tag, Build.MODEL);
            return true;
        }
    }

    /**
     * Tears down what setPreviewSurface and applyEffect set up. It does nothing unless started is
     * set.
     */
    @Override
    public void stopRecording() {
        synchronized (this.stateLock) {
            if (!this.started) {
                return;
            }

            if (this.cameraController != null) {
                this.cameraController.getDisplayRotation();
            }

            if (this.audioMuxer != null) {
                this.audioMuxer.stop();
                this.audioMuxer.release();
                this.audioMuxer = null;
            }

            // Only asks the loop to stop, without waiting for it. The loop finishes its current
            // pass, then destroys the renderer and releases the EGL surfaces on its own thread.
            if (this.renderThread != null) {
                this.renderThread.stopRender();
                this.renderThread = null;
            }

            if (this.renderThreadHandle != null) {
                this.renderThreadHandle.quit();
            }

            this.surfaceHolder = null;
            this.started = false;
            // The processor was created lazily on the handler thread in onData, and a new one will
            // be created there on the next analysed frame.
            if (this.videoProcessor != null) {
                this.videoProcessor.Release();
                this.videoProcessor = null;
            }

        }
    }

    @Override
    public void setZoom(float level) {
        this.skinLevel = level;
    }

    /**
     * Negative values are ignored and keep the previous interval.
     */
    @Override
    public void setCameraFacing(int interval) {
        if (interval >= 0) {
            this.detectInterval = interval;
        }
    }

    @Override
    public void setTimeRange(Callbacks.FlagCallback listener) {
        synchronized (this.stateLock) {
            this.previewListener = listener;
        }

    }

    @Override
    public void setVideoFragmentListener(Callbacks.SimpleCallback listener) {
        synchronized (this.stateLock) {
            this.recordListener = listener;
        }

    }

    @Override
    public void setResourcePath(String sceneMode) {
        if (this.cameraController != null) {
            this.cameraController.setSceneMode(sceneMode);
        }

    }

    @Override
    public void attachInput(project.android.imageprocessing.group.Filter filter) {
        this.renderer.attachInput(filter);
    }

    @Override
    public void setLandscape(boolean landscape) {
        this.inputReady = landscape;
    }

    /**
     * Reconfigures the camera and rebinds it to the existing texture. A thrown exception or a
     * false result is reported as -303 and returns false.
     */
    @Override
    public boolean applyBeauty(int cameraId, RecordConfig recordConfig) {
        synchronized (this.stateLock) {
            this.cameraController.setPictureConfig(cameraId, recordConfig);
            this.getPreviewSize();

            boolean success;
            try {
                success = this.cameraController.setPreviewTexture(this.surfaceTexture);
            } catch (Exception e) {
                e.printStackTrace();
                if (this.errorListener != null) {
                    this.errorListener.onFrame(null, -303, 0);
                }

                return false;
            }
            if (!success) {
                if (this.errorListener != null) {
                    this.errorListener.onFrame(null, -303, 0);
                }

                return false;
            }

            // These arm the one-second focus timer in onData and make skipFrame drop the next two
            // rendered frames.
            this.lastSwitchTime = System.currentTimeMillis();
            this.timingActive =true;
            this.needsDetect = true;
            this.detectCountdown = 2;
            return true;
        }
    }

    @Override
    public String getVersion() {
        return this.videoPath;
    }

    /**
     * Reconfigures the camera for video and rebinds the texture. The center focus is requested
     * before the bind result is checked.
     */
    @Override
    public boolean applyFilter(int cameraId, RecordConfig recordConfig) {
        synchronized (this.stateLock) {
            this.cameraController.setVideoConfig(cameraId, recordConfig);
            boolean success = this.cameraController.setPreviewTexture(this.surfaceTexture);
            // Clearing focusBusy lets the center focus go out even if an earlier one left the flag
            // set.
            this.focusBusy = false;
            this.triggerCenterFocus();
            if (!success) {
                if (this.errorListener != null) {
                    this.errorListener.onFrame(null, -303, 0);
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Unhooks onData first, so no new frames are posted during teardown.
     */
    @Override
    public void release2() {
        synchronized (this.stateLock) {
            if (this.cameraController != null) {
                this.cameraController.setDataCallback(null);
                this.cameraController.getDisplayRotation();
            }

            if (this.renderer != null) {
                // stopRecording2 waits for the render loop to release the output surface, so it
                // runs before stopRecording asks that loop to stop.
                this.stopRecording2();
                this.stopRecording();
            }

        }
    }

    @Override
    public void setExposure(float level) {
        this.beautyLevel = level;
    }

    /**
     * Returns the controller's isAutoFocusSupported result. focusOnRect and handleFaceDetection
     * branch on it.
     */
    @Override
    public boolean isRecording() {
        return this.cameraController.isAutoFocusSupported();
    }

    @Override
    public void setSharpness(int type) {
        this.rotation = type == 1 ? 9 : type;
    }

    /**
     * Returns null unless filterPending is set. Clearing the flag makes the render loop release
     * filterC and notify stateLock. The wait of up to 200 ms releases stateLock so that loop can
     * take it, and it ends early on that notify.
     */
    public VideoFragment stopRecording2() {
        VideoFragment fragment;
        synchronized (this.stateLock) {
            try {
                if (!this.filterPending) {
                    return null;
                }

                this.filterPending = false;
                this.stateLock.wait(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (this.audioMuxer != null) {
                this.audioMuxer.setDataCallback(null);
            }

            if (this.mediaFilter != null) {
                this.mediaFilter.release();
                this.mediaFilter = null;
            }

            if (this.recordListener != null) {
                this.recordListener.onOpen();
            }
        }

        fragment = new VideoFragment();
        fragment.setVideoPath(this.videoPath);
        // Measured with uptimeMillis, so recordStartTime must come from the same clock.
        fragment.setDuration(SystemClock.uptimeMillis() - this.recordStartTime);
        return fragment;
    }

    /**
     * Forwards the area only when it differs from the last one by more than FOCUS_RANGE, or when
     * isRecording is false. rect must not be null, because isRectChanged reads it first.
     */
    @Override
    public void focusOnRect(Rect rect, Camera.AutoFocusCallback callback) {
        if (this.cameraController != null && (this.isRectChanged(this.focusRect, rect) || !this.isRecording())) {
            // set copies the coordinates, so later changes to the caller's rect do not affect
            // focusRect.
            this.focusRect.set(rect);
            this.cameraController.autoFocus(this.focusRect, callback);
        }

    }

    @Override
    public void setPreviewCallback(CameraController.OpenCallback listener) {
        if (this.cameraController != null) {
            this.cameraController.setOpenListener(listener);
        }

    }

    /**
     * Runs on the render thread on every pass while started is set. It creates B first because A
     * needs B's context, and A waits until surfaceHolder is set. Once both exist, calls do
     * nothing.
     */
    protected void prepareFilters() {
        if (this.filterB == null) {
            this.filterB = new EglCore2();
            this.filterB.initDumpSurface();
        }

        if (this.filterA == null && this.filterB != null && this.surfaceHolder != null) {
            this.filterA = new EglCore2();
            this.filterA.createWindowSurface(this.filterB.eglContext, this.surfaceHolder);
        }

    }

    /**
     * Computes the size through CameraUtil.rescalAspectRatio and stores it in config. It then
     * notifies sizeChangeListener and passes the size, the controller's isAutoFocusSupported flag
     * and the camera facing to the renderer.
     */
    @Override
    public Size2 getPreviewSize() {
        synchronized (this.stateLock) {
            Size2 size = CameraUtil.rescalAspectRatio(new Size2(this.config.exposureCompensation, this.config.frameRate), this.cameraController.getCameraFacing(), new Size2(this.config.preset, this.config.quality));
            this.config.width = size.getWidth();
            this.config.height = size.getHeight();
            if (this.sizeChangeListener != null) {
                this.sizeChangeListener.onDimension(size.getWidth(), size.getHeight());
            }

            this.renderer.applyConfig(size, this.cameraController.isAutoFocusSupported(), this.cameraController.getCameraFacing());
            return size;
        }
    }

    /**
     * Runs on the render thread while filterPending is set. It waits for both B and
     * previewSurface, and creates C only once.
     */
    protected void prepareOutputFilter() {
        if (this.filterB != null && this.filterC == null && this.previewSurface != null) {
            this.filterC = new EglCore2();
            this.filterC.initWithWindow(this.filterB.eglContext, this.previewSurface);
        }

    }

    // Skips the first frames after the camera has been switched.
    boolean skipFrame() {
        boolean skip;
        if (this.needsDetect) {
            // With detectCountdown 2, the first call drops the frame and leaves 1. The second call
            // drops it, reaches 0 and clears needsDetect. The third call renders.
            --this.detectCountdown;
            if (this.detectCountdown == 0) {
                this.needsDetect = false;
            }

            skip = true;
        } else {
            skip = false;
        }

        return skip;
    }

    @Override
    public int getCurrentZoom() {
        return this.fpsIn;
    }

    /**
     * Runs on the render thread after each frame handoff. It updates the rendered-frame window,
     * draws the preview to filterA unless a screenshot write is in progress, then draws the output
     * to filterC.
     */
    void renderFrame() {
        if (!this.skipFrame()) {
            ++this.frameTick;
            // The frame that closes a window is counted in it. If 24 frames pass before 1000 ms
            // have elapsed, the 25th frame sets fpsOut to 25, and a new window opens at 0 in this
            // same call.
            if (this.fpsWindowStart != 0L && System.currentTimeMillis() - this.fpsWindowStart > 1000L) {
                this.fpsOut = this.frameTick;
                this.fpsWindowReset = true;
                this.frameTick = 0;
                this.fpsWindowStart = 0L;
            }

            if (this.fpsWindowReset) {
                this.fpsWindowStart = System.currentTimeMillis();
                this.fpsWindowReset = false;
            }

            System.currentTimeMillis();

            try {
                // While the screenshot thread is still writing, the preview surface is neither
                // drawn nor swapped.
                if (this.filterA != null && !this.screenshotBusy) {
                    this.filterA.makeCurrent();
                    this.renderer.flushQueues(0);
                    this.captureScreenshot();
                    this.filterA.swapBuffers();
                }

                System.currentTimeMillis();
                if (this.filterC != null) {
                    // renderBundle reaches the encoder only when config.recordEnabled is 1.
                    if (this.config.recordEnabled == 1) {
                        this.mediaFilter.setParameters(this.renderBundle);
                    }

                    this.filterC.makeCurrent();
                    this.renderer.renderOutput();
                    this.filterC.swapBuffers();
                }

                System.currentTimeMillis();
            } catch (Throwable ignored) {
                ;
            }

        }
    }

    /**
     * Counts incoming frames per window in the same way renderFrame does, fires the pending focus
     * timer, and posts the frame's analysis and storage to the handler thread.
     */
    @Override
    public void onData(final byte[] data) {
        ++this.fpsCount;
        if (this.lastFrameTime != 0L && System.currentTimeMillis() - this.lastFrameTime > 1000L) {
            this.fpsIn = this.fpsCount;
            this.frameWindowReset = true;
            this.fpsCount = 0;
            this.lastFrameTime = 0L;
        }

        // The first frame that arrives more than 1000 ms after applyBeauty's switch time clears
        // focusBusy and re-issues the center focus, once.
        if (System.currentTimeMillis() - this.lastSwitchTime > 1000L && this.timingActive) {
            this.timingActive = false;
            this.focusBusy = false;
            this.triggerCenterFocus();
        }

        if (this.frameWindowReset) {
            this.lastFrameTime = System.currentTimeMillis();
            this.frameWindowReset = false;
        }

        // Nothing is posted before setPreviewSurface has created the handler, so frames that
        // arrive earlier are only counted.
        if (this.renderThreadHandle != null && this.processHandler != null) {
            this.processHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked without the lock to skip the work early; storeFrame checks again
                    // under frameBufferLock.
                    if (!frameReady && data != null) {
                        if (frameCallback != null) {
                            frameCallback.onFrameReady();
                        }

                        if (mmcvEnabled) {
                            System.currentTimeMillis();
                            FrameData frameData = new FrameData();
                            ParamsHolder params = new ParamsHolder();
                            FrameInfo info = new FrameInfo();
                            frameData.setFormat(17);
                            frameData.setWidth(config.exposureCompensation);
                            frameData.setHeight(config.frameRate);
                            // wrap().array() returns data itself, so the processor reads the
                            // camera's array without a copy.
                            frameData.setDataPtr(ByteBuffer.wrap(data).array());
                            frameData.setDataLength(data.length);
                            int bitrateMode = config.bitrateMode;
                            // When config.bitrateMode is 0, the camera facing is used; otherwise
                            // the value is 270 minus bitrateMode, so 90 gives 180.
                            int degree = bitrateMode == 0 ? cameraController.getCameraFacing() : 270 - bitrateMode;
                            params.setRotateDegree(degree);
                            params.setRestoreDegree(cameraController.getCameraFacing());
                            params.setFlipedShow(cameraController.isAutoFocusSupported());
                            params.setBeautySwitch(true);
                            params.setSkinSwitch(true);
                            params.setWarpType(rotation);
                            params.setWarpLevel1(skinLevel);
                            params.setWarpLevel2(beautyLevel);
                            if (videoProcessor == null) {
                                videoProcessor = new VideoProcessor();
                            }

                            // Results are written into info's video info, which
                            // handleFaceDetection and pushFrameInfo read next.
                            videoProcessor.ProcessFrame(frameData.getMmFrame(), (VideoParams) params.getCurrentParams(), info.getVideoInfo());
                            System.currentTimeMillis();
                            info.setReady(cameraController.isAutoFocusSupported());
                            int mode = config.bitrateMode;
                            degree = mode == 0 ? cameraController.getCameraFacing() : 270 - mode;
                            info.setRotation(degree);
                            params.setRestoreDegree(cameraController.getCameraFacing());
                            info.setFrameData(data);
                            info.setOrientation(config.exposureCompensation);
                            info.setFrameIndex(config.frameRate);
                            // Face handling runs before the frame is stored, so focus requests go
                            // out before the render loop is woken.
                            handleFaceDetection(info);
                            storeFrame(data, info);
                            System.currentTimeMillis();
                        } else {
                            // Without analysis, only the raw frame and its sizes are filled in,
                            // and face handling is skipped.
                            FrameInfo info = new FrameInfo();
                            info.setOrientation(config.exposureCompensation);
                            info.setFrameIndex(config.frameRate);
                            info.setFrameData(data);
                            info.width = config.exposureCompensation;
                            info.height = config.frameRate;
                            info.setRotation(cameraController.getCameraFacing());
                            info.setReady(cameraController.isAutoFocusSupported());
                            System.currentTimeMillis();
                            storeFrame(data, info);
                        }

                    }
                }
            });
        }

    }

    @Override
    public void setCompleteListener(Callbacks.FrameCallback listener) {
        this.errorListener = listener;
    }

    @Override
    public int getDuration() {
        return this.fpsOut;
    }

    @Override
    public void setStartListener(Callbacks.BooleanCallback listener) {
        this.faceListener = listener;
    }

    @Override
    public boolean isStabilizing() {
        return this.cameraController != null && this.cameraController.isPreviewing();
    }

    @Override
    public void setLowLight(boolean enabled) {
        super.setLowLight(enabled);
    }

    @Override
    public boolean isFocusing() {
        return this.cameraController != null && this.cameraController.isFlashSupported();
    }

    @Override
    public void setYuvListener(Callbacks.CodeErrorCallback callback) {
        this.codeErrorCallback = callback;
    }

    @Override
    public void setAudioListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    /**
     * Owns the renderer and all EGL surfaces. Each pass applies pending surface and filter changes
     * under stateLock, takes one frame from the shared buffers, and draws it.
     */
    private class RenderThread extends Thread {
        /**
         * Read from config when the thread is created, and used as the wait timeout in
         * milliseconds.
         */
        private final int fpsTarget = CameraVideoClient.this.config.fpsTarget;
        private boolean stopRequested = false;

        RenderThread(String name) {
            super(name);
        }

        /**
         * The loop checks this flag after each pass, so stopping takes effect after at most one
         * more wait and draw.
         */
        public void stopRender() {
            synchronized (CameraVideoClient.this.stateLock) {
                this.stopRequested = true;
            }
        }

        @Override
        public void run() {
            // Sets rendering and notifies in both outcomes, so applyEffect's wait always returns.
            // On failure the thread ends before the loop starts.
            if (CameraVideoClient.this.renderer.initialize(null, null)) {
                synchronized (CameraVideoClient.this.renderLock) {
                    CameraVideoClient.this.rendering = true;
                    CameraVideoClient.this.renderLock.notifyAll();
                }
            } else {
                Log4Cam.e("Render prepare failed!");
                synchronized (CameraVideoClient.this.renderLock) {
                    CameraVideoClient.this.rendering = true;
                    CameraVideoClient.this.renderLock.notifyAll();
                    return;
                }
            }

            do {
                System.currentTimeMillis();
                synchronized (CameraVideoClient.this.stateLock) {
                    if (CameraVideoClient.this.started) {
                        try {
                            CameraVideoClient.this.prepareFilters();
                        } catch (Exception e) {
                            e.printStackTrace();

                            // Both shared-context surfaces are dropped, so the next pass rebuilds
                            // them from scratch.
                            try {
                                if (CameraVideoClient.this.filterB != null) {
                                    CameraVideoClient.this.filterB.release();
                                    CameraVideoClient.this.filterB = null;
                                }

                                if (CameraVideoClient.this.filterA != null) {
                                    CameraVideoClient.this.filterA.release();
                                    CameraVideoClient.this.filterA = null;
                                }
                            } catch (Exception releaseError) {
                                releaseError.printStackTrace();
                                CameraVideoClient.this.filterA = null;
                                CameraVideoClient.this.filterB = null;
                            }
                        }
                    }

                    // Clearing filterPending releases the output surface here, and the notifyAll
                    // wakes stopRecording2.
                    if (CameraVideoClient.this.filterPending) {
                        CameraVideoClient.this.prepareOutputFilter();
                    } else if (CameraVideoClient.this.filterC != null) {
                        CameraVideoClient.this.filterC.release();
                        CameraVideoClient.this.filterC = null;
                        CameraVideoClient.this.stateLock.notifyAll();
                    }

                    if (CameraVideoClient.this.inputPending) {
                        CameraVideoClient.this.detachRenderInput();
                    }
                }

                // Waits up to fpsTarget ms for storeFrame. If no frame has arrived, the pass ends
                // without drawing.
                synchronized (CameraVideoClient.this.frameBufferLock) {
                    if (!CameraVideoClient.this.frameReady) {
                        try {
                            CameraVideoClient.this.frameBufferLock.wait(this.fpsTarget);
                        } catch (InterruptedException ignored) {
                            ;
                        }
                    }

                    // In this do-while, continue jumps to the stop check, so a stop request is
                    // still seen while no frames arrive.
                    if (!CameraVideoClient.this.frameReady) {
                        continue;
                    }

                    // The heap copies are sized from the current config and allocated once. The
                    // direct buffers were rewound by storeFrame, so put copies each buffer in
                    // full.
                    int ySize = CameraVideoClient.this.config.exposureCompensation * CameraVideoClient.this.config.frameRate;
                    if (CameraVideoClient.this.yCopy == null && ySize > 0) {
                        CameraVideoClient.this.yCopy = ByteBuffer.allocate(ySize);
                    }

                    if (CameraVideoClient.this.uvCopy == null && ySize > 0) {
                        CameraVideoClient.this.uvCopy = ByteBuffer.allocate(ySize / 2);
                    }

                    if (CameraVideoClient.this.yBuffer != null && CameraVideoClient.this.yCopy != null) {
                        CameraVideoClient.this.yCopy.position(0);
                        CameraVideoClient.this.yCopy.put(CameraVideoClient.this.yBuffer);
                    }

                    if (CameraVideoClient.this.uvBuffer != null && CameraVideoClient.this.uvCopy != null) {
                        CameraVideoClient.this.uvCopy.position(0);
                        CameraVideoClient.this.uvCopy.put(CameraVideoClient.this.uvBuffer);
                    }

                    CameraVideoClient.this.yCopy.position(0);
                    CameraVideoClient.this.uvCopy.position(0);
                    if (CameraVideoClient.this.uvCopy != null && CameraVideoClient.this.yCopy != null) {
                        CameraVideoClient.this.renderer.setBuffers(CameraVideoClient.this.yCopy, CameraVideoClient.this.uvCopy);
                    }

                    // Clearing the flag under the lock lets storeFrame accept the next frame while
                    // this one is drawn.
                    CameraVideoClient.this.frameReady = false;
                }

                // Drawing happens outside frameBufferLock, so new camera frames can be stored
                // meanwhile.
                try {
                    CameraVideoClient.this.renderFrame();
                } catch (Exception e) {
                    if (CameraVideoClient.this.errorListener != null) {
                        CameraVideoClient.this.errorListener.onFrame(null, -305, 0);
                    }
                }
            } while (!this.stopRequested);

            // Teardown runs on this thread because the renderer and EGL surfaces were created on
            // it.
            CameraVideoClient.this.renderer.destroy();
            CameraVideoClient.this.releaseFilters();
        }
    }
}
