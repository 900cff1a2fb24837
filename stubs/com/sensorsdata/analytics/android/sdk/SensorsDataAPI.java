/*
 * Stand-in for the Sensors Analytics SDK's event API (com.sensorsdata.analytics.android:SensorsAnalyticsSDK),
 * which no registry here serves. Analytics is a service that is not rebuilt: events are dropped.
 */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public final class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /**
     * The id is dropped here; the real SDK ties later events to it.
     */
    public void login(String loginId) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void logout() {
    }

    /** Sends the events kept so far; none are kept here. */
    public void flush() {
    }
}
