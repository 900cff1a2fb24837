/*
 * A mutable menu entry filled through one setter per field. Every field stays null until it is
 * set, and count is kept as a String, so no number parsing happens here.
 */
package com.albevo.sdk.business.business.user.model;

/**
 * One profile menu entry: icon, name, link and the count shown beside it.
 */
public class MenuModel {

    private String id;
    private String icon;
    private String name;
    private String link;
    /**
     * Stored and returned as given; nothing here parses it or treats null differently from an
     * empty count.
     */
    private String count;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getCount() {
        return count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
