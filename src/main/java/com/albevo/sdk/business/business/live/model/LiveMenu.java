package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.business.business.user.model.MenuModel;

import java.util.List;

/**
 * Titled menu group holding MenuModel entries from the user package.
 */
public class LiveMenu {

    private String title;
    private String subtitle;
    private List<MenuModel> menus;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<MenuModel> getMenus() {
        return menus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMenus(List<MenuModel> menus) {
        this.menus = menus;
    }
}
