/*
 * Adapts an XE3DEngine to a RecordRenderer: most PreviewRecorder calls are forwarded to the
 * renderer, while this class registers itself as the renderer's callback. When the renderer
 * reports onPrepared, it starts the engine at previewSize and draws one frame. On each onDraw it
 * switches the engine scene and then passes the event to the outer listener. Those callbacks read
 * previewSize and the outer listener, so configure or setPreviewSize and setListener need to run
 * before startRender.
 */
package com.dorviria.renderrecorder.xerecorder;

import android.content.Context;
import android.graphics.Point;

import com.dorviria.render.filter.TextureDrawer;
import com.dorviria.renderrecorder.xerecorder.render.RecordRenderer;
import com.dorviria.xeengine.XE3DEngine;

public class XEPreviewRecorder implements PreviewRecorder, RecordRenderer.RenderCallback {

    private XE3DEngine engine;
    private Context context;
    RecordRenderer recorder;
    RecordRenderer.RenderCallback listener;
    private Point previewSize;
    private String sourcePath;
    private TextureDrawer textureDrawer;
    /**
     * Scene name made in addClip. While it is null, onDraw pops the scene; once it is set, every
     * draw pushes this name.
     */
    private String outputName;

    public XEPreviewRecorder(Context context) {
        engine = new XE3DEngine(context, "XEPreviewRecorderEngine");
        this.context = context;
        this.recorder = new RecordRenderer();
    }

    /**
     * Called from onPrepared. It re-applies the tag from setSourcePath and sizes the engine from
     * previewSize, which must be non-null by then.
     */
    private void applyConfig() {
        engine.setTag(sourcePath);
        engine.startWithSize(previewSize.x, previewSize.y);
        engine.drawFrame();
    }

    @Override
    public void onRelease() {
        // The engine is destroyed and the field is nulled, so getEngine returns null afterwards;
        // the outer listener hears onRelease last.
        engine.destroy();
        engine = null;
        if (textureDrawer != null) {
            textureDrawer.destroy();
            textureDrawer = null;
        }
        listener.onRelease();
    }

    @Override
    public void release() {

    }

    @Override
    public void stopRecording() {
        recorder.stopRecording();
    }

    @Override
    public void configure(Point size, int frameRate, int audioSampleRate, int audioChannels, int audioBitRate, int videoBitRate) {
        previewSize = size;
        recorder.setConfig(size, frameRate, audioSampleRate, audioChannels, audioBitRate, videoBitRate);
    }

    @Override
    public XE3DEngine getEngine() {
        return engine;
    }

    @Override
    public void startRecordingAndWait(String outputPath) {
        recorder.startRecordingAndWait(outputPath);
    }

    @Override
    public void addClip(String mediaPath) {
        // The scene name is built from toString() and the current time in milliseconds and kept in
        // outputName, so later frames push it.
        engine.sendSystemEvent(mediaPath,
                outputName = toString() + System.currentTimeMillis());
    }

    @Override
    public void onDraw() {
        if (outputName != null) {
            engine.pushScene(outputName);
        } else {
            engine.popScene();
        }
        listener.onDraw();
    }

    @Override
    public void setPreviewSize(Point previewSize, int frameRate) {
        this.previewSize = previewSize;
        recorder.setVideoSize(previewSize, frameRate);
    }

    @Override
    public String finishRecording() {
        return recorder.finishRecording();
    }

    @Override
    public void stopRender() {
        recorder.stopRender();
    }

    @Override
    public void startRender(Object surface) {
        recorder.startRender(surface);
    }

    @Override
    public void setStopCallback(RecordRenderer.StopCallback callback) {
        recorder.setStopCallback(callback);
    }

    @Override
    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        engine.setTag(sourcePath);
    }

    @Override
    public void setListener(RecordRenderer.RenderCallback callback) {
        listener = callback;
        // The renderer always calls back into this object, which does its own engine work before
        // forwarding each event to callback.
        recorder.setRenderCallback(this);
    }

    @Override
    public void startRenderAndWait(Object renderTarget) {
        recorder.startRenderAndWait(renderTarget);
    }

    @Override
    public void onPrepared() {
        applyConfig();
        listener.onPrepared();
    }

    @Override
    public void startRecording(String outputPath, RecordRenderer.StartCallback callback) {
        recorder.startRecording(outputPath, callback);
    }

}
