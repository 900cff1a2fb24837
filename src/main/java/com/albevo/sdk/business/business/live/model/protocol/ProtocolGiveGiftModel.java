/*
 * Describes one gift-sending event: the gift, how many, sender, receiver, send time and room, plus
 * combo and display counters. isNeedComboCount compares this event with an earlier one to decide
 * whether they form one combo.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ProtocolGiveGiftModel {
    private ProtocolGiftModel gift;
    private int count;
    private ProtocolUserModel to;
    private ProtocolUserModel from;
    private long sendTime;

    /**
     * 连击次数
     */
    private int comboCount = 1;

    /**
     * 展示去的次数
     */
    private int showCount;

    /**
     * 在哪个房间送礼物
     */
    @SerializedName("roomID")
    private int ownerRoomID;

    public int getComboCount() {
        return comboCount;
    }

    public int getCount() {
        return count;
    }

    public ProtocolUserModel getFrom() {
        return from;
    }

    public ProtocolGiftModel getGift() {
        return gift;
    }

    public int getOwnerRoomID() {
        return ownerRoomID;
    }

    /**
     * 送礼物时间
     */
    public long getSendTime() {
        return sendTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public ProtocolUserModel getTo() {
        return to;
    }

    /**
     * 是否需要累加
     *
     * @param giveGiftModel 之前的数据
     * @return true,需要，否则为false
     */
    public boolean isNeedComboCount(ProtocolGiveGiftModel giveGiftModel) {
        // Gift and receiver are matched by their toString output, so every printed field must
        // agree, including the receiver's heart and isCurRoom. The time gap must be under 5000 in
        // sendTime's units: previous 10000 and current 14000 gives 4000, true; current 15000 gives
        // exactly 5000, false. A current time earlier than the previous one also passes, since the
        // difference is negative.
        return giveGiftModel.getGift() != null
                && giveGiftModel.getGift().toString().equals(getGift().toString())
                && giveGiftModel.getTo() != null
                && giveGiftModel.getTo().toString().equals(getTo().toString())
                && getSendTime() - giveGiftModel.getSendTime() < 5000;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    /**
     * Setting count also resets comboCount to the same value, so call setComboCount after setCount
     * when a separate combo value must be kept.
     */
    public void setCount(int count) {
        this.count = count;
        this.comboCount = count;
    }

    public void setFrom(ProtocolUserModel from) {
        this.from = from;
    }

    public void setGift(ProtocolGiftModel gift) {
        this.gift = gift;
    }

    public void setOwnerRoomID(int ownerRoomID) {
        this.ownerRoomID = ownerRoomID;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setTo(ProtocolUserModel to) {
        this.to = to;
    }
}
