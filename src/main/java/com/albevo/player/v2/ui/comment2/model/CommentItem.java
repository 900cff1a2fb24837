/*
 * Base data of one comment row, shared by text comments (ReplyComment) and voice comments
 * (FollowSingComment). Besides the display fields it holds the thread links: level, rootId and,
 * for a comment with replies, the MultiModel of its fold row.
 */
package com.albevo.player.v2.ui.comment2.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

/**
 * One comment of the comment list: who wrote it (nickname, user id, avatar and its frame), when, and its
 * like count and state.
 */
public class CommentItem implements MultiData {
    private String commentId;
    private String nickname;
    private String userId;
    private String avatar;
    private String avatarFrame;
    private String time;
    /**
     * Kept as the text the server sends; when a like changes, the presenter parses it with 0 as
     * the fallback, e.g. "12" becomes "13" after a like.
     */
    private String likeCount;
    /**
     * Updated together with likeCount after a successful like request.
     */
    private boolean liked;
    private int level;
    /**
     * For a top-level comment it equals its own commentId; replies carry the id of the comment
     * they sit under.
     */
    private String rootId;
    /**
     * Null when the comment has no replies, since the presenter adds a fold row only for a reply
     * count above 0.
     */
    private MultiModel folderItem;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 1 for a comment, 2 for a reply. */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The id of the comment that heads the thread. */
    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    /** The fold row under this comment's replies, or null while it has none. */
    public MultiModel getFolderItem() {
        return folderItem;
    }

    public void setFolderItem(MultiModel folderItem) {
        this.folderItem = folderItem;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
