/*
 * Carries one page of live users: a count, a last_id value and a list of LiveUserEntity rows, each
 * with identity, avatar, signature and a list of Icon grades, all filled by Gson from JSON.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class LiveUserListEntity implements Entity {

    private static final long serialVersionUID = 5607292829773329102L;

    private int count;
    /**
     * Maps the snake_case key last_id onto lastID; it is an int, so an absent key means 0.
     */
    @SerializedName("last_id")
    private int lastID;
    private List<LiveUserEntity> userList;

    public int getCount() {
        return count;
    }

    public int getLastID() {
        return lastID;
    }

    public List<LiveUserEntity> getUserList() {
        return userList;
    }

    public static class LiveUserEntity implements Entity {

        private static final long serialVersionUID = -1428558599867754907L;

        private String uid;
        /**
         * Reads the lowercase key nickname into the camelCase field.
         */
        @SerializedName("nickname")
        private String nickName;
        private String heart;
        private String avatarSmall;
        private String signature;
        private String avatarPendant;
        /**
         * Gson leaves this null when the key is absent, so callers check it before iterating.
         */
        private List<Icon>  grade;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeart() {
            return heart;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getSignature() {
            return signature;
        }

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public List<Icon>  getGrade() {
            return grade;
        }
    }
}
