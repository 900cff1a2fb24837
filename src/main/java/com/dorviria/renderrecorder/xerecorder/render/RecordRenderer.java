/*
 * Runs a dedicated render thread that draws each frame offscreen through a caller-supplied draw
 * callback into a framebuffer texture. It then copies that texture to a preview window surface
 * and, while recording, to a video encoder's input surface. The recording-control methods mostly
 * flip flags (recording, stopRequested) under the instance monitor. The render loop picks up those
 * flags on its next pass, starts or tears down the encoder, and wakes threads waiting on
 * startLock, encodeLock or stopLock. Audio capture begins in startRender and feeds the encoder
 * once it has started. setVideoSize or setConfig must supply viewSize before rendering starts,
 * because initRender, the loop and startEncoder all read it directly.
 */
package com.dorviria.renderrecorder.xerecorder.render;

import android.graphics.Point;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.Surface;

import com.dorviria.KeepInterface;
import com.dorviria.gl.EglHelper;
import project.android.imageprocessing.FrameBuffer;
import com.dorviria.render.filter.TextureDrawer;
import com.dorviria.log.Logger;
import com.dorviria.renderrecorder.xerecorder.media.audio.AudioFrame;
import com.dorviria.renderrecorder.xerecorder.media.audio.AudioRecorder;
import com.dorviria.renderrecorder.xerecorder.media.encoder.MediaEncoder;

@SuppressWarnings("unused")
public class RecordRenderer {

    private static final String TAG = "com.dorviria.renderrecorder.xerecorder.c.a";

    /**
     * Offscreen render target; its first texture is the source that is copied to the preview
     * surface and to the encoder surface each frame.
     */
    private FrameBuffer frameBuffer;
    /**
     * Offscreen context created first; the preview and encode surfaces are built on its
     * eglContext, so the framebuffer texture can be read from both.
     */
    private EglHelper sourceEgl;
    private EglHelper previewEgl;
    private EglHelper encodeEgl;
    private TextureDrawer sourceDrawer;
    private TextureDrawer encodeDrawer;
    private Thread renderThread;
    private Point viewSize;
    private Object outputWindow;
    private int frameRate;
    /**
     * Stamped at the top of each loop pass so that throttleFrame can measure how long the frame
     * took.
     */
    private long lastFrameTime;
    private long startTimeMillis;
    /**
     * Audio settings default to 16 kHz, 2 channels, 64 kbit/s, a 2048-byte buffer and 16-bit
     * samples; setConfig overrides all of these except bit depth and buffer size.
     */
    private int audioSampleRate = 16000;
    private int audioChannels = 2;
    private int audioBitRate = 64000;
    private AudioRecorder audioRecorder;
    private MediaEncoder videoEncoder;
    private int audioBufferSize = 2048;
    private Surface encoderSurface;
    private String outputPath;
    private int videoBitRate = 5120000;
    private final int flags = 0;
    RenderCallback renderCallback;
    private StartCallback startCallback;
    private StopCallback stopCallback;
    private int audioBitDepth = 16;

    /**
     * stopRequested ends the render loop; renderNotReady stays true until initRender is done and
     * again after the loop ends; recording asks the loop to feed the encoder; encodeIdle is false
     * while an encoder surface is live.
     */
    private boolean stopRequested = false;
    private boolean renderNotReady = true;
    private boolean recording = false;
    private boolean encodeIdle = true;

    /**
     * stopLock is notified by releaseResources and awaited in finishRecording; encodeLock is
     * notified when an encoder start succeeds or fails; startLock is notified once initRender is
     * done.
     */
    private final Object stopLock = new Object();
    private final Object encodeLock = new Object();
    private final Object startLock = new Object();

    /**
     * notifyError receives this code negated, so onEncodeReady reports -302.
     */
    final int codeEncoderFailed = 302;
    final int codeEncoderStopped = 303;
    final int codeMuxerError = 305;

    /**
     * Runs on the render thread when recording first becomes true. On success it exposes the
     * encoder's input surface, routes captured audio into the encoder and reports true. On failure
     * it releases the encoder and reports false, leaving encoderSurface null, which renderLoop
     * reads as a failed start.
     */
    private void startEncoder() {
        Point size = viewSize;
        int targetWidth = size.x;
        int targetHeight = size.y;
        // Rates below 10, including an unset 0, fall back to 30; for example 5 becomes 30 and 24
        // stays 24.
        int frameRate = (this.frameRate < 10) ? 30 : this.frameRate;
        int videoBitrate = videoBitRate;
        videoEncoder = new MediaEncoder();
        videoEncoder.setOutputPath(outputPath);
        videoEncoder.setSpeed(1.0f);
        videoEncoder.configureVideo(targetWidth, targetHeight, frameRate, videoBitrate,
                1, flags, MediaEncoder.DEFAULT_VIDEO_TYPE);
        videoEncoder.configureAudio(audioSampleRate, audioBitDepth, audioChannels, audioBitRate, audioBufferSize);
        if (videoEncoder.start()) {
            encoderSurface = videoEncoder.getInputSurface();
            if (audioRecorder != null) {
                // The callback checks videoEncoder because releaseResources nulls it while the
                // audio recorder keeps delivering frames until the loop ends.
                audioRecorder.setAudioDataCallback(new AudioRecorder.AudioDataCallback() {
                    @Override
                    public void onAudioData(AudioFrame pkt) {
                        if (pkt != null && videoEncoder != null) {
                            videoEncoder.writeAudio(pkt);
                        }
                    }
                });
            }
            if (startCallback != null) {
                startCallback.onStarted(true);
            }
            startTimeMillis = SystemClock.uptimeMillis();
        } else {
            Logger.error(TAG, "Start encoding error !");
            videoEncoder.release();
            videoEncoder = null;
            if (startCallback != null) {
                startCallback.onStarted(false);
            }
        }
    }

    /**
     * Starts the encoder only when an audio recorder exists and reports that it is recording.
     * Otherwise it restarts the recorder if there is one and reports -302 without starting, so
     * encoderSurface stays null.
     */
    private void onEncodeReady() {
        if (audioRecorder != null) {
            if (!audioRecorder.isRecording()) {
                audioRecorder.stop();
                audioRecorder.start();
                notifyError(-codeEncoderFailed);
            } else {
                try {
                    startEncoder();
                } catch (Exception ex) {
                    if (startCallback != null) {
                        startCallback.onStarted(false);
                    }
                }
            }
        } else {
            notifyError(-codeEncoderFailed);
        }
    }

    /**
     * Called on every loop pass while not recording, so each step checks for null and clears its
     * field. The stop callback fires only once with outputPath because it is cleared afterwards.
     * stopLock is notified on every call, which is what releases a finishRecording waiter.
     */
    private void releaseResources() {
        if (videoEncoder != null) {
            videoEncoder.release();
            videoEncoder = null;
        }
        if (stopCallback != null) {
            stopCallback.onStopped(outputPath);
            stopCallback = null;
        }
        if (encodeEgl != null) {
            encodeEgl.release();
            encodeEgl = null;
        }
        if (encodeDrawer != null) {
            encodeDrawer.destroy();
            encodeDrawer = null;
        }
        if (encoderSurface != null) {
            encoderSurface.release();
            encoderSurface = null;
        }
        synchronized (stopLock) {
            stopLock.notifyAll();
        }
    }

    private void notifyError(int code) {
    }

    /**
     * Body of the render thread; every GL context is created, used and released on this thread.
     */
    private void renderLoop(Object surface) {
        outputWindow = surface;
        // Contexts must be created here so they are current on this thread; only then is
        // startRenderAndWait released.
        initRender();
        synchronized (startLock) {
            renderNotReady = false;
            startLock.notifyAll();
        }
        // The ids are read once because the framebuffer lives for the whole loop.
        int frameBufferId = frameBuffer.getFrameBufferIds()[0];
        int sourceTexId = frameBuffer.getTextureIds()[0];
        while (!stopRequested) {
            lastFrameTime = System.currentTimeMillis();
            sourceEgl.makeCurrent();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
            Point size = viewSize;
            GLES20.glViewport(0, 0, size.x, size.y);

            // Each frame starts from white with zero alpha before the callback draws into the
            // framebuffer.
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // renderCallback must be set before rendering starts, since onDraw is called without a
            // null check while the framebuffer is bound.
            renderCallback.onDraw();
            // Unbinding returns drawing to the window surfaces, so the copies below land on
            // preview and encoder instead of the framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            previewEgl.makeCurrent();
            // The drawer is built lazily on the first pass because it needs the preview context to
            // be current.
            if (sourceDrawer == null) {
                sourceDrawer = new TextureDrawer();
                sourceDrawer.create();
            }
            sourceDrawer.draw(sourceTexId);
            previewEgl.swapBuffers();

            if (recording) {
                // A null encodeEgl means recording just began: the encoder is started and the
                // EGL surface built on it, sharing the source context so sourceTexId is readable
                // there.
                if (encodeEgl == null) {
                    onEncodeReady();
                    // A null surface means the start failed. Clearing recording makes the next
                    // pass go idle, the encodeLock notify releases startRecordingAndWait, and this
                    // frame skips the encode draw.
                    if (encoderSurface == null) {
                        recording = false;
                        synchronized (encodeLock) {
                            encodeLock.notifyAll();
                        }
                        throttleFrame();
                        continue;
                    }
                    encodeEgl = new EglHelper();
                    encodeEgl.initWithSurface(sourceEgl.eglContext, encoderSurface);
                    // encodeIdle turns false only once the encoder surface exists.
                    encodeIdle = false;
                    synchronized (encodeLock) {
                        encodeLock.notifyAll();
                    }
                }
                encodeEgl.makeCurrent();
                if (encodeDrawer == null) {
                    encodeDrawer = new TextureDrawer();
                    encodeDrawer.create();
                }
                if (encodeDrawer != null) {
                    encodeDrawer.draw(sourceTexId);
                }
                encodeEgl.swapBuffers();
            } else {
                // While not recording, each pass runs releaseResources; this is how a stop
                // requested by setStopCallback or finishRecording completes on the render thread.
                releaseResources();
                encodeIdle = true;
            }
            throttleFrame();
        }
        // After stopRequested ends the loop, everything created on this thread is released here,
        // including the audio recorder begun in startRender.
        if (previewEgl != null) {
            previewEgl.release();
        }
        if (encodeEgl != null) {
            encodeEgl.release();
        }
        if (sourceEgl != null) {
            sourceEgl.release();
        }
        if (encodeDrawer != null) {
            encodeDrawer.destroy();
        }
        if (sourceDrawer != null) {
            sourceDrawer.destroy();
        }
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder.release();
        }
        // A null outputWindow lets startRender spawn a new thread; renderNotReady makes stopRender
        // return at once.
        outputWindow = null;
        renderNotReady = true;
        renderCallback.onRelease();
    }

    private void initAudioRecorder() {
        audioRecorder = new AudioRecorder();
        audioRecorder.prepare(audioSampleRate, audioBitDepth, audioChannels, audioBufferSize);
        audioRecorder.start();
    }

    private void initRender() {
        sourceEgl = new EglHelper();
        sourceEgl.initOffscreen();
        sourceEgl.makeCurrent();
        previewEgl = new EglHelper();
        previewEgl.initWithWindow(sourceEgl.eglContext, outputWindow);
        Point size = viewSize;
        frameBuffer = new FrameBuffer(size.x, size.y);
        frameBuffer.setup(size.x, size.y);
        if (renderCallback != null) {
            renderCallback.onPrepared();
        }
    }

    // Sleeps for whatever is left of the current frame interval.
    private void throttleFrame() {
        long curTime = System.currentTimeMillis();
        // Example: a frameRate of 0 is treated as 30, giving 1000/30 = 33 ms; a 20 ms frame then
        // sleeps 13 ms, and a 40 ms frame does not sleep. Integer division makes 60 fps a 16 ms
        // interval.
        int fps = (frameRate == 0) ? 30 : frameRate;
        long frameInterval = 1000 / fps;
        long lastFrameDuration = curTime - lastFrameTime;
        long sleepTime = (lastFrameDuration > frameInterval) ? 0 : (frameInterval - lastFrameDuration);
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Point is kept by reference, so changing it later changes the size read by the loop and
     * by the encoder.
     */
    public void setVideoSize(Point viewSize, int frameRate) {
        this.frameRate = frameRate;
        this.viewSize = viewSize;
    }

    /**
     * Replaces all video and audio settings at once; audio bit depth and buffer size keep their
     * defaults.
     */
    public void setConfig(Point viewSize, int frameRate, int audioSampleRate,
                          int audioChannels, int audioBitRate, int videoBitRate) {
        this.frameRate = frameRate;
        this.viewSize = viewSize;
        this.audioBitRate = audioBitRate;
        this.audioSampleRate = audioSampleRate;
        this.audioChannels = audioChannels;
        this.videoBitRate = videoBitRate;
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    /**
     * A null outputWindow is taken to mean no loop is running. The audio recorder is created and
     * started before the thread, so audio is already flowing when recording begins. The method
     * returns without waiting for GL setup.
     */
    public synchronized void startRender(final Object outputSurface) {
        if (outputWindow == null) {
            renderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    renderLoop(outputSurface);
                }
            }, "XERecorderRenderThread");
            initAudioRecorder();
            stopRequested = false;
            renderThread.start();
        }
    }

    /**
     * Same as startRender, but it blocks while holding the instance monitor until the render
     * thread has run initRender. The renderNotReady check skips the wait if that notification has
     * already happened.
     */
    public synchronized void startRenderAndWait(final Object outputSurface) {
        if (outputWindow == null) {
            renderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    renderLoop(outputSurface);
                }
            }, "XERecorderRenderThread");
            initAudioRecorder();
            stopRequested = false;
            renderThread.start();
            synchronized (startLock) {
                if (renderNotReady) {
                    try {
                        startLock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Ignored while recording, or while the previous encoder surface is still live (encodeIdle
     * false). It only sets the flag; the encoder starts on the next render pass, and the callback
     * reports the result.
     */
    public synchronized void startRecording(String finalPath, StartCallback callback) {
        if (!recording && encodeIdle) {
            outputPath = finalPath;
            this.startCallback = callback;
            recording = true;
        }
    }

    /**
     * Sets recording inside encodeLock and waits there until the render thread notifies, after
     * either a successful or a failed start. It does not check encodeIdle and keeps any start
     * callback set earlier.
     */
    public synchronized void startRecordingAndWait(String finalPath) {
        if (!recording) {
            synchronized (encodeLock) {
                outputPath = finalPath;
                try {
                    recording = true;
                    encodeLock.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * While recording, the installed callback sets stopRequested only after releaseResources has
     * released the encoder, so rendering ends after the recording is finalized. Otherwise it stops
     * the loop directly.
     */
    public synchronized void stopRecording() {
        if (recording) {
            setStopCallback(new StopCallback() {
                @Override
                public void onStopped(String resultPath) {
                    stopRequested = true;
                }
            });
        } else {
            stopRequested = true;
        }
    }

    /**
     * Returns at once if the loop has not finished initRender. Otherwise it first waits for any
     * recording to finish, then stops the loop and waits up to 10 s for the thread to exit.
     */
    public synchronized void stopRender() {
        if (renderNotReady) {
            return;
        }
        finishRecording();
        stopRequested = true;
        try {
            renderThread.join(10000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only while recording. Clearing the flag makes the next render pass call
     * releaseResources, which passes outputPath to cb.
     */
    public synchronized void setStopCallback(StopCallback cb) {
        if (recording) {
            stopCallback = cb;
            recording = false;
        }
    }

    /**
     * Clears recording and blocks on stopLock until the render thread's next idle pass calls
     * releaseResources, then returns outputPath. When not recording, it returns an empty string
     * without waiting.
     */
    public synchronized String finishRecording() {
        if (recording) {
            synchronized (stopLock) {
                try {
                    recording = false;
                    stopLock.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            return outputPath;
        }
        return "";
    }

    /**
     * Hooks called on the render thread: onPrepared after the contexts and framebuffer exist,
     * onDraw each frame with the framebuffer bound, and onRelease after every GL resource has been
     * freed.
     */
    @KeepInterface
    public interface RenderCallback {

        void onPrepared();

        void onDraw();

        void onRelease();
    }

    /**
     * Receives true once the encoder has started and its surface is ready, or false when starting
     * failed.
     */
    public interface StartCallback {

        void onStarted(boolean success);
    }

    /**
     * Receives outputPath after releaseResources has released the encoder.
     */
    public interface StopCallback {

        void onStopped(String resultPath);
    }
}
