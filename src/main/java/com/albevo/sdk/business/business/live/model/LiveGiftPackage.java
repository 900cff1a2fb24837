/*
 * Describes one gift or package entry: ids, counts, name, images, price, tags and a type string
 * drawn from the TYPE_ constants. fromPackageEntity builds one from a PackageEntity, and all other
 * members are plain accessors that store and return values unchanged.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.business.repository.live.data.PackageEntity;

import java.util.List;

public class LiveGiftPackage {

    private int giftId;
    private int giftNum;
    private String name;
    private int level;
    private String heart;
    private List<String> tags;
    /**
     * Holds TYPE_PACKAGE when built by fromPackageEntity. setType itself accepts any string or
     * null, so compare it with equals against these constants.
     */
    private String type;
    private boolean permanent;
    private String description;
    private String simpleImg;
    private String effectImg;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String price;
    private long continueTime;

    public static final String TYPE_BLESS = "bless";
    public static final String TYPE_TAROT = "tarot";
    public static final String TYPE_PACKAGE = "package";
    public static final String TYPE_STORE = "store";
    public static final String TYPE_ACTIVITY = "activity";

    /**
     * Copies continueTime, simpleImg, name, effectImg, giftNum, giftId, heart and price from e,
     * and always sets type to TYPE_PACKAGE and permanent to false. tags, level and description are
     * not copied, so they stay null, 0 and null. e must not be null, or the first getter call
     * throws NullPointerException.
     */
    public static LiveGiftPackage fromPackageEntity(PackageEntity e) {
        LiveGiftPackage p = new LiveGiftPackage();
        // false is also the field default, so the result reads non-permanent whether or not this
        // line runs.
        p.setPermanent(false);
        p.setType(LiveGiftPackage.TYPE_PACKAGE);
        p.setContinueTime(e.getContinueTime());
        p.setSimpleImg(e.getSimpleImg());
        p.setName(e.getName());
        p.setEffectImg(e.getEffectImg());
        p.setGiftNum(e.getGiftNum());
        p.setGiftId(e.getGiftId());
        p.setHeart(e.getHeart());
        p.setPrice(e.getPrice());
        return p;
    }

    public void setEffectImg(String effectImg) {
        this.effectImg = effectImg;
    }

    public List<String> getTags() {
        return tags;
    }

    public long getContinueTime() {
        return continueTime;
    }

    public String getHeart() {
        return heart;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public String getSimpleImg() {
        return simpleImg;
    }

    public String getType() {
        return type;
    }

    public String getEffectImg() {
        return effectImg;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setContinueTime(long continueTime) {
        this.continueTime = continueTime;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSimpleImg(String simpleImg) {
        this.simpleImg = simpleImg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
