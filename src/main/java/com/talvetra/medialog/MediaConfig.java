/*
 * Holds process-wide media settings for streaming, encoding, audio and beauty effects in one
 * lazily created singleton, filled mostly by setConfigJson and read through getters. setConfigJson
 * hands a JSON string to parseConfigJson, which first clears a subset of fields and then reads
 * each known key in a fixed order. If a JSONException stops it, whatever it assigned before that
 * point stays. Fields a parse does not touch keep their earlier values, so the result depends on
 * the order of parses and calls to the public setters. It also keeps an NTP offset that corrects
 * the local clock, plus an adaptive bitrate table and nested cv and camera holders.
 */
package com.talvetra.medialog;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaConfig {
    /**
     * The holder class is loaded only on the first call to getInstance, so the single MediaConfig
     * is created then, and Java class initialization makes that creation happen once even across
     * threads.
     */
    private static class InstanceHolder {
        private static MediaConfig instance = new MediaConfig();
    }

    public static MediaConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to reach the shared object.
     */
    private MediaConfig() {
    }

    /* 行为标志 参数 comm_parms bit0 */
    private int commParm0 = 0;
    /* 行为标志 参数 comm_parms bit1 */
    private int commParm1 = 0;
    /* 行为标志 参数 comm_parms bit2 */
    private int commParm2 = 0;
    /* 行为标志 参数 comm_parms bit3 */
    private int commParm3 = 0;
    /* 行为标志 参数 comm_parms bit4 */
    private int commParm4 = 0;
    /* 不由 comm_parms 下发，每次解析配置时清零 */
    private int extraCommFlag = 0;
    /* 行为标志 参数 comm_parms bit5 */
    private int commParm5 = 0;
    /* 行为标志 参数 comm_parms bit6 */
    private int commParm6 = 0;
    /* 行为标志 参数 comm_parms bit7 */
    private int commParm7 = 0;
    /* 行为标志 参数 comm_parms bit8 */
    private int commParm8 = 0;
    /* 行为标志 参数 comm_parms bit9 */
    private int commParm9 = 1;
    /* 行为标志 参数 comm_parms bit10 */
    private int commParm10 = 0;
    /* 行为标志 参数 comm_parms bit11 */
    private int commParm11 = 15000;
    /* 行为标志 参数 comm_parms bit12 */
    private int commParm12 = 2000;

    /* 功能开关标志 enable_adapt_flag */
    private int enableAdaptFlag = 0;
    /* ans, noise suppression */
    private int disableAns0 = 0;
    /**
     * Indices 1 to 3 of the disable_ans array; like index 0, each reads as on only when the stored
     * value is exactly 1.
     */
    private int disableAns1 = 0;
    private int disableAns2 = 0;
    private int disableAns3 = 0;
    /*agora 最小码率 */
    private int agoraMinKbs = 0;
    /*agora 百分比 */
    private int agoraQualityPercent = 0;
    /* agora_pushwatch_sendsize0 */
    private int agoraPushwatchSendSize0 = 0;
    /**
     * Changed only by setAdaptSendSize, which ignores negative values, so it stays at 0 or another
     * non-negative number.
     */
    private int adaptSendSize = 0;
    /** jsonKey: tanscode_aBitrate*/
    private int transcodeABitrate = 0;
    /** aac_profile */
    private int aacProfile0 = 0;
    private int aacProfile1 = 0;
    private int aacProfile2 = 0;
    private int aacProfile3 = 0;
    private int aacProfile4 = 0;
    /** B frame encode */
    private int enableBEncode = 0;
    private int rtcEncodeB0 = 0;
    private int rtcEncodeB1 = 0;
    private int rtcEncodeB2 = 0;
    private int rtcEncodeB3 = 0;
    /* 声网推流 音频 */
    private int agoraAudioProfile = 0;
    /* 美颜配置 use_new_whiten */
    private int newWhiten = -1;
    /* 美颜表现 */
    private int beautyMode = 0;
    /**
     * These defaults hold until a beauty_config use_usm array arrives, which replaces all three
     * with its percent values divided by 100.
     */
    private float usmWhitenRatio = 0.7f;
    private float usmSharpenRatio = 1.2f;
    private float usmSmoothRatio = 1.1f;
    /**
     * Read from faceSkip with default 1 whenever beauty_config is present.
     */
    private int faceSkip = 1;
    private int lutEnable = 0;
    /**
     * Set from use_filter_scale lut as a percent, so 80 becomes 0.8f.
     */
    private float lutScale = 1.0f;
    /**
     * Null until a beauty_config use_lut object arrives; optString then yields an empty string if
     * lut_url is absent.
     */
    private String lutUrl;

    /**
     * Reassigned on every parse, so a config without enable_audio_media_headset turns it back to
     * 0.
     */
    private int audioMediaHeadset = 0;
    /** 伪拉耳机模式 */
    private int weilaAudioMediaHeadset = 0;
    /* 音频降噪等级 adapt_denoise_level */
    private int adaptDenoiseLevel = 0;
    /* 系统帧率 */
    private int systemFpsFlag = 0;

    /**
     * Overwritten only when media_im_log_enable is present, so otherwise it keeps its prior value.
     */
    private int mediaImLogEnable = 0;
    /** 声网最大尝试链接次数 */
    private int agoraConnectTimes = 1;

    /**
     * Not read from JSON; only setConnectRetryLimit changes it.
     */
    private int connectRetryLimit = 1;
    /** sla parms */
    private int slaParm0 = 3;
    /**
     * When sla_parms is shorter, index 0 falls back to 3 and index 1 to 1.
     */
    private int slaParm1 = 1;
    /** 自适应码率配置 */
    private boolean enableVbr = true;
    private boolean enableVbrLimit = false;
    /**
     * -1 marks a value as not configured; hasAdaptBrConfig needs all three to be set.
     */
    private int adaptBrStep = -1;
    private int adaptBrMin = -1;
    private int adaptFrMin = -1;
    /** quic */
    private String quicSenderInfo = null;
    /**
     * -1 means not configured; describeBitrateRange prints the value as the minimum either way.
     */
    private int quicAdaptBrMin = -1;
    private boolean enableQuicWatch = true;

    private boolean extraFlagOne = false;
    private boolean extraFlagTwo = false;
    /** audio headset */
    private boolean enableTxAudioMediaHeadset = false;
    /**
     * Reassigned from enable_audio_high_quality on each parse, and set to 0 when the key is
     * absent.
     */
    private int enableAudioHighQuality = 0;
    /** 自适应码率对应的分辨率 */
    public class AdaptSizeItem implements Comparable<AdaptSizeItem>{
        /**
         * Boxed so compareTo can use Integer.compareTo; a br missing from the JSON entry is stored
         * as -1.
         */
        Integer br;
        int w;
        int h;
        public AdaptSizeItem(int br, int w, int h) {
            this.br = br;
            this.w = w;
            this.h = h;
        }

        /* 按码率从高到低排序 */
        @Override
        public int compareTo(@NonNull AdaptSizeItem p) {
            // Swapped operands give descending order: items with br 800, 1500 and 1200 sort to
            // 1500, 1200, 800.
            return p.getBr().compareTo(this.getBr());
        }

        public Integer getBr() {
            return this.br;
        }

        public int getHeight() {
            return this.h;
        }

        public int getWidth() {
            return this.w;
        }

        @Override
        public String toString() {
            return "AdaptSizeItem{" +
                    "br=" + br +
                    ", w=" + w +
                    ", h=" + h +
                    '}';
        }
    }

    /**
     * Only the first parse whose adapt_size arrives while this list is empty fills it, and later
     * configs cannot replace it. getAdaptSizes hands out this same list.
     */
    private List<AdaptSizeItem> adaptSizes = new ArrayList<>();

    /**
     * 0 means never synced, and hasNtpBaseTime relies on that.
     */
    private long ntpBaseTime = 0;
    /**
     * Local clock minus NTP time; subtracting it from System.currentTimeMillis gives the corrected
     * time.
     */
    private long ntpOffsetMs = 0;
    /**
     * One hour by default; setNtpExpireInterval accepts only one minute or more.
     */
    private long ntpExpireIntervalMs = 3600 * 1000L;
    /** media report parms */
    private int sendRetryLimit = 6;
    private int sendTimeoutMs = 5000;
    private int sendRetryCount = 6;
    private int reportIntervalMs = 60000;
    private int sendBurstMs = 0;
    private int sendWaitMs = 5000;
    /** cv config */
    private CvConfig cvConfig;
    /**
     * Follows the same rule as cvConfig, keyed on cam.
     */
    private CameraConfig cameraConfig;

    /**
     * The boolean getters in this group treat only the exact value 1 as enabled, so 2 or -1 read
     * as false.
     */
    public boolean isCommParm0Enabled() {
        return (commParm0 == 1);
    }

    public boolean isCommParm1Enabled() {
        return (commParm1 == 1);
    }

    public boolean isCommParm2Enabled() {
        return (commParm2 == 1);
    }

    /**
     * Unlike the boolean getters, this returns the stored int as it is, including values above 1.
     */
    public int getCommParm3() {
        return commParm3;
    }

    public int getCommParm4() {
        return commParm4;
    }

    public boolean isExtraCommFlagEnabled() {
        return (extraCommFlag == 1);
    }

    public boolean isCommParm5Enabled() {
        return (commParm5 == 1);
    }

    public int getCommParm6() {
        return commParm6;
    }

    public boolean isCommParm7Enabled() {
        return (commParm7 == 1);
    }

    public boolean isCommParm8Enabled() {
        return (commParm8 == 1);
    }

    /**
     * Defaults to 1, both in the field and when comm_parms has no index 9.
     */
    public int getCommParm9() {
        return commParm9;
    }

    public boolean isCommParm10Enabled() {
        return commParm10 == 1;
    }

    /**
     * The defaults 15000 here and 2000 for commParm12 apply both initially and when comm_parms has
     * too few entries to reach them.
     */
    public int getCommParm11() {
        return commParm11;
    }

    public int getCommParm12() {
        return commParm12;
    }

    public boolean isEnableAdaptFlag() {
        return (enableAdaptFlag == 1);
    }

    public boolean isDisableAns0Enabled() {
        return (disableAns0 == 1);
    }

    public boolean isDisableAns1Enabled() {
        return (disableAns1 == 1);
    }

    public boolean isDisableAns2Enabled() {
        return (disableAns2 == 1);
    }

    public boolean isDisableAns3Enabled() {
        return (disableAns3 == 1);
    }

    /**
     * True only when agora_minkbs index 0 is 1 and the percent lies within 1 to 100; for [1, 0]
     * the percent check fails and this returns false.
     */
    public boolean isAgoraMinKbsEnabled() {
        return (0 < agoraQualityPercent) && (100 >= agoraQualityPercent) && (agoraMinKbs == 1);
    }

    /**
     * Converts a percent to a fraction: 80 gives 0.8f. 0, negatives and values over 100 fall back
     * to 1.0f, and a missing index 1 in agora_minkbs stores 100, which also yields 1.0f.
     */
    public float getAgoraQualityRatio() {
        if (0 < agoraQualityPercent && 100 >= agoraQualityPercent) {
            return agoraQualityPercent / 100.0f;
        } else {
            return 1.0f;
        }
    }

    public int getAgoraPushwatchSendSize0() {
        return agoraPushwatchSendSize0;
    }

    public int getAdaptSendSize() {
        return adaptSendSize;
    }

    public int getTranscodeABitrate() {
        return transcodeABitrate;
    }

    /** aac encode param */
    public int getAacProfile0() {
        return aacProfile0;
    }

    public int getAacProfile1() {
        return aacProfile1;
    }

    public int getAacProfile2() {
        return aacProfile2;
    }

    public int getAacProfile3() {
        return aacProfile3;
    }

    public int getAacProfile4() {
        return aacProfile4;
    }

    public int getAgoraAudioProfile() {
        return agoraAudioProfile;
    }

    /**
     * -1 until beauty_config arrives; after that, optInt gives 0 if use_new_whiten is absent.
     */
    public int getNewWhiten() {
        return newWhiten;
    }

    /**
     * Any positive beautyMode counts here, even a value that none of the set checks below match.
     */
    public boolean isBeautyEnabled() {
        return beautyMode > 0;
    }

    /**
     * Modes 1, 3 and 7 match here, 2, 3 and 7 match isBeautyModeSet2, and 4 and 7 match
     * isBeautyModeSet4. For example, mode 3 turns on the first two checks but not the third.
     */
    public boolean isBeautyModeSet1() { return beautyMode == 1 || beautyMode == 3 || beautyMode == 7; }

    public boolean isBeautyModeSet2() { return beautyMode == 2 || beautyMode == 3 || beautyMode == 7; }

    public boolean isBeautyModeSet4() { return beautyMode == 4 || beautyMode == 7; }

    public float getUsmWhitenRatio() {
        return usmWhitenRatio;
    }

    public float getUsmSharpenRatio() {
        return usmSharpenRatio;
    }

    public float getUsmSmoothRatio() {
        return usmSmoothRatio;
    }

    public int getFaceSkip() {
        return faceSkip;
    }

    public boolean isLutEnabled() { return lutEnable == 1; }

    public float getLutScale() { return lutScale; }

    public String getLutUrl() { return lutUrl; }

    public boolean isAudioMediaHeadset() {
        return audioMediaHeadset == 1;
    }

    public boolean isWeilaAudioMediaHeadset() {
        return weilaAudioMediaHeadset == 1;
    }

    public int getAdaptDenoiseLevel() {
        return adaptDenoiseLevel;
    }

    public int getMediaImLogEnable() {
        return mediaImLogEnable;
    }

    /**
     * Comes from agora_connect_times and goes back to 1 whenever a parse finds that key absent.
     */
    public int getAgoraConnectTimes() {
        return agoraConnectTimes;
    }
    /** sla */
    public int getSlaParm0() { return slaParm0; }

    public int getSlaParm1() { return slaParm1; }

    /** 自适应码率配置 */
    public boolean hasAdaptBrConfig() {
        // All three must be set; a config with only adapt_br_step and adapt_br_min still returns
        // false.
        return (adaptBrStep != -1 && adaptBrMin != -1 && adaptFrMin != -1);
    }

    public boolean isEnableVbr() {
        return enableVbr;
    }

    public boolean isEnableVbrLimit() {
        return enableVbrLimit;
    }

    public int getAdaptBrStep() {
        return adaptBrStep;
    }

    public int getAdaptBrMin() {
        return adaptBrMin;
    }

    public int getAdaptFrMin() {
        return adaptFrMin;
    }

    /**
     * Builds text such as {maxBitrate:1200,minBitrate:-1} when no quic_adapt_br_min was received.
     * The maximum comes from the caller, not from stored state.
     */
    public String describeBitrateRange(int maxBrKbs) {
        String descStr = "{maxBitrate:" +
                maxBrKbs +
                ',' +
                "minBitrate:" +
                this.quicAdaptBrMin + "}";

        return descStr;
    }

    private void setAdaptBrStep(int step) {
        adaptBrStep = step;
    }

    private void setAdaptBrMin(int min) {
        adaptBrMin = min;
    }

    private void setAdaptFrMin(int min) {
        adaptFrMin = min;
    }

    /**
     * Appends without sorting; parseConfigJson calls sortAdaptSizes after its loop.
     */
    private void addAdaptSize(int br, int width, int height) {
        adaptSizes.add(new AdaptSizeItem(br, width, height));
    }

    public void setEnableTxAudioMediaHeadset(boolean en) {
        enableTxAudioMediaHeadset = en;
    }

    public boolean isEnableTxAudioMediaHeadset() {
        return enableTxAudioMediaHeadset;
    }
    /** quic active */
    private void setQuicSenderInfo(String info) {
        quicSenderInfo = info;
    }

    public boolean hasQuicSenderInfo() {
        return (quicSenderInfo != null);
    }

    public String getQuicSenderInfo() {
        return quicSenderInfo;
    }

    private void setQuicAdaptBr(int min, int enableChange) {
        quicAdaptBrMin = min;
    }

    public boolean hasQuicAdaptBr() {
        return (quicAdaptBrMin != -1);
    }

    public boolean isEnableQuicWatch() {
        return enableQuicWatch;
    }

    public int getEnableBEncode() {
        return enableBEncode;
    }

    public int getRtcEncodeB0() { return rtcEncodeB0; }

    /**
     * ntp manager
     * */
    public void syncNtpTime(long ntpTimeMs, long costTimeMs) {
        // Adding costTimeMs moves the server time forward by the request's duration. With local
        // time 10000, ntpTimeMs 9000 and cost 200, the base is 9200 and the offset is 800.
        ntpBaseTime = ntpTimeMs + costTimeMs;
        ntpOffsetMs = System.currentTimeMillis() - ntpBaseTime;
        MediaLogger.info("HttpRequester", "appNtpTimeMs " + ntpOffsetMs + " / cost " + costTimeMs);
    }

    /**
     * 按 ntp 偏移校正后的当前毫秒值
     */
    public long getNtpElapsedMs() {
        // Before any sync the offset is 0, so this equals the local clock. After the sync example
        // above, a local time of 12000 returns 11200.
        return System.currentTimeMillis() - ntpOffsetMs;
    }

    /**
     * True when no sync has happened, or when the corrected time is more than ntpExpireIntervalMs
     * past the base. With the one-hour default and a base of 9200, corrected time must exceed
     * 3609200.
     */
    public boolean shouldRefreshNtp() {
        boolean need = true;
        if (!hasNtpBaseTime()) {
            need = true;
        } else if (getNtpElapsedMs() - ntpBaseTime > ntpExpireIntervalMs) {
            need = true;
        } else {
            need = false;
        }
        return need;
    }

    public boolean hasNtpBaseTime() {
        return (ntpBaseTime != 0);
    }

    /* 小于一分钟的间隔不生效 */
    public void setNtpExpireInterval(long intervalMs) {
        // Intervals shorter than 60000 are ignored and the previous value stays.
        if (intervalMs >= 60000L) {
            ntpExpireIntervalMs = intervalMs;
        }
    }

    public boolean isSystemFpsEnabled() {
        return systemFpsFlag == 1;
    }

    public void setSystemFpsFlag(boolean bFps) {
        if (bFps) {
            systemFpsFlag = 1;
        } else {
            systemFpsFlag = 0;
        }
    }

    /**
     * media report parms
     */
    public int getSendRetryLimit() {
        return sendRetryLimit;
    }

    public int getSendTimeoutMs() {
        return sendTimeoutMs;
    }

    public int getSendRetryCount() {
        return sendRetryCount;
    }

    public int getReportIntervalMs() {
        return reportIntervalMs;
    }

    public int getConnectRetryLimit() {
        return connectRetryLimit;
    }

    public int getSendWaitMs() {
        return sendWaitMs;
    }

    public int getBurstMs() {
        return sendBurstMs;
    }

    public void setConnectRetryLimit(int retryLimit) {
        connectRetryLimit = retryLimit;
    }

    /** cv configs */
    public void setCvConfig(CvConfig cfg) {
        cvConfig = cfg;
    }

    public CvConfig getCvConfig() {
        return cvConfig;
    }

    /** camera configs */
    public void setCameraConfig(CameraConfig cfg) {
        cameraConfig = cfg;
    }

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    public void setEnableQuicWatch(boolean bQuic) {
        enableQuicWatch = bQuic;
    }

    public int getAudioHighQuality() {
        return enableAudioHighQuality;
    }

    /**
     * Clears only these fields, so a new config that omits their keys leaves them at zero. Every
     * other field, such as commParm5 to commParm12 or the beauty settings, keeps its previous
     * value.
     */
    private void resetThisConfig() {
        commParm0 = 0;
        commParm1 = 0;
        commParm2 = 0;
        commParm3 = 0;
        systemFpsFlag = 0;
        agoraMinKbs = 0;
        agoraQualityPercent = 0;
        agoraPushwatchSendSize0 = 0;
        commParm4 = 0;
        extraCommFlag = 0;
    }

    private void sortAdaptSizes() {
        // Uses AdaptSizeItem.compareTo, so the list ends up with the highest bitrate first.
        Collections.sort(adaptSizes);
        for (AdaptSizeItem item : adaptSizes) {
            MediaLogger.debug("configdata", item.toString());
        }
    }

    public void setConfigJson(String jsonStr) {
        // Flag 0 appears only in log lines; parsing does not depend on it.
        parseConfigJson(jsonStr, 0);
    }

    private void parseConfigJson(String jsonStr, int flg) {
        // Runs before the JSON is read, so even a string that fails to parse leaves these fields
        // cleared.
        resetThisConfig();

        MediaLogger.debug("configdata", flg + " configJson " + jsonStr);

        try {
            // Malformed text throws JSONException here, and the catch below then skips the whole
            // config after the reset.
            JSONObject clientCfg = new JSONObject(jsonStr);//Android客户端

            if (clientCfg.has("enableVBR")) {
                // getInt throws on a non-numeric value, which aborts parsing of every later key;
                // the opt methods used further down return defaults instead.
                int enableVBR = clientCfg.getInt("enableVBR");

                MediaLogger.debug("configdata", flg + " enableVBR " + enableVBR);
                // Any value other than 1 turns VBR off.
                setEnableVbr((enableVBR == 1));
            }

            if (clientCfg.has("enable_vbr_limit")) {
                int enableVbrLimit = clientCfg.getInt("enable_vbr_limit");

                MediaLogger.debug("vbrlimit", flg + " enable_vbr_limit " + enableVbrLimit);
                setEnableVbrLimit((enableVbrLimit == 1));
            }

            if (clientCfg.has("adapt_br_step")) {
                int adaptBrStep = clientCfg.getInt("adapt_br_step");

                MediaLogger.debug("configdata", flg + " adapt_br_step " + adaptBrStep);
                setAdaptBrStep(adaptBrStep);
            }

            if (clientCfg.has("adapt_br_min")) {
                int adaptBrMin = clientCfg.getInt("adapt_br_min");

                MediaLogger.debug("configdata", flg + " adapt_br_min " + adaptBrMin);
                setAdaptBrMin(adaptBrMin);
            }

            if (clientCfg.has("adapt_fr_min")) {
                int adaptFrMin = clientCfg.getInt("adapt_fr_min");

                MediaLogger.debug("configdata", flg + " adapt_fr_min " + adaptFrMin);
                setAdaptFrMin(adaptFrMin);
            }

            if (clientCfg.has("quic_sender_info")) {
                String cfgStr = clientCfg.getString("quic_sender_info");
                Log.e("configdata", flg + ", quic_config " + cfgStr);
                setQuicSenderInfo(cfgStr);
            }
            // Both keys must be present, and each is read as text and converted with
            // Integer.parseInt.
            if (clientCfg.has("quic_adapt_br_min") && clientCfg.has("enable_quic_push_bitrate_change")) {
                setQuicAdaptBr(Integer.parseInt(clientCfg.getString("quic_adapt_br_min")), Integer.parseInt(clientCfg.getString("enable_quic_push_bitrate_change")));
            }
            if (clientCfg.has("adapt_size")) {
                // A list filled by an earlier parse is kept, so only the first adapt_size takes
                // effect.
                if (isAdaptSizesEmpty()) {
                    JSONArray adaptArr = clientCfg.getJSONArray("adapt_size");
                    MediaLogger.debug("configdata", "player adapt_size " + adaptArr.length());
                    for (int i = 0; i < adaptArr.length(); i++) {
                        // Missing fields default to -1, so an entry with only width and height is
                        // stored with br -1 and sorts after entries with positive bitrates.
                        int brVal = adaptArr.getJSONObject(i).optInt("br", -1);
                        int width = adaptArr.getJSONObject(i).optInt("width", -1);
                        int height = adaptArr.getJSONObject(i).optInt("height", -1);
                        addAdaptSize(brVal, width, height);
                        MediaLogger.debug("configdata", "br " + brVal + " w " + width + " h " + height);
                    }
                    sortAdaptSizes();
                }
            }

            /** 美颜配置 */
            if (clientCfg.has("beauty_config")) {
                JSONObject beautyCfg = clientCfg.optJSONObject("beauty_config");
                /**use_new_whiten*/
                int nwVal = beautyCfg.optInt("use_new_whiten");
                setNewWhiten(nwVal);
                JSONArray usmArr = beautyCfg.optJSONArray("use_usm");
                if (usmArr != null) {
                    // The array layout is [mode, whiten%, sharpen%, smooth%]. [3, 70, 120, 110]
                    // gives mode 3 and ratios 0.7, 1.2 and 1.1, and a short array yields 0 for the
                    // entries it lacks.
                    beautyMode = usmArr.optInt(0);
                    usmWhitenRatio = (usmArr.optInt(1) / 100.0f);
                    usmSharpenRatio = (usmArr.optInt(2) / 100.0f);
                    usmSmoothRatio = (usmArr.optInt(3) / 100.0f);

                    MediaLogger.debug("configdata", "beauty_config " + usmArr.toString() + "/" + beautyMode
                            + "/" + usmWhitenRatio + "/" + usmSharpenRatio + "/" + usmSmoothRatio);
                } else {
                    MediaLogger.debug("configdata", "beauty_config no usm");
                }
                // Returns to 1 whenever beauty_config lacks faceSkip, even if setFaceSkip changed
                // it before.
                faceSkip = beautyCfg.optInt("faceSkip", 1);
                JSONObject lutCfg = beautyCfg.optJSONObject("use_lut");
                if (lutCfg != null) {
                    // isLutEnabled needs this value to be exactly 1.
                    lutEnable = lutCfg.optInt("enable");
                    lutUrl = lutCfg.optString("lut_url");
                }
                JSONObject filterScale = beautyCfg.optJSONObject("use_filter_scale");
                if (filterScale != null) {
                    lutScale = (filterScale.optInt("lut") / 100.0f);
                }

            }
            /** 行为控制标记 */
            if (clientCfg.has("comm_parms")) {
                JSONArray commParms = clientCfg.optJSONArray("comm_parms");
                if (commParms != null) {
                    // Indices 0 to 8 fall back to 0 when absent, while 9 to 12 use their own
                    // defaults, which match the field initializers.
                    commParm0 = commParms.optInt(0);
                    commParm1 = commParms.optInt(1);
                    commParm2 = commParms.optInt(2);
                    commParm3 = commParms.optInt(3);
                    commParm4 = commParms.optInt(4);
                    commParm5 = commParms.optInt(5);
                    setCommParm6(commParms.optInt(6));
                    commParm7 = commParms.optInt(7);
                    commParm8 = commParms.optInt(8);
                    commParm9 = commParms.optInt(9, 1);
                    commParm10 = commParms.optInt(10, 0);
                    commParm11 = commParms.optInt(11, 15000);
                    commParm12 = commParms.optInt(12, 2000);
                    MediaLogger.debug("configdata", "comm_parms " + commParms.toString());
                    MediaLogger.debug("configdata", "comm_parms " + commParm0 + "/" + commParm1 + "/" + commParm2 + "/" + commParm3);
                } else {
                    MediaLogger.debug("configdata", "comm_parms no comm_parms");
                }
            }

            /** ans, noise suppression */
            if (clientCfg.has("disable_ans")) {
                JSONArray disableAns = clientCfg.optJSONArray("disable_ans");
                if (disableAns != null) {
                    // Each flag becomes 0 when the array is shorter; a present but non-array value
                    // makes optJSONArray return null and leaves the previous flags in place.
                    disableAns0 = disableAns.optInt(0, 0);
                    disableAns1 = disableAns.optInt(1, 0);
                    disableAns2 = disableAns.optInt(2, 0);
                    disableAns3 = disableAns.optInt(3, 0);
                    MediaLogger.debug("configdata", "disable_ans " + disableAns.toString());
                }
            }

            /** sla */
            if (clientCfg.has("sla_parms")) {
                JSONArray slaParms = clientCfg.optJSONArray("sla_parms");
                if (slaParms != null) {
                    slaParm0 = slaParms.optInt(0, 3);
                    slaParm1 = slaParms.optInt(1, 1);
                    MediaLogger.debug("configdata", "sla_parms " + slaParms.toString());
                }
            }

            /** agora 最小码率限制 */
            if (clientCfg.has("agora_minkbs")) {
                JSONArray minkbs = clientCfg.optJSONArray("agora_minkbs");
                if (minkbs != null) {
                    // A missing index 1 stores 100, which getAgoraQualityRatio turns into 1.0f.
                    agoraMinKbs = minkbs.optInt(0, 0);
                    agoraQualityPercent = minkbs.optInt(1, 100);
                    MediaLogger.debug("configdata", "agora_minkbs " + minkbs.toString());
                    MediaLogger.debug("configdata", "agora_minkbs " + agoraMinKbs + "/" + agoraQualityPercent);
                } else {
                    MediaLogger.debug("configdata", "agora_minkbs no agora_minkbs");
                }
            }

            /** agora_pushwatch_sendsize0 */
            if (clientCfg.has("agora_pushwatch_sendsize0")) {
                JSONArray pushwatchMax = clientCfg.optJSONArray("agora_pushwatch_sendsize0");
                if (pushwatchMax != null) {
                    agoraPushwatchSendSize0 = pushwatchMax.optInt(0, 0);
                    MediaLogger.debug("configdata", "agora_pushwatch_sendsize0 " + pushwatchMax.toString());
                }
            }

            /** 转码音频码率 */
            if (clientCfg.has("tanscode_aBitrate")) {
                transcodeABitrate = clientCfg.optInt("tanscode_aBitrate", 0);
            }

            /** 声网推流 */
            if (clientCfg.has("agora_audioprofile")) {
                agoraAudioProfile = clientCfg.optInt("agora_audioprofile", 0);
            }

            /** aac 配置 */
            if (clientCfg.has("aac_profile")) {
                JSONArray arrA = clientCfg.optJSONArray("aac_profile");
                if (arrA != null) {
                    aacProfile0 = arrA.optInt(0, 0);
                    aacProfile1 = arrA.optInt(1, 0);
                    aacProfile2 = arrA.optInt(2, 0);
                    aacProfile3 = arrA.optInt(3, 0);
                    aacProfile4 = arrA.optInt(4, 0);
                    MediaLogger.debug("configdata", "aac_profile " + arrA.toString());
                }
            }

            //rtc-encode B 帧
            if (clientCfg.has("rtc_encode_B")) {
                JSONArray arrB = clientCfg.optJSONArray("rtc_encode_B");
                if (arrB != null) {
                    rtcEncodeB0 = arrB.optInt(0, 0);
                    rtcEncodeB1 = arrB.optInt(1, 0);
                    rtcEncodeB2 = arrB.optInt(2, 0);
                    rtcEncodeB3 = arrB.optInt(3, 0);
                }
            }

            if (clientCfg.has("enable_B_encode")) {
                // Like enableVBR, getInt here aborts the remaining keys on a non-numeric value, so
                // the headset, denoise, cv and camera settings below would keep their old values.
                int enableB = clientCfg.getInt("enable_B_encode");

                MediaLogger.debug("configdata", flg + " enableB " + enableB);
                setEnableBEncode(enableB);
            }

            // This line and the next three assign whether or not their key exists, so an omitted
            // key resets the value to 0, or to 1 for agora_connect_times.
            enableAudioHighQuality = clientCfg.optInt("enable_audio_high_quality");

            audioMediaHeadset = clientCfg.optInt("enable_audio_media_headset");

            adaptDenoiseLevel = clientCfg.optInt("adapt_denoise_level");

            agoraConnectTimes = clientCfg.optInt("agora_connect_times", 1);

            // 伪拉声网耳机模式配置
            if (clientCfg.has("enable_weila_audio_media_headset")) {
                // Set only when the key is present, unlike the headset flag above.
                weilaAudioMediaHeadset = clientCfg.optInt("enable_weila_audio_media_headset");
            }

            if (clientCfg.has("media_im_log_enable")) {
                mediaImLogEnable = clientCfg.optInt("media_im_log_enable");
            }

            // optJSONObject returns null for a missing or non-object value, and that null then
            // clears cvConfig.
            JSONObject cvCfg = clientCfg.optJSONObject("cv_config");
            if (cvCfg != null) {
                CvConfig obj = new CvConfig();
                // The object is stored first and then filled; every field comes from an opt call,
                // so absent keys give 0 or false.
                setCvConfig(obj);
                obj.setBusinessType(cvCfg.optInt("business_type"));
                obj.setFaceAlignmentVersion(cvCfg.optInt("face_alignment_version"));
                obj.setMaxFaces(cvCfg.optInt("max_faces"));
                obj.setPoseEstimationType(cvCfg.optInt("pose_estimation_type"));
                // Stored as a percent through optInt, and getPoseStableCoef scales it, so 50 reads
                // back as 0.5f.
                obj.setPoseStableCoef(cvCfg.optInt("pose_stable_coef"));
                obj.setNpdAccelerate(cvCfg.optBoolean("npd_accelerate"));
                obj.setUseNpd(cvCfg.optBoolean("use_npd"));
                obj.setUseMix(cvCfg.optBoolean("use_mix"));
                obj.setEnableExpression(cvCfg.optBoolean("enable_expression"));
                obj.setEnableEyeClassify(cvCfg.optBoolean("enable_eye_classify"));
                obj.setEnableBeauty(cvCfg.optBoolean("enable_beauty"));
                obj.setEnableSkin(cvCfg.optBoolean("enable_skin"));
                obj.setEnableFaceWarpGradual(cvCfg.optBoolean("enable_face_warp_gradual"));
                obj.setFaceWarpGradualThresh(cvCfg.optInt("face_warp_gradual_thresh"));
            } else {
                setCvConfig(null);
            }

            // 定制统一采集帧率配置
            systemFpsFlag = clientCfg.optInt("system_fps");

            JSONObject jsonCam = clientCfg.optJSONObject("cam");
            if (jsonCam != null) {
                CameraConfig c = new CameraConfig();
                setCameraConfig(c);
                // Camera2 is enabled only when enableCamera2 is exactly 1; cameraFps defaults to
                // 20 when absent.
                c.setEnableCamera2(jsonCam.optInt("enableCamera2") == 1);
                c.cameraFps = jsonCam.optInt("cameraFps", 20);
            } else {
                setCameraConfig(null);
            }

            if (clientCfg.has("enable_tx_audio_media_headset")) {
                // Only a value of 1 enables it, any other value disables it, and an absent key
                // keeps the previous state.
                setEnableTxAudioMediaHeadset(clientCfg.optInt("enable_tx_audio_media_headset", 0) == 1);
            }

        } catch (JSONException e) {
            // 配置格式错误时保留已解析的部分
        }
    }

    /**
     * These public setters write straight into the fields the parser uses, so a later
     * setConfigJson may overwrite them. resetThisConfig zeroes commParm0 to commParm4 and the
     * agora values even when the JSON omits them.
     */
    public void setCommParm5(int value){
        commParm5 = value;
    }
    public void setCommParm4(int value){
        commParm4 = value;
    }
    public void setCommParm2And3(int value2,int value3){
        commParm2 = value2;
        commParm3 = value3;
    }
    public void setSendRetryCount(int value){
        sendRetryCount = value;
    }
    public void setSendTimeoutMs(int value){
        sendTimeoutMs = value;
    }
    public void setSendWaitMs(int value){
        sendWaitMs = value;
    }
    public void setSendRetryLimit(int value){
        sendRetryLimit = value;
    }
    public void setReportIntervalMs(int value){
        reportIntervalMs = value;
    }
    public void setBurstMs(int value){
        sendBurstMs = value;
    }
    /**
     * The arguments go in the order 10, 12, 11, so setRetryParams(1, 2000, 15000) sets commParm12
     * to 2000 and commParm11 to 15000.
     */
    public void setRetryParams(int value10,int value12,int value11){
        commParm10 = value10;
        commParm12 = value12;
        commParm11 = value11;
    }
    public void setAgoraAudioProfile(int value){
        agoraAudioProfile = value;
    }
    /**
     * isAgoraMinKbsEnabled and getAgoraQualityRatio use the percent only when it lies within 1 to
     * 100.
     */
    public void setAgoraKbs(int value,int percent){
        agoraMinKbs = value;
        agoraQualityPercent = percent;
    }
    public void setAdaptSendSize(int value){
        // Negative values are dropped, and the previous size stays.
        if(value >=0){
            adaptSendSize = value;
        }
    }
    public void setDisableAnsFlags(int ans0,int ans1,int ans2,int ans3) {
        disableAns0 = ans0;
        disableAns1 = ans1;
        disableAns2 = ans2;
        disableAns3 = ans3;
    }
    public void setNewWhiten(int value){
        newWhiten = value;
    }
    public void setBeautyMode(int mode){
        beautyMode = mode;
    }
    public void setFaceSkip(int step){
        faceSkip = step;
    }
    public void setUsmSharpenRatio(float value){
        usmSharpenRatio = value;
    }
    public void setUsmWhitenRatio(float value){
        usmWhitenRatio = value;
    }
    public void setEnableBEncode(int value){
        enableBEncode = value;
    }
    public void setCommParm0(int value){
        commParm0 = value;
    }
    public void setCommParm1(int value){
        commParm1 = value;
    }


    public void setAgoraTranscodeBitrate(int value){
        transcodeABitrate = value;
    }
    public void setEnableAdaptFlag(int value){
        enableAdaptFlag = value;
    }

    public void setCommParm7(int value){
        commParm7 = value;
    }
    public void setCommParm9(int value){
        commParm9 = value;
    }

    public void setCommParm8(int value){
        commParm8 = value;
    }

    public void setCommParm6(int value){
        commParm6 = value;
    }

    private void setEnableVbrLimit(boolean value){
        enableVbrLimit = value;
    }
    public void setEnableVbr(boolean value){
        enableVbr = value;
    }

    /**
     * Returns the live list, so a caller that modifies it changes the shared configuration.
     */
    public List<AdaptSizeItem> getAdaptSizes(){
        return adaptSizes;
    }

    public boolean isAdaptSizesEmpty(){
        return adaptSizes.isEmpty();
    }

    /**
     * cv config info
     */
    public static class CvConfig {
        /**
         * Filled by parseConfigJson from cv_config; fields absent there stay 0 or false.
         */
        private int businessType;
        private int faceAlignmentVersion;
        private int maxFaces;
        private int poseEstimationType;
        /**
         * Holds the raw percent value; only the getter converts it.
         */
        private float poseStableCoef;
        private boolean npdAccelerate;
        private boolean useNpd;
        private boolean useMix;
        private boolean enableExpression;
        private boolean enableEyeClassify;
        private boolean enableBeauty;
        private boolean enableSkin;
        private boolean enableFaceWarpGradual;
        private int faceWarpGradualThresh;

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public int getFaceAlignmentVersion() {
            return faceAlignmentVersion;
        }

        public void setFaceAlignmentVersion(int faceAlignmentVersion) {
            this.faceAlignmentVersion = faceAlignmentVersion;
        }

        public int getMaxFaces() {
            return maxFaces;
        }

        public void setMaxFaces(int maxFaces) {
            this.maxFaces = maxFaces;
        }

        public int getPoseEstimationType() {
            return poseEstimationType;
        }

        public void setPoseEstimationType(int poseEstimationType) {
            this.poseEstimationType = poseEstimationType;
        }

        /* 下发值为百分比 */
        public float getPoseStableCoef() {
            // Converts the stored percent, so 75 is returned as 0.75f.
            return poseStableCoef * 0.01f;
        }

        public void setPoseStableCoef(float poseStableCoef) {
            this.poseStableCoef = poseStableCoef;
        }

        public boolean isNpdAccelerate() {
            return npdAccelerate;
        }

        public void setNpdAccelerate(boolean npdAccelerate) {
            this.npdAccelerate = npdAccelerate;
        }

        public boolean isUseNpd() {
            return useNpd;
        }

        public void setUseNpd(boolean useNpd) {
            this.useNpd = useNpd;
        }

        public boolean isUseMix() {
            return useMix;
        }

        public void setUseMix(boolean useMix) {
            this.useMix = useMix;
        }

        public boolean isEnableExpression() {
            return enableExpression;
        }

        public void setEnableExpression(boolean enableExpression) {
            this.enableExpression = enableExpression;
        }

        public boolean isEnableEyeClassify() {
            return enableEyeClassify;
        }

        public void setEnableEyeClassify(boolean enableEyeClassify) {
            this.enableEyeClassify = enableEyeClassify;
        }

        public boolean isEnableBeauty() {
            return enableBeauty;
        }

        public void setEnableBeauty(boolean enableBeauty) {
            this.enableBeauty = enableBeauty;
        }

        public boolean isEnableSkin() {
            return enableSkin;
        }

        public void setEnableSkin(boolean enableSkin) {
            this.enableSkin = enableSkin;
        }

        public boolean isEnableFaceWarpGradual() {
            return enableFaceWarpGradual;
        }

        public void setEnableFaceWarpGradual(boolean enableFaceWarpGradual) {
            this.enableFaceWarpGradual = enableFaceWarpGradual;
        }

        public int getFaceWarpGradualThresh() {
            return faceWarpGradualThresh;
        }

        public void setFaceWarpGradualThresh(int faceWarpGradualThresh) {
            this.faceWarpGradualThresh = faceWarpGradualThresh;
        }
    }

    /************************ camera configs ***************************/
    public static class CameraConfig {
        /**
         * cameraFps is public and starts at 20, the same fallback the parser uses.
         */
        private boolean enableCamera2 = false;
        public int cameraFps = 20;
        public void setEnableCamera2(boolean ret) {
            enableCamera2 = ret;
        }
        public boolean isEnableCamera2() {
            return enableCamera2;
        }
        public int getCameraFps() {
            return cameraFps;
        }
    }
}
