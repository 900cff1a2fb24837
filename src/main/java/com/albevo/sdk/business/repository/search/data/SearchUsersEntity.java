/*
 * One page of user search results: paging counts plus a list of User entries. Each User carries
 * profile fields, a float score, a relation code, and HighlightFields holding the matched
 * nickname.
 */
package com.albevo.sdk.business.repository.search.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class SearchUsersEntity implements Entity {


    private static final long serialVersionUID = -4970936644949812297L;
    private List<User> list;
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("pageNumber")
    private int pageNumber;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("totalCount")
    private int totalCount;

    public List<User> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public static class User implements Entity {
        private static final long serialVersionUID = -8643654046939473477L;
        /**
         * score defaults to 0 when absent, and the list keeps the order received; nothing here
         * sorts users by score.
         */
        private float score;

        public int getAge() {
            return age;
        }

        public String getAvatarLarge() {
            return avatarLarge;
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

        public int getFansNumber() {
            return fansNumber;
        }

        /**
         * gender and userRelation are int codes whose meanings are not defined in this class, and
         * 0 also results when a key is missing.
         */
        public int getGender() {
            return gender;
        }

        public HighlightFields getHighlightFields() {
            return highlightFields;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProvince() {
            return province;
        }

        public float getScore() {
            return score;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }

        public int getUserRelation() {
            return userRelation;
        }

        private int age;
        private String avatarLarge;
        private String avatarSmall;
        private String birthday;
        private String city;
        private int fansNumber;
        private int gender;
        /**
         * highlightFields is null unless supplied; callers must null-check it before showing its
         * nickname in place of the plain one.
         */
        private HighlightFields highlightFields;
        /**
         * id and uid are separate Strings, and nothing here links one to the other.
         */
        private String id;
        private String nickname;
        private String province;
        private String signature;
        private String uid;

        @SerializedName("userRelation")
        private int userRelation;
    }

    public static class HighlightFields implements Entity {
        private static final long serialVersionUID = -7349395203601090028L;

        public String getNickname() {
            return nickname;
        }

        private String nickname;
    }

}
