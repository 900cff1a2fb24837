/*
 * onFailure always arrives on the main thread; onSuccess follows a launch that also runs there.
 */
package com.lanrenex.base.compass;

import androidx.annotation.NonNull;

/**
 * 路由结果：页面已打开，或未打开及原因码（找不到路由为 404，拦截器终止时为其给的码）
 */
public interface NavigationCallback {

    void onSuccess(@NonNull CompassRequest request);

    void onFailure(@NonNull CompassRequest request, int code);
}
