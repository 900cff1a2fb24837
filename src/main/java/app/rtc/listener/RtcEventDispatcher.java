/*
 * Offers one static dispatch method for each of the 22 RtcEventListener2 callbacks. Each takes the
 * listener first and then that callback's arguments. Every body is empty, so none of them calls
 * the listener, reads its arguments or checks them for null. Dispatching therefore has no effect,
 * and a null listener throws nothing.
 */
package app.rtc.listener;

import java.util.List;

public final class RtcEventDispatcher {

    /**
     * volumeInfos is a raw List, so a list of any element type compiles here with no unchecked
     * warning at the call site. The matching onUserVoiceVolume, by contrast, expects a non-null
     * List<RTCVolumeInfo>.
     */
    public static void dispatchUserVoiceVolume(RtcEventListener2 listener, List volumeInfos, int totalVolume) {

    }

    public static void dispatchPlayerRecvSEI(RtcEventListener2 listener, String streamId, byte[] data) {

    }

    public static void dispatchRequestToken(RtcEventListener2 listener) {

    }

    public static void dispatchJoinChannelSuccess(RtcEventListener2 listener, String channel, int uid, int elapsed) {

    }

    public static void dispatchJoinChannelFail(RtcEventListener2 listener, String channel, int uid, int errorCode) {

    }

    public static void dispatchRejoinChannelSuccess(RtcEventListener2 listener, String channel, int uid, int elapsed) {

    }

    public static void dispatchLeaveChannel(RtcEventListener2 listener) {

    }

    public static void dispatchClientRoleChanged(RtcEventListener2 listener, int oldRole, int newRole) {

    }

    public static void dispatchUserJoined(RtcEventListener2 listener, int uid, int elapsed) {

    }

    public static void dispatchUserOffline(RtcEventListener2 listener, int uid, int reason) {

    }

    public static void dispatchFirstRemoteVideoDecoded(RtcEventListener2 listener, int uid, int width, int height, int elapsed) {

    }

    public static void dispatchError(RtcEventListener2 listener, int errorCode) {

    }

    public static void dispatchNetworkQuality(RtcEventListener2 listener, int uid, int txQuality, int rxQuality) {

    }

    /**
     * speakers is also a raw List, whereas onAudioVolumeIndication takes a nullable List<String>.
     */
    public static void dispatchAudioVolumeIndication(RtcEventListener2 listener, List speakers, int totalVolume) {

    }

    public static void dispatchConnectionLost(RtcEventListener2 listener) {

    }

    public static void dispatchConnectionStateChanged(RtcEventListener2 listener, int newState, int reason) {

    }

    public static void dispatchAudioEffectFinished(RtcEventListener2 listener, int soundId) {

    }

    public static void dispatchLastmileQuality(RtcEventListener2 listener, int quality) {

    }

    public static void dispatchTokenPrivilegeWillExpire(RtcEventListener2 listener, String token) {

    }

    public static void dispatchAudioMixingStateChanged(RtcEventListener2 listener, int state, String reason) {

    }

    public static void dispatchChannelMediaRelayEvent(RtcEventListener2 listener, int code) {

    }

    public static void dispatchChannelMediaRelayStateChanged(RtcEventListener2 listener, int state, int code) {

    }
}
