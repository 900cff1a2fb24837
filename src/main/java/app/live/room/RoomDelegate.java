/*
 * Declares eight room callbacks for logs, errors, warnings, incoming IM messages, room text and
 * custom messages, room-info changes and room destruction, and RoomEventHelper takes a
 * RoomDelegate for each of them.
 */
package app.live.room;

import com.albevo.sdk.basic.live.model.base.RoomModels.TXRoomInfo2;
import com.albevo.sdk.basic.live.model.base.RoomModels.UserInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Re-declares each LiveRoomListener callback. None of the parameters carries a nullness
 * annotation.
 */
public interface RoomDelegate extends LiveRoomListener {
    @Override
    void onDebugLog(String log);

    /**
     * onError and onWarning take an int code and a String, the same as the matching
     * VoiceRoomDelegate methods.
     */
    @Override
    void onError(int code, String message);

    @Override
    void onWarning(int code, String message);

    @Override
    void onRecvNewMessage(V2TIMMessage msg);

    @Override
    void onRecvRoomTextMsg(String message, UserInfo userInfo);

    @Override
    void onRecvRoomCustomMsg(String cmd, String message, UserInfo userInfo);

    @Override
    void onRoomInfoChange(TXRoomInfo2 roomInfo2);

    @Override
    void onRoomDestroy(String roomId);
}
