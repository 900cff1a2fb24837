/*
 * Keeps one boolean, whether a room is entered for the first time, under the preference name
 * "live_room"; it reads true until false is saved.
 */
package com.albevo.live.player.data.store;

import com.lanrenex.toolkits.android.AbsSpPersistent;

public class LiveRoomSp extends AbsSpPersistent {

	public static final String SP_NAME_LIVE_ROOM = "live_room";
	private static final String KEY_IS_FIRST_ENTER_ROOM = "is_first_enter_room";

	@Override
	protected String getPreferenceName() {
		return SP_NAME_LIVE_ROOM;
	}

	/**
	 * 首次进入房间
	 */
	public boolean isFirstEnterRoom() {
		return getBoolean(KEY_IS_FIRST_ENTER_ROOM, true);
	}

	public void setFirstEnterRoom(boolean isFirstEnterRoom) {
		saveBoolean(KEY_IS_FIRST_ENTER_ROOM, isFirstEnterRoom);
	}
}
