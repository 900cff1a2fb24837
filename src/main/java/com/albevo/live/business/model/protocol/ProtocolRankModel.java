/*
 * Wraps the ranking list read from the JSON key rank_list.
 */
package com.albevo.live.business.model.protocol;

import com.google.gson.annotations.SerializedName;
import com.albevo.live.business.model.RankItemModel;

import java.util.ArrayList;
import java.util.List;

public class ProtocolRankModel {
    @SerializedName("rank_list")
    private List<RankItemModel> rankList;

    public List<RankItemModel> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankItemModel> rankList) {
        this.rankList = rankList;
    }

    /**
     * Swaps in a new empty list instead of emptying the current one, so a list fetched earlier
     * through getRankList keeps its items.
     */
    public void clear() {
        setRankList(new ArrayList<>());
    }
}
