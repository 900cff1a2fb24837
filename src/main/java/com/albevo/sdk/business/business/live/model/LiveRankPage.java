/*
 * Pairs a page of entries with paging state and nests RankEntry, which describes one user row by
 * uid, nickname, avatar, avatar pendant, signature, heart and icons. All members are field
 * accessors with no logic, so nothing here keeps lastId, count, hasMore and entries consistent
 * with one another. Whoever fills the page sets each of them.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

/**
 * One page of room users plus the last id (the next page's cursor) and the user count. Both
 * default to 0 when absent, so 0 cannot be told apart from a missing value.
 */
public class LiveRankPage {

    private int lastId;
    private int count;
    /**
     * Defaults to false, so a page whose flag was never set reads as the last page.
     */
    private boolean hasMore;
    /**
     * Null until setEntries is called, and an empty list and a null list are different states
     * here.
     */
    private List<MultiModel> entries;

    public int getCount() {
        return count;
    }

    public int getLastId() {
        return lastId;
    }

    public List<MultiModel> getEntries() {
        return entries;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public void setEntries(List<MultiModel> entries) {
        this.entries = entries;
    }

    /**
     * Implements MultiData from the recycler item package. It is static, so rows are built
     * independently of any page. uid is a String, not an int like lastId.
     */
    public static class RankEntry implements MultiData {

        private String heart;
        private String avatarPendant;
        private String nickname;
        private List<UserIcon> icons;
        private String signature;
        private String uid;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getHeart() {
            return heart;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }

        public List<UserIcon> getIcons() {
            return icons;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setHeart(String heart) {
            this.heart = heart;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatarPendant(String avatarPendant) {
            this.avatarPendant = avatarPendant;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setIcons(List<UserIcon> icons) {
            this.icons = icons;
        }
    }
}
