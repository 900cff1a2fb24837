/*
 * Adapts one server banner entry to the BannerItem interface that the banner widget reads. The
 * image and link are read through to the wrapped entry on every call. The only state of its own is
 * the start time, which the widget sets.
 */
package com.albevo.player.v2.business.feedback.model;

import com.albevo.sdk.app.widget.banner.BannerItem;
import com.albevo.sdk.business.repository.feedback.data.FeedbackBannerEntity;

/**
 * One banner of the feedback screen: its image and the link it opens.
 */
public class FeedbackBannerItem implements BannerItem<FeedbackBannerEntity.BannersBean> {
    private final FeedbackBannerEntity.BannersBean content;
    /**
     * The start time is zero until setStartTime is called.
     */
    private long startTime;

    public FeedbackBannerItem(FeedbackBannerEntity.BannersBean content) {
        this.content = content;
    }

    /**
     * This returns the same value as getLinkUrl, since both read the entry's link.
     */
    public String getLink() {
        return content.getLink();
    }

    @Override
    public String getImageUrl() {
        return content.getImgUrl();
    }

    @Override
    public String getLinkUrl() {
        return content.getLink();
    }

    @Override
    public FeedbackBannerEntity.BannersBean getContent() {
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
