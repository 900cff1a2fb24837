/*
 * Receives a download's outcome: the saved file path, or a bare failure.
 */
package com.albevo.sdk.app.live.gift.cache;

public interface DownloadCallback {
    void onSuccess(String path);
    void onError();
}
