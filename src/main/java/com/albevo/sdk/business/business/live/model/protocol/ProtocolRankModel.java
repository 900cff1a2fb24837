/*
 * Gson holder for the "rank_list" array of RankUserModel entries.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.business.business.live.model.RankUserModel;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ProtocolRankModel {

    @SerializedName("rank_list")
    private List<RankUserModel> rankList;

    /**
     * Replaces the list with a new empty ArrayList rather than emptying the current one, so a list
     * obtained earlier through getRankList keeps its entries.
     */
    public void clear() {
        setRankList(new ArrayList<>());
    }

    public List<RankUserModel> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankUserModel> rankList) {
        this.rankList = rankList;
    }
}
