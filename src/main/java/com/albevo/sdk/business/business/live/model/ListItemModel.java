/*
 * One row for a multi-type list, marked by MultiData, with a name, subtitle, avatar, position,
 * link and tag. All values are stored as given. Position is a plain int that nothing here keeps in
 * step with the row's place in a list.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

public class ListItemModel implements MultiData {
    private String name;
    private String subtitle;
    private String avatar;
    private int position;
    private String url;
    private String tag;

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * There is no range check, so a negative position is stored as given.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
