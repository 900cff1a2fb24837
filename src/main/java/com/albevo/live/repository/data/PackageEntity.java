/*
 * Holds one package gift entry (id, count, name, images, heart, price, push settings and duration)
 * and turns it into a GiftModel through cover2GiftModel.
 */
package com.albevo.live.repository.data;

import com.albevo.live.business.model.GiftModel;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class PackageEntity implements Entity {
    private static final long serialVersionUID = -7324094257608424071L;
    private int giftId;
    private int isPush;
    private int pushType;
    private int continueTime;
    private String simpleImg;
    private String effectImg;
    private String heart;
    private int giftNum;
    private String name;
    /**
     * price and heart stay strings, and the conversion passes them through unchanged.
     */
    private String price;// 单价

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getName() {
        return name;
    }

    public int getIsPush() {
        return isPush;
    }

    public int getPushType() {
        return pushType;
    }

    public int getContinueTime() {
        return continueTime;
    }

    public String getSimpleImg() {
        return simpleImg;
    }

    public String getEffectImg() {
        return effectImg;
    }

    public String getHeart() {
        return heart;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Builds a new GiftModel on each call, copying id, count, name, both images, heart, price, and
     * continueTime as the duration. isPush and pushType are not carried over. For example, an
     * entry with giftNum 3 and continueTime 5 yields a model with giftNum 3, duration 5, type
     * "package" and canSend false.
     */
    public GiftModel cover2GiftModel() {
        GiftModel giftModel = new GiftModel();
        // The model starts out as not sendable, so anything that allows sending must change this
        // on the returned model.
        giftModel.setCanSend(false);
        giftModel.setType("package");
        giftModel.setDuration(getContinueTime());
        giftModel.setSimpleImg(getSimpleImg());
        giftModel.setName(getName());
        giftModel.setEffectImg(getEffectImg());
        giftModel.setGiftNum(getGiftNum());
        giftModel.setGiftId(getGiftId());
        giftModel.setHeart(getHeart());
        giftModel.setPrice(getPrice());
        return giftModel;
    }
}
