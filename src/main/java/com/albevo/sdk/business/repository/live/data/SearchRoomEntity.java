/*
 * Holds a set of room search results: the rooms found and a lastId value kept beside them. Getters
 * return the stored list and values directly, so roomList is null when never set. Each room has a
 * cover, a name, a type and two room numbers.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 搜索房间
 */
public class SearchRoomEntity implements Entity {
    private static final long serialVersionUID = 8827026441023338632L;

    /**
     * Stored as an int, so it reads 0 when never set.
     */
    private int lastId;
    private List<RoomEntity> roomList;

    public int getLastId() {
        return lastId;
    }

    public List<RoomEntity> getRoomList() {
        return roomList;
    }

    /**
     * One room in the results; roomNum and specialRoomNum are separate ints, so a room without a
     * special number reads 0 in specialRoomNum when it was never set.
     */
    public static final class RoomEntity implements Entity {
        private static final long serialVersionUID = -5182306529973364483L;
        /**
         * 封面
         */
        private String liveCover;
        /**
         * 房间名
         */
        private String liveName;
        /**
         * 房间类型
         */
        private int liveRoomType;
        /**
         * 普通房间号
         */
        private int roomNum;
        /**
         * 靓号房间
         */
        private int specialRoomNum;

        public String getLiveCover() {
            return liveCover;
        }

        public String getLiveName() {
            return liveName;
        }

        public int getLiveRoomType() {
            return liveRoomType;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public int getSpecialRoomNum() {
            return specialRoomNum;
        }
    }
}
