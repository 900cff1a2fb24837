/*
 * Switches the analytics SDK's identity: an empty uid logs the tracked user out, any other uid
 * logs that user in, so later events are tied to it.
 */
package com.albevo.player.v2.third.track.user;

import android.content.Context;

import com.albevo.sdk.basic.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Tells the tracker which user the following events belong to.
 */
public class UserTrackHelper {

    /** An empty uid ends the tracked user (after a logout). */
    public static void updateUserId(Context context, String uid) {
        if (StringUtils.isEmpty(uid)) {
            SensorsDataAPI.sharedInstance().logout();
        } else {
            SensorsDataAPI.sharedInstance().login(uid);
        }
    }
}
