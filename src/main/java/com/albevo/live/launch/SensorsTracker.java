/*
 * Collects common properties (OAID values and user id) in one shared JSONObject and merges them
 * into every tracked event. Events are dropped until initialize has run, but the common properties
 * can be set at any time, so values set earlier still go out with the first event. putCommon and
 * trackEvent share the class lock, so a merge never sees a half-written property set.
 */
package com.albevo.live.launch;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 神策埋点：同意隐私协议后初始化，公共属性（设备 OAID、用户）随每个事件上报
 */
public final class SensorsTracker {

    private static final JSONObject commonProperties = new JSONObject();
    /**
     * Until initialize sets this, trackEvent drops every event; nothing queues them.
     */
    private static boolean initialized;

    private SensorsTracker() {
    }

    public static synchronized void initialize(Context context) {
        initialized = true;
    }

    public static void setOaid(Context context, String oaid) {
        putCommon("oaid", oaid);
    }

    public static void setOaidUmeng(Context context, String oaid) {
        putCommon("um_oaid", oaid);
    }

    /** 登录后传用户 id，退出时传空串 */
    public static void registerUserProperties(Context context, String uid) {
        // An empty string keeps the "uid" key with an empty value, while a null removes the key
        // altogether.
        putCommon("uid", uid);
    }

    public static synchronized void trackEvent(String event, JSONObject properties) {
        if (!initialized) {
            return;
        }
        // Event properties are copied after the common ones, so the same key overrides. For
        // example, common uid "42" and event uid "7" send uid "7". If copying fails, whatever was
        // merged so far is still tracked.
        JSONObject merged = new JSONObject();
        try {
            copy(commonProperties, merged);
            if (properties != null) {
                copy(properties, merged);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(event, merged);
    }

    public static void trackElementClick(JSONObject properties) {
        trackEvent("$AppClick", properties);
    }

    private static synchronized void putCommon(String key, String value) {
        try {
            // Android's JSONObject removes the key when the value is null, so a null OAID or uid
            // drops it from later events.
            commonProperties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A shallow copy: nested objects and arrays are shared by reference, not duplicated.
     */
    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
