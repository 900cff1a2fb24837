/*
 * Models one page of a comment listing. The outer object carries the paging counters and the rows
 * list, each row is a CommentEntity, and each row embeds a UserInfo for its author. Every field is
 * private with no setter or constructor, so values arrive only through Gson's reflective reading
 * of the response, and each getter hands back the stored value, the list included. Missing numeric
 * keys read as 0 and missing objects or lists as null, so callers must check rows and userInfo
 * before walking them.
 */
package com.albevo.sdk.business.repository.comment.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * Description : 所有评论
 */

public class CommentsEntity implements Entity {
    /**
     * Fixed version id that Java serialization compares when it reads a stored instance, so
     * changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 3005740067687951793L;
    private int count;
    private int currentPage;
    private int pageSize;
    private int totalPage;
    /**
     * Null when the response has no rows key, and an empty list only when the server sends an
     * empty array, so a null check and an isEmpty check cover different cases.
     */
    private List<CommentEntity> rows;

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<CommentEntity> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One comment row, holding text in contents and audio in audioFileAddr and audioPlayTime;
     * createTime is a long, so values wider than the int range fit.
     */
    public static final class CommentEntity implements Entity {
        private static final long serialVersionUID = 3926579462934366348L;
        private String audioFileAddr;
        private int audioPlayTime;
        private int commentsType;
        private String contents;
        private long createTime;
        /**
         * An int flag rather than a boolean, so callers compare numbers; the values are set by the
         * server and this class gives them no meaning.
         */
        private int isPraised;
        private int praiseNum;
        private UserInfo userInfo;
        private int id;

        public String getAudioFileAddr() {
            return audioFileAddr;
        }

        public int getAudioPlayTime() {
            return audioPlayTime;
        }

        public int getCommentsType() {
            return commentsType;
        }

        public String getContents() {
            return contents;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public int getIsPraised() {
            return isPraised;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    /**
     * A separate type from LrcEntity.UserInfo, which has no userId, so the two cannot be passed
     * for each other.
     */
    public static final class UserInfo implements Entity {
        private static final long serialVersionUID = -3008898553130464461L;
        private int age;
        private String avatarUrl;
        private String city;
        /**
         * Under Gson's default field naming, this reads the JSON key nickname into nickName;
         * without the annotation the lookup would be for nickName and the field would stay null.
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
}
