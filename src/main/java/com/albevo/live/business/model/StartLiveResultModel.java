/*
 * Plain data holder for the fields of a started live room: channel, room id, status, type, room
 * name, live URL and a nested ShareInfo with the share title, description, image and link. It has
 * no logic, and every field stays at its default (null or 0) until its setter is called.
 */
package com.albevo.live.business.model;

import java.io.Serializable;

public class StartLiveResultModel {

    private String channel;
    /**
     * Kept as a String here, while LiveFeedItemModel stores roomID as an int, so comparing the two
     * needs a conversion.
     */
    private String roomId;
    private int status;
    private String roomName;
    private String liveUrl;
    private ShareInfo shareInfo;

    public int getType() {
        return type;
    }

    public String getChannel() {
        return channel;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Declared below its getter but otherwise an ordinary field; it reads 0 until setType is
     * called.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Only this nested class implements Serializable, so it can be written out on its own, while
     * the outer model cannot.
     */
    public static class ShareInfo implements Serializable{

        private static final long serialVersionUID = 6677984918951802685L;
        private String shareDescription;
        private String shareImg;
        private String shareLink;
        private String shareTitle;

        public String getShareDescription() {
            return shareDescription;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareDescription(String shareDescription) {
            this.shareDescription = shareDescription;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }
    }
}
