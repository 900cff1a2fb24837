/*
 * Models a rank listing: a lastId string and a list of entries, each pairing a user's avatar,
 * nickname and uid with the gifts tied to that entry. Gson fills the nested beans by field name,
 * and the getters hand back the stored references without copying them.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class ActivityRankEntity implements Entity {

    private static final long serialVersionUID = -8135734758503988291L;

    private String lastId;
    private List<ListBean> list;

    /**
     * Passed through as received; nothing here parses or checks it.
     */
    public String getLastId() {
        return lastId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Entity {

        private static final long serialVersionUID = -2219349141073673167L;

        private List<GiftListBean> giftList;
        private UserInfoBean userInfo;

        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }
    }

    public static class GiftListBean implements Entity {

        private static final long serialVersionUID = -927624250204767161L;

        private int giftId;
        /**
         * Names the same key Gson would use by default, so the binding survives a rename of the
         * field.
         */
        @SerializedName("giftNum")
        private int giftNum;
        /**
         * price is a String while giftId and giftNum are ints; an absent int reads as 0 and an
         * absent string as null.
         */
        private String price;
        private String simpleImg;

        public int getGiftId() {
            return giftId;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public String getPrice() {
            return price;
        }

        public String getSimpleImg() {
            return simpleImg;
        }
    }

    public static class UserInfoBean implements Entity {

        private static final long serialVersionUID = -3459286738175567581L;

        private String avatarSmall;
        private String nickname;
        private String uid;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }
    }
}
