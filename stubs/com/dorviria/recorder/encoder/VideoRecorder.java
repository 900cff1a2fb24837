// Stand-in for the media library's GL video recorder (camera surface to hardware encoder), not in the tree: there is no GPU or encoder here, so capture and recording never start and no frame or file is written.
package com.dorviria.recorder.encoder;

import android.graphics.SurfaceTexture;

import com.dorviria.recorder.callback.SaveCallback;
import com.dorviria.recorder.source.CameraDevice;
import com.dorviria.recorder.video.task.StopTask;

public class VideoRecorder {
    public VideoRecorder(CameraDevice source) {
    }

    public void setInputSize(int width, int height) {
    }

    public void setSharedContext(SurfaceTexture sharedTexture) {
    }

    public void setNoiseSuppression(boolean enabled) {
    }

    public void setOutputPath(String path) {
    }

    public void setOverlay(String path, SaveCallback callback) {
    }

    public void startCapture() {
    }

    public void startRecording() {
    }

    public boolean isRecording() {
        return false;
    }

    public void stopInputStage() {
    }

    public void stopRecording() {
    }

    public void stopRecordingAndSave(StopTask.StopCallback callback) {
    }

    public void shutdown() {
    }
}
