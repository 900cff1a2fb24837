package com.albevo.sdk.business.business.model.room;

import com.albevo.sdk.business.business.live.model.BannerItemModel;
import com.albevo.sdk.business.business.live.model.ItemListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Member list and rank list for a room.
 */
public class RoomListModel {

    private List<ItemListModel> memberList;
    private List<BannerItemModel> rankList;

    /**
     * Puts in new empty lists rather than clearing the old ones, so lists handed out earlier keep
     * their contents. Both are null until reset or a setter runs.
     */
    public void reset() {
        setMemberList(new ArrayList<>());
        setRankList(new ArrayList<>());
    }

    public List<ItemListModel> getMemberList() {
        return memberList;
    }

    public List<BannerItemModel> getRankList() {
        return rankList;
    }

    public void setMemberList(List<ItemListModel> memberList) {
        this.memberList = memberList;
    }

    public void setRankList(List<BannerItemModel> rankList) {
        this.rankList = rankList;
    }
}
