/*
 * A plain holder for one banner's kind, title, cover, content, count, position and link, filled
 * through setters and read back unchanged.
 */
package com.albevo.sdk.business.business.live.model;

public class LiveBanner {

    private int kind;
    private String title;
    private String cover;
    private String content;
    /**
     * Starts at -1 rather than 0, unlike every other int here, so a banner whose order was never
     * set reads -1 and can be told apart from one explicitly set to 0.
     */
    private int sortOrder = -1;
    private int count;

    /**
     * position and sortOrder are separate fields, and setting one does not change the other.
     */
    private int position;
    private String link;

    public int getKind() {
        return kind;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPosition() {
        return position;
    }

    public String getLink() {
        return link;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
