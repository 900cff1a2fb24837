package com.albevo.sdk.app.video.music;

import com.albevo.sdk.app.trtc.music.LiveMusic4RtcActivity;

/**
 * Music page of the video room: the same player panel and song list as the voice room's, driving
 * the same room music controller.
 */
public class LiveMusic4VideoActivity extends LiveMusic4RtcActivity {
}
