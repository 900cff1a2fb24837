package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.basic.live.model.base.RoomModels;

import java.util.List;

// No-op handlers for the VoiceRoomListener callbacks.
public final class RoomSignalDispatcher {

    /**
     * Every method here has an empty body and ignores its arguments. The listener is never called,
     * so dispatching here changes no state, and null arguments are accepted.
     */
    public static void dispatchSeatInfo(VoiceRoomListener l, int index, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchSeatStatus(VoiceRoomListener l, int index, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchUserInfo(VoiceRoomListener l, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchRoomInfo(VoiceRoomListener l, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchRoomId(VoiceRoomListener l, String roomId) {
    }

    public static void dispatchCodeMessage(VoiceRoomListener l, int code, String message) {
    }

    /**
     * The PairA, PairB and PairC methods have the same signature and all do nothing, so calls to
     * them cannot be told apart by their effect.
     */
    public static void dispatchPairA(VoiceRoomListener l, String first, String second) {
    }

    public static void dispatchPairB(VoiceRoomListener l, String first, String second) {
    }

    public static void dispatchPairC(VoiceRoomListener l, String first, String second) {
    }

    public static void dispatchQuad(VoiceRoomListener l, String first, String second, String third, String fourth) {
    }

    public static void dispatchMessageEvent(VoiceRoomListener l, String first, String second, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchUserEvent(VoiceRoomListener l, String action, RoomModels.UserInfo userInfo) {
    }

    public static void dispatchNotice(VoiceRoomListener l, String text) {
    }

    public static void dispatchList(VoiceRoomListener l, RoomModels.TXRoomInfo2 info) {
    }

    public static void dispatchMuteState(VoiceRoomListener l, int index, boolean muted) {
    }

    /**
     * The list is a raw type and is never read, so elements of any type are accepted.
     */
    public static void dispatchVolumes(VoiceRoomListener l, List volumes) {
    }

    public static void dispatchSpeakState(VoiceRoomListener l, int index, boolean speaking) {
    }

    public static void dispatchTokenEvent(VoiceRoomListener l, String tokenInfo) {
    }

    public static void dispatchRoomEnd(VoiceRoomListener l, String reason) {
    }

    /**
     * Takes the listener only, and has no effect like the rest.
     */
    public static void dispatchReset(VoiceRoomListener l) {
    }

    public static void dispatchBatch(VoiceRoomListener l, List items) {
    }

    public static void dispatchIndexed(VoiceRoomListener l, int index, String payload) {
    }
}
