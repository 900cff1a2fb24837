/*
 * Shows one ItemListModel as a banner carousel inside a multi-type list. The constructor ties the
 * banner to the owner's lifecycle and sets its type once. bind then fills the items and a click
 * handler that either starts the first-recharge flow or routes to the banner's link.
 */
package com.albevo.sdk.app.trtc.room.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.widget.banner.room.RoomBanner;
import com.albevo.sdk.business.business.live.model.BannerItemModel;
import com.albevo.sdk.business.business.live.model.ItemListModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import app.login.room.RoomEntryHelper;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class UserActivityContentHolder extends MultiViewHolder<ItemListModel> {
    private RoomBanner banner;

    public UserActivityContentHolder(@NonNull View view, int type, LifecycleOwner owner) {
        super(view);
        banner = view.findViewById(R.id.activityContentBanner);
        banner.bindLifecycle(owner);
        // The activity type from the factory is passed with a fixed second argument of 1.
        banner.setBannerType(type, 1);
        // 移动banner位置
        ((ViewGroup.MarginLayoutParams) banner.getViewPager().getLayoutParams()).bottomMargin = DensityUtils.dpToPx(10.0F);
        ((ViewGroup.MarginLayoutParams) banner.getIndicator().getLayoutParams()).bottomMargin = DensityUtils.dpToPx(2.0F);
        // The margins were changed on the existing layout params, so a layout pass is requested to
        // apply them.
        banner.requestLayout();
    }

    @Override
    public void bind(@NonNull ItemListModel itemModels) {
        // The holder's binding position is used as the banner's current position.
        banner.setCurrentBannerPosition(getBindingAdapterPosition());
        // An empty item list hides the banner instead of showing an empty carousel.
        if (CollectionUtils.isEmpty(itemModels.getItems())) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerItems(itemModels.getItems());
            // The listener is replaced on every bind. A banner titled "first_recharge" is tracked
            // and posts "sendUserFirstRechargeAction"; any other banner opens its link URL through
            // RouteNavigator.
            banner.setOnBannerClickListener((bannerItemModel, view, pos) -> {
                BannerItemModel bannerItem = (BannerItemModel) bannerItemModel;
                if (StringUtils.isEqual(bannerItem.getTitle(), "first_recharge")) {
                    TrackReporter.trackMusicClick(view.getContext().getString(R.string.track_room_page_title),
                            view.getContext().getString(R.string.track_first_recharge_page_title),
                            RoomEntryHelper.entrySource);
                    // 首充入口
                    LiveMirror.getInstance().post("sendUserFirstRechargeAction", "");
                } else {
                    RouteNavigator.navigate(view.getContext(), bannerItem.getLinkUrl());
                }
            });
        }
    }

}
