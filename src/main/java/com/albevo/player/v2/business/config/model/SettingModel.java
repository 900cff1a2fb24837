/*
 * A node of the settings menu tree: each row can carry a list of child rows, so one page is a list
 * of SettingModel and its child page is that row's childMenu. The class is Serializable, so a
 * whole tree can be written out, provided the List implementation in childMenu is itself
 * serializable.
 */
package com.albevo.player.v2.business.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * A settings menu row: its name and the rows of its child page.
 */
public class SettingModel implements Serializable {
    private String name;
    /**
     * The constructor leaves this null and there is no setter, so a row built in code has no child
     * page.
     */
    private List<SettingModel> childMenu;
    /** Cache size shown on the clear-cache row; empty until it is measured. */
    private String size;
    /** Route or web link the row opens; empty for a local row. */
    private String link;

    public SettingModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<SettingModel> getChildMenu() {
        return childMenu;
    }

    public String getLink() {
        return link;
    }

    public String getSize() {
        return size;
    }

    /**
     * Size is the only field with a setter, so the clear-cache row can be updated in place and
     * shown again.
     */
    public void setSize(String size) {
        this.size = size;
    }
}
