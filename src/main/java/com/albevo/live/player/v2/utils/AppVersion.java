/*
 * Returns the build's version name, and a string that joins the name and the version code, both
 * read from BuildConfig.
 */
package com.albevo.live.player.v2.utils;

import com.albevo.live.BuildConfig;

/**
 * 应用版本号：请求头与日志里带的版本
 */
public final class AppVersion {

    private AppVersion() {
    }

    /** 版本名，如 1.18.0 */
    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /** 展示给用户和网页的版本 */
    public static String getDisplayVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /** 接口使用的版本：版本名加版本号 */
    public static String getApiVersionName() {
        return BuildConfig.VERSION_NAME + "." + BuildConfig.VERSION_CODE;
    }
}
