/*
 * Aggregates a user's profile response into nested types: the UserInfoDTO profile, a gift wall
 * summary, a block flag, wallet balances and a fans ranking list. GradeDTO and Disguise hang off
 * the profile, and ContactsEntity also reuses GradeDTO for its rows. Every class exposes its
 * fields only through getters, and nothing here assigns them. Unset fields therefore keep Java
 * defaults: null for objects and lists, 0 or false for primitives.
 */
package com.albevo.live.ui.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class UserInfoEntity implements Entity {


    private static final long serialVersionUID = -4436306860584702674L;

    /**
     * Fields use snake_case while the getters use camelCase, and any code that fills fields by
     * name relies on these exact spellings.
     */
    private UserInfoDTO user_info;
    private GiftWallDTO gift_wall;
    private boolean is_black;
    private WalletEntity user_account;
    private List<FansRankListDTO> fans_rank_list;

    public UserInfoDTO getUserInfo() {
        return user_info;
    }

    public GiftWallDTO getGiftWall() {
        return gift_wall;
    }

    /**
     * Reads false whenever is_black was never set.
     */
    public boolean isBlack() {
        return is_black;
    }

    public WalletEntity getUserAccount() {
        return user_account;
    }

    public List<FansRankListDTO> getFansRankList() {
        return fans_rank_list;
    }

    /**
     * The core profile: identity, demographics, follower and visitor counts with separate counters
     * for new items, a signature, a disguise and a grade list.
     */
    public static class UserInfoDTO implements Entity {

        private static final long serialVersionUID = 7248559431785962831L;
        private String uid;
        private String nickname;
        private int gender;
        private int age;
        private String city;
        private String avatar_small;
        private String birthday;
        private int follows;
        private int fans;
        private int fans_new;
        private int visitor;
        private int visitor_new;
        private String signature;
        private Disguise disguise;
        private List<GradeDTO> grade;

        public Disguise getDisguise() {
            return disguise;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getAvatarSmall() {
            return avatar_small;
        }

        public String getSignature() {
            return signature;
        }

        public List<GradeDTO> getGrade() {
            return grade;
        }

        public int getFollows() {
            return follows;
        }

        public int getFans() {
            return fans;
        }

        public int getFansNew() {
            return fans_new;
        }

        public int getVisitor() {
            return visitor;
        }

        public int getVisitorNew() {
            return visitor_new;
        }

        /**
         * A level number with its small icon string, shared with the rows of
         * ContactsEntity.FansFollowEntity.
         */
        public static class GradeDTO implements Entity {

            private static final long serialVersionUID = 5499834374247662185L;
            private int level;
            private String icon_small;

            public int getLevel() {
                return level;
            }

            public String getIconSmall() {
                return icon_small;
            }
        }
    }

    public static class GiftWallDTO implements Entity {

        private static final long serialVersionUID = 1626676779896796599L;
        private int receive_type_num;
        private int total_type_num;
        private List<String> gifts;

        /**
         * Boxes the int field, so this never returns null, and an unset count gives 0.
         */
        public Integer getReceiveTypeNum() {
            return receive_type_num;
        }

        public Integer getTotalTypeNum() {
            return total_type_num;
        }

        public List<String> getGifts() {
            return gifts;
        }
    }

    /**
     * One ranking entry: a rank number and a small avatar string.
     */
    public static class FansRankListDTO implements Entity {

        private static final long serialVersionUID = -2370758415619891595L;
        private int ranking;
        private String avatar_small;

        public int getRanking() {
            return ranking;
        }

        public String getAvatarSmall() {
            return avatar_small;
        }
    }

    /**
     * Both balances are longs, so amounts beyond the int range fit, and each reads 0 when unset.
     */
    public static class WalletEntity implements Entity {
        private static final long serialVersionUID = 2989249640641763586L;
        private long balance;
        private long diamond_balance;

        public long getBalance() {
            return balance;
        }

        public long getDiamondBalance() {
            return diamond_balance;
        }
    }

    // 动态头像
    public static class Disguise implements Entity {
        /**
         * Holds only an icon string for the profile's disguise.
         */
        private static final long serialVersionUID = -1899508770961945655L;
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
