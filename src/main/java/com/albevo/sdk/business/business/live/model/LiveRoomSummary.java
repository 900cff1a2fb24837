package com.albevo.sdk.business.business.live.model;

/**
 * Short room data: title, topic, cover, viewer count and seat count.
 */
public class LiveRoomSummary {
    private String title;
    /**
     * Counts default to 0 when not set.
     */
    private int viewerCount;
    private int seatCount;
    private String topic;
    private String coverUrl;

    public String getTitle() {
        return title;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public String getTopic() {
        return topic;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }
}
