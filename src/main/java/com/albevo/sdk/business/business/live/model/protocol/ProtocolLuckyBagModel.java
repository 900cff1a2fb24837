/*
 * Holds one lucky-bag prize as parsed. Only name and count have setters, so code can adjust those
 * two after parsing; the other fields stay as received.
 */
package com.albevo.sdk.business.business.live.model.protocol;

/**
 * One gift won from an opened lucky bag: its name, picture and how many, and the lottie
 * animation (url, seconds shown) of the room-wide notice.
 */
public class ProtocolLuckyBagModel {
    private String name;
    private String thumbnail;
    private int count;
    private String lottie;
    /**
     * A primitive long, so it stays 0 when the message leaves it out, as count does.
     */
    private long duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLottie() {
        return lottie;
    }

    public long getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
