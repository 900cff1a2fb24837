/*
 * Does its whole job in onCreate and finishes in the same call, whether or not a room was left.
 */
package com.albevo.live.trtc.helper;

import android.app.Activity;
import android.os.Bundle;

import com.albevo.sdk.app.compass.LiveRoutes;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.lanrenex.base.compass.annotation.Angle;

import app.account.UserSession;

/**
 * Target of "/monitorLive", opened by screens that are about to play their own video or voice (or
 * enter another room) right after pausing the music player: the voice room that the user is still
 * in, running on in the background, is left so that only the caller's media plays; it shows
 * nothing.
 */
@Angle(locations = LiveRoutes.MONITOR_LIVE)
public class MonitorLiveRoute extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session is not in a room there is nothing to stop, so the activity only
        // finishes.
        if (UserSession.AppConfig.getInRoom()) {
            VoiceRoomService.stopFromActivity(this);
        }
        finish();
    }
}
