/*
 * Models a danmu response: a lyric string plus separate text and voice lists of Danmu items, where
 * each Danmu nests the posting User and a ContentAudio. All fields are private with getters only,
 * and there are no setters or constructors, so values arrive only through reflective JSON binding
 * such as Gson, whose annotation is used here. Keys missing from the JSON leave references null
 * and numbers zero, so callers must null-check the lists and nested objects before use.
 */
package com.albevo.sdk.business.repository.danmu.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class DanmuEntity implements Entity {

    /**
     * Fixed serialization id. Under Java serialization, changing it makes instances serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = -8503116754055221951L;

    private String musicLrc;
    /**
     * Text and voice items arrive in two separate lists, and either may be null when the response
     * omits it.
     */
    private List<Danmu> textList;
    private List<Danmu> voiceList;


    public String getMusicLrc() {
        return musicLrc;
    }

    public List<Danmu> getTextList() {
        return textList;
    }

    public List<Danmu> getVoiceList() {
        return voiceList;
    }

    public static class User implements Entity {

        private static final long serialVersionUID = -5102072005395323601L;

        private int age;
        private String avatarUrl;
        private String city;
        /**
         * Follow state is kept as an int, not a boolean, so callers compare it against the
         * server's numeric values.
         */
        private int isFollow;
        /**
         * Binds the lowercase JSON key "nickname" to the camel-case field. Without it, the field
         * would be matched by its own name, and this value would stay null.
         */
        @SerializedName("nickname")
        private String nickName;
        private String sex;
        private String userId;


        public int getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCity() {
            return city;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class ContentAudio implements Entity {

        private static final long serialVersionUID = 2637956275035762251L;

        private String content;
        /**
         * Held as a raw int; no unit conversion happens here.
         */
        private int startOffsetTime;
        private int voiceDuration;
        private String voiceFileUrl;

        public String getContent() {
            return content;
        }

        public int getStartOffsetTime() {
            return startOffsetTime;
        }

        public int getVoiceDuration() {
            return voiceDuration;
        }

        public String getVoiceFileUrl() {
            return voiceFileUrl;
        }

    }

    /**
     * One danmu item. The same class backs both textList and voiceList.
     */
    public static class Danmu implements Entity {

        private static final long serialVersionUID = 1189447737077197231L;

        private String content;
        /**
         * Null when the JSON carries no contentAudio object.
         */
        private ContentAudio contentAudio;
        /**
         * Held as a long, unlike the int counters, so values above 2,147,483,647 still parse.
         */
        private long createTime;
        private String id;
        private int isLike;
        private int likesNum;
        private String musicCode;
        private int replyNum;
        private int startOffsetTime;
        private User user;


        public String getContent() {
            return content;
        }

        public ContentAudio getContentAudio() {
            return contentAudio;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public int getIsLike() {
            return isLike;
        }

        public int getLikesNum() {
            return likesNum;
        }

        public String getMusicCode() {
            return musicCode;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public int getStartOffsetTime() {
            return startOffsetTime;
        }

        public User getUser() {
            return user;
        }

    }
}
