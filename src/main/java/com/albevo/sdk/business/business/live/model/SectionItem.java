/*
 * One row of a LiveSectionList, holding a title, subtitle, url and count. count reads 0 when unset
 * and the strings read null, so callers that show them should handle null.
 */
package com.albevo.sdk.business.business.live.model;

public class SectionItem {

    private String title;
    private String subtitle;
    private String url;
    private int count;

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
