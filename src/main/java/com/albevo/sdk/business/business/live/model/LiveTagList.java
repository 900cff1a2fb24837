/*
 * A titled list of ListItemModel entries. The list is stored as passed and is null until setItems
 * is called.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class LiveTagList {

    private List<ListItemModel> items;

    private String title;

    public List<ListItemModel> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<ListItemModel> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
