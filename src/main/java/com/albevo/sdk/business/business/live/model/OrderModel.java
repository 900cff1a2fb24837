/*
 * Groups a home invitation into two parts: a contact with uid, avatar and nickname, and a live
 * part with the anchor's uid, room id and room number. The outer class only holds references to
 * the two parts.
 */
package com.albevo.sdk.business.business.live.model;

/**
 * The home invitation's anchor and live parts; both stay null until they are set.
 */
public class OrderModel {

    private ContactModel anchorInfo;
    private OrderExtraModel liveInfo;

    public ContactModel getAnchorInfo() {
        return anchorInfo;
    }

    public OrderExtraModel getLiveInfo() {
        return liveInfo;
    }

    public void setAnchorInfo(ContactModel anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void setLiveInfo(OrderExtraModel liveInfo) {
        this.liveInfo = liveInfo;
    }

    public static class OrderExtraModel {
        /**
         * Nothing links this anchorUid to the contact's uid, so a caller that needs them to agree
         * must set both.
         */
        private String anchorUid;
        /**
         * roomId and roomNum are ints that default to 0 when never set.
         */
        private int roomId;
        private int roomNum;

        public String getAnchorUid() {
            return anchorUid;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public void setAnchorUid(String anchorUid) {
            this.anchorUid = anchorUid;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomNum(int roomNum) {
            this.roomNum = roomNum;
        }
    }

    /**
     * The person shown on the invitation; all three strings stay null until they are set.
     */
    public static class ContactModel {
        private String uid;
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }


}
