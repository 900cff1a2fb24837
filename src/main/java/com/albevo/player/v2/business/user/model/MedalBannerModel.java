/*
 * Adapts one MedalModel.MedalBannerItem to the BannerItem interface, so the banner widget reads
 * the image from img and the link from link, and keeps a start time set through the interface.
 */
package com.albevo.player.v2.business.user.model;

import com.albevo.sdk.app.widget.banner.BannerItem;

/**
 * A medal-centre banner as the banner widget shows it.
 */
public class MedalBannerModel implements BannerItem<MedalModel.MedalBannerItem> {
    private final MedalModel.MedalBannerItem content;
    private long startTime;

    public MedalBannerModel(MedalModel.MedalBannerItem content) {
        this.content = content;
    }

    /**
     * Returns the same value as getLinkUrl; both read the wrapped item's link.
     */
    public String getLink() {
        return content.getLink();
    }

    @Override
    public String getImageUrl() {
        return content.getImg();
    }

    @Override
    public String getLinkUrl() {
        return content.getLink();
    }

    @Override
    public MedalModel.MedalBannerItem getContent() {
        return content;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }
}
