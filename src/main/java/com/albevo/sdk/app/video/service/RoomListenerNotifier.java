/*
 * Static helpers with one method per room listener event, each taking the listener followed by
 * that event's arguments. Every body is empty, so a call changes no state and delivers nothing to
 * the listener, whatever it is passed.
 */
package com.albevo.sdk.app.video.service;

import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.app.ui.room.VideoRoomService;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

/**
 * No-op RoomCallback callbacks. VideoRoomService does not call these helpers.
 */
public final class RoomListenerNotifier {

	/**
	 * Neither the listener nor the other arguments are read, so null values cause no error here or
	 * in any method below.
	 */
	public static void onAudienceEnter(VideoRoomService.RoomCallback listener, RoomModels.UserInfo userInfo) {
	}

	public static void onEndLive(VideoRoomService.RoomCallback listener, String errMsg, int memberCount) {
	}

	public static void onError(VideoRoomService.RoomCallback listener, int errCode, String errMsg) {
	}

	public static void onExamineAlertMessage(VideoRoomService.RoomCallback listener, String cmd, int roomType,
			String alert) {
	}

	public static void onRecvRoomCustomMsg(VideoRoomService.RoomCallback listener, String cmd,
			String message, RoomModels.UserInfo userInfo) {
	}

	public static void onRoomDestroy(VideoRoomService.RoomCallback listener, String roomId) {
	}

	public static void onRoomEntered(VideoRoomService.RoomCallback listener) {
	}

	public static void onScreenMessage(VideoRoomService.RoomCallback listener, MultiModel screenItem) {
	}

	public static void onThirdCreateSuccess(VideoRoomService.RoomCallback listener, int roomId) {
	}
}
