/*
 * Models the full room response: the top level carries a token, the current live count, lottery
 * and banner lists, a pkid, a follow-popup setting, share info, a user record and the room itself
 * in FullRoomInfoEntity. The nested types form a tree Gson fills in one pass: FullRoomInfoEntity
 * holds the anchor, background, mic seats and rank list, and UserEntity holds grade icons. Only
 * send and the user's heart can be changed after parsing; everything else is read-only.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class FullRoomEntity implements Entity {

    private static final long serialVersionUID = -2556760880993868513L;

    private String agoraToken;

    private int currentLiveNum;

    private FullRoomInfoEntity liveInfo;

    /**
     * A flat list of BannerEntity, kept apart from the grouped newBanner below.
     */
    private List<BannerEntity> lottery;

    /**
     * A list of lists, so banners arrive grouped; each inner list is one group, and either level
     * may be null or empty depending on the JSON.
     */
    private List<List<BannerEntity>> newBanner;

    /**
     * Bound by the lowercase name pkid but exposed as getPkId; renaming the field would change the
     * JSON key it binds to.
     */
    private long pkid;

    private PopupAttention popupAttention;

    private String send;

    private ShareInfo share;

    private UserEntity userInfo;

    public String getAgoraToken() {
        return agoraToken;
    }

    public int getCurrentLiveNum() {
        return currentLiveNum;
    }

    public FullRoomInfoEntity getLiveInfo() {
        return liveInfo;
    }

    public List<BannerEntity> getLottery() {
        return lottery;
    }

    public List<List<BannerEntity>> getNewBanner() {
        return newBanner;
    }

    public long getPkId() {
        return pkid;
    }

    public PopupAttention getPopupAttention() {
        return popupAttention;
    }

    public String getSend() {
        return send;
    }

    public ShareInfo getShare() {
        return share;
    }

    public UserEntity getUserInfo() {
        return userInfo;
    }

    /**
     * One of two setters in this file, letting callers replace send after deserialization; the
     * other is UserEntity.setHeart.
     */
    public void setSend(String send) {
        this.send = send;
    }

    /**
     * Room background referenced by FullRoomInfoEntity.background: a color string and an image
     * string.
     */
    public static class Background implements Entity {

        private static final long serialVersionUID = -3081967603818549939L;

        private String color;

        private String img;

        public String getColor() {
            return color;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * Both values are ints that default to 0 when the JSON omits them.
     */
    public static class PopupAttention implements Entity {

        private static final long serialVersionUID = 4103231210212595233L;

        private int popup;

        private int time;

        public int getPopup() {
            return popup;
        }

        public int getTime() {
            return time;
        }
    }

    public static class ShareInfo implements Entity {

        private static final long serialVersionUID = 4049976809192910623L;

        private String desc;

        private String image;

        private String title;

        private String url;

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The user record carried in userInfo; grade is a list of Icon entries, each bound to an
     * icon_small key.
     */
    public static class UserEntity implements Entity {

        private static final long serialVersionUID = -8540297137268116886L;

        private String avatarPendant;

        private String avatarTalkBubble;

        private String avatar_small;

        private String color;

        private int disableMsg;

        private int doImCallback;

        private int followUid;

        private List<Icon> grade;

        private int hasMobile;

        private String heart;

        private boolean invisible;

        private int isCertificate;

        private String nickname;

        private int onMic;

        private String role;

        private String uid;

        private int wealthLevel;

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public String getAvatar_small() {
            return avatar_small;
        }

        public String getColor() {
            return color;
        }

        public int getDisableMsg() {
            return disableMsg;
        }

        public int getDoImCallback() {
            return doImCallback;
        }

        public int getFollowUid() {
            return followUid;
        }

        public List<Icon> getGrade() {
            return grade;
        }

        public int getHasMobile() {
            return hasMobile;
        }

        public String getHeart() {
            return heart;
        }

        public int getIsCertificate() {
            return isCertificate;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnMic() {
            return onMic;
        }

        public String getRole() {
            return role;
        }

        /**
         * Returns the avatarTalkBubble field; the getter name drops the avatar prefix.
         */
        public String getTalkBubble() {
            return avatarTalkBubble;
        }

        public String getUid() {
            return uid;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        public boolean isInvisible() {
            return invisible;
        }

        /**
         * Mutates this record in place, so every holder of the same UserEntity reference sees the
         * new heart value.
         */
        public void setHeart(String heart) {
            this.heart = heart;
        }
    }

    /**
     * One mic seat from FullRoomInfoEntity.micList; the nickname key binds to nickName, while
     * seat, seatStatus and micStatus are ints that read 0 when absent.
     */
    public static class MicSeatInfoEntity implements Entity {

        private static final long serialVersionUID = -4638504016178407117L;

        private String avatarPendant;

        private String avatarSmall;

        private String heart;

        private int micStatus;

        @SerializedName("nickname")
        private String nickName;

        private int seat;

        private int seatStatus;

        private String uid;

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getHeart() {
            return heart;
        }

        public int getMicStatus() {
            return micStatus;
        }

        public String getNickName() {
            return nickName;
        }

        public int getSeat() {
            return seat;
        }

        public int getSeatStatus() {
            return seatStatus;
        }

        public String getUid() {
            return uid;
        }
    }

    /**
     * One entry of FullRoomInfoEntity.rankList; uid is declared int, so Gson needs a numeric JSON
     * value for it, while uidMystical and showSelf are strings.
     */
    public static class RankInfoEntity implements Entity {

        private static final long serialVersionUID = 5445755431208103282L;

        private String avatarSmall;

        private String showSelf;

        private int uid;

        private String uidMystical;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getShowSelf() {
            return showSelf;
        }

        public int getUid() {
            return uid;
        }

        public String getUidMystical() {
            return uidMystical;
        }
    }

    /**
     * The room itself: anchor, background, broadcast start time, mic list, rank list and display
     * settings; numeric flags are ints defaulting to 0, and firstCharge and shldEffect are
     * booleans.
     */
    public static class FullRoomInfoEntity implements Entity {

        private static final long serialVersionUID = -1190018356941996564L;

        private AnchorInfoEntity anchorInfo;

        private int anchorOnLine;

        private Background background;

        private long broadcastStartTime;

        private String cateName;

        private String currentDay;

        private int enableScreen;

        private boolean firstCharge;

        private int hostMic;

        private String hot;

        private int isSecret;

        private String liveCover;

        private String liveName;

        private String liveNotice;

        private int liveNum;

        private List<MicSeatInfoEntity> micList;

        private String openHeart;

        private List<RankInfoEntity> rankList;

        private int roomNum;

        private boolean shldEffect;

        private int showNum;

        private String showUser;

        private int specialRoomNum;

        public AnchorInfoEntity getAnchorInfo() {
            return anchorInfo;
        }

        public int getAnchorOnLine() {
            return anchorOnLine;
        }

        public Background getBackground() {
            return background;
        }

        public String getCateName() {
            return cateName;
        }

        public String getCurrentDay() {
            return currentDay;
        }

        public int getEnableScreen() {
            return enableScreen;
        }

        public int getHostMic() {
            return hostMic;
        }

        public String getHot() {
            return hot;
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

        public String getLiveNotice() {
            return liveNotice;
        }

        public int getLiveNum() {
            return liveNum;
        }

        /**
         * Returns broadcastStartTime; the getter name differs from the field, so search both names
         * when tracing this value.
         */
        public long getLiveStartTime() {
            return broadcastStartTime;
        }

        public List<MicSeatInfoEntity> getMicList() {
            return micList;
        }

        public String getOpenHeart() {
            return openHeart;
        }

        public List<RankInfoEntity> getRankList() {
            return rankList;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public int getShowNum() {
            return showNum;
        }

        /**
         * showUser is stored as a string but read as an int: Integer.parseInt throws on null,
         * empty, non-numeric or out-of-range text, and the catch turns each of those into 0. For
         * example "15" gives 15, null gives 0, "abc" gives 0, and "3000000000" exceeds the int
         * range and gives 0.
         */
        public int getShowUser() {
            try {
                return Integer.parseInt(showUser);
            } catch (Exception e) {
                return 0;
            }
        }

        public int getSpecialRoomNum() {
            return specialRoomNum;
        }

        public boolean isFirstCharge() {
            return firstCharge;
        }

        public boolean isShldEffect() {
            return shldEffect;
        }
    }
}
