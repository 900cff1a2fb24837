package com.albevo.sdk.business.business.user.model;

import androidx.annotation.Nullable;

import java.util.List;

import app.music.base.BaseConfig;

/**
 * One page of a fans or follow list: the total count, the users and the next page's cursor.
 */
public class ProfileSection extends BaseConfig {

    private String total;
    private List<SectionItem> items;
    private String lastId;
    private boolean hasMore;

    public List<SectionItem> getItems() {
        return items;
    }

    public String getTotal() {
        return total;
    }

    public void setItems(List<SectionItem> items) {
        this.items = items;
    }

    /** Cursor of the next page. */
    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One user of the list. Equality uses the uid only, so two items with the same uid compare
     * equal whatever their other fields hold.
     */
    public static class SectionItem {
        private String birthday;
        private int gender;
        private String city;
        private String uid;
        private String nickname;
        private String mutualFollow;
        private String signature;
        private String avatar;

        /**
         * selected is view state; it is kept alongside the server fields.
         */
        private boolean selected;
        private int age;

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public int getGender() {
            return gender;
        }

        public String getMutualFollow() {
            return mutualFollow;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return obj instanceof SectionItem ? ((SectionItem) obj).getUid().equals(uid) : super.equals(obj);
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only the exact string "1" counts as mutual; null, empty or any other code means not.
         */
        public boolean isMutualFollow() {
            return "1".equals(mutualFollow);
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setMutualFollow(String mutualFollow) {
            this.mutualFollow = mutualFollow;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
