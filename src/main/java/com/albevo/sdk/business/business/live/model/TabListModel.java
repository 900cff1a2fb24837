/*
 * A titled group of tabs for a multi-type list, with a selected flag. The tabs list is stored by
 * reference and stays null until setTabs; selected is not derived from its contents.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiModel;
import java.util.List;

public class TabListModel {
    private String title;
    private List<MultiModel> tabs;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public List<MultiModel> getTabs() {
        return tabs;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTabs(List<MultiModel> tabs) {
        this.tabs = tabs;
    }
}
