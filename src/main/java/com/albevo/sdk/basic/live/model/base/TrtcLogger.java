/*
 * Routes live-room log lines. logInfo, logWarn and error first write to Logger at the matching
 * level, while logDebug and logVerbose skip Logger. Every public method then hands the tag and
 * message to logEvent, which may report them as a JSON tracking event through TrackReporter.
 */
package com.albevo.sdk.basic.live.model.base;

import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.basic.utils.Logger;

import app.account.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class TrtcLogger {
    /**
     * Each block wraps tag and message in a JSON object and reports it as "log." plus the type
     * under the TRTCLogger name. A JSONException from building the object is swallowed, so no
     * exception from that step reaches the caller.
     */
    private static void logEvent(String type, String tag, String msg) {
        // When isDebug holds, this block reports the event and the next block reports it again,
        // since the next block's check does not look at debug mode.
        if (UserSession.AppConfig.isDebug() && type.equals("")) {
            try {
                JSONObject trackJson = new JSONObject();
                trackJson.put("tag", tag);
                trackJson.put("message", msg);
                TrackReporter.trackLiveDebug("TRTCLogger", null, "log." + type, trackJson);
            } catch (JSONException ignored) {
            }
        }

        if (type.equals("")) {
            try {
                JSONObject trackJson = new JSONObject();
                trackJson.put("tag", tag);
                trackJson.put("message", msg);
                TrackReporter.trackLiveDebug("TRTCLogger", null, "log." + type, trackJson);
            } catch (JSONException ignored) {
            }
        }

    }

    public static void logDebug(String tag, String msg) {
        // The result of isTestEnv is not used, so this line does not change what logEvent does.
        UserSession.AppConfig.isTestEnv();
        logEvent("", tag, msg);
    }


    public static void logVerbose(String tag, String msg) {
        UserSession.AppConfig.isTestEnv();
        logEvent("", tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger.info(tag, msg);
        logEvent("", tag, msg);
    }


    public static void logWarn(String tag, String msg) {
        Logger.warn(tag, msg);
        logEvent("", tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
        logEvent("", tag, msg);
    }

}
