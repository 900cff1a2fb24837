package com.albevo.player.v2.business.dynamic.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.List;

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
    private List<String> imageUrls;
    private List<String> imageList;
    /** Voice clip and its length in seconds; no voice when the URL is empty. */
    private String voiceUrl;
    private int voiceDuration;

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

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }
}
