/*
 * Contract for a banner entry: URLs for display and tracking, a payload, and a start time for
 * timing exposures.
 */
package com.albevo.sdk.app.widget.banner;

public interface BannerItem<T> {

    String getImageUrl();

    String getLinkUrl();

    T getContent();

    void setStartTime(long startTime);

    long getStartTime();
}
