package app.live.room;

import com.albevo.sdk.basic.live.model.base.RoomModels.TXRoomInfo2;
import com.albevo.sdk.basic.live.model.base.RoomModels.UserInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Static helpers mirroring RoomDelegate: one per callback, with the listener first and then the
 * callback's arguments in order.
 */
public final class RoomEventHelper {

    public static void dispatchDebugLog(RoomDelegate listener, String log) {

    }

    public static void dispatchError(RoomDelegate listener, int code, String message) {

    }

    public static void dispatchWarning(RoomDelegate listener, int code, String message) {

    }

    public static void dispatchRecvNewMessage(RoomDelegate listener, V2TIMMessage message) {

    }

    public static void dispatchRecvRoomTextMsg(RoomDelegate listener, String message, UserInfo info) {

    }

    /**
     * command corresponds to the cmd parameter of onRecvRoomCustomMsg.
     */
    public static void dispatchRecvRoomCustomMsg(RoomDelegate listener, String command, String message, UserInfo info) {

    }

    public static void dispatchRoomInfoChange(RoomDelegate listener, TXRoomInfo2 roomInfo2) {

    }

    public static void dispatchRoomDestroy(RoomDelegate listener, String roomId) {

    }
}
