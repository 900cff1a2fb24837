package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

/**
 * One entry for a multi-type list, marked by MultiData, with an id, title, subtitle, icon, link
 * and two flags. selected and checked are independent booleans that default to false, and nothing
 * here clears one when the other is set.
 */
public class RecyclerItemModel implements MultiData {
    /**
     * Two fixed view type codes: 0 for a header and 1 for an item.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * id is a long and defaults to 0 when never set.
     */
    private long id;
    private String title;
    private String subtitle;
    private String icon;
    private String url;
    private boolean selected;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
