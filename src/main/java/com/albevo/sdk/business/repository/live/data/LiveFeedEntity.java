/*
 * Models one page of a live-room feed: the rooms on the page, a lastId for requesting the next
 * page and a refresh time. Each room entry carries two token strings, anchor data, images, labels,
 * a room type and separate live and room numbers. Room entries are an inner, non-static class, so
 * each one is tied to an enclosing LiveFeedEntity instance.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class LiveFeedEntity implements Entity {
    private static final long serialVersionUID = 4500143998371556038L;
    /**
     * 拉取下一页ID
     */
    private int lastId;

    /**
     * 刷新时间
     */
    private long refreshTime;

    /**
     * 直播间信息
     */
    private List<LiveFeedItemEntity> sessionList;

    /**
     * Returns 0 when no value was loaded, which a caller cannot tell apart from a real id of 0.
     */
    public int getLastId() {
        return lastId;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public List<LiveFeedItemEntity> getSessionList() {
        return sessionList;
    }

    /**
     * Declared without static, so code outside must create one through an existing LiveFeedEntity,
     * written outer.new LiveFeedItemEntity(), and each instance keeps a hidden reference to that
     * outer object.
     */
    public class LiveFeedItemEntity implements Entity {

        private static final long serialVersionUID = -5379265124127277645L;
        /**
         * agora 拉流参数
         */
        private String agoraToken;

        /**
         * 主播相关信息
         */
        private AnchorInfoEntity anchorInfo;

        /**
         * 背景图
         */
        private String backgroundImage;

        /**
         * 标签
         */
        private String cateName;

        /**
         * 人气
         */
        private String hot;

        /**
         * 标签
         */
        private String imgTag;

        /**
         * 是否热推
         */
        private int isSecret;

        /**
         * 封面图
         */
        private String liveCover;

        /**
         * 直播间标题
         */
        private String liveName;

        /**
         * 直播间ID
         */
        private int liveNum;

        /**
         * A free-form string; this class defines no fixed set of room types.
         */
        private String liveRoomType;

        /**
         * 房间唯一ID
         */
        private int roomNum;

        /**
         * 显示的标签信息
         */
        private String showUser;

        /**
         * Sits above its field, which Java allows because a method may read a field declared later
         * in the class body.
         */
        public String getZegoToken() {
            return zegoToken;
        }

        /**
         * zego 拉流参数
         */
        private String zegoToken;

        public String getAgoraToken() {
            return agoraToken;
        }

        public AnchorInfoEntity getAnchorInfo() {
            return anchorInfo;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getCateName() {
            return cateName;
        }

        public String getHot() {
            return hot;
        }

        public String getImgTag() {
            return imgTag;
        }

        public int getIsSecret() {
            return isSecret;
        }

        public String getLiveCover() {
            return liveCover;
        }

        public String getLiveName() {
            return liveName;
        }

        /**
         * liveNum and roomNum are two distinct ints with different meanings; passing one where the
         * other is expected gives a wrong room.
         */
        public int getLiveNum() {
            return liveNum;
        }

        public String getLiveRoomType() {
            return liveRoomType;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public String getShowUser() {
            return showUser;
        }
    }
}
