/*
 * Stand-in for the gift animation library's (org.lanbenex.giftlibrary) gift message, not served
 * here: which gift, who sent it, how many and when.
 */
package org.lanbenex.giftlibrary.widget;

public class GiftMessage {

    private String giftId;
    private String sendUserId;
    private int giftCount;
    private int comboCount;
    private long sendGiftTime;

    public GiftMessage(String giftId, String sendUserId, int giftCount) {
        this.giftId = giftId;
        this.sendUserId = sendUserId;
        this.giftCount = giftCount;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getComboCount() {
        return comboCount;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    public long getSendGiftTime() {
        return sendGiftTime;
    }

    public void setSendGiftTime(long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
    }
}
