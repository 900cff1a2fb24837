package com.albevo.sdk.business.business.live.model.protocol;

/**
 * One gift won from an opened lucky bag: its name, picture and how many.
 */
public class ProtocolLuckyBagModel {
    private String name;
    private String thumbnail;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
