/*
 * Receives upload progress, a failure's message and details, or a typed result.
 */
package com.albevo.sdk.business.filecloud;

public interface UploadCallback<T> {
    void onProgress(long currentSize, long totalSize, int currentProgress);

    void onFailure(String message, String details);

    void onSuccess(T result);
}
