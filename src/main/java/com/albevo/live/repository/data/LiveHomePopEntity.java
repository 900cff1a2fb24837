/*
 * Carries the two parts of a live pop-up item, the anchor's identity and the live room it points
 * to, as a read-only pair read by Gson. Callers read getAnchorInfo and getLiveInfo separately, and
 * either may be null.
 */
package com.albevo.live.repository.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class LiveHomePopEntity implements Entity {

    private static final long serialVersionUID = -3116331820618142118L;

    private AnchorInfoEntity anchorInfo;
    private LiveInfoEntity liveInfo;

    public AnchorInfoEntity getAnchorInfo() {
        return anchorInfo;
    }

    public LiveInfoEntity getLiveInfo() {
        return liveInfo;
    }

    public static class LiveInfoEntity implements Entity {
        private static final long serialVersionUID = -3141173873757240341L;
        private String anchorUid;
        /**
         * The JSON key "live_num" fills roomId. roomNum has no annotation and follows the Gson
         * field naming policy, so the two getters read different keys and may return different
         * numbers.
         */
        @SerializedName("live_num")
        private int roomId;//房间号
        private int roomNum;//房间号

        public int getRoomId() {
            return roomId;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public String getAnchorUid() {
            return anchorUid;
        }
    }

    public static class AnchorInfoEntity implements Entity {
        private static final long serialVersionUID = -1387604521200988214L;
        /**
         * uid and anchorUid are kept as strings, so they are compared with equals.
         */
        private String uid;
        private String nickname;
        private String avatarSmall;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }
    }
}
