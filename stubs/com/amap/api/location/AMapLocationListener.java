/*
 * Stand-in for AMap location (com.amap.api:location), a location service no registry here
 * serves: the callback a located place arrives through.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
