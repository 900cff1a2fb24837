/*
 * A titled list of SectionItem rows with a hasMore flag that stays false until set.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class LiveSectionList {

    private String title;
    /**
     * Null until setItems is called, and stored without copying.
     */
    private List<SectionItem> items;
    private boolean hasMore;

    public String getTitle() {
        return title;
    }

    public List<SectionItem> getItems() {
        return items;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<SectionItem> items) {
        this.items = items;
    }
}
