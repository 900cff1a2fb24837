/*
 * Stand-in for the gift animation library's (org.lanbenex.giftlibrary) combo gift item, not served
 * here: the combo key, the gift, its count, the sender and the receiver. Setters chain.
 */
package org.lanbenex.giftlibrary.widget;

public class e_2 {

    private String giftKey;
    private String giftName;
    private int giftCount;
    private String giftPic;
    private String sendUserId;
    private String sendUserName;
    private String receiveUserName;
    private String sendUserPic;
    private long sendGiftTime;
    private boolean highlight;

    /** Combo key: items with the same key merge into one combo. */
    public e_2 p(String giftKey) {
        this.giftKey = giftKey;
        return this;
    }

    public String getGiftKey() {
        return giftKey;
    }

    /** Gift name. */
    public e_2 q(String giftName) {
        this.giftName = giftName;
        return this;
    }

    /** Gift count shown in the combo. */
    public e_2 u(int giftCount) {
        this.giftCount = giftCount;
        return this;
    }

    public int getGiftCount() {
        return giftCount;
    }

    /** Gift picture URL. */
    public e_2 r(String giftPic) {
        this.giftPic = giftPic;
        return this;
    }

    /** Sender id. */
    public e_2 w(String sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    public String i() {
        return sendUserId;
    }

    /** Sender name. */
    public e_2 x(String sendUserName) {
        this.sendUserName = sendUserName;
        return this;
    }

    public String j() {
        return sendUserName;
    }

    /** Receiver name. */
    public e_2 z(String receiveUserName) {
        this.receiveUserName = receiveUserName;
        return this;
    }

    /** Sender avatar URL. */
    public e_2 y(String sendUserPic) {
        this.sendUserPic = sendUserPic;
        return this;
    }

    public String k() {
        return sendUserPic;
    }

    /** Time the gift was sent, in milliseconds. */
    public e_2 v(long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
        return this;
    }

    public long getSendGiftTime() {
        return sendGiftTime;
    }

    /** Whether the item is highlighted. */
    public e_2 n(boolean highlight) {
        this.highlight = highlight;
        return this;
    }
}
