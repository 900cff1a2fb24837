/*
 * Stand-in for the media library's hardware video/audio encoder, whose class is not in the tree:
 * there is no encoder here, so start() reports failure and the recorder takes its error path.
 */
package com.dorviria.renderrecorder.xerecorder.media.encoder;

import android.view.Surface;

import com.dorviria.renderrecorder.xerecorder.media.audio.AudioFrame;

public class MediaEncoder {
    public static final String DEFAULT_VIDEO_TYPE = "video/avc";

    public void setOutputPath(String outputPath) {
    }

    public void setSpeed(float speed) {
    }

    public void configureVideo(int width, int height, int frameRate, int bitrate, int iFrameInterval, int flags,
                               String mimeType) {
    }

    public void configureAudio(int sampleRate, int bitDepth, int channels, int bitrate, int bufferSize) {
    }

    public boolean start() {
        return false;
    }

    public Surface getInputSurface() {
        return null;
    }

    public void writeAudio(AudioFrame frame) {
    }

    public void release() {
    }
}
