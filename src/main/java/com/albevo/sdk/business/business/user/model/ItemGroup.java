/*
 * Holds a list of GroupItem rows, each with a cover, title, subtitle, URL and position.
 */
package com.albevo.sdk.business.business.user.model;

import java.util.List;

public class ItemGroup {

    /**
     * Public as well as exposed through getItems and setItems, so code may replace the list
     * directly without going through the setter.
     */
    public List<GroupItem> items;

    public List<GroupItem> getItems() {
        return items;
    }

    public void setItems(List<GroupItem> items) {
        this.items = items;
    }

    public static class GroupItem {

        /**
         * Unlike the other fields, position is private and reachable only through its accessors;
         * it reads 0 when never set.
         */
        private int position;

        public String cover;
        public String subtitle;
        public String title;
        public String url;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getPosition() {
            return position;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
