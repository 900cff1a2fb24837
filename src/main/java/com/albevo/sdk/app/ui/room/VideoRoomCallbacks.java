/*
 * Static hooks for room events such as an audience member entering, an error, room destruction, a
 * screen message or a custom message. Each hook takes the room callback first and the event data
 * after it. Every body is empty, so a call has no effect.
 */
package com.albevo.sdk.app.ui.room;

import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

public final class VideoRoomCallbacks {
    /**
     * None of the parameters is read, and the callback argument is neither invoked nor stored.
     */
    public static void onAudienceEnter(VideoRoomService.RoomCallback callback, RoomModels.UserInfo userInfo) {
    }

    public static void onError(VideoRoomService.RoomCallback callback, int error, String errMsg) {
    }

    public static void onRoomDestroy(VideoRoomService.RoomCallback callback, String roomId) {
    }

    public static void onScreenMessage(VideoRoomService.RoomCallback callback, MultiModel multiModel) {
    }

    public static void onExamineAlertMessage(VideoRoomService.RoomCallback callback, String command, int roomType, String message) {
    }

    public static void onEndLive(VideoRoomService.RoomCallback callback, String message, int roomId) {
    }

    public static void onRecvRoomCustomMsg(VideoRoomService.RoomCallback callback, String command, String message, RoomModels.UserInfo sender) {
    }

    public static void onThirdCreateSuccess(VideoRoomService.RoomCallback callback, int roomId) {
    }

    public static void onRoomEntered(VideoRoomService.RoomCallback callback) {
    }
}
