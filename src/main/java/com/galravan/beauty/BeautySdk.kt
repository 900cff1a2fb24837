/*
 * Singleton entry point for the beauty SDK, and init must run first because it sets the shared
 * contexts and builds initConfig, which AppKeyProvider later reads. Init then starts
 * authentication on a pool thread, or reports no network at once. When
 * initConfig.isCvModelPathEmpty() is true, it initializes CvCenter and checks resources; otherwise
 * it reports resources ready immediately. Authentication results pass through AuthResultForwarder,
 * which caches each one, forwards it and reports failures to ErrorReporter. The factory methods
 * return concrete module implementations.
 */
package com.galravan.beauty

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.galravan.beauty.callback.AuthCallback
import com.galravan.beauty.callback.SucceedCallback
import com.galravan.beauty.model.AuthParams
import com.galravan.beauty.model.AuthResult
import com.galravan.beauty.engine.BeautyEngine
import com.galravan.beauty.engine.filter.FilterModule
import com.galravan.beauty.engine.mask.FaceMaskModule
import com.galravan.beauty.module.beauty.BeautyModule
import com.galravan.mdlog.MDLog
import com.galravan.mdlog.XLogImpl
import com.talvetra.cvcenter.CvCenter
import com.talvetra.doki.AppContext as DokiContext
import com.talvetra.resdownloader.config.ResourceConfig
import com.mm.beauty.lookup.LookupFilterManager
import com.mm.beauty.sticker.StickerMaskManager
import com.mm.beauty.u.BeautyRenderer
import app.beauty.BeautyProcessor2
import app.callback.FlagHolder
import app.callback.LicenceListener
import app.callback.LicenceTask
import app.cache.ErrorReporter
import app.toast.Toaster
import android.app.Application
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.NetUtil
import common.base.util.thread.ThreadPoolHelper

object BeautySdk {
    /**
     * Assigned only in init; reading it earlier, for example through AppKeyProvider, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var initConfig: AuthParams
    /**
     * Last result seen by AuthResultForwarder; it stays null until a result arrives.
     */
    var authResult: AuthResult? = null

    fun getAuthenticationResult(): AuthResult? {
        return authResult
    }

    /**
     * 创建美颜模块
     */
    fun createBeautyModule(): BeautyModule {
        return BeautyProcessor2()
    }

    /**
     * 创建滤镜权益
     */
    fun createFilterFeature(): FilterModule {
        return LookupFilterManager()
    }

    /**
     * 创建美肤权益
     */
    fun createSkinFeature(): BeautyEngine {
        return BeautyRenderer()
    }

    /**
     * 创建美妆权益
     */
    fun createMakeupFeature(): FaceMaskModule {
        return StickerMaskManager()
    }

    /**
     * sdk初始化
     * @param context
     * @param beautySDKInitConfig           init参数
     * @param authenticationStateListener   美颜鉴权结果监听
     */
    fun init(
        context: Context,
        beautySDKInitConfig: AuthParams,
        authenticationStateListener: AuthCallback,
        onBeautyResourcePreparedListener: SucceedCallback
    ) {
        DokiContext.setContext(context)
        AppContext.init(context.applicationContext as Application)
        val application = context.applicationContext
        // Assigned before authenticate and initCvCenter run, because AppKeyProvider reads it.
        initConfig = buildSdkConfig(application, beautySDKInitConfig)
        Toaster.enable(application)
        authenticate(authenticationStateListener)
        // Without a model path, CvCenter must be initialized before resources are checked; a
        // supplied path is reported as ready.
        if (initConfig.isCvModelPathEmpty()) {
            initCvCenter()
            prepareResources(onBeautyResourcePreparedListener)
        } else {
            onBeautyResourcePreparedListener.onSucceed(true)
        }
    }

    /**
     * 如果初始化时未传入模型路径
     * 则在初始化后手动下载模型
     */
    fun prepareResources(onBeautyResourcePreparedListener: SucceedCallback? = null) {
        // When offline, the listener gets false at once instead of waiting.
        if (!NetUtil.isNetworkAvailable(AppContext.getContext())) {
            onBeautyResourcePreparedListener?.onSucceed(false)
        } else {
            // A non-null FlagHolder.flag goes straight to the listener, skipping the CvCenter
            // check.
            val result = FlagHolder.flag
            if (result != null) {
                onBeautyResourcePreparedListener?.onSucceed(result)
            } else {
                CvCenter.getInstance()
                    .check(LicenceListener(onBeautyResourcePreparedListener), 1)
            }
        }
    }

    /**
     * 禁止美颜日志输入到logcat
     */
    fun disableConsoleLog() {
        MDLog.setConsoleLogOpen(false)
        // Also raises the level from initLogger's 0 to 7.
        MDLog.setLevel(7)
    }

    fun initLogger(path: String? = null) {
        // File logging is added only for a non-empty path, while console output and level 0 are
        // set either way.
        if (!TextUtils.isEmpty(path)) {
            XLogImpl.open(true, 0, null, path, "mdlog_")
            XLogImpl.appenderSetMaxFileSize(300 * 1024)
            MDLog.setLogImp(XLogImpl())
        }
        MDLog.setOpenStackInfo(true)
        MDLog.setConsoleLogOpen(true)
        MDLog.setLevel(0)
    }

    fun authenticate(resultListener: AuthCallback?) {
        // Both the offline result and LicenceTask receive this wrapper, so results delivered
        // through it are cached and failures reported.
        val resultListenerWrapper = AuthResultForwarder(resultListener)
        if (!NetUtil.isNetworkAvailable(AppContext.getContext())) {
            // The offline result is delivered synchronously on the caller's thread, before init
            // continues.
            resultListenerWrapper.onAuthResult(
                AuthResult(
                    false,
                    BeautyConstants.ErrorCodes.ERROR_NO_NETWORK,
                    "无网络"
                )
            )
        } else {
            // Runs on ThreadPoolHelper, so the listener may be called on another thread after
            // authenticate returns.
            ThreadPoolHelper.execute(
                2,
                LicenceTask(resultListenerWrapper)
            )
        }
    }

    private fun buildSdkConfig(context: Context, beautySDKInitConfig: AuthParams): AuthParams {
        val builder = AuthParams.Builder(beautySDKInitConfig.appid)
        builder.setUid(beautySDKInitConfig.uid)
            .setVersionCode(beautySDKInitConfig.userVersionCode ?: run {
                val packageManager = context.packageManager
                try {
                    packageManager.getPackageInfo(context.packageName, 0).versionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    -1
                }
            })
            .setVersionName(beautySDKInitConfig.userVersionName ?: run {
                // The name uses the same fallback, with an empty string when the lookup fails.
                val packageManager = context.packageManager
                try {
                    packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }
            })
        builder.setCvModelPath(beautySDKInitConfig.cvModelPath)
        return builder.build()
    }

    class AppKeyProvider : ResourceConfig() {
        override fun getAppId(): String {
            return initConfig.appid
        }
    }

    private fun initCvCenter() {
        CvCenter.getInstance().init(AppContext.getContext(), AppKeyProvider())
    }

    class AuthResultForwarder(val listener: AuthCallback?) : AuthCallback {
        override fun onAuthResult(result: AuthResult) {
            // Cached before the listener is notified, so getAuthenticationResult already returns
            // this result inside the callback.
            authResult = result //缓存下鉴权结果
            listener?.onAuthResult(result)
            if (!result.isSucceed) {
                // Failures collapse to two report codes: ERROR_CODE_1003 is kept, and any other
                // code, for example ERROR_NO_NETWORK (-1006), is reported as ERROR_CODE_1002. A
                // null message is sent as an empty string.
                val code = if (result.code == BeautyConstants.ErrorCodes.ERROR_CODE_1003)
                    BeautyConstants.ErrorCodes.ERROR_CODE_1003
                else BeautyConstants.ErrorCodes.ERROR_CODE_1002
                ErrorReporter.reportError(code, result.msg ?: "")
            }
        }


    }
}
