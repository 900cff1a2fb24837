/*
 * Holds camera, preview, encoder and audio parameters as public mutable fields with preset
 * defaults, alongside groups of int constants. toString walks the class's declared instance fields
 * by reflection and writes each one as name=value followed by a semicolon. logParameters sends
 * that string to MDLog under the tag "Camera".
 */
package com.core.glcore.config;

import android.hardware.Camera;

import com.galravan.mdlog.MDLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ResParameter {

    public static final int MODE_NONE   = 0x00;
    public static final int MODE_FIRST  = 0x01;
    public static final int MODE_SECOND = 0x02;

    public float   zoomRatio             = 0f; // 变焦倍数
    public int     profileLevel;               // 配置/等级
    public int     flags;                      // 标志位组合
    /**
     * STATE values run 0 to 3 in sequence, so they name exclusive states and cannot be combined as
     * bits the way the FLAG_MASK values can.
     */
    public static final int STATE_IDLE           = 0x00;
    public static final int STATE_PREVIEW        = 0x01;
    public static final int STATE_RECORDING = 0x02;
    public static final int STATE_PAUSED      = 0x03;
    public static final int FOCUS_MODE_CONTINUOUS   = 0x02;
    public static final int FOCUS_MODE_ONCE         = 0x01;
    public static final int FOCUS_MODE_OFF          = 0;
    public static final float SCALE_RATIO = 0.55f;
    public static final int SIZE_540          = 540;
    public static final int SIZE_402          = 402;
    /**
     * SIZE_352 and SIZE_352_WIDE share the value 352, so a switch cannot use both as case labels.
     */
    public static final int SIZE_352          = 352;
    public static final int SIZE_352_WIDE     = 352;
    public static final int SIZE_528          = 528;
    public static final int SIZE_564          = 564;
    public static final int AUDIO_SOURCE_MIC = 0;
    public static final int AUDIO_SOURCE_CAMCORDER = 1;
    public static final int AUDIO_SOURCE_VOICE = 2;
    public static final int AUDIO_CHANNELS_MONO = 0;
    public static final int AUDIO_CHANNELS_STEREO = 1;
    public static final int CAPTURE_MODE_PHOTO = 0x01;
    public static final int CAPTURE_MODE_VIDEO = 0x02;
    /**
     * Encoder ids start at 1 here, while RecordConfig.Codec numbers H.264 as 0, so the two sets of
     * ids do not line up.
     */
    public static final int  ENCODER_H264 = 1;
    public static final int  ENCODER_H265 = 2;
    public static final int  PROFILE_BASELINE = 1;
    public static final int  PROFILE_MAIN = 2;
    /**
     * Same four masks, bits 4 to 7, as in RecordConfig.Flags.
     */
    public static final int                 FLAG_MASK_16 = 1 << 4;
    public static final int                 FLAG_MASK_32 = 1 << 5;
    public static final int                 FLAG_MASK_64 = 1 << 6;
    public static final int                 FLAG_MASK_128 = 1 << 7;
    public int                 iso = 0;
    public int                 hue;
    public int                 quality;
    public int                 saturation;
    public int                 contrast;
    public int                 gain;
    public int                 whiteBalance;
    public int                 sharpness;
    public int                 exposureCompensation;
    public boolean                 debugEnabled;     // 开启调试日志
    /**
     * These preview and encode defaults match the sizes chosen in RecordConfig.createDefault.
     */
    public int previewWidth         = 640;
    public int previewHeight        = 480;
    public int encodeWidth          = 352;
    public int encodeHeight         = 640;
    public boolean mirrored             = false;
    public int bitrateMode;
    public int bitrateQuality;
    public int gopCount;
    public int preset;
    public boolean flashEnabled         = false;
    public boolean autoExposure         = false;
    public int segmentDuration          = 0;        // 分段时长
    public int frameRate;            // 帧率
    public int cameraFacing             = 0;        // 前后
    public int flashMode                = 0;
    public int sampleRate = 44100;
    public int audioFrameSize = 1024;
    public int audioChannels = 1;
    public int videoBitrate = 1000000;

    public int                 width               = 160;
    public int                 height              = 190;
    public int                 focusArea           = -1;       // 对焦区域
    /**
     * cameraId starts at -1, a value no Android camera id takes.
     */
    public int                 cameraId            = -1;       // 相机id
    public int                 rotation            = -1;
    public int                 audioBitrate        = 128 * 1000;
    public int                 timeoutMs           = 30000;
    public int                 fpsTarget = 20;
    public int                 maxDuration         = 5;
    public int                 videoMode           = 2;
    /**
     * 16/9 rounded to a float.
     */
    public float               aspectRatio         = 1.7777778f; // 长宽比
    public boolean                 previewEnabled      = false;
    public boolean                 recordEnabled       = false;
    public boolean                 pauseEnabled        = false;
    public boolean                 muted               = false;
    public boolean                 stabilize           = false;
    public float               zoom                = 1f;
    public int                 colorFormat         = 0x00000017; // 色彩格式
    public boolean                 torch               = false;
    public boolean                 lowLight            = false;
    public boolean                 hdrEnabled          = false;
    /**
     * Both lists start empty rather than null, so callers can iterate them before anything is
     * added.
     */
    public List<int[]>         fpsRanges           = new ArrayList<int[]>();
    public List<Camera.Size>   supportedSizes      = new ArrayList<Camera.Size>(); // 支持的分辨率
    public boolean                 autoWhiteBalance    = false;                        // 自动白平衡
    public int                 antiBandingMode     = 0;                            // 防闪烁模式
    public int                 minFps              = 20;
    public int                 frameSkip           = 1;
    public boolean                 faceDetection       = false;
    public int                 sceneMode           = 0;                            // 场景模式
    public boolean                 denoise             = false;
    public boolean                 edgeEnhance         = false;
    public boolean                 videoStabilization  = false;
    public int                 bufferSize          = 102400;

    /**
     * Runs the full reflective toString on every call, so its cost grows with the number of
     * fields.
     */
    public void logParameters() {
        MDLog.i("Camera", toString());
    }

    @Override
    public String toString() {
        // list every instance field via reflection
        StringBuilder model = new StringBuilder();
        model.append("ResParameter:");
        // getDeclaredFields covers only the runtime class, so a subclass would list its own fields
        // and leave out those declared here; the JVM does not guarantee field order.
        for (Field field : this.getClass().getDeclaredFields()) {
            // Skipping static fields leaves all the MODE, STATE, FOCUS, SIZE and FLAG constants
            // out of the dump.
            if (Modifier.isStatic(field.getModifiers()))
                continue;

            // Lets the loop read non-public fields; every field declared here is public, so this
            // matters only when the runtime class is a subclass.
            field.setAccessible(true);
            try {
                model.append(field.getName());
                model.append('=');
                // Boxed primitives print their values, but the int[] entries in fpsRanges print as
                // type-and-hash text rather than their numbers.
                model.append(field.get(this));
                model.append(';');
            } catch (IllegalAccessException ignored) {
            }
        }

        return model.toString();
    }
}
