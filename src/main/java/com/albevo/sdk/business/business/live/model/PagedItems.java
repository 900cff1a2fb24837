package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * Paged list with a page number and a hasNext flag. page defaults to 0 and hasNext to false when
 * the data omits them.
 */
public class PagedItems {

    private int page;
    private String label;
    private List<PagedItem> items;
    private boolean hasNext;

    public String getLabel() {
        return label;
    }

    public List<PagedItem> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setItems(List<PagedItem> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * One entry in the page. index and weight default to 0 when unset.
     */
    public static class PagedItem {

        private int index;
        private String name;
        private String image;
        private int weight;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getWeight() {
            return weight;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
