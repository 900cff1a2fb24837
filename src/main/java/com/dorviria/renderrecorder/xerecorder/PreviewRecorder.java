package com.dorviria.renderrecorder.xerecorder;

import android.graphics.Point;

import com.dorviria.renderrecorder.xerecorder.render.RecordRenderer;
import com.dorviria.xeengine.XE3DEngine;

/**
 * Lifecycle contract for a recorder that renders an engine into a preview surface and an encoder.
 * configure or setPreviewSize come before setSurface, and detachSurface comes when the surface
 * goes away.
 */
public interface PreviewRecorder {
    void detachSurface();

    void configure(Point previewSize, int rotation, int AUDIO_SAMPLE_RATE, int AUDIO_CHANNELS, int AUDIO_BITRATE, int MAX_FILE_SIZE);

    XE3DEngine getEngine();

    void setEncoderOutput(String encoderOutput);

    void addClip(String mediaPath);

    void setPreviewSize(Point previewSize, int rotation);

    String getResultPath();

    void start();

    void setSurface(Object surface);

    void setEncoderCallback(RecordRenderer.StopCallback callback);

    void setSourcePath(String sourcePath);

    void setListener(RecordRenderer.RenderCallback callback);

    void setRenderTarget(Object renderTarget);

    void takePicture(String outputPath, RecordRenderer.StartCallback callback);

    void release();
}
