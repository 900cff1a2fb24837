/*
 * Data of a text row: a top-level comment (type 1), a reply (type 2) or a reply to a reply (type
 * 3), with its content and badges and, for replies, the user it answers.
 */
package com.albevo.player.v2.ui.comment2.model;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

/**
 * A text comment or reply: the nickname it replies to, its HTML content,
 * the author and official badges, and whether its content is shown expanded.
 */
public class ReplyComment extends CommentItem {
    /**
     * Set only for replies, from the entity's target user; top-level comments leave it null.
     */
    private String replyNickname;
    private String content;
    private boolean author;
    private boolean official;
    /**
     * Starts false and is not set when the presenter builds the row.
     */
    private boolean expanded;
    private String replyUserId;
    /**
     * Points at the top-level comment's row, taken from the fold row, so a reply can reach the
     * comment it belongs to.
     */
    private MultiModel parentItem;

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    /** The row of the comment this reply sits under. */
    public MultiModel getParentItem() {
        return parentItem;
    }

    public void setParentItem(MultiModel parentItem) {
        this.parentItem = parentItem;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
