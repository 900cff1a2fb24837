package com.albevo.sdk.business.business.user.model;

import androidx.annotation.Nullable;

import java.util.List;

import app.music.base.BaseConfig;

/**
 * A titled profile section listing SectionItem entries.
 */
public class ProfileSection extends BaseConfig {

    private String title;
    private List<SectionItem> items;
    private String lastId;
    private boolean hasMore;

    public List<SectionItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<SectionItem> items) {
        this.items = items;
    }

    /** Cursor of the next page. */
    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One entry in a section. Equality uses the id only, so two items with the same id compare
     * equal whatever their other fields hold.
     */
    public static class SectionItem {
        private String avatar;
        private int count;
        private String icon;
        private String id;
        private String label;
        private String statusCode;
        private String subtitle;
        private String tag;

        /**
         * selected and sortOrder look like view state; they are kept alongside the server fields.
         */
        private boolean selected;
        private int sortOrder;

        public int getSortOrder() {
            return sortOrder;
        }

        public String getTag() {
            return tag;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIcon() {
            return icon;
        }

        public int getCount() {
            return count;
        }

        public String getStatusCode() {
            return statusCode;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return obj instanceof SectionItem ? ((SectionItem) obj).getId().equals(id) : super.equals(obj);
        }

        public String getLabel() {
            return label;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getId() {
            return id;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only the exact string "1" counts as online; null, empty or any other code means offline.
         */
        public boolean isOnline() {
            return "1".equals(statusCode);
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
