/*
 * A mutable bean with three string properties, each read and written through a plain getter and
 * setter; all stay null until they are set.
 */
package com.albevo.sdk.business.business.live.model;

/**
 * One hot search word of the live search page, with its link and label.
 */
public class HotSearchModel {
    private String keyword;
    private String link;
    private String label;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
