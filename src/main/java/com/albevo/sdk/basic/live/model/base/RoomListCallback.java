package com.albevo.sdk.basic.live.model.base;

import java.util.List;

public interface RoomListCallback {

    /**
     * 请求结果
     *
     * @param code 错误码
     * @param msg  错误信息
     * @param list 房间列表
     */
    void onRoomList(int code, String msg, List<TXRoomInfo> list);
}
