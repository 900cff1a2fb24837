/*
 * Mutable static settings; context is null until the host assigns it, and useHttpDns starts false.
 */
package com.talvetra.resdownloader.config;

import android.content.Context;

/**
 * Process-wide settings of the resource downloader, set by its host before use.
 */
public class SdkEnvironment {

    public static Context context;

    /**
     * Resolve download hosts through HTTP DNS instead of the system resolver.
     */
    public static boolean useHttpDns = false;
}
