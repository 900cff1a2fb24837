/*
 * A read-only gift entry inside a ProtocolTarotUserModel's gift list, kept whole by @Keep. heart
 * stays a String and duration a long exactly as given; nothing here converts them.
 */
package com.albevo.sdk.business.business.main.model;

import androidx.annotation.Keep;

/**
 * One gift of a tarot draw, as the room's give-tarot message carries it.
 */
@Keep
public class ProtocolTarotModel {

    private String name;
    private String thumbnail;
    private String effectImg;
    private String heart;
    private long duration;
    private int count;

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getEffectImg() {
        return effectImg;
    }

    public String getHeart() {
        return heart;
    }

    public long getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }
}
