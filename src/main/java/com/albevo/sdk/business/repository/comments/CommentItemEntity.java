/*
 * Models one top-level comment row: author details, text content, optional audio fields, counters
 * and display flags. The scalar types are mixed: age, level and commentType are ints, while
 * praiseNum and replyNum are Strings, so the counters need parsing before arithmetic. Gson fills
 * the private fields, and missing keys leave ints at 0, booleans false and Strings null.
 */
package com.albevo.sdk.business.repository.comments;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * Description : 评论条目实体模型
 */

public class CommentItemEntity implements Entity {
    private static final long serialVersionUID = 6217559082340811432L;
    private String id;
    private String audioPlayTime;
    private String uid;
    private String avatarPendant;
    private String content;
    private String userAvatar;
    private String audioFileAddr;
    private String praiseNum;
    private String name;
    private String sex;
    private String audioFileType;
    private String replyTime;
    /**
     * An int whose values are set by the server; this class attaches no meaning to them, and a
     * missing key reads as 0.
     */
    private int commentType;
    private int age;
    private String area;
    private String audioFileSize;
    private int level;
    /**
     * A String, so displaying one more reply after posting one means turning "12" into 12 before
     * adding one; null or non-numeric text fails to parse.
     */
    private String replyNum;
    private boolean isAuthor;
    private boolean isPraise;
    private boolean isOfficial;
    private boolean isShowReport;
    private boolean isShowDel;
    /**
     * isShowPraise appears here and in CommentReplyEntity but not in CommentChildItemEntity, so
     * code rendering all three must treat it as optional.
     */
    private boolean isShowPraise;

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

    public String getUid() {
        return uid;
    }

    public String getUserAvatar() {
        return userAvatar;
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
