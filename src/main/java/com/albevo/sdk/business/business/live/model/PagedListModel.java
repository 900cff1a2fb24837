/*
 * One page of a list: its items, page index, total, a more-pages flag and the id of the last
 * entry. Each field is set on its own, so hasMore is not derived from total or from the size of
 * items.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiModel;
import java.util.List;

public class PagedListModel {
    /**
     * Stored by reference; it stays null until setItems is called.
     */
    private List<MultiModel> items;
    private int pageIndex;
    private boolean hasMore;
    private long total;
    private String lastId;

    public int getPageIndex() {
        return pageIndex;
    }

    public List<MultiModel> getItems() {
        return items;
    }

    public long getTotal() {
        return total;
    }

    public String getLastId() {
        return lastId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setItems(List<MultiModel> items) {
        this.items = items;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
