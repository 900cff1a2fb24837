package com.albevo.sdk.app.ui.room;

import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

/**
 * Every handler here has an empty body, so calling any of them has no effect on the callback or
 * its arguments.
 */
public final class VideoRoomCallbacks {
    public static void onRoomInfo(VideoRoomService.RoomCallback callback, RoomModels.UserInfo response) {
    }

    public static void onSeatStatus(VideoRoomService.RoomCallback callback, int seat, String userId) {
    }

    public static void onNoticeReceived(VideoRoomService.RoomCallback callback, String text) {
    }

    public static void onSeatChanged(VideoRoomService.RoomCallback callback, MultiModel multiModel) {
    }

    public static void onGiftReceived(VideoRoomService.RoomCallback callback, String id, int num, String user) {
    }

    public static void onSeatTextNotify(VideoRoomService.RoomCallback callback, String content, int type) {
    }

    public static void onUserJoined(VideoRoomService.RoomCallback callback, String userId, String avatar, RoomModels.UserInfo response) {
    }

    public static void onMicChanged(VideoRoomService.RoomCallback callback, int mic) {
    }

    public static void onRoomClosed(VideoRoomService.RoomCallback callback) {
    }
}
