/*
 * Static helpers that each take a VoiceRoomDelegate first and a payload after it, such as a seat
 * index, user info, a room id, strings, a list or a flag. All bodies are empty, so no helper calls
 * the delegate or keeps state, and a call has no effect.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.basic.live.model.base.RoomModels;

import app.live.sdk.core.engine.voice.VoiceRoomDelegate;

import java.util.List;

// No-op handlers for the VoiceRoomDelegate callbacks.
public final class RoomSignalDispatcher {

    /**
     * Same parameter types as dispatchSeatStatus, so the method name alone decides which one a
     * caller reaches.
     */
    public static void dispatchSeatInfo(VoiceRoomDelegate l, int index, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchSeatStatus(VoiceRoomDelegate l, int index, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchUserInfo(VoiceRoomDelegate l, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchRoomInfo(VoiceRoomDelegate l, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchRoomId(VoiceRoomDelegate l, String roomId) {
    }

    public static void dispatchCodeMessage(VoiceRoomDelegate l, int code, String message) {
    }

    /**
     * dispatchPairA, dispatchPairB and dispatchPairC share one signature of two Strings; nothing
     * in the types keeps a caller from picking the wrong one.
     */
    public static void dispatchPairA(VoiceRoomDelegate l, String first, String second) {
    }

    public static void dispatchPairB(VoiceRoomDelegate l, String first, String second) {
    }

    public static void dispatchPairC(VoiceRoomDelegate l, String first, String second) {
    }

    public static void dispatchQuad(VoiceRoomDelegate l, String first, String second, String third, String fourth) {
    }

    public static void dispatchMessageEvent(VoiceRoomDelegate l, String first, String second, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchUserEvent(VoiceRoomDelegate l, String action, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchNotice(VoiceRoomDelegate l, String text) {
    }

    public static void dispatchList(VoiceRoomDelegate l, RoomModels.TXRoomInfo2 info) {
    }

    /**
     * An index with a boolean, the same shape as dispatchSpeakState.
     */
    public static void dispatchMuteState(VoiceRoomDelegate l, int index, boolean muted) {
    }

    /**
     * Raw List, as in dispatchBatch: the element type is not checked at compile time.
     */
    public static void dispatchVolumes(VoiceRoomDelegate l, List volumes) {
    }

    public static void dispatchSpeakState(VoiceRoomDelegate l, int index, boolean speaking) {
    }

    public static void dispatchTokenEvent(VoiceRoomDelegate l, String tokenInfo) {
    }

    public static void dispatchRoomEnd(VoiceRoomDelegate l, String reason) {
    }

    public static void dispatchReset(VoiceRoomDelegate l) {
    }

    public static void dispatchBatch(VoiceRoomDelegate l, List items) {
    }

    public static void dispatchIndexed(VoiceRoomDelegate l, int index, String payload) {
    }
}
