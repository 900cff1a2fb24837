/*
 * Reads the active network's type name and type code from ConnectivityManager through a shared
 * instance.
 */
package com.talvetra.medialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.albevo.sdk.basic.utils.AppContext;

/**
 * The network the records are sent over: its type name ("none" when offline) and type code (-1
 * when offline).
 */
public class MediaLogEnvironment {

    private static final MediaLogEnvironment INSTANCE = new MediaLogEnvironment();

    public static MediaLogEnvironment getInstance() {
        return INSTANCE;
    }

    public String getEnvironmentName() {
        // Each getter queries afresh, so a name and a code read in two separate calls can describe
        // different networks if the network changes in between.
        NetworkInfo info = activeNetwork();
        return info == null ? "none" : info.getTypeName();
    }

    public long getEnvironmentCode() {
        NetworkInfo info = activeNetwork();
        return info == null ? -1 : info.getType();
    }

    /**
     * Null when there is no application context, no connectivity service or no active network, so
     * all three count as offline.
     */
    private NetworkInfo activeNetwork() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
