/*
 * Holds the start-live result as plain fields with getters and setters and no checks; roomNum and
 * liveNum are separate ints that nothing here ties together. Only the nested ShareInfo implements
 * Serializable, so the share data can be serialized on its own while the outer result cannot.
 */
package com.albevo.sdk.business.business.live.model;

import java.io.Serializable;

/**
 * Result of starting a live session: the live and room numbers, the room's cover, name, notice
 * and category, the start type and share data.
 */
public class StartLiveResultModel {
    private int roomNum;
    /**
     * An int code stored as given; its values are not checked or interpreted here.
     */
    private int liveStartType;

    public int getLiveStartType() {
        return liveStartType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    private String liveCate;

    private String liveCover;

    private int liveNum;

    private String liveName;

    private String liveNotice;

    /**
     * Null until set, so callers reading share fields need to check getShareInfo first.
     */
    private ShareInfo shareInfo;

    public String getLiveCate() {
        return liveCate;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLiveNotice() {
        return liveNotice;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setLiveStartType(int liveStartType) {
        this.liveStartType = liveStartType;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setLiveCate(String liveCate) {
        this.liveCate = liveCate;
    }

    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setLiveNotice(String liveNotice) {
        this.liveNotice = liveNotice;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Each share string is null until set and returned unchanged.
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
         * Fixed version ID for Java serialization: keep it unchanged so previously serialized
         * ShareInfo data still reads back, since a different ID makes reading such data fail with
         * InvalidClassException.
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
