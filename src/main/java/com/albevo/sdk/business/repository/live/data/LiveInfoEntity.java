/*
 * Gathers what a client needs about one live room: its basic identity, the start type, label
 * details and share card content. Each part is a separate nested object filled on its own, so any
 * of them can be null while the others are present. RoomInfoItemEntity repeats cover and name
 * fields that LiveInfoItemEntity also has; the two sets are separate values and need not match.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class LiveInfoEntity implements Entity {
    private static final long serialVersionUID = -3747901378036677947L;
    /**
     * 直播间基础信息
     */
    private LiveInfoItemEntity liveInfo;

    /**
     * 开播类型，1=横屏直播，2=竖屏直播，若后端返回控制移动端开播按钮进入H5页面
     */
    private int liveStartType;

    /**
     * 当前直播间 主题标签信息 手机端不展示
     */
    private RoomInfoItemEntity roomInfo;

    /**
     * 当前房间sharw信息
     */
    private ShareInfoItemEntity shareInfo;

    public LiveInfoItemEntity getLiveInfo() {
        return liveInfo;
    }

    /**
     * An int, so an absent value reads as 0, which is neither of the two documented values; handle
     * that case separately.
     */
    public int getLiveStartType() {
        return liveStartType;
    }

    public RoomInfoItemEntity getRoomInfo() {
        return roomInfo;
    }

    public ShareInfoItemEntity getShareInfo() {
        return shareInfo;
    }

    /**
     * Four strings for a share card: image, link, subtitle and title.
     */
    public static class ShareInfoItemEntity implements Entity {
        private static final long serialVersionUID = -4389859343509099907L;
        private String img;
        private String link;
        private String subTitle;
        private String title;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class LiveInfoItemEntity implements Entity {

        private static final long serialVersionUID = 1789165124725027459L;
        /**
         * 直播封面
         */
        private String liveCover;

        /**
         * 直播间名称
         */
        private String liveName;

        /**
         * 直播间ID
         */
        private int liveNum;

        /**
         * 房间密钥ID
         */
        private int roomNum;

        public String getLiveCover() {
            return liveCover;
        }

        public String getLiveName() {
            return liveName;
        }

        /**
         * An int kept apart from roomNum below; do not pass one where the other is expected.
         */
        public int getLiveNum() {
            return liveNum;
        }

        public int getRoomNum() {
            return roomNum;
        }
    }

    public static class RoomInfoItemEntity implements Entity {

        private static final long serialVersionUID = -6289467204157340907L;
        /**
         * 当前直播间 音乐、游戏等标签
         */
        private String liveCate;
        /**
         * These three strings carry no documentation here and are null when not loaded.
         */
        private String liveCover;
        private String liveName;
        private String liveNotice;

        public String getLiveCate() {
            return liveCate;
        }

        public String getLiveCover() {
            return liveCover;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getLiveNotice() {
            return liveNotice;
        }
    }
}
