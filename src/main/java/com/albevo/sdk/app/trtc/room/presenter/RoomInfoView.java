package com.albevo.sdk.app.trtc.room.presenter;

import android.content.Context;

import com.albevo.sdk.business.business.live.model.WrapperModel;

import java.util.List;

/**
 * View callbacks for room entry, password and refresh results.
 */
public interface RoomInfoView {
    //进房失败
    void roomError(String roomId);

    //有房间密码
    void passwordRequired(int uid);

    //房间密码错误
    void passwordIncorrect(int uid);

    //直播结束
    void liveHaveEnded(int uid);

    /**
     * Receives the boolean result of joinRoom.
     */
    void onRoomInfoLoaded(boolean isConnectLive);

    void onRoomInfoRefreshed();

    void onCheckImPullMessageInfo(List<WrapperModel> messageList, int uid);

    void onCheckImPullMessageError(String message);

    Context getContext();
}
