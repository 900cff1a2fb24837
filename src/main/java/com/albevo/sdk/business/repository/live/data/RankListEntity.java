/*
 * Holds a ranking parsed by Gson from JSON: a list of RankItemEntity rows plus separate userRank
 * and userDifference values.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class RankListEntity implements Entity {

    private static final long serialVersionUID = -261478827372545155L;

    private List<RankItemEntity> rankList;

    /**
     * userRank is an int, so a missing key reads as 0, which callers cannot tell apart from a real
     * 0.
     */
    private int userRank;

    /**
     * This value is kept as a String, as is each row's difference.
     */
    private String userDifference;


    public List<RankItemEntity> getRankList() {
        return rankList;
    }

    public String getUserDifference() {
        return userDifference;
    }

    public int getUserRank() {
        return userRank;
    }

    public static class RankItemEntity implements Entity {

        private static final long serialVersionUID = -3780420942639217683L;

        private String uid;
        private String avatarSmall;
        /**
         * Maps the lowercase key nickname onto the camelCase nickName.
         */
        @SerializedName("nickname")
        private String nickName;
        /**
         * number is a String, so ordering rows by it needs parsing; the list keeps the order in
         * which the rows arrived.
         */
        private String number;
        private String difference;
        private int isFull;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getDifference() {
            return difference;
        }

        public String getNickName() {
            return nickName;
        }

        public String getNumber() {
            return number;
        }

        public String getUid() {
            return uid;
        }
    }
}
