/*
 * Stand-in for AMap location (com.amap.api:location), a location service no registry here
 * serves: the options of one location request.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Every option is ignored here; the SDK keeps it.
     */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }
}
