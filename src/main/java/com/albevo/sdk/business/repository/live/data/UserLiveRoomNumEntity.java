/*
 * Gives a user's live room cover, room type and room number; roomNum is a String here, while
 * UserRoomInfoEntity and SearchRoomEntity.RoomEntity store it as an int.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class UserLiveRoomNumEntity implements Entity {
    private static final long serialVersionUID = 5004125696290652886L;
    private String liveCover;
    private int liveRoomType;
    private String roomNum;

    public String getLiveCover() {
        return liveCover;
    }

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public String getRoomNum() {
        return roomNum;
    }
}
