/*
 * Holds an immutable app id and key pair, and exposes the process's application context through a
 * static accessor that needs no DnsAppConfig instance.
 */
package com.talvetra.medialog.dns;

import android.content.Context;

import com.albevo.sdk.basic.utils.AppContext;

/**
 * App id and key the media log module registers with the HTTP DNS client.
 */
public class DnsAppConfig {

    private final String appId;
    private final String appKey;

    public DnsAppConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * The application context the DNS client is bound to.
     */
    public static Context getContext() {
        return AppContext.getContext();
    }
}
