/*
 * Aggregates a user's profile from several parts: a UserInfoDTO, a WalletEntity account, a
 * GiftWallDTO, a FansRankListDTO list and an isBlack flag. The nested types are static, so each
 * can be used or deserialized on its own. UserInfoDTO.GradeDTO is also referenced by
 * ContactsEntity.FansFollowEntity. None of these types has setters or constructors, so every field
 * keeps its Java default unless filled reflectively.
 */
package com.albevo.sdk.business.repository.main.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.sdk.business.repository.live.data.UserRoomInfoEntity;

import java.util.List;

/**
 * 用户信息
 */
public class UserInfoEntity implements Entity {

    private static final long serialVersionUID = -4436306860584702674L;
    /**
     * Exposed as isBlack() and false when absent.
     */
    private boolean isBlack;

    private List<FansRankListDTO> fansRankList;
    private GiftWallDTO giftWall;

    private WalletEntity userAccount;

    private UserInfoDTO userInfo;

    public List<FansRankListDTO> getFansRankList() {
        return fansRankList;
    }

    public GiftWallDTO getGiftWall() {
        return giftWall;
    }

    public WalletEntity getUserAccount() {
        return userAccount;
    }

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public boolean isBlack() {
        return isBlack;
    }

    /**
     * Holds only an icon string; UserInfoDTO.disguise is null when no value was filled.
     */
    public static class Disguise implements Entity {
        private static final long serialVersionUID = -1899508770961945655L;
        private String icon;

        public String getIcon() {
            return icon;
        }
    }

    public static class WalletEntity implements Entity {
        private static final long serialVersionUID = 2989249640641763586L;
        /**
         * Uses long rather than int, so balances beyond the int range fit; both default to 0 when
         * absent.
         */
        private long balance;
        private long diamondBalance;

        public long getBalance() {
            return balance;
        }

        public long getDiamondBalance() {
            return diamondBalance;
        }
    }

    public static class UserInfoDTO implements Entity {
        private static final long serialVersionUID = 7248559431785962831L;
        private int visitor;
        private int visitorNew;
        private String avatarSmall;
        private String nickname;
        private int age;
        /**
         * Kept as a String with no parsing here; age is a separate int and this class does not
         * derive it from birthday.
         */
        private String birthday;
        private String city;
        private int fans;
        private int fansNew;
        private int follows;
        private int gender;
        private String signature;
        private String uid;
        private Disguise disguise;
        /**
         * An int, not a boolean, so callers compare numbers; no named values are defined here.
         */
        private int isCertificate;
        private UserRoomInfoEntity roomInfo;
        /**
         * A list of GradeDTO, unlike the single grade in ContactsEntity.FansFollowEntity; null
         * when absent.
         */
        private List<GradeDTO> grade;

        public int getAge() {
            return age;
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

        public Disguise getDisguise() {
            return disguise;
        }

        public int getFans() {
            return fans;
        }

        public int getFansNew() {
            return fansNew;
        }

        public int getFollows() {
            return follows;
        }

        public int getGender() {
            return gender;
        }

        public List<GradeDTO> getGrade() {
            return grade;
        }

        public int getIsCertificate() {
            return isCertificate;
        }

        public String getNickname() {
            return nickname;
        }

        public UserRoomInfoEntity getRoomInfo() {
            return roomInfo;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }

        public int getVisitor() {
            return visitor;
        }

        public int getVisitorNew() {
            return visitorNew;
        }

        public static class GradeDTO implements Entity {
            private static final long serialVersionUID = 5499834374247662185L;
            private String iconSmall;
            private int level;

            public String getIconSmall() {
                return iconSmall;
            }

            public int getLevel() {
                return level;
            }
        }
    }

    public static class GiftWallDTO implements Entity {
        private static final long serialVersionUID = 1626676779896796599L;
        private int receiveTypeNum;
        private int totalTypeNum;
        /**
         * Plain strings rather than GiftWallEntity.GiftEntity objects; null when absent.
         */
        private List<String> gifts;

        public List<String> getGifts() {
            return gifts;
        }

        /**
         * Autoboxes the int field, so the result is never null; an absent value reads as 0.
         */
        public Integer getReceiveTypeNum() {
            return receiveTypeNum;
        }

        public Integer getTotalTypeNum() {
            return totalTypeNum;
        }
    }

    public static class FansRankListDTO implements Entity {
        private static final long serialVersionUID = -2370758415619891595L;
        private String avatarSmall;
        /**
         * An int ranking that defaults to 0 when absent; fansRankList is not sorted by it in this
         * class.
         */
        private int ranking;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public int getRanking() {
            return ranking;
        }
    }
}
