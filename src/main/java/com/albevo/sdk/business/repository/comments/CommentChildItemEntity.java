/*
 * Models one child comment: its own id, the id of its parent comment, author fields, the target
 * user it answers in toUserId and toUser, and display flags such as isShowDel and isShowReport.
 * Gson fills the private fields through reflection, and no setters exist. When a key is missing,
 * booleans stay false, level stays 0 and Strings stay null.
 */
package com.albevo.sdk.business.repository.comments;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * Description : 评论子级条目模型
 */

public class CommentChildItemEntity implements Entity {
    private static final long serialVersionUID = -9035733938131096869L;
    private String avatarPendant;
    private String content;
    private String id;
    /**
     * Gson reads the JSON key level_one_id into parentId; if the response uses a different key,
     * getParentId returns null.
     */
    @SerializedName("level_one_id")
    private String parentId;
    private int level;
    private String uid;
    private String userAvatar;
    private String username;
    /**
     * A String, so showing a count one higher after a local praise means parsing it first, turning
     * "7" into 8.
     */
    private String praiseNum;
    private String toUserId;
    private String toUser;
    private String replyTime;
    private boolean isAuthor;
    private boolean isOfficial;
    private boolean isPraise;
    private boolean isShowReport;
    private boolean isReply;
    private boolean isShowDel;

    public String getAvatarPendant() {
        return avatarPendant;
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

    public String getParentId() {
        return parentId;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getReplyTime() {
        return replyTime;
    }

    /**
     * Returns toUserId, the id that pairs with the toUser name.
     */
    public String getToUseId() {
        return toUserId;
    }

    public String getToUser() {
        return toUser;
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

    public boolean isShowReport() {
        return isShowReport;
    }

    public boolean isReply() {
        return isReply;
    }

    public boolean isShowDel() {
        return isShowDel;
    }
}
