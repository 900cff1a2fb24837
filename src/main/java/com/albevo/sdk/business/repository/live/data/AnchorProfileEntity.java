/*
 * Aggregates an anchor's profile page: a user info block with grade entries, the current live room
 * info, and three lists holding background resources, album resources and the gift wall. Gson maps
 * each field from a JSON key of the same name, and objects or lists that are absent stay null, so
 * callers must check them before use. Every getter returns the stored reference itself, so a list
 * changed by a caller also changes this entity.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class AnchorProfileEntity implements Entity {

    private static final long serialVersionUID = 9222472776223786941L;

    private UserInfoBean userInfo;
    private CurrentLiveInfoBean currentLiveInfo;
    /**
     * BackgroundBean and AlbumBean have identical fields but are separate types, so a list of one
     * cannot be passed where a list of the other is expected.
     */
    private List<BackgroundBean> background;
    private List<AlbumBean> album;
    private List<GiftWallBean> giftWall;

    public List<AlbumBean> getAlbum() {
        return album;
    }

    public List<BackgroundBean> getBackground() {
        return background;
    }

    public CurrentLiveInfoBean getCurrentLiveInfo() {
        return currentLiveInfo;
    }

    public List<GiftWallBean> getGiftWall() {
        return giftWall;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * User block: fans is kept as a String, while isFollowed is an int that reads 0 when absent.
     */
    public static class UserInfoBean implements Entity {
        private static final long serialVersionUID = 8194052224861162764L;

        private String avatarSmall;
        private String nickname;
        private String fans;
        private int isFollowed;
        private String uid;

        /**
         * specialUid is a separate string from uid, and this class neither compares nor merges the
         * two.
         */
        private String specialUid;
        private String signature;
        /**
         * A list of grade entries, each with a large icon URL and an int level that defaults to 0.
         */
        private List<GradeBean> grade;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getFans() {
            return fans;
        }

        public List<GradeBean> getGrade() {
            return grade;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public String getSpecialUid() {
            return specialUid;
        }

        public String getUid() {
            return uid;
        }

        public static class GradeBean implements Entity {
            private static final long serialVersionUID = -4035941537248224697L;

            private String iconLarge;
            private int level;

            public String getIconLarge() {
                return iconLarge;
            }

            public int getLevel() {
                return level;
            }
        }
    }

    /**
     * liveRoomType is an int, while liveNum and roomNum are strings, so Gson reads a numeric JSON
     * value for either as text; for example, 1001 becomes "1001".
     */
    public static class CurrentLiveInfoBean implements Entity {
        private static final long serialVersionUID = 2661979820438412642L;

        private int liveRoomType;
        private String liveNum;
        private String roomNum;
        private String liveName;

        public String getLiveName() {
            return liveName;
        }

        public String getLiveNum() {
            return liveNum;
        }

        public int getLiveRoomType() {
            return liveRoomType;
        }

        public String getRoomNum() {
            return roomNum;
        }
    }

    /**
     * Each resource carries id, type, URL and status strings, and none of them is parsed or
     * validated here.
     */
    public static class BackgroundBean implements Entity {
        private static final long serialVersionUID = -3525052427536181157L;

        private String id;
        private String resourceType;
        private String resourceUrl;
        private String status;

        public String getId() {
            return id;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Has the same four string fields as BackgroundBean and is filled from the album list.
     */
    public static class AlbumBean implements Entity {
        private static final long serialVersionUID = -5878496791300741003L;

        private String id;
        private String resourceType;
        private String resourceUrl;
        private String status;

        public String getId() {
            return id;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Gift wall entry: price and receiveNum are strings, so any arithmetic needs the caller to
     * parse them, and that parse fails on non-numeric text.
     */
    public static class GiftWallBean implements Entity {
        private static final long serialVersionUID = 2279412260184752171L;

        private String id;
        private String name;
        private String price;
        private String simpleImg;
        private String receiveNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getReceiveNum() {
            return receiveNum;
        }

        public String getSimpleImg() {
            return simpleImg;
        }
    }
}
