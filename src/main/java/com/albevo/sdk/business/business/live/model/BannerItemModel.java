package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.app.widget.banner.BannerItem;

/**
 * The banner interface's start time is stored in sortOrder; getStartTime and setStartTime read and
 * write that same field.
 */
public class BannerItemModel implements BannerItem<BannerItemModel> {
    private String title;
    private String imageUrl;
    private String linkUrl;
    private long sortOrder;

    @Override
    public String getImageUrl() {
        // The interface getters delegate to the "2" accessors, so both always return the same
        // values.
        return getImageUrl2();
    }

    @Override
    public long getStartTime() {
        return sortOrder;
    }

    @Override
    public String getLinkUrl() {
        return getLinkUrl2();
    }

    public String getImageUrl2() {
        return imageUrl;
    }

    public String getLinkUrl2() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public BannerItemModel getContent() {
        return this;
    }

    @Override
    public void setStartTime(long startTime) {
        this.sortOrder = startTime;
    }
}
