package com.dorviria.renderrecorder.xerecorder.media.recorder;

import com.dorviria.renderrecorder.xerecorder.media.encoder.MediaEncoder;
import com.dorviria.renderrecorder.xerecorder.media.codec.MediaFrame;

import java.security.InvalidParameterException;

/**
 * Holds the settings shared by recorders: video size and frame rate, key frame interval, audio
 * sample rate and channels, bit rates, duration, rotation, fps, output path, encoder and three
 * listener hooks. The setters store values, and only setOutputUrl validates its input. Subclasses
 * read the fields and implement audio and video MediaFrame encoding, stopping and the running
 * check.
 */
public abstract class AbstractRecorder {

    /**
     * State codes 0 to 4 for idle, prepared, recording, paused and stopped; this class keeps no
     * state field of its own.
     */
    public static final int STATE_IDLE = 0;         // 闲置状态
    public static final int STATE_PREPARED = 1;     // 准备工作完成
    public static final int STATE_RECORDING = 2;    // 录制中
    public static final int STATE_PAUSED = 3;       // 暂停
    public static final int STATE_STOPPED = 4;      // 停止

    /**
     * Protected, unlike the other settings, which are package-private and so visible only to
     * subclasses in this package.
     */
    protected boolean audioEnabled = false;   // 是否录制音频

    String outputUrl = null;

    int width;
    int height;
    int frameRate;           // 视频帧率
    int keyFrameInterval;   // 关键帧间隔

    int sampleRate; // 音频采样率
    int channels;   // 音频声道
    int videoBitrate;
    int audioBitrate;
    int duration;

    MediaEncoder encoder;

    /**
     * 录制错误回调
     */
    ErrorListener errorListener;

    /**
     * 编码进度回调
     */
    ProgressListener progressListener;

    /**
     * 录制完成的回调
     */
    CompleteListener completeListener;

    /**
     * 视频方向
     */
    int rotation;
    /**
     * Separate from frameRate: setFps writes this field, while setVideoParams and setFrameRate
     * write frameRate.
     */
    int fps;

    AbstractRecorder() {
    }

    /**
     * 设置视频输出视频参数
     *
     * @param    width             帧宽 整数
     * @param    height            帧高 整数
     * @param    frameRate            帧率 整数
     */
    public void setVideoParams(int width, int height, int frameRate) {
        // Overwrites the same fields as setWidth, setHeight and setFrameRate, so whichever call
        // comes last wins.
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    /**
     * 设置是否录制音频
     */
    public void setAudioEnabled(boolean enableAudio) {
        this.audioEnabled = enableAudio;
    }

    /**
     * 设置输出的视频关键帧
     */
    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    /**
     * 设置视频帧率
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * 设置视频帧宽
     *
     * @param    width            帧宽
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 设置视频帧高
     *
     * @param    height            帧高
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置完成回调
     */
    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * 设置录制错误回调
     */
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 设置接收编码进度的回调
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setOutputUrl(String outputUrl) {
        // The field is assigned before the null check, so a null argument leaves outputUrl null
        // and then throws InvalidParameterException.
        this.outputUrl = outputUrl;
        if (outputUrl == null) {
            throw new InvalidParameterException("SetMediaOutputUrl parameter is null");
        }
    }

    public void setEncoder(MediaEncoder encoder) {
        this.encoder = encoder;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setEncodingConfig(int rotation, int audioBitrate, int videoBitrate, int channels) {
        // Bundles four setters: rotation, audioBitrate, videoBitrate and channels replace earlier
        // values, while the sample rate keeps what it was set to.
        this.rotation = rotation;
        this.audioBitrate = audioBitrate;
        this.videoBitrate = videoBitrate;
        this.channels = channels;
    }

    public abstract void encodeAudioFrame(MediaFrame outputFrame);

    public abstract void encodeVideoFrame(MediaFrame outputFrame);

    public abstract void stopRecording();

    public abstract boolean isRunning();

    /**
     * The listener interfaces are held in the fields above, each with one setter that stores null
     * as given.
     */
    public interface ErrorListener {
        void onError(int type, int errCode, String msg);
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public interface CompleteListener {
        void onComplete();
    }

}
