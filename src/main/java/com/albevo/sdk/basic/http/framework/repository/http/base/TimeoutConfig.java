/*
 * Timeouts in milliseconds, as DefaultRetrofitFactory applies them; values of zero or less fall
 * back to its defaults.
 */
package com.albevo.sdk.basic.http.framework.repository.http.base;

/**
 * 统一管理http请求超时time
 */
public interface TimeoutConfig {
    long getWriteTimeout();
    long getReadTimeout();
    long getConnectTimeout();
}
