/*
 * Callback contract for one room's events: audience and anchor entry or exit, volume lists,
 * errors, examine alerts, token expiry, end of live, screen and custom messages, seat and room
 * heart updates, stream stop, destroy, entry, state changes and connection recovery.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

public interface RoomEventListener {

    void onAudienceEnter(RoomModels.UserInfo user);

    void onTRTCAnchorEnter(String userId);

    void onTRTCAnchorExit(String userId);

    void onUserVolumeUpdate(List<RTCVolumeInfo> volumeList);

    /**
     * The room id arrives as an int, as in onEndLive, unlike the String room id in onRoomDestroy.
     */
    void onThirdCreateSuccess(int roomId);

    /**
     * Code comes before message here, while onRoomStateChanged takes the message first, so keep
     * each order when calling.
     */
    void onError(int errCode, String errMsg);

    void onExamineAlertMessage(String cmd, int roomType, String content);

    void onTokenPrivilegeWillExpire();

    void onEndLive(String message, int roomId);

    void onUserVoiceEnd();

    void onScreenMessage(MultiModel model);

    void onRecvRoomCustomMsg(String cmd, String message, RoomModels.UserInfo sender);

    void onSeatHeartUpdated(SeatModel seatModel);

    void onRoomHeartUpdated();

    void onStreamStopped();

    void onRoomDestroy(String roomId);

    void onRoomEntered();

    void onRoomStateChanged(String message, int code);

    void onConnectionRecovery();
}
