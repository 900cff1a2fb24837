/*
 * Callback contract of nine void methods for real-time audio events. Users are identified by
 * String ids and levels by ints, and the volume callback carries a list of RTCVolumeInfo plus one
 * total volume.
 */
package app.rtc.callback;

import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo;

import java.util.List;

public interface RtcEventListener {
    void onConnectionRecovery();

    void onTokenPrivilegeWillExpire();

    void onUserVoiceVolume(List<RTCVolumeInfo> list, int totalVolume);

    void onUserVoiceEnd();

    void onNetworkQuality(int upQuality, int downQuality, int p2PQuality);

    void onTRTCAnchorEnter(String userId);

    void onTRTCAnchorExit(String userId);

    void onError(int errCode, String errMsg);

    void onTRTCAudioAvailable(String userId, boolean available);
}
