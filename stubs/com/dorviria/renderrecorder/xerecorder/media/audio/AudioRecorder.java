/*
 * Stand-in for the media library's microphone recorder, whose class is not in the tree: the
 * microphone is a device, so this one keeps the start/stop state its callers check and delivers no
 * audio.
 */
package com.dorviria.renderrecorder.xerecorder.media.audio;

public class AudioRecorder {
    private volatile boolean recording;
    private AudioDataCallback callback;

    public void prepare(int sampleRate, int bitDepth, int channels, int bufferSize) {
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        recording = false;
    }

    public void release() {
        recording = false;
        callback = null;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setAudioDataCallback(AudioDataCallback callback) {
        this.callback = callback;
    }

    public interface AudioDataCallback {
        void onAudioData(AudioFrame pkt);
    }
}
