/*
 * Creates feed list view holders by view type, inflating each holder's layout with the parent's
 * layout params but without attaching it to the parent. The KTV and recommend-friend types get
 * their own holders and layouts, and every other value gets the live-room holder. The factory
 * keeps no state, so each call builds a fresh holder and view.
 */
package com.albevo.sdk.app.live.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.makefriend.KyLiveRecommendFriendItemHolder;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

/**
 * 房间列表Item Holder工厂
 */
public class LiveFeedHolderCreator implements ViewHolderFactory {
    /**
     * View type values handed to createViewHolder; only TYPE_KTV and TYPE_RECOMMEND_FRIEND have a
     * case of their own.
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_DIVIDER = 3;
    public static final int TYPE_KTV = 4;
    public static final int TYPE_RECOMMEND_FRIEND = 5;

    @Override
    public MultiViewHolder createViewHolder(Context context, @NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_KTV:
                return new KyLiveKtvItemHolder(LayoutInflater.from(context).inflate(R.layout.live_feed_ktv_item_holder, parent, false));
            case TYPE_RECOMMEND_FRIEND:
                return new KyLiveRecommendFriendItemHolder(LayoutInflater.from(context).inflate(R.layout.live_feed_recommend_friend_item_holder, parent, false));
            // TYPE_BANNER, TYPE_HEADER, TYPE_DIVIDER and any unknown value also end here and get a
            // live-room holder.
            case TYPE_LIVE:
            default:
                return new KyLiveItemHolder(LayoutInflater.from(context).inflate(R.layout.live_feed_item_holder, parent, false));
        }
    }
}
