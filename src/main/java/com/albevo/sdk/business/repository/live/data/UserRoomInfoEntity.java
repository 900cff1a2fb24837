/*
 * Holds the room type and room number attached to each user in SearchUserEntity.UserEntity; both
 * are ints and read 0 when never set.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * 房间信息
 */
public class UserRoomInfoEntity implements Entity {
    private static final long serialVersionUID = 4787448606187351066L;

    private int liveRoomType;
    private int roomNum;

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public int getRoomNum() {
        return roomNum;
    }
}
