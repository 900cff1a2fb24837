package com.albevo.live.trtc.helper;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.third.track.ActivityTracker;
import com.lanrenex.base.compass.RouteBuilder;

/**
 * Trampoline activity that forwards to the voice room, then finishes immediately.
 */
public class ProxyLiveActivity extends AppCompatActivity {
    public static final String ROOM_ID = "roomID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which falls into the <=0 branch and finishes without
        // navigating.
        int roomId = getIntent().getIntExtra(ROOM_ID, -1);
        if (roomId <= 0) {
            finish();
            return;
        }
        // When the app is not in the foreground, the room route is handed to MainLiveActivity as an "action"
        // extra so it starts first; otherwise the router opens the room directly.
        if (!ActivityTracker.getInstance().isForeground()) {
            Intent intent = new Intent(this, MainLiveActivity.class);
            intent.putExtra("action", "/live/voice?roomId=" + roomId);
            intent.putExtra("title", "live");
            startActivity(intent);
        } else {
            new RouteBuilder(this, "/live/voice")
                    .withInt("roomId", roomId)
                    .navigate();
        }
        finish();
    }
}
