package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

/**
 * One page of rank entries plus rank and score values. rank and score default to 0 when absent, so
 * 0 cannot be told apart from a missing value.
 */
public class LiveRankPage {

    private int rank;
    private int score;
    private boolean hasMore;
    /**
     * Mixed MultiModel rows; RankEntry is the row type defined here.
     */
    private List<MultiModel> entries;

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public List<MultiModel> getEntries() {
        return entries;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setEntries(List<MultiModel> entries) {
        this.entries = entries;
    }

    /**
     * One ranked user row, usable in a MultiModel list. All fields are nullable strings or lists
     * that are stored as given.
     */
    public static class RankEntry implements MultiData {

        private String tag;
        private String banner;
        private String avatar;
        private List<UserIcon> icons;
        private String badge;
        private String nickname;
        private String code;

        public String getCode() {
            return code;
        }

        public String getTag() {
            return tag;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBanner() {
            return banner;
        }

        public String getBadge() {
            return badge;
        }

        public String getNickname() {
            return nickname;
        }

        public List<UserIcon> getIcons() {
            return icons;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setIcons(List<UserIcon> icons) {
            this.icons = icons;
        }
    }
}
