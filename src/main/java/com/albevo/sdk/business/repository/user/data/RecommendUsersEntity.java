/*
 * Carries the paging values totalPage, currentPage, pageSize and count alongside a rows list of
 * RecommendUser items. All paging values are ints, so unset ones read as 0. No field is derived
 * from another here.
 */
package com.albevo.sdk.business.repository.user.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 推荐用户实体
 *
 */
public class RecommendUsersEntity implements Entity {

    private static final long serialVersionUID = 5564153168826649985L;

    /**
     * Not computed from count and pageSize; the stored value is returned as is, so it may not
     * match count divided by pageSize.
     */
    private int totalPage;

    private int currentPage;

    private int pageSize;

    private int count;

    private List<RecommendUser> rows;

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<RecommendUser> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Final and static, so it cannot be subclassed and needs no enclosing RecommendUsersEntity.
     */
    public static final class RecommendUser implements Entity {

        private static final long serialVersionUID = 4642309103478665774L;

        private int id;

        private String uid;

        private int sort;

        private String tag;

        /**
         * Maps the JSON key nickname; the other fields in RecommendUser take their keys from their
         * own names under the Gson naming policy in use.
         */
        @SerializedName(value = "nickname")
        private String nickName;

        private String avatarSmall;

        /**
         * A long whose value is returned unconverted; no unit is applied here.
         */
        private long createTime;

        private int clientType;

        private String jumpUrl;

        private boolean isFollow;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public int getClientType() {
            return clientType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public int getSort() {
            return sort;
        }

        public String getTag() {
            return tag;
        }

        public String getUid() {
            return uid;
        }

        public boolean isFollow() {
            return isFollow;
        }

    }
}
