/*
 * Holds a list of user records, each with avatar, creation time, nickname and uid, alongside an
 * int last_id value read from the same JSON response.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class DisableMsgListEntity implements Entity {

    /**
     * The JSON key "last_id" binds to this camel-case field; an absent key leaves 0.
     */
    @SerializedName("last_id")
    private int lastID;

    private List<User> userList;

    public int getLastID() {
        return lastID;
    }

    public List<User> getUserList() {
        return userList;
    }

    /**
     * Declared as a non-static inner class, so each User instance is tied to an enclosing
     * DisableMsgListEntity instance.
     */
    public class User implements Entity {

        private static final long serialVersionUID = 4663224883361839080L;

        private String avatarSmall;

        private long createTime;

        @SerializedName("nickname")
        private String nickName;

        private String uid;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUid() {
            return uid;
        }
    }
}
