package com.albevo.sdk.app.trtc.room.presenter;

import android.content.Context;

import com.albevo.sdk.business.business.live.model.WrapperModel;

import java.util.List;

/**
 * View callbacks for room entry, password and refresh results.
 */
public interface RoomInfoView {
    //进房失败
    void roomError(String error);

    //有房间密码
    void passwordRequired(int roomId);

    //房间密码错误
    void passwordIncorrect(int roomId);

    //直播结束
    void liveHaveEnded(int roomId);

    /**
     * Receives the boolean result of entering the room: false when the user was already in it.
     */
    void onRoomInfoLoaded(boolean isFirstEnter);

    void onRoomInfoRefreshed();

    void onCheckImPullMessageInfo(List<WrapperModel> messageList, int roomId);

    void onCheckImPullMessageError(String message);

    Context getContext();
}
