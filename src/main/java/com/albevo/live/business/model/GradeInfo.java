/*
 * An immutable holder for one grade: the three values are set once in the constructor and only
 * read back. The privilege list is kept as passed, not copied, so changes the caller makes to it
 * show through getPrivileges.
 */
package com.albevo.live.business.model;

import com.albevo.sdk.business.business.user.model.MenuModel;

import java.util.List;

/**
 * One grade of a user (wealth or charm): its name, its icon and the privileges it gives.
 */
public class GradeInfo {

    private final String name;
    private final String iconUrl;
    private final List<MenuModel> privileges;

    public GradeInfo(String name, String iconUrl, List<MenuModel> privileges) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.privileges = privileges;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<MenuModel> getPrivileges() {
        return privileges;
    }
}
