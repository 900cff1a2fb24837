/*
 * Adapts a HomeConfig.ConfigLink to the banner widget's item interface; each getter reads from the
 * wrapped link.
 */
package com.albevo.sdk.business.business.user.model;

import androidx.annotation.NonNull;

import java.util.Objects;

public class BannerItem implements com.albevo.sdk.app.widget.banner.BannerItem<HomeConfig.ConfigLink> {

    private HomeConfig.ConfigLink content;

    public BannerItem(@NonNull HomeConfig.ConfigLink link) {
        this.content = link;
        // A null link throws NullPointerException here, enforcing at runtime what @NonNull only
        // declares.
        Objects.requireNonNull(link, "banner content is null");
    }

    @Override
    public String getImageUrl() {
        return content.getLabel();
    }

    @Override
    public String getLinkUrl() {
        return content.getIconUrl();
    }

    @Override
    public HomeConfig.ConfigLink getContent() {
        return content;
    }

    @Override
    public long getStartTime() {
        // Start time is not kept: this returns 0 and setStartTime ignores its argument.
        return 0;
    }

    @Override
    public void setStartTime(long startTime) {
    }

}
