package com.albevo.sdk.business.business.live.model;

import java.io.Serializable;

/**
 * Result of starting a live session: seat count, viewer cap, cover, stream addresses and share
 * data.
 */
public class StartLiveResultModel {
    private int seatCount;
    /**
     * 最大在线观看人数
     */
    private int maxViewers;

    public int getMaxViewers() {
        return maxViewers;
    }

    public int getSeatCount() {
        return seatCount;
    }

    private String roomCover;

    private String liveId;

    private int liveStatus;

    /**
     * Address used to push the outgoing stream.
     */
    private String pushUrl;

    /**
     * Address used to play the stream.
     */
    private String playUrl;

    /**
     * Null when no share data is present.
     */
    private ShareInfo shareInfo;

    public String getRoomCover() {
        return roomCover;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setMaxViewers(int maxViewers) {
        this.maxViewers = maxViewers;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Serializable so it can travel in an Intent or Bundle on its own.
     */
    public static class ShareInfo implements Serializable {
        /**
         * 分享描述
         */
        private String shareDescription;
        /**
         * 分享图片地址
         */
        private String shareImg;
        /**
         * 分享链接
         */
        private String shareLink;
        /**
         * 分享标题
         */
        private String shareTitle;

        /**
         * Keep this value fixed so data serialized earlier still deserializes after fields change.
         */
        private static final long serialVersionUID = 6677984918951802685L;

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
