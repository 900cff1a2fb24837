/*
 * Turns an ordered list of image files into a slideshow that is either previewed live on a surface
 * with looping music, or encoded with audio into an output file through VideoEncoder. Most public
 * methods post Message codes to the TimerRenderer, and handleMessage dispatches the messages
 * delivered to renderCallbackHolder.onResult. The renderer calls onPreRender before each frame and
 * onRenderTick after it, and it runs initBitmapSize when its onComplete fires. Image bounds are
 * scanned once to pick a render size and build one ImageItem per path; ImageDecoder then supplies
 * bitmaps, which setCurrentBitmap pairs as outgoing and incoming transition images. Render mode 1
 * (set by startPreview) advances images by wall-clock time, while mode 2 (set by startEncode)
 * advances them by counting encoded frames and queues a timestamp for each frame.
 */
package com.talvetra.moment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.core.glcore.config.CodecBuffer;
import com.core.glcore.config.Size2;
import com.core.glcore.util.ImageUtils;
import com.galravan.mdlog.MDLog;
import com.talvetra.moment.mediakit.ImageDecoder;
import com.talvetra.moment.mediakit.ImageItem;
import com.talvetra.moment.mediautils.AudioDecoder;
import com.talvetra.moment.mediautils.VideoEncoder;
import com.talvetra.moment.callback2.MomentCallbacks;
import com.talvetra.moment.render.timer.TimerRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import project.android.imageprocessing.shaderfilter.b0;
import project.android.imageprocessing.group.b;
import project.android.imageprocessing.effects.k1;
import project.android.imageprocessing.effects.m0;
import project.android.imageprocessing.j.h;

public class ImageMovieManager {
    private static int DEFAULT_FILTER_INDEX = 100;

    /**
     * Output and preview size used when a scanned image exceeds it on either side, or when the
     * largest image falls between the two bounds. 720x1280 is a 9:16 portrait frame.
     */
    private static final int FULL_WIDTH = 720;
    private static final int FULL_HEIGHT = 1280;

    /**
     * Smaller preview and output size, chosen only when the largest chosen image is narrower than
     * 540 and shorter than 960.
     */
    private static final int SMALL_WIDTH = 540;
    private static final int SMALL_HEIGHT = 960;

    private final String tag = "ImageMovieManager";

    private TimerRenderer renderThread;

    private List<ImageItem> frameInfos = new ArrayList<>();

    private List<String> imageList;

    private Bitmap lastBitmap;
    private Bitmap currentBitmap;

    /**
     * Time each image holds in milliseconds, including transitionMs of overlap. getNextFrame and
     * the transition listener in setVideoFilter rewrite both values, and every frame-count
     * calculation reads them.
     */
    private int imageDurationMs = 3000;
    private int transitionMs = 1000;

    private ImageDecoder frameProvider;
    /**
     * Wall-clock time of the last image change in preview mode. A value of 0 means the next tick
     * only records the time.
     */
    private long lastFrameTimeMs = 0;
    private k1 filterProcessor;

    private int currentIndex = 0;

    /**
     * Starts at DEFAULT_FILTER_INDEX, so the first index reported to the listener in
     * setVideoFilter differs from it and applies its durations.
     */
    private int filterIndex = DEFAULT_FILTER_INDEX;
    /**
     * Preview target remembered so a deferred or restarted preview can reuse it.
     */
    private Object surface = null;
    private Size2 presetSize;
    private b filter;

    /**
     * Set when startPreview arrives before initBitmapSize has run. initBitmapSize then replays the
     * preview with the stored surface and presetSize.
     */
    private Boolean pendingStart = false;
    private Boolean initialized = false;

    /**
     * Message codes routed by handleMessage. MSG_ENCODE_AUDIO is re-posted by writeAudioFrame
     * itself to keep audio flowing.
     */
    private final int MSG_SET_IMAGES = 1;
    private final int MSG_RESTART = 2;
    private final int MSG_STOP = 3;
    private final int MSG_MUSIC = 4;
    private final int MSG_ENCODE_AUDIO = 5;
    private final int MSG_LOCK = 6;

    private VideoEncoder videoEncoder;
    private Object encoderSurface;
    private AudioDecoder audioDecoder;
    private String musicPath;
    private int musicStartMs;
    private int musicEndMs;
    private int videoWidth = FULL_WIDTH;
    private int videoHeight = FULL_HEIGHT;
    private int frameRate = 25;
    private int videoBitRate = 5000000;
    /**
     * When positive, computeDuration uses this frame count instead of the one derived from the
     * images.
     */
    private int fixedFrameCount = 0;
    private int sampleRate = 44100;
    private int channelCount = 2;
    private int audioBufferSize = 4096;
    private int audioBitRate = 128000;
    private int audioSamplesPerFrame = 1024;
    private int bitsPerSample = 16;
    /**
     * Presentation time of the next audio buffer in microseconds. It advances by one buffer's
     * duration per write.
     */
    private int audioPtsUs = 0;
    private boolean noAudio = false;
    private int currentFrameIndex;
    private Size2 targetSize;
    private int totalDurationMs;
    private String outputPath;
    private boolean renderComplete;
    private boolean audioFinished;
    /**
     * Frame times in milliseconds, queued by onPreRender in encode mode and consumed in order by
     * getVideoPts for the encoder.
     */
    private LinkedList<Long> ptsQueue = new LinkedList<>();
    private float audioProgress = 0;
    private float videoProgress = 0;
    private int totalFrameCount;
    private int encodedFrameCount;
    /**
     * Stays -1 until onAudioPts sees its first timestamp, which then becomes the zero point for
     * audioProgress.
     */
    private long audioStartPts = -1;
    private Boolean previewing = false;
    private RenderCallback encodeListener;
    private RenderCallback previewListener;
    /**
     * firstFrame shortens the first image in preview by transitionMs, and firstRender makes
     * onPreRender load the first bitmap once. recycleBitmaps sets both back to true.
     */
    private boolean firstFrame = true;
    private boolean firstRender = true;

    private MediaPlayer musicPlayer;
    private Size2 previewSize;

    private boolean withTransition = false;
    private boolean hasTail;
    private MomentCallbacks.Trigger statusListener;
    private CoverFrameCallback coverCallback = null;
    /**
     * frameLocked freezes playback on one image. frameLock guards that flag, while renderLock
     * serialises the frame-advance logic in onRenderTick.
     */
    private boolean frameLocked = false;
    private Object frameLock = new Object();
    private Object renderLock = new Object();
    /**
     * A value of -1 means no index is locked. lockFrameIndex compares against it to skip repeated
     * requests for the same index.
     */
    int lockedIndex = -1;

    /**
     * Groups the scaled sizes of scanned images by aspect ratio rounded to two decimals. It is
     * filled by addSizeToMap and read at the end of scanImageSizes.
     */
    Map<Float, List<Size2>> sizeMap = new HashMap<>();
    
    public interface CoverFrameCallback {
        void onComplete();
        void onFail();
    }

    public interface RenderCallback {
        void onProgress(float progress);
        void onComplete();
        void onError(int what, String msg);
    }

    /**
     * Hooks the renderer runs around each frame: provide prepares timestamps and the first bitmap,
     * and release advances the slideshow.
     */
    private MomentCallbacks.ObjectProvider frameCallback = new MomentCallbacks.ObjectProvider() {

        @Override
        public Object provide() {
            onPreRender();
            return null;
        }

        @Override
        public void release() {
            onRenderTick();
        }
    };

    /**
     * onComplete runs the image scan and sizing, and onResult receives the Message objects that
     * handleMessage dispatches.
     */
    private MomentCallbacks.ResultListener renderCallbackHolder = new MomentCallbacks.ResultListener() {
        @Override
        public void onComplete() {
            initBitmapSize();
        }

        @Override
        public void onResult(Object arg) {
            handleMessage(arg);
        }
    };

    /**
     * Callback invoked when recording events occur.
     */
    private MomentCallbacks.StatusListener encoderCallback = new MomentCallbacks.StatusListener() {

        @Override
        public void onStart() {
            // Rewinds the decoder so encoding starts from its first image, and clears previewing
            // so errors go to encodeListener from now on.
            if (frameProvider != null) {
                frameProvider.reset();
            }
            previewing = false;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onStop() {
            // Builds the encoders and attaches the encoder surface to the renderer; see
            // initRender.
            initRender();
        }

        @Override
        public void onError(String name, int code, String msg) {
            notifyError(name, code, msg);
        }

        @Override
        public void onPrepared() {
            // Frees the encoders, decoder, bitmaps and music, and clears initialized so the next
            // initBitmapSize takes its first-run path.
            release();
        }

        @Override
        public void onData(Object obj) {

        }

        @Override
        public void onFinish() {
            // Releases the encoders, and reports completion only if both the video and audio sides
            // have finished.
            stopRecorder();
        }

        @Override
        public void onRelease() {

        }
    };
    
    /**
     * Registers all three listeners on the renderer before any command can be sent to it; the
     * renderer is released in releaseAll.
     */
    public ImageMovieManager() {
        renderThread = new TimerRenderer("BmpRenThr");
        renderThread.setFrameCallback(frameCallback);
        renderThread.setCallback(renderCallbackHolder);
        renderThread.setStatusListener(encoderCallback);
    }

    /**
     * Starts the player only when it exists and is idle, seeking first to musicStartMs so playback
     * begins at the range start. A negative start skips the seek.
     */
    private void startMusic() {
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            if (musicStartMs >= 0) {
                musicPlayer.seekTo(musicStartMs);
            }
            musicPlayer.start();
        }
    }

    // Picks the most frequent size; if every size occurs only once, the largest one.
    private Size2 chooseBestSize(List<Size2> sizes) {
        int maxCnt = 0;

        int area = 0;
        Size2 largest = null;
        Size2 result = null;

        // Counts sizes by area rather than by exact dimensions, so 720x540 and 540x720 share one
        // counter. On a tie, the size that first reached the top count wins. For example, with
        // [720x540, 720x960, 720x540] the count for area 388800 reaches 2, so 720x540 is returned.
        Map<Integer, Integer> map = new HashMap<>();

        for (Size2 size :
                sizes) {
            int sizeArea = size.getWidth() * size.getHeight();

            if (area < sizeArea) {
                largest = size;
                area = sizeArea;
            }

            int count = 1;
            if (map.get(sizeArea) == null) {
                map.put(sizeArea, 1);
            } else {
                count = map.get(sizeArea) + 1;
                map.put(sizeArea, count);
            }

            if (count > maxCnt) {
                result = size;
                maxCnt = count;
            }
        }

        // maxCnt is 1 only when no area repeats. An empty list leaves maxCnt at 0 and returns
        // null, but scanImageSizes only calls this for groups of at least two.
        if (maxCnt != 1)
            return result;
        else
            return largest;
    }

    /**
     * Fully releases the player, so the next prepareMusicPlayer has to create and prepare a new
     * one.
     */
    private void stopMusic() {
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            musicPlayer.reset();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * Returns null when the decoder is absent or has nothing ready; setCurrentBitmap then passes
     * null as the incoming image.
     */
    private synchronized Bitmap getNextFrame() {
        if (frameProvider != null) {
            ImageItem info = frameProvider.takeDecoded();
            if (info != null) {
                MDLog.e("MMEdiaSDK", "get next frame ! info index is " + info.getIndex());

                currentFrameIndex = info.getIndex();
                // Index 0 means the list has wrapped around, so transition state is reset and the
                // music rewinds to the range start.
                if (currentFrameIndex == 0) {
                    resetAndSeek();
                }

                // The tail is the last image when hasTail is set: it holds 6000 ms and
                // startPostWatermark(true) is called. Any other image gets 3000/1000 ms, which
                // replaces durations set by the transition listener in setVideoFilter.
                if (hasTail && currentFrameIndex == imageList.size() - 1) {
                    if (filterProcessor != null) {

                        filterProcessor.startPostWatermark(true);
                    }
                    imageDurationMs = 6000;
                    transitionMs = 1000;

                } else {

                    if (filterProcessor != null) {
                        filterProcessor.startPostWatermark(false);
                    }
                    imageDurationMs = 3000;
                    transitionMs = 1000;
                }
                return info.getBitmap();
            }
        }

        return null;
    }

    /**
     * Runs after each rendered frame and decides whether the slideshow moves on to the next image.
     */
    private void onRenderTick() {
        synchronized (frameLock) {
            // While a frame is locked nothing advances; another render is requested so the locked
            // image keeps being drawn.
            if (frameLocked) {
                renderThread.requestRender();
                return;
            }
        }

        synchronized (renderLock) {
            // Mode 2 is the encode mode set by startEncode. Here image changes are counted in
            // frames, so output timing follows the frame count rather than the wall clock.
            if (renderThread.getRenderMode() == 2) {
                encodedFrameCount++;
                if (encodedFrameCount < totalFrameCount) {
                    MDLog.i("ImageMove", " index is " + currentIndex + " cur cnt is " + encodedFrameCount);
                    // Example at 25 fps with 3000/1000 ms: durationFrame is 75 and transitionFrame
                    // is 50 (75 with transitions enabled), so images change at encoded frames 50,
                    // 125, 200 and so on. Earlier counts give a negative remainder, which is never
                    // 0.
                    int durationFrame = (int) ((imageDurationMs) * frameRate * 1.f / 1000);
                    int transitionFrame = (int) (((withTransition ? imageDurationMs : imageDurationMs - transitionMs)) * frameRate * 1.f / 1000);


                    // For the tail image, a change also requires the quotient to equal the number
                    // of images.
                    if (hasTail && currentFrameIndex == imageList.size() - 1) {
                        if ((encodedFrameCount - transitionFrame) % durationFrame == 0 &&
                                ((encodedFrameCount - transitionFrame) / durationFrame) == imageList.size()) {
                            if (lastBitmap != null) {
                                lastBitmap.recycle();
                                lastBitmap = null;
                            }

                            setCurrentBitmap(currentBitmap);
                        }

                    } else if ((encodedFrameCount - transitionFrame) % durationFrame == 0) {
                        if (lastBitmap != null) {
                            lastBitmap.recycle();
                            lastBitmap = null;
                        }

                        setCurrentBitmap(currentBitmap);
                    }

                    // The current bitmap is pushed to the renderer again on every encoded frame.
                    renderThread.updateBitmap(currentBitmap);
                    try {
                        renderThread.requestRender();
                    } catch (Exception e) {
                        MDLog.e("ImageMove", e.toString());
                    }
                    // Example: 100 of 200 frames gives a videoProgress of 0.5.
                    videoProgress = encodedFrameCount * 1.f / totalFrameCount;
                    MDLog.i("ImageMove", "after render codec data , encodecnt " + encodedFrameCount + " audio progress " + audioProgress + " video progress " + videoProgress);
                    notifyProgress(audioProgress, videoProgress);

                } else {
                    // Reaching totalFrameCount marks the video side as done. Recording only
                    // finishes once audioFinished is also set.
                    MDLog.i("ImageMove", "audio encode render complete !");
                    renderComplete = true;
                    videoProgress = 1;
                    notifyProgress(audioProgress, videoProgress);
                    finishIfDone();
                }

            } else {

                // In preview mode, the first tick after a reset only records the clock.
                if (lastFrameTimeMs == 0) {
                    lastFrameTimeMs = System.currentTimeMillis();

                } else {
                    long currentTimeMs = System.currentTimeMillis();
                    long deltaTime = currentTimeMs - lastFrameTimeMs;

                    // Adding transitionMs to the elapsed time makes the first image switch after
                    // imageDurationMs - transitionMs, for example after 2000 ms with the default
                    // 3000/1000.
                    if (firstFrame && !withTransition) {
                        deltaTime += transitionMs;
                    }

                    // Switches once the image has been shown for imageDurationMs. The clock then
                    // restarts from the moment of the switch.
                    if (imageDurationMs - deltaTime <= 0) {

                        if (lastBitmap != null) {
                            lastBitmap.recycle();
                            lastBitmap = null;
                        }
                        setCurrentBitmap(currentBitmap);
                        lastFrameTimeMs = System.currentTimeMillis();
                        firstFrame = false;
                    }
                }
            }

        }

    }

    /**
     * Shifts the two-image window: the shown bitmap becomes lastBitmap, a freshly decoded one
     * becomes currentBitmap, and the pair goes to the pipeline as transition endpoints. The bitmap
     * previously held as lastBitmap is recycled here, so callers must not use it afterwards.
     */
    private void setCurrentBitmap(Bitmap currentBitmap) {
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
            lastBitmap = null;
        }

        lastBitmap = currentBitmap;
        this.currentBitmap = getNextFrame();
        updateTransferImage(lastBitmap, this.currentBitmap);

        renderThread.updateBitmap(this.currentBitmap);
    }

    private void onPreRender() {
        synchronized (frameLock) {
            if (frameLocked) {
                return;
            }
        }

        // In encode mode each frame gets a timestamp of encodedFrameCount * 1000 / frameRate ms;
        // for example, frame 10 at 25 fps is 400 ms. The same value is queued so getVideoPts can
        // hand it to the encoder in order.
        if (renderThread.getRenderMode() == 2) {
            MDLog.i("ImageMove", "before render one frame encode cnt " + encodedFrameCount);
            renderThread.setFramePts((long) (encodedFrameCount * (1000.f / frameRate)));
            ptsQueue.addLast((long) (encodedFrameCount * (1000.f / frameRate)));

        } else {
            // Preview frames get -1 instead of a timestamp, and the music is kept inside its
            // range.
            renderThread.setFramePts(-1);
            syncMusicPosition();
        }

        // The first render after a reset fills currentBitmap from the decoder, with no previous
        // image.
        if (firstRender) {
            setCurrentBitmap(null);
            firstRender = false;
        }
    }

    /**
     * Hands the outgoing and incoming bitmaps to the pipeline. The frame rate passed here is fixed
     * at 25, whatever frameRate holds.
     */
    private synchronized void updateTransferImage(Bitmap currentBitmap, Bitmap nextBitmap) {
        MDLog.i("MMEdiaSDK", "before bitmap is " + (currentBitmap == null ? " null" : "not null") + " after is " + (nextBitmap == null ? "null" : "not null"));

        if (filterProcessor != null) {
            filterProcessor.setTransferFieldImage(currentBitmap, nextBitmap);
            filterProcessor.setFrameRate(25);
        }
    }

    /**
     * Runs for MSG_STOP: ends the renderer thread, tears down any recording, then fires the
     * trigger stored by setCallback.
     */
    private synchronized void stopRender() {
        if (renderThread != null) {
            renderThread.stopRenderThread();

            stopRecorder();
            if (statusListener != null) {
                statusListener.execute();
            }
        }
    }

    private synchronized void writeAudioFrame() {
        // totalDurationMs is in ms; it is multiplied by 1000 below to compare with µs.
        if (videoEncoder != null && audioPtsUs <= (totalDurationMs + 40) * 1000) {
            // With the default settings: 1024 samples * 2 channels * 16 bits / 8 = 4096 bytes per
            // buffer.
            int byteBufferLength = audioSamplesPerFrame * channelCount * bitsPerSample / 8;
            // Without a music source, a buffer of the same size is written without reading from
            // any decoder, so the output still gets a continuous run of audio timestamps.
            if (audioDecoder == null || noAudio) {
                CodecBuffer codecBuffer = new CodecBuffer(byteBufferLength);
                codecBuffer.update(byteBufferLength, 0, 0, audioPtsUs, 0);
                videoEncoder.writeAudio(codecBuffer);
                // audioPtsUs is an int, so each step adds 1000000 * 1024 / 44100 = 23219.95
                // truncated, which is 23219 µs with the defaults.
                audioPtsUs += 1.0f * 1000000 * audioSamplesPerFrame / sampleRate;
            } else if (audioDecoder != null && !noAudio) {
                CodecBuffer codecBuffer = new CodecBuffer(byteBufferLength);
                // If no samples are read, the timestamp stays the same and the write is retried on
                // the next message.
                if (audioDecoder.readSamples(codecBuffer.getData(), byteBufferLength)) {
                    codecBuffer.update(byteBufferLength, 0, 0, audioPtsUs, 0);
                    videoEncoder.writeAudio(codecBuffer);
                    audioPtsUs += 1.0f * 1000000 * audioSamplesPerFrame / sampleRate;
                }
            }

            // Re-posting keeps writing until audioPtsUs passes totalDurationMs plus 40 ms; for
            // 8000 ms that limit is 8,040,000 µs. finishIfDone clears the queue once both sides
            // are done.
            sendMessage(MSG_ENCODE_AUDIO);
        }
    }

    /**
     * Reports the lagging side, with each value clamped to 1: audio 0.6 and video 0.4 give 0.4,
     * and audio 1.3 with video 1 gives 1.
     */
    private void notifyProgress(float audio, float video) {
        if (encodeListener != null) {
            if (audio > 1) {
                audio = 1;
            }

            if (video > 1) {
                video = 1;
            }

            float progress = audio > video ? video : audio;
            encodeListener.onProgress(progress);
        }
    }

    /**
     * While previewing, errors go to previewListener, otherwise to encodeListener, formatted as
     * [name]:[msg]. In this class, codes 2, 3 and 4 mark music player, video encoder and audio
     * setup failures.
     */
    private void notifyError(String name, int stat, String msg) {
        if (previewing) {
            if (previewListener != null) {
                previewListener.onError(stat, "[" + name + "]:[" + msg + "]");
            }

        } else {
            if (encodeListener != null) {
                encodeListener.onError(stat, "[" + name + "]:[" + msg + "]");
            }
        }
    }

    /**
     * Converts the oldest queued frame time from milliseconds to microseconds, so 400 becomes
     * 400000. Returns 0 when the queue is empty.
     */
    private long getVideoPts() {
        if (ptsQueue.size() > 0) {
            long pts = ptsQueue.pollFirst();
            MDLog.i("ImageMove", " get video pts is " + pts);
            return pts * 1000;

        } else {
            return 0;
        }
    }

    /**
     * Runs from the renderer's onComplete and for MSG_SET_IMAGES. It rescans the images, hands the
     * new ImageItem list to the decoder, sizes the render, then either completes a pending preview
     * or restarts rendering.
     */
    private synchronized void initBitmapSize() {
        if (frameProvider != null) {
            frameProvider.reset();
        }

        Size2 maxSize = scanImageSizes();

        if (frameProvider != null) {
            frameProvider.setImages(frameInfos);
        }

        // Uses the frame count accumulated by scanImageSizes at 1000 / frameRate ms per frame, so
        // 200 frames at 25 fps give 8000 ms.
        totalDurationMs = (int) (totalFrameCount * (1000.f / frameRate));

        // Examples: a largest size of 4000x3000 gives 720x1280, 480x640 gives 540x960, and 600x800
        // also gives 720x1280 because its width is not below 540. In that last branch targetSize
        // is a separate object with the same dimensions.
        if (maxSize.getWidth() > FULL_WIDTH || maxSize.getHeight() > FULL_HEIGHT) {
            previewSize = new Size2(FULL_WIDTH, FULL_HEIGHT);
            targetSize = previewSize;
        } else if (maxSize.getWidth() < SMALL_WIDTH && maxSize.getHeight() < SMALL_HEIGHT) {
            previewSize = new Size2(SMALL_WIDTH, SMALL_HEIGHT);
            targetSize = previewSize;
        } else {
            previewSize = new Size2(FULL_WIDTH, FULL_HEIGHT);
            targetSize = new Size2(FULL_WIDTH, FULL_HEIGHT);
        }

        MDLog.i("MMEdiaSDK", "init bitmap size " + previewSize.toString() + " post update image size cur bitmap is " + (currentBitmap == null ? "null" : "not null"));
        renderThread.updateImageSize(previewSize);

        // The first run completes a startPreview that arrived early. Later runs restart the
        // rendering and music that setImageList paused.
        if (!initialized) {
            initialized = true;

            if (pendingStart) {
                pendingStart = false;
                if (surface != null) {
                    startPreview(surface, presetSize);
                }
            }
        } else {
            MDLog.i("MMEdiaSDK", "Already inited !");
            renderThread.startRender();
            startMusic();
        }
    }

    /**
     * Runs for MSG_LOCK. It decodes the requested image directly, freezes it in the pipeline and
     * renderer, then sets frameLocked so onPreRender and onRenderTick stop advancing. Nothing
     * changes when decoding fails or no filter group is set.
     */
    private void lockFrameAt(final int frame) {
        synchronized (frameLock) {

            final ImageItem info = frameProvider.decodeAt(frame);
            if (info != null && filter != null && renderThread != null) {
                MDLog.i("MMEdiaSDK", "handle lock frame " + frame);
                lockFrame(info.getBitmap());
                renderThread.setContinuousRender(false);
                renderThread.updateBitmap(info.getBitmap());
                renderThread.requestRender();

                frameLocked = true;

            } else {
                MDLog.e("ImageMove", "Can't decode given index=" + frame + " bitmap");
            }
        }
    }

    private void onAudioPts(long pts) {
        MDLog.i("ImageMove", "Audio encode pts " + pts + " diff " + (pts - audioStartPts) + " mixaudioduration " + (musicEndMs - musicStartMs) + " totoal duratin " + totalDurationMs);
        // The first reported timestamp becomes the zero point for audio progress.
        if (audioStartPts < 0) {
            audioStartPts = pts;
        }
        
        // Progress is the time elapsed since the zero point divided by totalDurationMs. At 1 or
        // more, the audio side is marked finished, once only.
        audioProgress = (pts - audioStartPts) * 1.f / totalDurationMs;

        MDLog.i("ImageMove", "Audio progress " + audioProgress);
        notifyProgress(audioProgress, videoProgress);
        if (audioProgress >= 1 && !audioFinished) {
            audioFinished = true;
            finishIfDone();
        }
    }

    /**
     * Reached from the status listener's onPrepared. initialized is cleared so the next
     * initBitmapSize takes the first-run path, and frameInfos is replaced by a new list. The
     * pipeline is destroyed but its reference is kept.
     */
    private void release() {
        if (videoEncoder != null) {
            videoEncoder.release();
            videoEncoder = null;
        }

        if (audioDecoder != null) {
            audioDecoder.release();
            audioDecoder = null;
        }
            
        if (frameProvider != null) {
            frameProvider.release();
            frameProvider = null;
        }

        pendingStart = initialized = false;

        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
        }
        lastBitmap = null;

        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = null;
        previewListener = null;
        imageList = null;
        frameInfos = new ArrayList<>();
        stopMusic();

        if (filterProcessor != null) {
            filterProcessor.destroy();
        }
    
    }

    /**
     * Runs for MSG_RESTART. A music error is reported with code 2 but does not stop the restart.
     * The decoder reuses the ImageItem list from the last scan instead of rescanning, and
     * recycling the bitmaps makes the next onPreRender load a fresh first image.
     */
    private synchronized void restartPreview() {
        stopMusic();

        MDLog.i("MMEdiaSDK", "handle restart preview !!");
        try {
            prepareMusicPlayer();

        } catch (IOException e) {
            MDLog.e("ImageMove", "Init audio player error ", e);
            notifyError(tag, 2, "Init audio Player error");
        }
        computeFrameCount();
        if (frameProvider == null) {
            frameProvider = new ImageDecoder();

        } else {
            frameProvider.reset();
        }

        frameProvider.setImages(frameInfos);

        recycleBitmaps();
        if (filterProcessor != null) {
            filterProcessor.reset();
        }

        // If a preview is already running only the music restarts; otherwise startPreview runs
        // with the stored surface and presetSize.
        if (!previewing) {
            startPreview(surface, presetSize);

        } else {
            startMusic();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initRender() {
        // Clears counters, flags and bitmaps before the duration and encoders are set up, so
        // counts from an earlier run do not carry over.
        resetState();
        computeDuration();

        if (filterProcessor != null) {
            // Pipeline errors during encoding go straight to encodeListener.
            filterProcessor.setProcessErrorListener(new h() {
                @Override
                public void a(int what, String msg) {
                    if (encodeListener != null) {
                        encodeListener.onError(what, msg);
                    }
                }

                @Override
                public void b(int id, String who, Exception e) {
                    if (encodeListener != null) {
                        encodeListener.onError(id, who);
                    }

                    MDLog.e("FilterProcess", "Error ocurror !! ", e);
                }
            });

            filterProcessor.resetInternalStatusInEglThread();
        }
        // A failure in audio setup aborts with code 4 before any video encoder exists.
        try {
            initAudioEncoder();

        } catch (Exception e) {
            notifyError(tag, 4, "Creaate Media audio encoder error !");
            return;
        }

        try {
            // The output size comes from targetSize, chosen in initBitmapSize, and replaces any
            // size set through setVideoParams.
            videoWidth = targetSize.getWidth();
            videoHeight = targetSize.getHeight();

            initVideoEncoder();
            if (audioDecoder != null) {
                audioDecoder.start();
            }

        } catch (Exception e) {
            notifyError(tag, 3, "Creaate Media encoder error !");
            return;
        }

        MDLog.i("ImageMove", "Addcodec surface to render target and update image&screen size to [" + targetSize.toString() + "]");
        if (encoderSurface != null) {
            renderThread.attachEncodeSurface(encoderSurface);
        }

        renderThread.addRenderTarget(encoderSurface, targetSize);
        renderThread.updateImageSize(targetSize);
        renderThread.requestRender();
        renderThread.startRender();
        
        if (filterProcessor != null) {
            filterProcessor.reset();
        }

        // Starts the self-repeating audio write loop in writeAudioFrame.
        sendMessage(MSG_ENCODE_AUDIO);
    }

    /**
     * Completion is reported only when both sides have finished; otherwise, for example after a
     * stop through setCallback, the encoders are released without notice. State is reset in both
     * cases.
     */
    private void stopRecorder() {
        MDLog.i("ImageMove", "Stop recorder !!");

        if (videoEncoder != null) {
            videoEncoder.release();
            videoEncoder = null;
        }

        if (audioDecoder != null) {
            audioDecoder.release();
            audioDecoder = null;
        }

        if (renderComplete && audioFinished) {

            notifyProgress(1, 1);

            if (encodeListener != null) {
                encodeListener.onComplete();
            }
        }

        resetState();
    }

    /**
     * Runs for MSG_SET_IMAGES with the copy made in setImageList. Bitmaps are recycled after
     * sizing so the next onPreRender starts from a fresh pair, and resumePreview undoes the pause
     * made in setImageList.
     */
    private void handleImageListMessage(Message msg) {
        if (msg.obj != null) {
            imageList = (List<String>) msg.obj;

            if (frameProvider == null) {
                frameProvider = new ImageDecoder();

            } else {
                frameProvider.reset();
            }

            if (imageList != null) {
                MDLog.i("MMEdiaSDK", "handle init bitmap in update Image list list size is " + imageList.size());
                initBitmapSize();

                lastFrameTimeMs = 0;
            }

            if (filterProcessor != null) {
                filterProcessor.reset();
            }

            recycleBitmaps();
            resumePreview();
        }
    }

    /**
     * Runs for MSG_MUSIC. A null path stops and releases the player; any other path re-prepares
     * it, and playback starts from musicStartMs when the player is idle.
     */
    private synchronized void handleMusicChanged() {
        if (musicPath == null) {
            stopMusic();

        } else {
            try {
                prepareMusicPlayer();

            } catch (IOException e) {
                MDLog.e("ImageMove", "Init audio player error ", e);
                notifyError(tag, 2, "Init audio Player error");
            }
            startMusic();
        }
    }

    /**
     * Dispatches by message code. Null arguments and unknown codes are ignored.
     */
    private void handleMessage(Object arg) {
        if (arg == null) {
            return;
        }
        Message msg = (Message) arg;
        switch (msg.what) {
            case MSG_SET_IMAGES: {
                handleImageListMessage(msg);
            }
                break;

            case MSG_RESTART: {
                restartPreview();
            }
                break;

            case MSG_STOP: {
                stopRender();
            }
                break;

            case MSG_MUSIC: {
                handleMusicChanged();
            }
                break;

            case MSG_ENCODE_AUDIO: {
                writeAudioFrame();
            }
                break;

            case MSG_LOCK: {
                lockFrameAt((Integer) msg.obj);
            }
                break;
        }
    }

    /**
     * Reuses the player if one exists. It remembers whether the player was playing, reloads
     * musicPath, and resumes at musicStartMs only in that case.
     */
    private void prepareMusicPlayer() throws IOException {
        if (musicPath == null) {
            return;
        }

        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
        }

        boolean wasPlaying = musicPlayer.isPlaying();

        musicPlayer.reset();
        musicPlayer.setDataSource(musicPath);
        // When the file ends, playback loops back to musicStartMs.
        musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    mp.seekTo(musicStartMs);
                    mp.start();
                }
            }
        });

        // prepare runs synchronously, so the getDuration call below has a loaded source.
        musicPlayer.prepare();

        if (wasPlaying) {
            musicPlayer.seekTo(musicStartMs);
            musicPlayer.start();
        }

        // Example: with a duration of 60000 ms, a start of 90000 and an end of 120000 become a
        // start of 0 and an end of 60000.
        final int durationMs = musicPlayer.getDuration();
        //remove error start time
        if (musicStartMs > durationMs) {
            musicStartMs = 0;
        }
        //remove error music length
        if (musicEndMs > durationMs) {
            musicEndMs = durationMs;
        }
    }

    private synchronized void lockFrame(final Bitmap frame) {
        MDLog.i("MMEdiaSDK", "lock bitmap");
        if (filterProcessor != null) {
            filterProcessor.lockFrame(frame);
        }
    }

    /**
     * Called when the decoder wraps to index 0, so the transition restarts and the music rewinds.
     */
    private void resetAndSeek() {
        if (filterProcessor != null) {
            filterProcessor.reset();
        }

        seekMusic();
    }

    private void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    private void computeDuration() {
        computeFrameCount();
        totalDurationMs = (int) (totalFrameCount * (1000.f / frameRate));

        if (imageList != null && imageList.size() > 0) {
            int totalSize = imageList.size();
            // Example for 3 images at 3000/1000 ms: (3000 - 1000) * 3 + 2 * 1000 = 8000 ms, which
            // is 200 frames at 25 fps and matches 50 + 75 + 75 from computeFrameCount.
            if (!withTransition || !hasTail) {
                totalDurationMs = (imageDurationMs - transitionMs) * totalSize + (totalSize - 1) * transitionMs;
            }

            totalFrameCount = (int) (frameRate * totalDurationMs * 1.f / 1000);
        }

        // Example: setDuration(250) at 25 fps gives 10000 ms, regardless of the images.
        if (fixedFrameCount > 0) {
            totalFrameCount = fixedFrameCount;
            totalDurationMs = (int) (fixedFrameCount * (1000.f / frameRate));
        }
    }

    /**
     * Also resets the preview clock and the first-frame flags, and forgets lockedIndex so the next
     * lockFrameIndex for any index is accepted. frameLocked itself is left unchanged.
     */
    private synchronized void recycleBitmaps() {
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
        }

        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }

        MDLog.e("MMEdiaSDK", "bitmap is recycled ");
        currentBitmap = null;
        lastBitmap = null;
        lastFrameTimeMs = 0;
        firstRender = true;
        firstFrame = true;
        lockedIndex = -1;
    }

    /**
     * Requires imageList to be set. The first image contributes (imageDurationMs - transitionMs) *
     * frameRate / 1000 frames and each further image imageDurationMs * frameRate / 1000, which is
     * 50 and then 75 each at the defaults.
     */
    private void computeFrameCount() {
        totalFrameCount = 0;

        // imageDurationMs is set back to 3000 in case getNextFrame raised it to 6000 for the tail.
        if (currentFrameIndex == imageList.size() - 1) {
            imageDurationMs = 3000;
        }

        for (final String name :
                imageList) {
            if (totalFrameCount == 0) {
                totalFrameCount += frameRate * ((imageDurationMs - transitionMs) * 1.0f / 1000);
            } else {
                totalFrameCount += frameRate * (imageDurationMs * 1.0f / 1000);
            }
        }

        // With both tail and transition enabled, one more image duration plus one second of frames
        // is added, for example 75 + 25 at the defaults.
        if (hasTail && withTransition) {
            totalFrameCount += frameRate * (imageDurationMs * 1.0f / 1000);
            totalFrameCount += frameRate;
        }
    }

    private void seekMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.seekTo(musicStartMs);
        }
    }

    /**
     * noAudio is cleared so initAudioEncoder decides it again on the next encode.
     */
    private void resetState() {
        recycleBitmaps();
        renderComplete = false;
        audioFinished = false;
        videoProgress = 0;
        audioProgress = 0;
        encodedFrameCount = 0;
        audioPtsUs = 0;
        noAudio = false;
    }

    /**
     * Unlike startMusic, this resumes from the current position without seeking.
     */
    private void playMusic() {
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }

    /**
     * Builds a fresh Message for the given code and queues it on the renderer.
     */
    private void sendMessage(int msgType) {
        Message message = new Message();
        message.what = msgType;

        renderThread.sendMessage(message);
    }

    private void sendMessageWithObject(int msgType, Object obj) {
        Message message = new Message();
        message.what = msgType;
        message.obj = obj;

        renderThread.sendMessage(message);
    }

    private void setOutputPath(String path) {
        outputPath = path;
    }

    /**
     * Ratios are rounded to two decimals so nearly equal ones share a key: 1.3333 becomes 133 /
     * 100 = 1.33.
     */
    private void addSizeToMap(float ratio, int width, int height) {
        ratio = Math.round(ratio * 100) * 1.0f / 100;
        if (sizeMap.containsKey(ratio)) {
            sizeMap.get(ratio).add(new Size2(width, height));
        } else {
            List<Size2> list = new ArrayList<>();
            list.add(new Size2(width, height));
            sizeMap.put(ratio, list);
        }
    }

    /**
     * Reads only image bounds (inJustDecodeBounds), never pixels, and rebuilds frameInfos, sizeMap
     * and totalFrameCount from scratch.
     */
    private Size2 scanImageSizes() {
        frameInfos.clear();
        sizeMap.clear();
        int chosenArea = 0;
        totalFrameCount = 0;

        Size2 maxSize = new Size2(0, 0);
        for (String path :
                imageList) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int outWidth = 0;
            int outHeight = 0;
            try {
                BitmapFactory.decodeFile(path, options);
                // maxSize starts as the raw bounds with the largest area; the grouping at the end
                // may replace it.
                if (options.outWidth * options.outHeight > maxSize.getHeight() * maxSize.getWidth()) {
                    maxSize = new Size2(options.outWidth, options.outHeight);
                }

                if (totalFrameCount == 0) {
                    totalFrameCount += frameRate * ((imageDurationMs - transitionMs) * 1.f / 1000);
                } else {
                    totalFrameCount += frameRate * (imageDurationMs * 1.f / 1000);
                }

                // A rotation of 90 or 270 degrees swaps width and height for the ratio and the
                // scaled size. Other degree values leave both at 0.
                int degree = ImageUtils.getBitmapDegree(path);
                switch (degree) {
                    case 0:
                    case 180: {
                        outWidth = options.outWidth;
                        outHeight = options.outHeight;
                    }
                        break;
                    case 90:
                    case 270: {
                        outWidth = options.outHeight;
                        outHeight = options.outWidth;
                    }
                        break;
                }

                int sampleSize = 1;
                // Images larger than 720x1280 get an integer down-sampling factor and a size
                // scaled to fit that frame. Example: 4000x3000 at 0 degrees has a ratio of 1.33,
                // wider than 9:16, so sampleSize = (int)(4000 / 720) = 5 and the recorded size is
                // 720x540.
                if (options.outWidth > FULL_WIDTH || options.outHeight > FULL_HEIGHT) {

                    float ratio = outWidth * 1.f / outHeight;
                    if (ratio > 9 / 16.f) {
                        sampleSize = (int) (outWidth * 1.f / FULL_WIDTH);

                        addSizeToMap(ratio, FULL_WIDTH, (int) (FULL_WIDTH / ratio));

                    } else {
                        sampleSize = (int) (outHeight * 1.f / FULL_HEIGHT);

                        addSizeToMap(ratio, (int) (FULL_HEIGHT * ratio), FULL_HEIGHT);
                    }

                } else {
                    addSizeToMap(outWidth * 1.f / outHeight, outWidth, outHeight);
                }

                frameInfos.add(new ImageItem(path, sampleSize, degree));

            } catch (Exception e) {
                MDLog.e("ImageMove", "Decoder one frame error !", e);
            }
        }

        if (hasTail && withTransition) {
            totalFrameCount += frameRate * (imageDurationMs * 1.f / 1000);
            totalFrameCount += frameRate;
        }

        // Finds the size of the largest ratio group. Only when that group holds at least two
        // images does its most common size, from chooseBestSize, replace maxSize; among equally
        // large groups, the largest chosen area wins.
        int size = 0;
        for (float ratio : sizeMap.keySet()) {
            List<Size2> list = sizeMap.get(ratio);
            if (list != null) {
                if (list.size() > size) {
                    size = list.size();
                }
            }
        }

        for (float ratio : sizeMap.keySet()) {
            List<Size2> list = sizeMap.get(ratio);
            if (list.size() == size && size > 1) {
                Size2 best = chooseBestSize(list);
                if (chosenArea < best.getWidth() * best.getHeight()) {
                    chosenArea = best.getWidth() * best.getHeight();
                    maxSize = new Size2(best.getWidth(), best.getHeight());
                }
            }
        }

        return maxSize;
    }

    /**
     * Runs before each preview frame. With a positive musicEndMs, reaching it seeks back to
     * musicStartMs so the range loops. previewListener.onProgress receives the player position in
     * milliseconds, not a 0 to 1 fraction, and an IllegalStateException from the player is only
     * logged.
     */
    private void syncMusicPosition() {
        try {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                int currentTime = musicPlayer.getCurrentPosition();
                if (musicEndMs > 0 && currentTime >= musicEndMs) {
                    musicPlayer.seekTo(musicStartMs);
                }

                if (previewListener != null) {
                    previewListener.onProgress(currentTime);
                }
            }

        } catch (IllegalStateException e) {
            MDLog.e(tag, e.toString());
        }
    }

    /**
     * Called from both the video and audio sides, so whichever finishes second triggers it.
     * Clearing the queue drops pending MSG_ENCODE_AUDIO posts before the recording is finished.
     */
    private synchronized void finishIfDone() {
        if (audioFinished && renderComplete) {
            renderThread.clearMessages();
            renderThread.finishRecording();

        }
    }

    private void initAudioEncoder() {
        // Without a music path, noAudio makes writeAudioFrame write buffers without a decoder.
        if (musicPath == null) {
            MDLog.i("MMEdiaSDK", "Do not have audio source, path is null");
            noAudio = true;
            return;
        }

        MDLog.i("MMEdiaSDK", "Create audio decoder ! file path[" + musicPath + "]");
        audioDecoder = new AudioDecoder();
        int duration = totalDurationMs;
        // With an end time, the decoded range is end minus start (5000 to 20000 gives 15000 ms),
        // or 0 if the end is not after the start. Otherwise the whole slideshow duration is used.
        if (duration <= 0 || musicEndMs > 0) {
            duration = musicEndMs - musicStartMs > 0 ? musicEndMs - musicStartMs : 0;
        }

        audioDecoder.setRange(musicStartMs, duration);
        audioDecoder.setDataSource(musicPath);
        audioDecoder.setLoop(true);
        // The 16-bit output format matches bitsPerSample, which sizes each buffer in
        // writeAudioFrame.
        audioDecoder.setOutputFormat(sampleRate, channelCount, 16);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initVideoEncoder() {
        MDLog.i("ImageMove", "Create encoder ,Out path is [" + outputPath + "]");

        videoEncoder = new VideoEncoder();
        videoEncoder.setOutputPath(outputPath);
        videoEncoder.setVideoParams(videoWidth, videoHeight, frameRate, videoBitRate, 1, 0, VideoEncoder.DEFAULT_ENCODE_MODE);
        videoEncoder.setAudioParams(sampleRate, 16, channelCount, this.audioBitRate, this.audioBufferSize);
        videoEncoder.setAudioPtsListener(new VideoEncoder.AudioPtsListener() {
            @Override
            public void onPts(long pts) {
                onAudioPts(pts);
            }
        });

        videoEncoder.prepare();

        if (videoEncoder.isReady()) {
            encoderSurface = videoEncoder.getInputSurface();
            videoEncoder.setVideoPtsProvider(new VideoEncoder.VideoPtsProvider() {
                @Override
                public long nextPts() {
                    return getVideoPts();
                }
            });

        } else {
            videoEncoder.release();
            videoEncoder = null;
            notifyError("Encoder", 3, "Create encoder error !");
        }
    }

    /**
     * Lets onPreRender and onRenderTick advance again. Continuous rendering, switched off in
     * lockFrameAt, is not switched back on here.
     */
    public void clearFrameLock() {
        synchronized (frameLock) {
            frameLocked = false;
            lockedIndex = -1;
        }
    }

    /**
     * Needs a render target or an earlier presetSize, and a second call while previewing is
     * ignored. A null size keeps the stored presetSize. Before initBitmapSize has run, only the
     * arguments are stored and pendingStart is set.
     */
    public void startPreview(final Object renderTarget, final Size2 size) {
        synchronized (this) {
            if (renderThread != null && (renderTarget != null || presetSize != null)) {
                if (previewing) {
                    return;
                }
                surface = renderTarget;
                presetSize = size == null ? presetSize : size;

                if (!initialized) {
                    pendingStart = true;
                } else {
                    firstFrame = true;
                    // Mode 1 is preview, in which onRenderTick advances images by wall-clock time.
                    renderThread.setRenderMode(1);
                    renderThread.attachPreviewSurface(surface);
                    renderThread.addRenderTarget(surface, size);
                    MDLog.i("MMEdiaSDK", "start preview ! curBitmap is " + (currentBitmap == null ? "null" : "not null"));

                    if (previewSize != null && previewSize.getWidth() > 0 && previewSize.getHeight() > 0) {
                        renderThread.updateImageSize(previewSize);
                    }

                    renderThread.setFilter(filter);
                    renderThread.startRender();
                    startMusic();
                    previewing = true;
                }
            }
        }
    }

    /**
     * Decodes the chosen image, lets the pipeline produce the cover, and writes it as a JPEG at
     * quality 100 to path + "CoverFrame.jpg". The name is appended directly, so "dir/" gives
     * dir/CoverFrame.jpg while "dir" gives dirCoverFrame.jpg. A null result or any write exception
     * calls onFail, and nothing happens without a decoder or pipeline.
     */
    public void saveCoverFrame(final String path, int frame) {
        if (frameProvider != null) {
            final ImageItem item = frameProvider.decodeAt(frame);
            if (filterProcessor != null) {
                filterProcessor.lockCoverFrame(item.getBitmap(), new b0.a_2() {
                    @Override
                    public void a(Bitmap data) {
                        if (data == null) {
                            if (coverCallback != null) {
                                coverCallback.onFail();
                            }
                            return;
                        }
                        try {
                            File video = new File(path + "CoverFrame.jpg");
                            if (!video.exists()) {
                                video.getParentFile().mkdirs();
                                video.createNewFile();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(video);

                            data.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();

                            if (coverCallback != null) {
                                coverCallback.onComplete();
                            }
                        } catch (Exception e) {
                            MDLog.i("CoverFrame", "The Cover frame obtain failed !!!");
                            if (coverCallback != null) {
                                coverCallback.onFail();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Stops rendering and releases the music player; the renderer thread stays alive for later
     * commands.
     */
    public synchronized void stopRenderCommand() {
        if (renderThread != null) {
            MDLog.i("MMEdiaSDK", "Post stop render command");
            renderThread.stopRender();
        }
        stopMusic();
    }

    public synchronized void setImageList(List<String> imageList) {
        // An empty list is ignored, and so is a list equal element by element to the current one.
        if (imageList != null && imageList.size() <= 0) {
            return;
        }

        if (imageList != null && this.imageList != null && imageList.size() == this.imageList.size()) {
            int index = 0;
            for (; index < this.imageList.size(); ) {
                if (imageList.get(index).equals(this.imageList.get(index))) {
                    index++;
                } else {
                    break;
                }
            }
            if (index >= this.imageList.size()) {
                MDLog.i("MMEdiaSDK", "Image list is same ass current , no need update !!");
                return;
            }
        }

        // The copy keeps later changes to the caller's list out of the queued message.
        List<String> temp = new ArrayList<>();
        for (String value :
                imageList) {
            temp.add(value);
        }

        // The preview stays paused until handleImageListMessage resumes it.
        pausePreview();

        Message msg = new Message();
        msg.what = MSG_SET_IMAGES;
        msg.obj = temp;

        renderThread.sendMessage(msg);
    }

    public void setPresetSize(Size2 size) {
        presetSize = size;
    }

    /**
     * Ignored for the index already locked. Otherwise it stops rendering and music and queues
     * MSG_LOCK for lockFrameAt.
     */
    public synchronized void lockFrameIndex(final int frame) {
        if (renderThread != null && lockedIndex != frame) {
            MDLog.i("MMEdiaSDK", "Lock frame index is " + frame);
            lockedIndex = frame;
            stopRenderCommand();
            sendMessageWithObject(MSG_LOCK, frame);
        }
    }

    /**
     * Switches the renderer to encode mode 2 and begins recording. Encoding then proceeds through
     * the status listener, whose onStop runs initRender and whose onFinish runs stopRecorder.
     * clearMessages drops any queued preview commands.
     */
    public synchronized void startEncode(final String path, final RenderCallback callback) {
        setOutputPath(path);
        if (renderThread != null) {
            stopRenderCommand();

            MDLog.i("MMEdiaSDK", "Stop render and clear all target ");
            encodeListener = callback;

            renderThread.stopRender();
            renderThread.setRenderMode(2);

            // If the images were never sized, the renderer is prepared first.
            if (!initialized) {
                renderThread.prepareRender();
            }

            renderThread.clearMessages();
            renderThread.startRecording();
        }
    }

    /**
     * Pauses rendering and music without releasing either.
     */
    public synchronized void pausePreview() {
        if (renderThread != null) {
            renderThread.pauseRender();
        }
        pauseMusic();
    }

    /**
     * Final teardown: stops any preview, releases the renderer and the player, and drops every
     * listener.
     */
    public synchronized void releaseAll() {
        if (previewing) {
            stopRenderCommand();
        }

        if (renderThread != null) {
            renderThread.release();
        }

        stopMusic();
        previewing = false;
        if (encodeListener != null) {
            encodeListener = null;
        }

        if (previewListener != null) {
            previewListener = null;
        }

        if (coverCallback != null) {
            coverCallback = null;
        }
    }

    /**
     * Despite the name, this detaches: it stops rendering, removes the given target, and clears
     * previewing so a later startPreview is accepted.
     */
    public synchronized void setPreviewSurface(final Object renderTarget) {
        if (renderThread != null) {
            renderThread.stopRender();
            renderThread.removeRenderTarget(renderTarget);
            surface = null;
            previewing = false;
        }
    }

    /**
     * Queues MSG_RESTART for restartPreview.
     */
    public synchronized void requestRestart() {
        sendMessage(MSG_RESTART);
    }

    public synchronized void resumePreview() {
        if (renderThread != null) {
            renderThread.resumeRender();
        }
        playMusic();
    }

    /**
     * A null pipeline is ignored. Its video filter group goes to the renderer through
     * setFilterGroup, and its transition listener sets per-transition timing: the three listed
     * indices use 2500/500 ms and all others 3000/1000. A repeated index changes nothing.
     */
    public synchronized void setVideoFilter(k1 pipeline) {
        if (pipeline == null) {
            return;
        }
        setFilterGroup(pipeline.getVideoProcessFilter());
        this.filterProcessor = pipeline;
        filterProcessor.setTransFieldFilterListener(new m0() {
            @Override
            public void a(int index) {
                if (index == filterIndex) return;
                if (index == k1.FILTER_DIFFUSION_INDEX
                        || index == k1.FILTER_BOTTOM_TO_TOP_INDEX
                        || index == k1.FILTER_RIGHT_TO_LEFT_INDEX) {
                    imageDurationMs = 2500;
                    transitionMs = 500;
                } else {
                    imageDurationMs = 3000;
                    transitionMs = 1000;
                }

                filterIndex = index;
            }
        });
    }

    /**
     * An end of 0 means syncMusicPosition sets no end limit, and initAudioEncoder uses the full
     * slideshow duration.
     */
    public void setMusicPath(String path) {
        setMusicRange(path, 0, 0);
    }

    public void setMusicRange(String path, int start, int end) {
        musicPath = path;
        musicStartMs = start;
        musicEndMs = end;

        MDLog.i("MMEdiaSDK", "set Music path " + musicPath + " startTime=" + start + " endTimeMs=" + end);
        sendMessage(MSG_MUSIC);
    }

    /**
     * Both branches store the path with a range of 0 to 0. Only the other branch posts MSG_MUSIC,
     * so the whole-audio branch leaves the player untouched until the next restart or music
     * change.
     */
    public void setMusicSource(String path, boolean isAudioWhole) {
        if (isAudioWhole) {
            musicPath = path;
            musicStartMs = 0;
            musicEndMs = 0;

        } else {
            setMusicRange(path, 0, 0);
        }
    }

    /**
     * Pushes the filter group to the renderer only when it changed. The field is stored either way
     * so startPreview can reapply it.
     */
    public synchronized void setFilterGroup(final b filter) {
        if (renderThread != null && filter != this.filter) {
            this.filter = filter;
            renderThread.setFilter(filter);
        }
        this.filter = filter;
    }

    public void setHasTail(boolean hasTail) {
        this.hasTail = hasTail;
    }

    public void setWithTransition(boolean withTransition) {
        this.withTransition = withTransition;
    }

    public void setEncodeListener(RenderCallback listener) {
        encodeListener = listener;
    }

    /**
     * Besides storing the trigger, this clears queued messages and posts MSG_STOP, so stopRender
     * tears down rendering and recording and then fires the trigger.
     */
    public synchronized void setCallback(MomentCallbacks.Trigger callback) {
        statusListener = callback;

        Message msg = new Message();
        msg.what = MSG_STOP;

        if (renderThread != null) {
            renderThread.clearMessages();

            renderThread.sendMessage(msg);
        }
    }

    public void setCoverCallback(CoverFrameCallback coverCallback) {
        this.coverCallback = coverCallback;
    }

    public void setPreviewListener(RenderCallback listener) {
        previewListener = listener;
    }

    /**
     * Audio parameter settings.
     */
    public void setAudioParams(int sampleRate, int bitRate, int channelCount) {
        // Buffer size and 16-bit depth stay unchanged. sampleRate also sets how far audioPtsUs
        // advances per buffer.
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.audioBitRate = bitRate;
    }

    /**
     * Video parameter settings.
     */
    public void setVideoParams(int videoWidth, int videoHeight, int videoRate, int videoBitRate) {
        // initRender replaces width and height with targetSize before creating the encoder.
        // frameRate also drives frame counts and timestamps.
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.frameRate = videoRate;
        this.videoBitRate = videoBitRate;
    }

    /**
     * Sets a fixed output length in frames.
     */
    public void setDuration(int frameCount) {
        // Takes effect in computeDuration when encoding starts; preview sizing in initBitmapSize
        // does not use it.
        this.fixedFrameCount = frameCount;
    }

}
