/*
 * Compass creates one instance per class by reflection and shares it across requests.
 */
package com.lanrenex.base.compass;

/**
 * 路由拦截器：处理完后调用 callback.onProceed() 放行，或 callback.onError(code) 终止
 */
public interface Interceptor2 {

    void intercept(CompassRequest request, InterceptorCallback callback);
}
