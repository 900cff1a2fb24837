/*
 * Mutable set of capture, preview, encode and audio settings, created only through createDefault
 * because the constructor is private. Most setters just store their argument, with two exceptions.
 * setEncodeSize rounds both dimensions down to multiples of 16 while alignToSixteen is true.
 * setAudioSource switches lowLatency on for any source other than 2. Alignment happens when the
 * size is stored, so setAlignToSixteen must be called before setEncodeSize to have any effect;
 * changing it later leaves the stored size as it was.
 */
package com.core.glcore.config;

public class RecordConfig {
    private int rotation;
    private int orientation;
    private Size2 captureSize;       // 拍摄大小
    private Size2 encodeSize;        // 编码大小
    private Size2 previewSize;       // 预览尺寸

    private int bitrate;
    private int bufferSize;  // 缓冲区大小
    private int gopSize;
    private int interval;
    private int fps;

    private int zoom;
    private int gap;

    private int audioChannels;
    /**
     * Starts at 2, the one source value for which setAudioSource leaves lowLatency alone.
     */
    private int audioSource = 2;
    private int maxDuration;
    private int sampleRate;

    /**
     * Read only inside setEncodeSize, at the moment of that call; it defaults to true, so encode
     * sizes are aligned unless it is cleared first.
     */
    private boolean alignToSixteen = true;
    private boolean pauseEnabled;
    private boolean autoFocus;
    private boolean debugOverlay;
    /**
     * Besides setLowLatency, only setAudioSource changes this, and only ever to true.
     */
    private boolean lowLatency;
    private boolean stereo;
    private boolean muted;
    private boolean mirrored;


    private int bFrames;
    private int frameRateMode;
    private int videoMode;
    private int videoCodec;
    private int blockSize;
    private int focusMode;
    private float aspectRatio;

    // 闪关灯
    private boolean torch;

    /**
     * Single-bit masks that can be ORed together: bits 0 and 1, then bits 4 through 7, with no
     * constant for bits 2 and 3.
     */
    public static class Flags {
        public static final int FLAG_BIT_1 = 1 << 0;
        public static final int FLAG_BIT_2 = 1 << 1;
        public static final int FLAG_MASK_16 = 1 << 4;
        public static final int FLAG_MASK_32 = 1 << 5;
        public static final int FLAG_MASK_64 = 1 << 6;
        public static final int FLAG_MASK_128 = 1 << 7;
    }

    public static class Toggle {
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    /**
     * Rotation is a quarter-turn index from 0 to 3, not a number of degrees.
     */
    public static class Rotation {
        public static final int ROTATION_0 = 0;
        public static final int ROTATION_90 = 1;
        public static final int ROTATION_180 = 2;
        public static final int ROTATION_270 = 3;
    }


    /**
     * createDefault selects CODEC_MPEG4 from these ids.
     */
    public static class Codec {
        public static final int CODEC_H264 = 0;
        public static final int CODEC_H265 = 1;
        public static final int CODEC_MPEG4 = 2;
    }

    public static class Stabilization {
        public static final int STABILIZATION_ON = 1;
        public static final int STABILIZATION_LOCKED = 2;
    }

    /**
     * Mirror values start at 1, so 0 matches neither constant; this class itself stores mirroring
     * as the boolean mirrored, not as these ints.
     */
    public static class Mirror {
        public static final int MIRROR_ON = 1;
        public static final int MIRROR_OFF = 2;
    }

    /**
     * Private, so every instance comes from createDefault.
     */
    private RecordConfig() {
        super();
    }

    /**
     * Builds 640x480 capture and preview, a 352x640 encode size, 20 fps, a bitrate of 2000000 and
     * a 44100 sample rate; fields it never sets, such as torch, muted and lowLatency, stay false.
     */
    public static RecordConfig createDefault() {
        RecordConfig config = new RecordConfig();

        config.setVideoMode(2);
        config.setFrameRateMode(1);

        config.setCaptureSize(new Size2(640, 480));
        config.setPreviewSize(new Size2(640, 480));
        // alignToSixteen is still true here, and 352 = 22*16 and 640 = 40*16, so the size is
        // stored unchanged.
        config.setEncodeSize(new Size2(352, 640));
        config.setFps(20);
        config.setRotation(0);
        config.setInterval(5);

        config.setBitrate(2000000);

        config.setMirrored(false);
        config.setBFrames(0);
        config.setBlockSize(16);
        config.setGopSize(16);
        config.setGap(20);
        config.setMaxDuration(5);
        config.setAudioChannels(2);
        config.setFocusMode(0);
        // Kept as a float, 16/9 ≈ 1.7778, whereas PresetSizes keeps the same ratio as a Point.
        config.setAspectRatio(16.0f / 9.0f);
        config.setAutoFocus(false);
        config.setVideoCodec(Codec.CODEC_MPEG4);
        config.setSampleRate(44100);
        config.setOrientation(23);
        config.setBufferSize(1024);

        // Source 2 leaves lowLatency false; any other value passed here would turn it on.
        config.setAudioSource(2);
        config.setStereo(false);
        config.setPauseEnabled(false);

        config.setZoom(0);
        config.setDebugOverlay(false);

        return config;
    }

    public void setAlignToSixteen(boolean alignToSixteen) {
        this.alignToSixteen = alignToSixteen;
    }

    public int getFps() {
        return fps;
    }

    public int getRotation() {
        return rotation;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * Stores the given reference; Size2 has only final fields, so the caller cannot change it
     * afterwards.
     */
    public void setPreviewSize(Size2 size) {
        this.previewSize = size;
    }

    public Size2 getPreviewSize() {
        return previewSize;
    }

    public void setTorch(boolean torch) {
        this.torch = torch;
    }

    public boolean getTorch() {
        return torch;
    }

    public boolean getMirrored() {
        return mirrored;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setVideoCodec(int vType) {
        this.videoCodec = vType;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setBFrames(int frames) {
        this.bFrames = frames;
    }

    /**
     * size must be non-null, because its width and height are read straight away.
     */
    public void setEncodeSize(Size2 size) {
        // Shifting right and then left by 4 clears the low four bits, rounding down to a multiple
        // of 16; e.g. 360x642 becomes 352x640, and any dimension below 16 becomes 0.
        if (alignToSixteen) {
            this.encodeSize = new Size2((size.getWidth() >> 4) << 4,
                    (size.getHeight() >> 4) << 4);
        } else {
            // A new Size2 is stored, not the argument, so both branches behave the same way for
            // the caller.
            this.encodeSize = new Size2(size.getWidth(), size.getHeight());
        }
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setDebugOverlay(boolean showPreview) {
        this.debugOverlay = showPreview;
    }

    public void setVideoMode(int vMode) {
        this.videoMode = vMode;
    }

    public void setStereo(boolean enabled) {
        this.stereo = enabled;
    }

    public void setLowLatency(boolean enabled) {
        this.lowLatency = enabled;
    }

    public void setZoom(int value) {
        this.zoom = value;
    }

    public void setGopSize(int gopSize) {
        this.gopSize = gopSize;
    }

    public void setPauseEnabled(boolean enabled) {
        this.pauseEnabled = enabled;
    }

    public void setMaxDuration(int duration) {
        this.maxDuration = duration;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setAudioSource(int type) {
        // Any source other than 2 forces lowLatency on; a later call with 2 does not turn it back
        // off.
        if (type != 2) {
            setLowLatency(true);
        }
        this.audioSource = type;
    }

    public int getVideoCodec() {
        return videoCodec;
    }

    public void setFrameRateMode(int mode) {
        this.frameRateMode = mode;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setFocusMode(int mode) {
        this.focusMode = mode;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    public boolean getMuted() {
        return muted;
    }

    public void setCaptureSize(Size2 size) {
        this.captureSize = size;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getBFrames() {
        return bFrames;
    }

    public void setAutoFocus(boolean enabled) {
        this.autoFocus = enabled;
    }

    public Size2 getEncodeSize() {
        return encodeSize;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public boolean getDebugOverlay() {
        return debugOverlay;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getVideoMode() {
        return videoMode;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean getStereo() {
        return stereo;
    }

    public boolean getLowLatency() {
        return lowLatency;
    }

    public int getZoom() {
        return zoom;
    }

    public int getGopSize() {
        return gopSize;
    }

    public boolean getPauseEnabled() {
        return pauseEnabled;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getFrameRateMode() {
        return frameRateMode;
    }

    public int getFocusMode() {
        return focusMode;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public Size2 getCaptureSize() {
        return captureSize;
    }

    public int getGap() {
        return gap;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    public int getInterval() {
        return interval;
    }
}
