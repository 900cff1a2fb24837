/*
 * Models a two-level settings menu: menu lists SettingEntity items, and each item may hold a
 * childMenu of SettingChildEntity items. Both levels carry icon, link, name and text. The child
 * type has no childMenu of its own, so nesting stops at two levels.
 */
package com.albevo.sdk.business.repository.config.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class SettingListEntity implements Entity {

    private static final long serialVersionUID = 4147931801691287648L;

    public static class SettingChildEntity implements Entity {

        private static final long serialVersionUID = -5427573524765576814L;
        private String icon;
        private String link;
        private String name;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }
    }

    public static class SettingEntity implements Entity {

        private static final long serialVersionUID = 6184757897120737409L;
        /**
         * This is null when an item has no childMenu key, while an empty JSON array gives an empty
         * list, so callers must handle both.
         */
        private List<SettingChildEntity> childMenu;
        private String icon;
        private String link;
        private String name;
        private String text;

        public List<SettingChildEntity> getChildMenu() {
            return childMenu;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }
    }

    private List<SettingEntity> menu;

    public List<SettingEntity> getMenu() {
        return menu;
    }
}
