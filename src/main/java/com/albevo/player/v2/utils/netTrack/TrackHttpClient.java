/*
 * Returns the OkHttpClient kept by the SDK's HttpClientHolder, so the probes use the same client
 * instance as every other caller of the holder.
 */
package com.albevo.player.v2.utils.netTrack;

import com.albevo.sdk.basic.utils.HttpClientHolder;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of the network probes: the app's shared client.
 */
public class TrackHttpClient {

    public static OkHttpClient getClient() {
        return HttpClientHolder.getClient();
    }
}
