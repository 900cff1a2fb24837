/*
 * Lists every event a room listener can receive, each with an empty default body.
 * RoomServiceManager calls onRecvNewMessage, onRoomInfoChange, onSeatInfoListChange,
 * onRoomRecvRoomTextMsg, onRoomRecvRoomCustomMsg and onRecvRoomCustomMsg. The seat, invitation,
 * audience and error events are declared for any other sender of room events.
 */
package app.stats;

import com.albevo.sdk.basic.live.model.base.TXRoomInfo;
import com.albevo.sdk.basic.live.model.base.TXSeatInfo;
import com.albevo.sdk.basic.live.model.base.TXUserInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * The voice-room service whose events EventTracker reports: the listener that RoomServiceManager
 * tells of the room's messages, members, seats and invitations. Each event has an empty default,
 * so a listener overrides only the ones it needs.
 */
public interface VoiceRoomService2 {

    default void onError(int errorCode, String errorMsg) {
    }

    /**
     * Called for every message of the current room, before the text or custom event for that same
     * message.
     */
    default void onRecvNewMessage(V2TIMMessage msg) {
    }

    default void onRoomDestroy(String roomId) {
    }

    default void onRoomInfoChange(TXRoomInfo roomInfo) {
    }

    default void onRoomAudienceEnter(TXUserInfo userInfo) {
    }

    default void onRoomAudienceLeave(TXUserInfo userInfo) {
    }

    default void onRoomRecvRoomTextMsg(String roomId, String message, TXUserInfo userInfo) {
    }

    /**
     * Called when a custom payload is JSON with a "cmd" key; message is "" when the payload has no
     * "message" key.
     */
    default void onRoomRecvRoomCustomMsg(String roomId, String cmd, String message, TXUserInfo userInfo) {
    }

    /** A room signal: a custom message sent with no command. */
    default void onRecvRoomCustomMsg(String roomId, String message, TXUserInfo userInfo) {
    }

    /**
     * The list passed in is a copy, so a listener may keep or change it freely.
     */
    default void onSeatInfoListChange(List<TXSeatInfo> seatInfoList) {
    }

    default void onSeatTake(int index, TXUserInfo userInfo) {
    }

    default void onSeatLeave(int index, TXUserInfo userInfo) {
    }

    default void onSeatClose(int index, boolean isClose) {
    }

    default void onSeatMute(int index, boolean isMute) {
    }

    default void onReceiveNewInvitation(String id, String inviter, String cmd, String content) {
    }

    default void onInviteeAccepted(String id, String invitee) {
    }

    default void onInviteeRejected(String id, String invitee) {
    }

    default void onInvitationCancelled(String id, String inviter) {
    }
}
