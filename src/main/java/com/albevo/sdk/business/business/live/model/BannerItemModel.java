/*
 * Holds one banner's title, image address, link address and start time as plain mutable fields. It
 * exposes them through the BannerItem contract so a banner widget can read them. No field is
 * checked or derived.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.app.widget.banner.BannerItem;

/**
 * A banner: title, image, link and start time.
 */
public class BannerItemModel implements BannerItem<BannerItemModel> {
    private String title;
    private String imageUrl;
    private String linkUrl;
    private long startTime;

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getLinkUrl() {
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

    /**
     * Returns the model itself, so the content the widget reads back is this same mutable object
     * rather than a copy.
     */
    @Override
    public BannerItemModel getContent() {
        return this;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
