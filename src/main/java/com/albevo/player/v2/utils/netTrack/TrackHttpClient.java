package com.albevo.player.v2.utils.netTrack;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the network probes.
 */
public class TrackHttpClient {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
