/*
 * Groups plain data holders for a live room: creation settings, seat state, user profile and a
 * room listing entry. All fields are public and mutable, with no checks on them, and the toString
 * methods only build debug text.
 */
package com.albevo.sdk.basic.live.model.base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomModels {
    /**
     * seatInfoList and seatCount are separate fields, and nothing in this class keeps the list
     * length equal to the count.
     */
    public static class RoomParam {
        /**
         * 直播间标题
         */
        public String roomName;

        /**
         * 直播间封面
         */
        public String coverUrl;

        /**
         * 是否启用举手功能
         */
        public boolean needRequest;

        /**
         * 房间座位配置
         */
        public List<RoomModels.SeatInfo> seatInfoList;

        /**
         * 房间公告配置
         */
        public String roomNotice;

        /**
         * Has no description and is left out of toString.
         */
        public String token;

        /**
         * 座位数量
         */
        public int seatCount;

        @Override
        public String toString() {
            // Leaves out token and seatCount, so logging this object does not print the token.
            return "RoomParam{" +
                    "roomName='" + roomName + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", needRequest=" + needRequest +
                    ", seatInfoList=" + seatInfoList +
                    ", roomNotice=" + roomNotice +
                    '}';
        }
    }


    /**
     * Holds seat state keyed by a userId string. status takes the STATUS_ constants 0 to 2
     * described below, and as static constants they are not part of any serialized instance.
     */
    public static class SeatInfo {
        /**
         * 座位状态：0（默认）可用，1:已举手、已被占用，2：禁播、暂离、已被关闭
         */
        public int status;
        /**
         * 是否开启麦克风
         */
        public boolean mute;

        /**
         * 用户信息id
         */
        public String userId;

        /**
         * 座位状态：可用
         */
        public static final transient int STATUS_UNUSED = 0;

        /**
         * 座位状态:  已举手、已被占用
         */
        public static final transient int STATUS_USED = 1;

        /**
         * 座位状态： 禁播、暂离、已被关闭
         */
        public static final transient int STATUS_CLOSE = 2;


        @Override
        public String toString() {
            // Uses the label TXSeatInfo, the same as the separate TXSeatInfo class prints, so log
            // lines alone don't tell the two apart.
            return "TXSeatInfo{" +
                    "status=" + status +
                    ", mute=" + mute +
                    ", userId=" + userId +
                    '}';
        }
    }


    /**
     * customInfo starts as an empty HashMap, so a new instance never has it null, unlike
     * TXUserInfo.customInfo.
     */
    public static class UserInfo {
        /**
         * 用户名称
         */
        public String userName;

        /**
         * 用户id
         */
        public String userId;

        /**
         * 用户头像
         */
        public String userAvatar;

        /**
         * A free-form string with no description; it appears in toString, while customInfo does
         * not.
         */
        public String params;

        /**
         * 用户自定义信息
         */
        public Map<String, byte[]> customInfo = new HashMap<>();

        @Override
        public String toString() {
            return "UserInfo{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userAvatar='" + userAvatar + '\'' +
                    ", params='" + params + '\'' +
                    '}';
        }
    }

    /**
     * A room listing entry with a numeric roomId, unlike TXInviteData, which keeps roomId as a
     * String.
     */
    public static class TXRoomInfo2 {
        /**
         * 房间id
         */
        public int roomId;
        /**
         * 房间名称
         */
        public String roomName;
        /**
         * 房间封面
         */
        public String coverUrl;
        /**
         * 主播id
         */
        public String ownerId;
        /**
         * 主播昵称
         */

        public String ownerName;
        /**
         * 房间人数
         */
        public int memberCount;
        /**
         * 房间公告
         */
        public String notification;
        /**
         * 是否开启允许主播未直播举手连麦
         */
        public boolean needRequest;

        @Override
        public String toString() {
            // Labels the output TXRoomInfo and leaves out needRequest.
            return "TXRoomInfo{" +
                    "roomId=" + roomId +
                    ", roomName='" + roomName + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", ownerId='" + ownerId + '\'' +
                    ", ownerName='" + ownerName + '\'' +
                    ", memberCount=" + memberCount +
                    ", notification=" + notification +
                    '}';
        }
    }
}
