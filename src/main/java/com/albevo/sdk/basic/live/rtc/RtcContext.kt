/*
 * Holds the process-wide RTC setup. init builds a ZegoExpressEngine from an advanced audio config,
 * the app id and sign, the test-environment flag and a shared event handler, then hands it to the
 * engine wrapper and applies audio defaults. Callers reach the wrapper through rtcEngine, or
 * through rtcEngineOrNull, which returns it only after init has fully succeeded. Event listeners
 * are added to and removed from the one handler given to the engine.
 */
package com.albevo.sdk.basic.live.rtc

import android.app.Application
import android.content.Context
import app.account.UserSession
import app.rtc.engine.RtcEngine
import app.rtc.engine.holder.RtcCallbackHolder
import app.rtc.listener.RtcEventListener
import com.albevo.sdk.app.third.track.TrackReporter
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.entity.ZegoEngineConfig

/**
 * RTC SDK初始化
 */
object RtcContext {

    /**
     * Set only at the end of a successful init, and read by rtcEngineOrNull.
     */
    private var isInit = false

    /**
     * Assigned only in init. Reading it before createEngine has succeeded throws
     * UninitializedPropertyAccessException.
     */
    lateinit var zegoRtcEngine: ZegoExpressEngine

    private val mRtcEngine: RtcEngineImpl = RtcEngineImpl()


    private val mGlobalConfig: RtcCallbackHolder = RtcCallbackHolder()
    private val mHandler: RtcEventHandler = RtcEventHandler()

    fun loadLibrary() {
    }

    /**
     * Called only after setEngine has succeeded in init.
     */
    private fun initConfig() {
        mRtcEngine.setAudioProfile(0, 0)
        mRtcEngine.enableInEarMonitoring(true)
    }

    fun engineConfig(): RtcCallbackHolder {
        return mGlobalConfig
    }

    fun init(context: Context, appId: Long, appSign: String) {

        try {
            //zego需要设置音频配置
            val engineConfig = ZegoEngineConfig()
            engineConfig.advancedConfig.put(
                "audio_loopback_after_prep", "true"
            )
            ZegoExpressEngine.setEngineConfig(
                engineConfig
            )
            zegoRtcEngine = ZegoExpressEngine.createEngine(
                appId,
                appSign,
                UserSession.AppConfig.isTestEnv(),
                ZegoScenario.GENERAL,
                context.applicationContext as Application,
                mHandler
            )
            mRtcEngine.setEngine(zegoRtcEngine)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure is logged and reported, then init returns without setting isInit, so
            // rtcEngineOrNull keeps returning null after a failed init.
            TrackReporter.trackLiveDebug("AgoraContext", null, "init", null)
            return
        }

        initConfig()

        isInit = true
    }

    fun destroy() {

    }

    /**
     * The handler passed to createEngine is held for the whole process, so listeners can be added
     * before or after init.
     */
    fun registerEventHandler(rtcEventListener: RtcEventListener?) {
        if (rtcEventListener != null) {
            mHandler.addHandler(rtcEventListener)
        }
    }

    fun removeEventHandler(rtcEventListener: RtcEventListener?) {
        if (rtcEventListener != null) {
            mHandler.removeHandler(rtcEventListener)
        }
    }

    /**
     * Returns the wrapper even before init or after a failed init. rtcEngineOrNull is the call
     * that tells whether init has finished.
     */
    fun rtcEngine(): RtcEngine {
        return mRtcEngine
    }

    fun rtcEngineOrNull(): RtcEngine? {
        return if (!isInit) null else mRtcEngine
    }

}
