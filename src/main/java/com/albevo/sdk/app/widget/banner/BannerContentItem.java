/*
 * Adapts a profile tag into a BannerItem: the tag's name is returned as the image URL and its
 * value as the link URL. Start times are not stored, since setStartTime does nothing and
 * getStartTime returns 0.
 */
package com.albevo.sdk.app.widget.banner;

import androidx.annotation.NonNull;

import com.albevo.sdk.business.business.user.model.ProfileData;

import java.util.Objects;

public class BannerContentItem implements BannerItem<ProfileData.ProfileTag> {
    private ProfileData.ProfileTag content;

    public BannerContentItem(@NonNull ProfileData.ProfileTag content) {
        this.content = content;
        // A null tag throws NullPointerException with this message, so an instance never holds
        // null.
        Objects.requireNonNull(content, "banner content is null");
    }

    @Override
    public String getImageUrl() {
        return content.getName();
    }

    @Override
    public String getLinkUrl() {
        return content.getValue();
    }

    @Override
    public ProfileData.ProfileTag getContent() {
        return content;
    }

    @Override
    public void setStartTime(long startTime) {

    }

    @Override
    public long getStartTime() {
        return 0;
    }
}
