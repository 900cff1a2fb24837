package com.albevo.player.v2.business.dynamic.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

/**
 * An item of a user's dynamic list on the profile page.
 */
public class FeedDynamic implements MultiData {
    private String content;
    private String city;
    /** Day of the month and month it was posted. */
    private int day;
    private int month;
    private String videoCover;
    /** An expired dynamic is shown faded. */
    private boolean expired;

    public String getContent() {
        return content;
    }

    public String getCity() {
        return city;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public boolean isExpired() {
        return expired;
    }
}
