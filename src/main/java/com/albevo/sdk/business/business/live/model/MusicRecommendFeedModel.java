/*
 * One page of a music recommendation feed: a list of MusicLiveFeedItemModel rooms, the MultiModel
 * tags, and the paging values lastID and hasMore.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

public class MusicRecommendFeedModel implements Entity {


    private static final long serialVersionUID = 8142891394417527102L;
    private List<MusicLiveFeedItemModel> liveFeedItemModelList;
    /**
     * Starts at 0, and hasMore starts as false, until the setters or the response fill them.
     */
    private int lastID;
    private boolean hasMore; // 是否还有下一页
    private List<MultiModel> tags;

    public int getLastID() {
        return lastID;
    }

    public List<MusicLiveFeedItemModel> getLiveFeedItemModelList() {
        return liveFeedItemModelList;
    }

    public List<MultiModel> getTags() {
        return tags;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastID(int lastID) {
        this.lastID = lastID;
    }

    public void setLiveFeedItemModelList(List<MusicLiveFeedItemModel> liveFeedItemModelList) {
        this.liveFeedItemModelList = liveFeedItemModelList;
    }

    /**
     * Unlike the other setters, this returns the model itself, so it can be chained with another
     * call on the same object.
     */
    public MusicRecommendFeedModel setTags(List<MultiModel> tags) {
        this.tags = tags;
        return this;
    }

}
