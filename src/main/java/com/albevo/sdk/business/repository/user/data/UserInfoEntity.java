/*
 * Models a user info response as one tree: a Profile, Stats counts, three Menu lists, LiveSpace
 * and ExtLink entries, a UserMedal with its Medal list, and a recharge URL. Every nested type is
 * static and implements Entity, so nested instances need no enclosing UserInfoEntity. Only Profile
 * maps keys explicitly, nickname and avatar_small; the rest take keys from field names under the
 * Gson naming policy in use. No type has setters.
 */
package com.albevo.sdk.business.repository.user.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class UserInfoEntity implements Entity {

    private static final long serialVersionUID = 777428323795981588L;

    /**
     * Null when the profile key is missing, so each call on Profile needs a guarded access.
     */
    private Profile profile;

    private Stats stats;

    /**
     * jumps, icons and menu share the Menu element type but come from three different JSON keys,
     * so each list is filled independently and any of them can be null.
     */
    private List<Menu> jumps;

    private List<Menu> icons;

    private List<LiveSpace> liveSpace;

    private List<Menu> menu;

    private List<ExtLink> extLink;

    /**
     * Holds the medal name, jump link and Medal list; it is null when userMedal is absent.
     */
    private UserMedal userMedal;

    /**
     * A String read directly from webRechargeUrl; it is not built or checked here.
     */
    private String webRechargeUrl;

    public List<ExtLink> getExtLink() {
        return extLink;
    }

    public List<Menu> getIcons() {
        return icons;
    }

    public List<Menu> getJumps() {
        return jumps;
    }

    public List<LiveSpace> getLiveSpace() {
        return liveSpace;
    }

    public List<Menu> getMenu() {
        return menu;
    }

    public Profile getProfile() {
        return profile;
    }

    public Stats getStats() {
        return stats;
    }

    public UserMedal getUserMedal() {
        return userMedal;
    }

    public String getWebRechargeUrl() {
        return webRechargeUrl;
    }

    public static class UserMedal implements Entity {
        private static final long serialVersionUID = 1542281874640528682L;

        private String name;
        private String jumpLink;
        private List<Medal> medals;

        public String getJumpLink() {
            return jumpLink;
        }

        public List<Medal> getMedals() {
            return medals;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Keeps only icon and name, fewer fields than the medal beans in MedalCenterEntity or
     * MedalDialogEntity.
     */
    public static class Medal implements Entity {

        private static final long serialVersionUID = -8293336499489995107L;
        private String icon;
        private String name;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }


    /**
     * Pairs a name with a link, read from the name and link keys.
     */
    public static class ExtLink implements Entity {

        private static final long serialVersionUID = -8390239348154975099L;
        private String link;
        private String name;

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }
    }

    public static class Profile implements Entity {

        private static final long serialVersionUID = -8602804589768819583L;

        private String avatarPendant;

        private String recommendTag;

        @SerializedName(value = "nickname")
        private String nickName;

        /**
         * Maps avatar_small to avatar, so getAvatar returns the small variant while avatarLarge is
         * read from its own key.
         */
        @SerializedName(value = "avatar_small")
        private String avatar;

        private String gender;

        private String birthday;

        private String uid;

        /**
         * A String, so the rank keeps whatever text the server sends.
         */
        private String musicalNoteNumRank;

        private String city;

        private String signature;

        private String medalIcon;

        private String avatarLarge;

        /**
         * 音符余额
         */
        private String musicalNoteBalanceStr;

        /**
         * 用户排行标签
         */
        private String musicalRankLabel;

        /**
         * sendMusicalNoteNumStr and receivedMusicalNoteNumStr are kept as text, matching the Str
         * fields in OtherInfoEntity.ProfileBean.
         */
        private String sendMusicalNoteNumStr;

        private String receivedMusicalNoteNumStr;

        private String inviteCode;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarLarge() {
            return avatarLarge;
        }

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public String getGender() {
            return gender;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getMedalIcon() {
            return medalIcon;
        }

        public String getMusicalNoteBalanceStr() {
            return musicalNoteBalanceStr;
        }

        public String getMusicalNoteNumRank() {
            return musicalNoteNumRank;
        }

        public String getMusicalRankLabel() {
            return musicalRankLabel;
        }

        public String getNickName() {
            return nickName;
        }

        public String getReceivedMusicalNoteNumStr() {
            return receivedMusicalNoteNumStr;
        }

        public String getRecommendTag() {
            return recommendTag;
        }

        public String getSendMusicalNoteNumStr() {
            return sendMusicalNoteNumStr;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }
    }

    /**
     * Holds follows, fans, likes and played as Strings; OtherInfoEntity keeps the same four values
     * inside ProfileBean instead of in a separate type.
     */
    public static class Stats implements Entity {

        private static final long serialVersionUID = 4536779011858315558L;

        private String follows;
        private String fans;
        private String likes;
        private String played;

        public String getFans() {
            return fans;
        }

        public String getFollows() {
            return follows;
        }

        public String getLikes() {
            return likes;
        }

        public String getPlayed() {
            return played;
        }
    }

    /**
     * Has the same fields as OtherInfoEntity.LiveSpace but is a distinct class, so a value of one
     * cannot be assigned to the other.
     */
    public static class LiveSpace implements Entity {

        private static final long serialVersionUID = 3528368818565176966L;
        private String desc;
        private String img;
        private String link;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
