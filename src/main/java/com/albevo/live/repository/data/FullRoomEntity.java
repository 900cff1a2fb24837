/*
 * Room response entity carrying, in one payload, a current room number, the room's details, a user
 * entry, share text, and two image-and-link lists named lottery and banner. FullRoomInfoEntity
 * nests the anchor info, a rank list and the mic seat list, with one MicSeatInfoEntity per seat.
 * Every type is filled by deserialization and read through getters. The only setter is
 * UserEntity.setHeart, so heart is the one value callers can change after loading.
 */
package com.albevo.live.repository.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class FullRoomEntity implements Entity {
    private static final long serialVersionUID = -2556760880993868513L;

    private int currentLiveNum;
    private FullRoomInfoEntity liveInfo;
    private UserEntity userInfo;
    private ShareInfo share;
    /**
     * lottery and banner share BannerEntity, so both are plain lists of image URLs with links.
     */
    private List<BannerEntity> lottery;
    private List<BannerEntity> banner;

    public int getCurrentLiveNum() {
        return currentLiveNum;
    }

    public FullRoomInfoEntity getLiveInfo() {
        return liveInfo;
    }

    /**
     * A UserEntity holds display and permission fields but no user ID or name.
     */
    public UserEntity getUserInfo() {
        return userInfo;
    }

    public ShareInfo getShare() {
        return share;
    }

    public List<BannerEntity> getLottery() {
        return lottery;
    }

    public List<BannerEntity> getBanner() {
        return banner;
    }

    /**
     * Text and an image for sharing the room: title, description, image and URL.
     */
    public static class ShareInfo implements Entity {
        private static final long serialVersionUID = 4049976809192910623L;

        private String title;
        private String desc;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A user's display and permission fields. The int flags use the 0/1 codes noted beside them
     * and are returned as raw ints for callers to compare.
     */
    public static class UserEntity implements Entity {
        private static final long serialVersionUID = -8540297137268116886L;

        private String color;//上麦用户昵称颜色
        private String avatarPendant;//用户头像挂件
        private List<Icon> grade;//用户左上角等级信息

        private int disableMsg;//禁言状态 0：未禁言，1：禁言
        private String role;// hr:主持人,av:上麦发言人,sl:普通观众,mn:马甲,
        private int onMic; //是否上麦 0：未上麦，1：上麦
        private int isCertificate; //是否认证 0：否，1：是
        private int hasMobile; //是否绑定手机 0：否，1：是
        /**
         * The only field with a setter, so it can be updated in place after the entity is loaded.
         */
        private String heart;

        public String getColor() {
            return color;
        }

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public List<Icon> getGrade() {
            return grade;
        }

        public int getDisableMsg() {
            return disableMsg;
        }

        public String getRole() {
            return role;
        }

        public int getOnMic() {
            return onMic;
        }

        public int getIsCertificate() {
            return isCertificate;
        }

        public int getHasMobile() {
            return hasMobile;
        }

        public String getHeart() {
            return heart;
        }

        public void setHeart(String heart) {
            this.heart = heart;
        }
    }

    /**
     * Room details. Besides the texts and cover, it holds three separate room numbers (liveNum,
     * roomNum and specialRoomNum) and several int flags returned as raw values.
     */
    public static class FullRoomInfoEntity implements Entity {
        private static final long serialVersionUID = -1190018356941996564L;

        private String liveNotice;//房间公告
        private int enableScreen;//允许上屏
        private int liveNum; //房间id号
        private String liveName;
        private String liveCover;
        private int showUser;
        private int specialRoomNum;
        private int roomNum;
        private int anchorOnLine; //主播是否在线 0：离线，1：在线
        private String hot;
        private String cateName;//直播场类型

        private AnchorInfoEntity anchorInfo;//主播信息
        private List<RankInfoEntity> rankList;//插屏榜单
        private List<MicSeatInfoEntity> micList;//麦位信息
        private int isSecret;
        private String openHeart;
        private int hostMic;

        public int getSpecialRoomNum() {
            return specialRoomNum;
        }

        public int getAnchorOnLine() {
            return anchorOnLine;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public String getLiveNotice() {
            return liveNotice;
        }

        public int getEnableScreen() {
            return enableScreen;
        }

        public int getLiveNum() {
            return liveNum;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getLiveCover() {
            return liveCover;
        }

        public int getShowUser() {
            return showUser;
        }

        public String getHot() {
            return hot;
        }

        public String getCateName() {
            return cateName;
        }

        public AnchorInfoEntity getAnchorInfo() {
            return anchorInfo;
        }

        public List<RankInfoEntity> getRankList() {
            return rankList;
        }

        public List<MicSeatInfoEntity> getMicList() {
            return micList;
        }

        public int getIsSecret() {
            return isSecret;
        }

        public String getOpenHeart() {
            return openHeart;
        }

        public int getHostMic() {
            return hostMic;
        }
    }

    /**
     * One mic seat as sent by the server. seatStatus and micStatus use the same 1/2 codes that
     * SeatModel keeps in status and micStatus and tests in isClosed and isMute.
     */
    public static class MicSeatInfoEntity implements Entity {
        private static final long serialVersionUID = -4638504016178407117L;

        private String uid;
        private int seatStatus;//坑位状态 1 开放 2关闭
        private int micStatus; //静麦状态 1 开麦 2 静麦
        private int seat;//坑位id
        private String avatarSmall;
        private String avatarPendant;//头像挂件
        /**
         * Read from the JSON key nickname, while the field is spelled nickName.
         */
        @SerializedName("nickname")
        private String nickName;
        private String heart;

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public int getSeat() {
            return seat;
        }

        public int getSeatStatus() {
            return seatStatus;
        }

        public int getMicStatus() {
            return micStatus;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeart() {
            return heart;
        }
    }

    /**
     * One entry of the rank list: a numeric user ID and a small avatar.
     */
    public static class RankInfoEntity implements Entity {
        private static final long serialVersionUID = 5445755431208103282L;

        /**
         * An int here, unlike the String uid in MicSeatInfoEntity, so comparing the two needs a
         * conversion.
         */
        private int uid;
        private String avatarSmall;

        public int getUid() {
            return uid;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }
    }

    /**
     * An image URL with a link, used for both the lottery and banner lists.
     */
    public static class BannerEntity implements Entity {
        private static final long serialVersionUID = 7151255181141141894L;

        private String imgUrl;
        private String link;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
