/*
 * Holds a bullet comment's id and like state. Only the id can be read back here; the like flag and
 * the count can only be written, each on its own.
 */
package com.albevo.player.v2.business.danmu.model;

/**
 * A bullet comment shown over a feed: the comment it shows and that comment's like state.
 */
public class DanmuModel {
    private String commentId;
    private boolean liked;
    private int likeCount;

    public String getCommentId() {
        return commentId;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
