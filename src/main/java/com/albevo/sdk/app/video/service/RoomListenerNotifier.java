package com.albevo.sdk.app.video.service;

import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

/**
 * No-op RoomListener callbacks. VideoRoomService does not call these helpers.
 */
public final class RoomListenerNotifier {

	public static void onAudienceEnter(VideoRoomService.RoomListener listener, RoomModels.UserInfo userInfo) {
	}

	public static void onEndLive(VideoRoomService.RoomListener listener, String errMsg, int memberCount) {
	}

	public static void onError(VideoRoomService.RoomListener listener, int errCode, String errMsg) {
	}

	public static void onExamineAlertMessage(VideoRoomService.RoomListener listener, String cmd, int roomType,
			String alert) {
	}

	public static void onRecvRoomCustomMsg(VideoRoomService.RoomListener listener, String cmd,
			String message, RoomModels.UserInfo userInfo) {
	}

	public static void onRoomDestroy(VideoRoomService.RoomListener listener, String roomId) {
	}

	public static void onRoomEntered(VideoRoomService.RoomListener listener) {
	}

	public static void onScreenMessage(VideoRoomService.RoomListener listener, MultiModel screenItem) {
	}

	public static void onThirdCreateSuccess(VideoRoomService.RoomListener listener, int roomId) {
	}
}
