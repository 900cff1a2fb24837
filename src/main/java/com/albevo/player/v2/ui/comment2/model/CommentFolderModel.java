package com.albevo.player.v2.ui.comment2.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

/**
 * The fold row under a comment's replies: how many replies it has, how many are shown, whether
 * more can be loaded and whether a page is loading.
 */
public class CommentFolderModel implements MultiData {
    private int replyCount;
    private int expandedCount;
    private boolean hasMore;
    private boolean loading;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getExpandedCount() {
        return expandedCount;
    }

    public void setExpandedCount(int expandedCount) {
        this.expandedCount = expandedCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
