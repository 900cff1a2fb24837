/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn:unicorn), which no registry here
 * serves. Customer service is a service that is not rebuilt: the SDK keeps its configuration and
 * user, and opening the service screen shows nothing.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {

    private static YSFOptions options;
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static void config(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        options = ysfOptions;
    }

    public static void initSdk() {
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void clearCache() {
    }

    /**
     * Does nothing here, where the real SDK opens its customer-service chat screen.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
