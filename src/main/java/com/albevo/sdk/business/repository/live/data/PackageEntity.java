/*
 * Describes one gift package entry from JSON: gift id and name, remaining count, images, price,
 * push settings and a continueTime, exposed only through getters.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class PackageEntity implements Entity {
    private static final long serialVersionUID = -7324094257608424071L;

    private int giftId;
    private String heart;
    private String name;
    private int giftNum;   // 剩余数量
    private String simpleImg;
    /**
     * price and heart are Strings while giftNum and giftId are ints, so any arithmetic on price
     * needs parsing first.
     */
    private String price;
    private int isPush; // 1是 0否
    /**
     * pushType is a separate int from the 1/0 isPush flag, and nothing here ties the two together.
     */
    private int pushType;
    private String effectImg;
    private int continueTime;

    public int getContinueTime() {
        return continueTime;
    }

    public String getEffectImg() {
        return effectImg;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getHeart() {
        return heart;
    }

    public int getIsPush() {
        return isPush;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getPushType() {
        return pushType;
    }

    public String getSimpleImg() {
        return simpleImg;
    }
}
