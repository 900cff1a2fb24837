/*
 * Hosts an XEPreviewRecorder in a non-opaque texture view. When the surface appears, it hands the
 * recorder the output path as source tag, the preview size, the frame rate and fixed audio and
 * video encoding values, registers itself as render callback and starts rendering into the
 * surface. Render callbacks come back here and are forwarded to an optional listener. The first
 * draw after setOutputCallback also loads mediaPath at preview size through ImageLoader and
 * reports the resulting image path to the OutputCallback. Recording starts through takePicture or
 * setOutputFile, finishes through getResultPath and stops when the surface is destroyed.
 */
package com.dorviria.renderrecorder.xerecorder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dorviria.KeepPublicMemberInterface;
import com.dorviria.media.record.util.ImageLoader;
import com.dorviria.renderrecorder.xerecorder.render.RecordRenderer;
import com.dorviria.widget.MTextureView;
import com.dorviria.xeengine.XE3DEngine;
import com.dorviria.xeengine.xnative.TouchListener;

/**
 * TextureView that drives an XEPreviewRecorder. Setters must run before the surface becomes
 * available, because onSurfaceTextureAvailable reads outputPath, previewSize and frameRate once.
 */
@KeepPublicMemberInterface
public class XERecorderView extends MTextureView implements RecordRenderer.RenderCallback {

    private static final String LOG_TAG = "XERecorderView...";
    XEPreviewRecorder previewRecorder;
    /**
     * Set by setOutputCallback and cleared on the next onDraw, so each call triggers one image
     * load.
     */
    private boolean pendingLoad = false;
    private RecordRenderer.RenderCallback listener;
    private String outputPath;
    /**
     * Audio settings passed to configure: a 16000 Hz sample rate, 2 channels and 64000 bits per
     * second.
     */
    private static final int AUDIO_SAMPLE_RATE = 16000;
    private static final int AUDIO_CHANNELS = 2;
    private static final int AUDIO_BITRATE = 64000;
    /**
     * 5 << 20 = 5,242,880 bits per second, the encoder's video bit rate.
     */
    private static final int VIDEO_BITRATE = 5 << 20;
    /**
     * Stays 0 unless setRotation ran before the surface became available.
     */
    private int frameRate;
    private Point previewSize;
    private OutputCallback callback;
    private String mediaPath;

    public XERecorderView(Context context) {
        this(context, null);
    }

    @Override
    public void onRelease() {
        if (listener != null) {
            listener.onRelease();
        }
    }

    public XERecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        previewRecorder = new XEPreviewRecorder(getContext());
    }

    public void setListener(RecordRenderer.RenderCallback listener) {
        this.listener = listener;
    }

    public void setOutputCallback(String mediaPath, OutputCallback callback) {
        this.mediaPath = mediaPath;
        this.callback = callback;
        pendingLoad = true;
    }

    public XERecorderView setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    @Override
    public void onDraw() {
        if (pendingLoad) {
            // The flag is cleared before loading so that later frames do not start the load again;
            // previewSize must already be set here.
            pendingLoad = false;

            ImageLoader.load(mediaPath, previewSize.x, previewSize.y,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoaded(String imagePath) {
                            // callback is read when the load finishes, so the value from the
                            // latest setOutputCallback is used.
                            if (callback != null) {
                                callback.onOutputReady(imagePath);
                            }
                        }
                    });
        }

        if (listener != null) {
            listener.onDraw();
        }
    }

    @KeepPublicMemberInterface
    public interface OutputCallback {
        void onOutputReady(String imagePath);
    }

    public XE3DEngine getEngine() {
        return previewRecorder.getEngine();
    }

    @Override
    protected TouchListener getEventHandler() {
        return previewRecorder.getEngine().getWindow();
    }

    public void addClip(String mediaPath) {
        previewRecorder.addClip(mediaPath);
    }

    /** Sets the frame rate the recorder renders and encodes at; the public name stays. */
    public XERecorderView setRotation(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public XERecorderView setPreviewSize(int width, int height) {
        previewSize = new Point(width, height);
        return this;
    }

    public void takePicture(String outputPath, RecordRenderer.StartCallback callback) {
        // TextUtils.isEmpty rejects both null and empty strings. The check looks at the path from
        // setOutputPath, while the recorder receives the argument.
        if (TextUtils.isEmpty(this.outputPath)) {
            throw new IllegalArgumentException("you should specify output file path first");
        }
        previewRecorder.startRecording(outputPath, callback);
    }

    public void setOutputFile(String outputPath) {
        if (TextUtils.isEmpty(this.outputPath)) {
            throw new IllegalArgumentException("you should specify output file path first");
        }
        // Unlike takePicture, this goes through the recorder's waiting start call and takes no
        // StartCallback.
        previewRecorder.startRecordingAndWait(outputPath);
    }

    public void setProgressCallback(RecordRenderer.StopCallback callback) {
        previewRecorder.setStopCallback(callback);
    }

    public String getResultPath() {
        return previewRecorder.finishRecording();
    }

    @Override
    public void onPrepared() {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        // The tag and configuration are stored and this view is registered before startRender,
        // because the recorder's onPrepared reads previewSize and the listener.
        previewRecorder.setSourcePath(outputPath);
        previewRecorder.configure(previewSize, frameRate, AUDIO_SAMPLE_RATE, AUDIO_CHANNELS,
                AUDIO_BITRATE, VIDEO_BITRATE);
        previewRecorder.setListener(this);
        previewRecorder.startRender(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        previewRecorder.stopRecording();
        return super.onSurfaceTextureDestroyed(surface);
    }
}
