/*
 * One page of feed items with a total and a hasMore flag.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class LiveFeedPage {

    /**
     * Stored as given, not computed from items, so it may differ from items.size(). hasMore is
     * likewise only what was set.
     */
    private int total;
    private List<LiveFeedItemModel> items;
    private boolean hasMore;

    public int getTotal() {
        return total;
    }

    public List<LiveFeedItemModel> getItems() {
        return items;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setItems(List<LiveFeedItemModel> items) {
        this.items = items;
    }
}
