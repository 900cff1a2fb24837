/*
 * Adapts UploadCallback so its events reach subclasses on the Android main thread: each on* method
 * posts a task to a Handler bound to the main Looper, and that task calls the matching report*
 * method. Posted tasks run in the order posted, so a progress update posted before success or
 * failure is reported first.
 */
package com.albevo.sdk.business.filecloud;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadUploadCallback<T> implements UploadCallback<T> {
    /**
     * One static Handler serves every instance, so events from several uploads share a single
     * main-thread queue.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onProgress(long currentSize, long totalSize, int currentProgress) {
        mainHandler.post(() -> {
            dispatchProgress(currentSize, totalSize, currentProgress);
        });
    }

    @Override
    public void onFailure(String message, String details) {
        mainHandler.post(() -> {
            dispatchFailure(message, details);
        });
    }

    @Override
    public void onSuccess(T result) {
        mainHandler.post(() -> {
            dispatchSuccess(result);
        });
    }

    private void dispatchProgress(long currentSize, long totalSize, int currentProgress) {
        reportProgress(currentSize, totalSize, currentProgress);
    }

    private void dispatchFailure(String message, String details) {
        reportFailure(message, details);
    }

    private void dispatchSuccess(T result) {
        reportSuccess(result);
    }

    public abstract void reportProgress(long currentSize, long totalSize, int currentProgress);

    public abstract void reportFailure(String message, String details);

    public abstract void reportSuccess(T result);
}
