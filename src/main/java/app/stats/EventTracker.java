/*
 * Groups static report entry points for voice-room events (enter, exit, show, flagged positions,
 * lists, user info, detailed type and content), each taking a VoiceRoomService2 first. Every body
 * is empty, so calls return at once with no effect and no argument checks.
 */
package app.stats;

import com.albevo.sdk.basic.live.model.base.TXUserInfo;

import java.util.List;

public final class EventTracker {

	public static void reportFlagged(VoiceRoomService2 service2, int position, boolean flagged) {
	}

	public static void reportExit(VoiceRoomService2 service2, String roomId, String userId) {
	}

	public static void reportEnter(VoiceRoomService2 service2, String roomId, String userId) {
	}

	public static void reportFlaggedAlt(VoiceRoomService2 service2, int position, boolean flagged) {
	}

	/**
	 * items is a raw List, so any element type is accepted.
	 */
	public static void reportList(VoiceRoomService2 service2, List items) {
	}

	public static void reportShow(VoiceRoomService2 service2, String roomId, String userId) {
	}

	public static void reportUserEvent(VoiceRoomService2 service2, String roomId, String userId, TXUserInfo userInfo) {
	}

	public static void reportUserIndexed(VoiceRoomService2 service2, int position, TXUserInfo userInfo) {
	}

	public static void reportUserIndexedAlt(VoiceRoomService2 service2, int position, TXUserInfo userInfo) {
	}

	public static void reportDetailed(VoiceRoomService2 service2, String roomId, String userId, String type, String content) {
	}
}
