/*
 * Compass honours only the first onProceed or onError for each interceptor step.
 */
package com.lanrenex.base.compass;

/**
 * 拦截器的结果
 */
public interface InterceptorCallback {

    void onProceed();

    void onError(int code);
}
