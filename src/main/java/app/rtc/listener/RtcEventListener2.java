/*
 * Overrides 22 RtcEventListener callbacks without changing their signatures. It adds AndroidX
 * nullness annotations to a few parameters, so lint and Kotlin callers can see which values may be
 * null. RtcEventDispatcher mirrors each of these callbacks with a static method.
 */
package app.rtc.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo;

import java.util.List;

public interface RtcEventListener2 extends RtcEventListener {

    /**
     * Implementations may use userVolumes without a null check. The annotation is a contract for
     * callers, not a runtime guard.
     */
    @Override
    void onUserVoiceVolume(@NonNull List<RTCVolumeInfo> userVolumes, int totalVolume);

    @Override
    void onPlayerRecvSEI(@NonNull String streamId, @NonNull byte[] data);

    @Override
    void onRequestToken();

    @Override
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    @Override
    void onJoinChannelFail(@NonNull String channel, int uid, int errorCode);

    @Override
    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    @Override
    void onLeaveChannel();

    @Override
    void onClientRoleChanged(int oldRole, int newRole);

    @Override
    void onUserJoined(int uid, int elapsed);

    @Override
    void onUserOffline(int uid, int reason);

    @Override
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    @Override
    void onError(int errorCode);

    @Override
    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    @Override
    void onAudioVolumeIndication(@Nullable List<String> speakers, int totalVolume);

    @Override
    void onConnectionLost();

    @Override
    void onConnectionStateChanged(int state, int reason);

    @Override
    void onAudioEffectFinished(int soundId);

    @Override
    void onLastmileQuality(int quality);

    @Override
    void onTokenPrivilegeWillExpire(String token);

    @Override
    void onAudioMixingStateChanged(int state, String filePath);

    @Override
    void onChannelMediaRelayEvent(int code);

    @Override
    void onChannelMediaRelayStateChanged(int state, int code);
}
