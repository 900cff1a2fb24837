/*
 * Models one reply comment. It combines the fields of CommentItemEntity (audio, area, age,
 * counters and display flags) with the reply-specific fields of CommentChildItemEntity (parentId,
 * toUserId, toUser, username and isReply). Gson fills the private fields, and with no setters an
 * instance does not change after parsing. The String counters praiseNum and replyNum need parsing
 * before arithmetic, and missing keys leave ints at 0, booleans false and Strings null.
 */
package com.albevo.sdk.business.repository.comments;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * Description : 评论回复条目模型
 */

public class CommentReplyEntity implements Entity {
    private static final long serialVersionUID = 8257836061869395924L;
    private int age;
    private String area;
    private String audioFileAddr;
    private String audioFileSize;
    private String audioFileType;
    private String audioPlayTime;
    private String avatarPendant;
    /**
     * commentType and level are ints, so a missing key reads as 0 and looks the same as an
     * explicit 0.
     */
    private int commentType;
    private String content;
    private String id;
    /**
     * Read from the key isReply, the same flag CommentChildItemEntity carries.
     */
    private boolean isReply;
    private int level;
    /**
     * name and username are separate keys, each read on its own; either may be null, and neither
     * falls back to the other.
     */
    private String name;
    /**
     * Reads the JSON key level_one_id, the same key CommentChildItemEntity maps, so both types
     * expose it through getParentId.
     */
    @SerializedName("level_one_id")
    private String parentId;
    private String praiseNum;
    private String replyNum;
    private String replyTime;
    private String sex;
    private String toUserId;
    private String toUser;
    private String uid;
    private String userAvatar;
    private String username;
    private boolean isAuthor;
    private boolean isShowDel;
    private boolean isOfficial;
    private boolean isShowPraise;
    private boolean isPraise;
    private boolean isShowReport;

    public int getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    public String getAudioFileAddr() {
        return audioFileAddr;
    }

    public String getAudioFileSize() {
        return audioFileSize;
    }

    public String getAudioFileType() {
        return audioFileType;
    }

    public String getAudioPlayTime() {
        return audioPlayTime;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getSex() {
        return sex;
    }

    public String getToUser() {
        return toUser;
    }

    /**
     * Returns toUserId; this type's getter name matches its field, unlike the one in
     * CommentChildItemEntity.
     */
    public String getToUserId() {
        return toUserId;
    }

    public String getUid() {
        return uid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public boolean isReply() {
        return isReply;
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    public boolean isShowPraise() {
        return isShowPraise;
    }

    public boolean isShowReport() {
        return isShowReport;
    }
}
