/*
 * One page of list items with a total count and a hasMore flag, plus TimedItem, a row type holding
 * a title, subtitle, cover and timestamp.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

public class LiveItemPage {

    /**
     * Stored as given rather than computed, so it can differ from items.size().
     */
    private int total;
    private List<MultiModel> items;
    private boolean hasMore;

    public int getTotal() {
        return total;
    }

    public List<MultiModel> getItems() {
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

    public void setItems(List<MultiModel> items) {
        this.items = items;
    }

    /**
     * Implements MultiData from the recycler item package, so it can be used where that type is
     * expected. It is static, so it needs no LiveItemPage instance.
     */
    public static class TimedItem implements MultiData {

        private String title;
        /**
         * A long that reads 0 when never set, and setTimestamp stores it unchanged.
         */
        private long timestamp;
        private String cover;
        private String subtitle;

        public String getCover() {
            return cover;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
