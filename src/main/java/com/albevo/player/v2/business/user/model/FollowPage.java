/*
 * Holds one page of a user list as the server sends it: the FollowUser rows, the count of the
 * whole list and lastId, which a caller passes back to fetch the page after this one. Further
 * paging state comes from the BaseConfig it extends. FollowUser compares by uid alone, so anything
 * that relies on equals, such as contains, remove or a hash set, treats two rows with the same uid
 * as one user even when their other fields differ.
 */
package com.albevo.player.v2.business.user.model;

import java.util.List;

import app.music.base.BaseConfig;

/**
 * One page of a fans or follows list: its users, the list's total and the id the next page starts
 * after. Whether more pages follow is BaseConfig's flag that the list base reads.
 */
public class FollowPage extends BaseConfig {

    private List<FollowUser> users;
    /**
     * The size of the whole list, not of this page; users.size() gives the rows this page actually
     * holds.
     */
    private int total;
    private String lastId;

    public List<FollowUser> getUsers() {
        return users;
    }

    public void setUsers(List<FollowUser> users) {
        this.users = users;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    /** A user of the list; two rows are the same user when their uids match. */
    public static class FollowUser {
        public static final int STATE_NONE = 0;
        public static final int STATE_FOLLOWED = 1;
        public static final int STATE_MUTUAL = 2;

        private String uid;
        private String nickname;
        private String avatar;
        private String signature;
        private int followState;
        private int fansCount;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getFollowState() {
            return followState;
        }

        public void setFollowState(int followState) {
            this.followState = followState;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        @Override
        public boolean equals(Object o) {
            // Only uid decides, so two rows with uid "7" are equal even if one is marked followed
            // and the other is not. A row whose uid is null matches no row.
            return o instanceof FollowUser && uid != null && uid.equals(((FollowUser) o).uid);
        }

        @Override
        public int hashCode() {
            // Kept in step with equals: equal uids give equal hashes, and a null uid hashes to 0.
            return uid == null ? 0 : uid.hashCode();
        }
    }
}
