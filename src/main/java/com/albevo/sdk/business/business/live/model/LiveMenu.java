/*
 * A data holder only: each getter returns the value last stored by its setter, or null when never
 * set.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.business.business.user.model.MenuModel;

import java.util.List;

/**
 * A grade's icon and name with its privileges as MenuModel entries from the user package.
 */
public class LiveMenu {

    private String gradeIcon;
    private String gradeName;
    /**
     * Stored by reference as passed to setMenus, so edits to the caller's list are seen through
     * getMenus.
     */
    private List<MenuModel> menus;

    public String getGradeIcon() {
        return gradeIcon;
    }

    public String getGradeName() {
        return gradeName;
    }

    public List<MenuModel> getMenus() {
        return menus;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setMenus(List<MenuModel> menus) {
        this.menus = menus;
    }
}
