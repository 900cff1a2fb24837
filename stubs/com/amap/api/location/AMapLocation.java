/*
 * Stand-in for AMap location (com.amap.api:location), a location service no registry here
 * serves: one located place, of which the app reads the error code and the city.
 */
package com.amap.api.location;

/**
 * Every field keeps its default here, as nothing sets it.
 */
public class AMapLocation {
    private int errorCode;
    private String cityCode;
    private String province;
    private String city;

    public int getErrorCode() {
        return errorCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
