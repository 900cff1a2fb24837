/*
 * Holds the state of a fold row under a comment: the reply total, the number of replies loaded so
 * far, the paging cursor, the loading flag and a link back to the comment row.
 * CommentPresenter.loadReplies reads rootId and lastId, then updates expandedCount, lastId and
 * hasMore.
 */
package com.albevo.player.v2.ui.comment2.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

/**
 * The fold row under a comment's replies: how many replies it has, how many are shown, whether
 * more can be loaded and whether a page is loading.
 */
public class CommentFolderModel implements MultiData {
    private int totalCount;
    /**
     * The sum of all reply pages loaded so far; it is compared with totalCount to decide hasMore.
     */
    private int expandedCount;
    private boolean hasMore;
    /**
     * True only while a reply request is in flight; the presenter clears it on both success and
     * error.
     */
    private boolean loading;
    private String lastId;
    /**
     * The id of the top-level comment; it is the key of the reply request and is copied into each
     * reply.
     */
    private String rootId;
    private MultiModel parentItem;

    public int getExpandedCount() {
        return expandedCount;
    }

    public void setExpandedCount(int expandedCount) {
        this.expandedCount = expandedCount;
    }

    /** The number of replies under the comment. */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** The id of the last reply shown, the cursor of the next page. */
    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public MultiModel getParentItem() {
        return parentItem;
    }

    public void setParentItem(MultiModel parentItem) {
        this.parentItem = parentItem;
    }

    /** A tap loads the next page while more replies remain, and collapses the shown ones after. */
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
