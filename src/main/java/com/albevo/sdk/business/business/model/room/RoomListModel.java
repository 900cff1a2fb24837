/*
 * Holds two banner lists that stay null until they are set or reset; reset gives each one a new
 * empty list.
 */
package com.albevo.sdk.business.business.model.room;

import com.albevo.sdk.business.business.live.model.BannerItemModel;
import com.albevo.sdk.business.business.live.model.ItemListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's banners: the activity banner groups and the lottery banners.
 */
public class RoomListModel {

    private List<ItemListModel> activityList;
    private List<BannerItemModel> lotteryList;

    /**
     * Assigns new lists instead of clearing the old ones, so a list a caller obtained earlier
     * keeps its items; after this, the getters don't return null unless a setter is later passed
     * null.
     */
    public void reset() {
        setActivityList(new ArrayList<>());
        setLotteryList(new ArrayList<>());
    }

    public List<ItemListModel> getActivityList() {
        return activityList;
    }

    public List<BannerItemModel> getLotteryList() {
        return lotteryList;
    }

    public void setActivityList(List<ItemListModel> activityList) {
        this.activityList = activityList;
    }

    public void setLotteryList(List<BannerItemModel> lotteryList) {
        this.lotteryList = lotteryList;
    }
}
