/*
 * A read-only menu entry parsed from the user page reply. count and text are separate Strings, so
 * an entry can carry a badge count, a label, both or neither, and each is null when absent.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * One entry of the user page's menus (icons, jumps, footer menu): id, name, icon, link, and its
 * count or text.
 */
public class Menu implements Entity {

    private String id;
    private String name;
    private String icon;
    private String link;
    private String count;
    private String text;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getCount() {
        return count;
    }

    public String getText() {
        return text;
    }
}
