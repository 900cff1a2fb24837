/*
 * Holds one lazily created OkHttpClient and derives clients with fixed timeouts from it.
 */
package com.albevo.sdk.basic.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class HttpClientHolder {
    private static volatile OkHttpClient client;
    private static final ExecutorService executor = Executors.newFixedThreadPool(20);

    public static OkHttpClient getClient() {
        // Double-checked locking; volatile on client makes the fully built instance visible to
        // other threads.
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    public static OkHttpClient buildTimeoutClient() {
        // Each call builds a new client, but all of them run async calls on the one shared
        // 20-thread executor.
        return getClient().newBuilder().dispatcher(new Dispatcher(executor))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
