package com.albevo.sdk.app.live.gift.layer;

import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

/**
 * 礼物效果数据model
 */
public class GiftRecord {
    public static final int MODE_FIRST = 11;
    public static final int MODE_SECOND = 22;

    /**
     * Plain data holder. No setter validates its input, and unset fields stay null or 0.
     */
    private String giftName;

    private String giftUrl;

    private int count;

    private long timestamp;

    private ProtocolUserModel sender;

    private String mp4Url;

    private int priority;

    private String senderName;

    /**
     * Stored as given, with no range check against the actual seats.
     */
    private int seatIndex;

    private String animType;

    private String svgaUrl;

    private String localPath;

    private int level;

    private String remark;

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ProtocolUserModel getSender() {
        return sender;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public int getPriority() {
        return priority;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public String getRemark() {
        return remark;
    }

    public String getAnimType() {
        return animType;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getLevel() {
        return level;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSender(ProtocolUserModel sender) {
        this.sender = sender;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAnimType(String animType) {
        this.animType = animType;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }
}
