/*
 * Work that LifecycleManager cancels through cancel() when its destroy() runs.
 */
package com.talvetra.medialog.lifecycle;

public interface CancelableRequest {
    public void cancel();
}
