/*
 * Wraps a BannerItemModel list in one MultiData object; the list is kept and returned as given,
 * not copied, and is null until set.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.List;

public class ItemListModel implements MultiData {
    private List<BannerItemModel> items;

    public List<BannerItemModel> getItems() {
        return items;
    }

    public void setItems(List<BannerItemModel> items) {
        this.items = items;
    }
}
