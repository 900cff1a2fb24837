/*
 * Declares the room, audience, seat, message, invitation, volume, connection and token events for
 * the delegate that AudioEngine.setDelegate accepts. It does not extend RoomDelegate, yet eight of
 * its signatures are identical to RoomDelegate's. A class implementing both interfaces therefore
 * satisfies each shared pair with a single method.
 */
package app.live.sdk.core.engine.voice;

import com.albevo.sdk.basic.live.model.base.RoomModels.SeatInfo;
import com.albevo.sdk.basic.live.model.base.RoomModels.TXRoomInfo2;
import com.albevo.sdk.basic.live.model.base.RoomModels.UserInfo;
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public interface VoiceRoomDelegate {

    void onDebugLog(String message);

    void onRoomDestroy(String roomId);

    void onRoomInfoChange(TXRoomInfo2 roomInfo2);

    void onAudienceEnter(UserInfo userInfo);

    void onAudienceExit(UserInfo userInfo);

    void onSeatInfoUpdate(List<SeatInfo> seatInfoList);

    void onSeatClose(int index, boolean isClose);

    void onRecvRoomTextMsg(String message, UserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, UserInfo userInfo);

    /**
     * The final on this interface parameter does not bind implementations, which may reassign
     * volumeInfos locally.
     */
    void onUserVolumeUpdate(final List<RTCVolumeInfo> volumeInfos);

    void onUserVoiceEnd();

    void onSeatMute(int index, boolean isMute);

    void onInviteeAccepted(String inviteId, String identifier);

    void onInviteeRejected(String inviteId, String identifier);

    void onReceiveNewInvitation(String inviteId, String inviter, String cmd, String content);

    void onInvitationCancelled(String inviteId, String invitee);

    void onSeatEnter(int index, UserInfo userInfo);

    void onSeatExit(int index, UserInfo userInfo);

    void onTRTCAnchorEnter(String userId);

    void onTRTCAnchorExit(String userId);

    void onWarning(int warningCode, String message);

    void onError(int errorCode, String errorMsg);

    void onConnectionRecovery();

    /**
     * This callback carries no token, unlike RtcEventListener2.onTokenPrivilegeWillExpire(String).
     * An implementation therefore has to get a fresh token elsewhere before calling
     * AudioEngine.renewToken.
     */
    void onTokenPrivilegeWillExpire();

    void onRecvNewMessage(V2TIMMessage msg);
}
