/*
 * Stand-in for Umeng's common SDK (com.umeng.umsdk:common), which no registry here serves.
 * Analytics is a service that is not rebuilt: init only records that it ran; there is no OAID.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean isInit;

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        isInit = true;
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
