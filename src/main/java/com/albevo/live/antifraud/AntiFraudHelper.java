/*
 * Records the application context on initialize, under the class lock. getDeviceId answers null on
 * every call, whether or not initialize has run.
 */
package com.albevo.live.antifraud;

import android.content.Context;

/**
 * 反欺诈设备标识（数美）。数美 SDK 不在本构建中：初始化只记下应用，设备标识没有（null），
 * 调用方按空串处理。
 */
public final class AntiFraudHelper {

    private static Context appContext;

    private AntiFraudHelper() {
    }

    /** 同意隐私协议后由启动页调用 */
    public static synchronized void initialize(Context context) {
        // The application context is kept rather than the caller's, so no Activity is held here.
        appContext = context.getApplicationContext();
    }

    /** 数美设备标识；未取到时为 null */
    public static synchronized String getDeviceId() {
        return null;
    }
}
