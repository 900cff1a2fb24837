/*
 * Pairs each of the eight RoomDelegate callbacks with a static method that takes the listener
 * first and then that callback's arguments. Every body is empty, so a call never reaches the
 * listener and never reads the arguments, and a null listener throws nothing.
 */
package app.live.room;

import com.albevo.sdk.basic.live.model.base.RoomModels.TXRoomInfo2;
import com.albevo.sdk.basic.live.model.base.RoomModels.UserInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

public final class RoomEventHelper {

    public static void onDebugLog(RoomDelegate listener, String log) {

    }

    public static void onError(RoomDelegate listener, int code, String message) {

    }

    public static void onWarning(RoomDelegate listener, int code, String message) {

    }

    public static void onRecvNewMessage(RoomDelegate listener, V2TIMMessage message) {

    }

    public static void onRecvRoomTextMsg(RoomDelegate listener, String message, UserInfo info) {

    }

    public static void onRecvRoomCustomMsg(RoomDelegate listener, String command, String message, UserInfo info) {

    }

    public static void onRoomInfoChange(RoomDelegate listener, TXRoomInfo2 roomInfo2) {

    }

    public static void onRoomDestroy(RoomDelegate listener, String roomId) {

    }
}
