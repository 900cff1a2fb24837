/*
 * Describes a home-screen popup about a broadcast that has started: who is broadcasting and which
 * room to open. Both parts are nested types that take precedence over same-named types in the
 * package, including the top-level LiveInfoEntity class.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class LiveHomePopEntity implements Entity {

    private static final long serialVersionUID = -3116331820618142118L;
    //开播用户信息
    private AnchorInfoEntity anchorInfo;

    //直播信息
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
         * The JSON key live_num fills roomId, so getRoomId returns the live number, while roomNum
         * is read from its own key.
         */
        @SerializedName("live_num")
        private int roomId;

        private int roomNum;

        public String getAnchorUid() {
            return anchorUid;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getRoomNum() {
            return roomNum;
        }
    }

    public static class AnchorInfoEntity implements Entity {

        private static final long serialVersionUID = -1387604521200988214L;
        private String avatarSmall;

        private String nickname;

        private String uid;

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
