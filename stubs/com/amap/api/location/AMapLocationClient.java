/*
 * Stand-in for AMap location (com.amap.api:location), a location service no registry here
 * serves. Location is not rebuilt: startLocation locates nothing, so no place ever arrives.
 */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Does nothing here, so the listener is never called; the SDK's client locates and then calls
     * it.
     */
    public void startLocation() {
    }

    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }
}
