/*
 * Holds user search results, parsed from JSON by Gson: a lastId string and a list of UserListBean
 * rows, each with avatar, admin flag, nickname, signature, uid, manageStartTime and Icon grades.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class LiveUserSearchEntity implements Entity {

    private static final long serialVersionUID = -3447917931933463665L;

    /**
     * These fields are public and also exposed through getters; lastId is a String here, unlike
     * the int lastID of LiveUserListEntity.
     */
    public String lastId;
    public List<UserListBean> userList;

    public String getLastId() {
        return lastId;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static
    class UserListBean implements Entity {
        private static final long serialVersionUID = -4207091090738029289L;
        public String avatarSmall;
        public int isAdmin;
        public String nickname;

        public String signature;
        public String uid;
        public long manageStartTime;
        /**
         * Unlike its sibling fields this one is private, so getGrade is the only way to read it.
         */
        private List<Icon>  grade;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public List<Icon>  getGrade() {
            return grade;
        }

        public int getIsAdmin() {
            return isAdmin;
        }

        public long getManageStartTime() {
            return manageStartTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }
    }
}
