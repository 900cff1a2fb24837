/*
 * Holds a list of users, each with an avatar, a nickname, a PK status and an int uid.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class LivePkUserListEntity implements Entity {

    private static final long serialVersionUID = -1112016205297901913L;

    /**
     * The field is named list but is read through getUserList.
     */
    private List<LivePkUserEntity> list;

    public List<LivePkUserEntity> getUserList() {
        return list;
    }

    public static class LivePkUserEntity implements Entity {

        private static final long serialVersionUID = -8228024563389446421L;
        /**
         * avatar_small and nickname are fixed as JSON keys by annotation, while pkStatus and uid
         * use the field names.
         */
        @SerializedName(value = "avatar_small")
        private String avatarSmall;
        @SerializedName(value = "nickname")
        private String nickName;
        //用户pk 状态
        private int pkStatus;

        /**
         * An int here, while other entities in this package keep uid as a String, so convert
         * before comparing across them.
         */
        private int uid;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPkStatus() {
            return pkStatus;
        }

        public int getUid() {
            return uid;
        }
    }
}
