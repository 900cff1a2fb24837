/*
 * A titled section with a subtitle and a list of items; each item holds a name, caption, tag, link
 * and a list of image addresses. All lists are kept by reference and stay null until their setters
 * run, so getters can return null.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class SectionModel {
    private String title;
    private String subtitle;
    private List<SectionItemModel> items;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns the same list object that was passed to setItems, not a copy.
     */
    public List<SectionItemModel> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setItems(List<SectionItemModel> items) {
        this.items = items;
    }

    /**
     * One entry of a section. images may hold any number of addresses, including none, and nothing
     * here checks them.
     */
    public static class SectionItemModel {
        private String name;
        private String caption;
        private String tag;
        private String url;
        private List<String> images;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getTag() {
            return tag;
        }

        public List<String> getImages() {
            return images;
        }

        public String getCaption() {
            return caption;
        }


        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }
    }
}
