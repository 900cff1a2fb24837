/*
 * Carries the lyrics data for an item. hasLrc is an int flag, lrc holds the lyric text and its
 * creation time, and userInfo holds a user profile. Gson fills the private fields, and a missing
 * lrc key leaves lrc null, so callers check it before reading content.
 */
package com.albevo.sdk.business.repository.comment.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * Description : 歌词
 */

public class LrcEntity implements Entity {
    private static final long serialVersionUID = 7005648807884346377L;
    /**
     * An int here, while MyFollowSingEntity.FeedBean declares hasLrc as a boolean, so code reading
     * both must handle each type on its own terms.
     */
    private int hasLrc;
    private Lrc lrc;
    private UserInfo userInfo;

    public int getHasLrc() {
        return hasLrc;
    }

    public Lrc getLrc() {
        return lrc;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static final class Lrc implements Entity {
        private static final long serialVersionUID = -852814341901507170L;
        private String content;
        private long createTime;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    public static final class UserInfo implements Entity {
        private static final long serialVersionUID = 4315085076979623866L;
        private int  age;
        private String avatarUrl;
        private String city;
        /**
         * Maps the JSON key nickname to nickName, the same mapping CommentsEntity.UserInfo uses.
         */
        @SerializedName("nickname")
        private String nickName;
        private String sex;

        public int getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCity() {
            return city;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }
    }
}
