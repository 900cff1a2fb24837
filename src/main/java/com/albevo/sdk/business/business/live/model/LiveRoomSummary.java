/*
 * Stores the finished live's figures as set, with nothing computed here: income, hot and uv stay
 * text, while duration and transfer are ints that read 0 until set.
 */
package com.albevo.sdk.business.business.live.model;

/**
 * A finished live's figures: anchor income, hot, unique visitors, broadcast duration and transfers.
 */
public class LiveRoomSummary {
    private String anchorIncome;
    /**
     * Stored as a raw int; this class does no conversion or formatting of it.
     */
    private int broadcastDuration;
    private int transfer;
    /**
     * hot and uv are kept as strings, so already formatted values pass through unchanged.
     */
    private String hot;
    private String uv;

    public String getAnchorIncome() {
        return anchorIncome;
    }

    public int getBroadcastDuration() {
        return broadcastDuration;
    }

    public String getHot() {
        return hot;
    }

    public String getUv() {
        return uv;
    }

    public int getTransfer() {
        return transfer;
    }

    public void setAnchorIncome(String anchorIncome) {
        this.anchorIncome = anchorIncome;
    }

    public void setBroadcastDuration(int broadcastDuration) {
        this.broadcastDuration = broadcastDuration;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public void setTransfer(int transfer) {
        this.transfer = transfer;
    }
}
