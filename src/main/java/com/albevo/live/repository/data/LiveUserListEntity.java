/*
 * One page of live-room users: a total count, a last_id cursor for asking for the next page, and
 * the users on this page. All of it is read by Gson, with no setters.
 */
package com.albevo.live.repository.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class LiveUserListEntity implements Entity {

    private static final long serialVersionUID = 5607292829773329102L;

    private int count;// 用户列表总数
    /**
     * The JSON key "last_id" fills this int, which reads 0 when the key is absent.
     */
    @SerializedName("last_id")
    private int lastID;
    private List<LiveUserEntity> userList;

    public int getLastID() {
        return lastID;
    }

    public int getCount() {
        return count;
    }

    public List<LiveUserEntity> getUserList() {
        return userList;
    }

    public static class LiveUserEntity implements Entity {

        private static final long serialVersionUID = -1428558599867754907L;
        private String uid;// 用户ID
        private String avatarSmall;
        /**
         * The JSON key "nickname" fills nickName; the other user fields follow the Gson naming
         * policy.
         */
        @SerializedName("nickname")
        private String nickName;
        /**
         * heart is a string here, so it must be parsed before any comparison as a number.
         */
        private String heart;
        private String avatarPendant;
        private List<Icon> grade;
        private String signature;

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public List<Icon> getGrade() {
            return grade;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeart() {
            return heart;
        }
    }
}
