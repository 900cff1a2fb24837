/*
 * Models a user profile response made of a BannerEntity list, a ProfileBean, a Menu list and a
 * LiveSpace list. ProfileBean holds identity fields, social counts and musical note values, almost
 * all as Strings, plus the isFollowed boolean. The nested LiveSpace is a type of its own, separate
 * from UserInfoEntity.LiveSpace, though both carry img, link and desc.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class OtherInfoEntity implements Entity {

    private static final long serialVersionUID = -5060158848162498451L;

    /**
     * Reuses the top-level BannerEntity, so each element carries img and link.
     */
    private List<BannerEntity> banner;

    private ProfileBean profile;

    /**
     * The same Menu element type that UserInfoEntity uses for its jumps, icons and menu lists.
     */
    private List<Menu> menu;

    private List<LiveSpace> liveSpace;

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public List<LiveSpace> getLiveSpace() {
        return liveSpace;
    }

    public List<Menu> getMenu() {
        return menu;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public static class ProfileBean implements Entity {

        private static final long serialVersionUID = -1143018880719943371L;

        /**
         * ProfileBean fields carry no key annotations, unlike UserInfoEntity.Profile, which maps
         * nickname and avatar_small explicitly, so each value here is bound by field name.
         */
        private String avatarPendant;
        private String receivedMusicalNoteNumStr;
        private String nickname;
        private String gender;
        /**
         * The only non-String instance field in ProfileBean; it stays false when unset.
         */
        private boolean isFollowed;
        private String recommendTag;
        private String follows;
        private String avatarSmall;
        private String city;
        private String medalIcon;
        /**
         * age, fans, follows, likes and played are Strings, so any arithmetic or sorting on them
         * needs parsing first.
         */
        private String age;
        private String signature;
        private String birthday;
        private String fans;
        private String likes;
        private String uid;
        /**
         * sendMusicalNoteNumStr, receivedMusicalNoteNumStr and musicalNoteBalanceStr are kept as
         * text exactly as received; no numeric conversion happens here.
         */
        private String sendMusicalNoteNumStr;
        private String musicalNoteBalanceStr;
        private String inviteCode;
        private String musicalRankLabel;
        private String played;


        public String getAge() {
            return age;
        }

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public String getFans() {
            return fans;
        }

        public String getFollows() {
            return follows;
        }

        public String getGender() {
            return gender;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getLikes() {
            return likes;
        }

        public String getMedalIcon() {
            return medalIcon;
        }

        public String getMusicalNoteBalanceStr() {
            return musicalNoteBalanceStr;
        }

        public String getMusicalRankLabel() {
            return musicalRankLabel;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPlayed() {
            return played;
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

        public boolean isFollowed() {
            return isFollowed;
        }
    }

    /**
     * Separate from UserInfoEntity.LiveSpace, so code moving data between them must copy desc, img
     * and link by hand.
     */
    public static class LiveSpace implements Entity {

        private static final long serialVersionUID = 3528368818565176966L;
        private String img;
        private String link;
        private String desc;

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
