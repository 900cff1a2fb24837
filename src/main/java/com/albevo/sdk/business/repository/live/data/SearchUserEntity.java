/*
 * Holds a set of user search results: the matching users and a lastId value. Each user carries an
 * avatar, gender, an invisible flag, string ids and a nested UserRoomInfoEntity with a room type
 * and room number. Gson is used for field mapping, as the nickname annotation shows.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 搜索用户
 */
public class SearchUserEntity implements Entity {

    private static final long serialVersionUID = 5532095321940454934L;
    private int lastId;
    private List<UserEntity> userList;

    public int getLastId() {
        return lastId;
    }

    public List<UserEntity> getUserList() {
        return userList;
    }

    public static final class UserEntity implements Entity {

        private static final long serialVersionUID = 7242225006829645082L;
        private String avatarSmall;
        private int gender;
        private boolean invisible;
        /**
         * Gson maps the JSON key nickname onto this camel-case field; under its default naming it
         * would otherwise look for the key nickName.
         */
        @SerializedName("nickname")
        private String nickName;
        /**
         * Null when never set, so check it before calling getRoomInfo().getRoomNum().
         */
        private UserRoomInfoEntity roomInfo;
        /**
         * Both user ids are strings, while the room number inside roomInfo is an int.
         */
        private String specialUid;
        private String uid;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public int getGender() {
            return gender;
        }

        public String getNickName() {
            return nickName;
        }

        public UserRoomInfoEntity getRoomInfo() {
            return roomInfo;
        }

        public String getSpecialUid() {
            return specialUid;
        }

        public String getUid() {
            return uid;
        }

        public boolean isInvisible() {
            return invisible;
        }
    }
}
