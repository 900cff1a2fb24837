/*
 * Holds a page of room managers, parsed from JSON by Gson: a list of ManagerEntity rows plus a
 * lastID value, where each row gives uid, nickname, avatar, Icon grades and manageStartTime.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class ManagerListEntity implements Entity {

    private List<ManagerEntity> adminList;
    private int lastID;

    public List<ManagerEntity> getAdminList() {
        return adminList;
    }

    public int getLastID() {
        return lastID;
    }

    public static class ManagerEntity implements Entity {

        private static final long serialVersionUID = -1428558599867754907L;

        private String uid;
        @SerializedName("nickname")
        private String nickName;
        private String avatarSmall;
        private List<Icon>  grade;
        private long manageStartTime;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public List<Icon> getGrade() {
            return grade;
        }


        public long getManageStartTime() {
            return manageStartTime;
        }
    }
}
