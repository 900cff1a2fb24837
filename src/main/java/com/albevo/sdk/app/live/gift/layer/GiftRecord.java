/*
 * Carries the display data for one gift effect (texts, count, duration, sender, gift and room
 * details, asset URL, lucky bag name, thumbnail, level and remark) as a mutable bean with a plain
 * getter and setter per field. Nothing is validated or derived here, so any field that was never
 * set reads as null or zero.
 */
package com.albevo.sdk.app.live.gift.layer;

import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

/**
 * 礼物效果数据model
 */
public class GiftRecord {
    /**
     * Two mode codes for callers to compare against; the class holds no mode field of its own, so
     * it never stores or checks these values.
     */
    public static final int MODE_FIRST = 11;
    public static final int MODE_SECOND = 22;

    private String openText;

    private String gainText;

    private int count;

    private long duration;

    /**
     * The sender model and senderName are set separately; setting one does not fill in or update
     * the other.
     */
    private ProtocolUserModel sender;

    private String giftName;

    /**
     * roomId and roomType read as 0 until their setters are called.
     */
    private int roomId;

    private String senderName;

    private int roomType;

    private String svgaUrl;

    private String luckyBagName;

    private String thumbnail;

    /**
     * level reads as 0 until setLevel() is called.
     */
    private int level;

    private String remark;

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOpenText() {
        return openText;
    }

    public String getGainText() {
        return gainText;
    }

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public ProtocolUserModel getSender() {
        return sender;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getRemark() {
        return remark;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public String getLuckyBagName() {
        return luckyBagName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getLevel() {
        return level;
    }

    public void setOpenText(String openText) {
        this.openText = openText;
    }

    public void setGainText(String gainText) {
        this.gainText = gainText;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSender(ProtocolUserModel sender) {
        this.sender = sender;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public void setLuckyBagName(String luckyBagName) {
        this.luckyBagName = luckyBagName;
    }
}
