/*
 * Static helpers, one per RoomEventListener callback, each taking the listener first and then that
 * callback's arguments. No helper calls the listener, reads its arguments or keeps state, so a
 * call has no effect and a null listener throws nothing.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

// No-op handlers for the RoomEventListener callbacks.
public final class RoomEventNotifier {

    public static void notifyAudienceEnter(RoomEventListener l, RoomModels.UserInfo userInfo) {
    }

    public static void notifyAnchorEnter(RoomEventListener l, String userId) {
    }

    public static void notifyAnchorExit(RoomEventListener l, String userId) {
    }

    /**
     * Raw List, so any element type compiles here, unlike the List<RTCVolumeInfo> taken by
     * onUserVolumeUpdate.
     */
    public static void notifyVolumeUpdate(RoomEventListener l, List volumes) {
    }

    /**
     * The int named code lines up with the roomId parameter of onThirdCreateSuccess.
     */
    public static void notifyThirdCreateSuccess(RoomEventListener l, int code) {
    }

    public static void notifyError(RoomEventListener l, int code, String message) {
    }

    /**
     * Argument order follows onExamineAlertMessage: the command, the room type, then the content.
     */
    public static void notifyExamineAlert(RoomEventListener l, String cmd, int roomType, String content) {
    }

    public static void notifyTokenExpiring(RoomEventListener l) {
    }

    public static void notifyEndLive(RoomEventListener l, String message, int roomId) {
    }

    public static void notifyUserVoiceEnd(RoomEventListener l) {
    }

    public static void notifyScreenMessage(RoomEventListener l, MultiModel multiModel) {
    }

    /**
     * content matches the message parameter of onRecvRoomCustomMsg.
     */
    public static void notifyCustomMessage(RoomEventListener l, String cmd, String content, RoomModels.UserInfo userInfo) {
    }

    public static void notifySeatHeartUpdated(RoomEventListener l, SeatModel seatModel) {
    }

    public static void notifyRoomHeartUpdated(RoomEventListener l) {
    }

    public static void notifyStreamStopped(RoomEventListener l) {
    }

    public static void notifyRoomDestroy(RoomEventListener l, String roomId) {
    }

    public static void notifyRoomEntered(RoomEventListener l) {
    }

    /**
     * Message comes before code, as in onRoomStateChanged but opposite to notifyError.
     */
    public static void notifyRoomStateChanged(RoomEventListener l, String message, int code) {
    }

    public static void notifyConnectionRecovery(RoomEventListener l) {
    }
}
