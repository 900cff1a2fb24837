package com.dorviria.renderrecorder.xerecorder;

import android.graphics.Point;

import com.dorviria.renderrecorder.xerecorder.render.RecordRenderer;
import com.dorviria.xeengine.XE3DEngine;

/**
 * Lifecycle contract for a recorder that renders an engine into a preview surface and an encoder.
 * configure or setPreviewSize come before startRender, and stopRecording comes when the surface
 * goes away.
 */
public interface PreviewRecorder {
    void stopRecording();

    void configure(Point previewSize, int frameRate, int audioSampleRate, int audioChannels, int audioBitRate, int videoBitRate);

    XE3DEngine getEngine();

    void startRecordingAndWait(String outputPath);

    void addClip(String mediaPath);

    void setPreviewSize(Point previewSize, int frameRate);

    String finishRecording();

    void stopRender();

    void startRender(Object surface);

    void setStopCallback(RecordRenderer.StopCallback callback);

    void setSourcePath(String sourcePath);

    void setListener(RecordRenderer.RenderCallback callback);

    void startRenderAndWait(Object renderTarget);

    void startRecording(String outputPath, RecordRenderer.StartCallback callback);

    void release();
}
