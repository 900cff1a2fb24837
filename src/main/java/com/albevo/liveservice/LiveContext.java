/*
 * Keeps one process-wide RTC engine together with its configuration, its event handler and its
 * stats switch. init must run before anything else. It sets up the module manager with the
 * application context, creates the engine with the shared handler and sets its log file, then
 * initConfig loads saved preferences and applies the audio defaults. The voice-effect and
 * in-ear-monitoring setters store the new value and send it to the engine straight away, so the
 * getters return the last value sent. registerEventHandler and removeEventHandler change the set
 * of listeners held by the handler that was given to the engine when it was created.
 */
package com.albevo.liveservice;

import android.content.Context;

import com.lanrenex.toolkits.android.AbsSpPersistent;

import com.lanrenex.toolkits.android.ModuleManager;
import modules.app.live.engine.EngineConfig;
import modules.app.live.engine.RtcEventHandler;
import modules.app.live.store.PreferenceStore;
import modules.app.live.store.StatsManager;

import app.rtc.listener.RtcEventListener;
import app.rtc.logging.AgoraLogPaths;

import io.agora.rtc.RtcEngine;

public enum LiveContext {
    INSTANCE;

    /**
     * Lookup table for setVoiceEffectIndex, which passes the entry at the chosen index to
     * setAudioEffectPreset. Index 0 picks the first entry, and any index outside 0..10 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] voiceEffectArray = new int[]{0, 33620736, 33620480, 33620224, 33621504, 33816832, 33686784, 33685760, 33686272, 33687040, 33687296};
    private static final int[] voiceReverbArray = new int[]{};
    private final EngineConfig mGlobalConfig=new EngineConfig();
    private final RtcEventHandler mHandler=new RtcEventHandler();
    private final StatsManager mStatsManager=new StatsManager();
    private RtcEngine mRtcEngine;
    private int voiceEffectIndex;
    private int voiceReverbIndex;
    private boolean listenBackEnabled;

    /**
     * Calls mRtcEngine directly, so it must run after init has assigned the engine.
     */
    private void initConfig() {
        // 初始化一些默认参数
        AbsSpPersistent spPersistent=ModuleManager.getInstance().get(PreferenceStore.class);

        // Saved values fall back to these defaults when absent: profile index 2, stats off and all
        // three mirror modes 0.
        mGlobalConfig.setProfileIndex(spPersistent.getInt("pref_profile_index", 2));

        boolean showStats=spPersistent.getBoolean("pref_enable_stats", false);
        mGlobalConfig.setShowStats(showStats);
        // The single stats flag goes to both the config and the stats manager, so the two always
        // agree after init.
        mStatsManager.enableStats(showStats);

        mGlobalConfig.setMirrorLocal(spPersistent.getInt("pref_mirror_local", 0));
        mGlobalConfig.setMirrorRemote(spPersistent.getInt("pref_mirror_remote", 0));
        mGlobalConfig.setMirrorEncode(spPersistent.getInt("pref_mirror_encode", 0));

        mRtcEngine.setAudioProfile(4, 3);
        // The voice effect and in-ear monitoring are not read from preferences, so every init
        // resets them to index 0 and off.
        setVoiceEffectIndex(0);
        setListenBackEnabled(false);
    }

    public void destroy() {
        io.agora.rtc.RtcEngine.destroy();
    }

    public EngineConfig engineConfig() {
        return mGlobalConfig;
    }

    public int getVoiceEffectIndex() {
        return voiceEffectIndex;
    }

    public void init(Context context, String agoraAppId ) {
        // 使用 Application Context 初始化全局服务
        ModuleManager.getInstance().init(context.getApplicationContext());

        // A failure while creating the engine is caught and only printed, and init then goes on
        // into initConfig with whatever mRtcEngine holds.
        try {
            // 传递 hander
            mRtcEngine = RtcEngine.create(context, agoraAppId, mHandler);
            // 设置日志输出的 log 文件
            mRtcEngine.setLogFile(AgoraLogPaths.resolveLogFilePath(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initConfig();
    }

    public boolean isListenBackEnabled() {
        return listenBackEnabled;
    }

    public void registerEventHandler(RtcEventListener listener) {
        mHandler.addHandler(listener);
    }

    public void removeEventHandler(RtcEventListener listener) {
        mHandler.removeHandler(listener);
    }

    public RtcEngine rtcEngine() {
        return mRtcEngine;
    }

    /**
     * Keeps the field and the engine in step, so isListenBackEnabled reports the value last sent
     * to enableInEarMonitoring.
     */
    public void setListenBackEnabled(boolean listenBackEnabled) {
        this.listenBackEnabled = listenBackEnabled;
        mRtcEngine.enableInEarMonitoring(listenBackEnabled);
    }

    public void setVoiceEffectIndex(int voiceEffectIndex) {
        this.voiceEffectIndex = voiceEffectIndex;
        mRtcEngine.setAudioEffectPreset(voiceEffectArray[voiceEffectIndex]);
    }

    public StatsManager statsManager() {
        return mStatsManager;
    }
}
