/*
 * Ranking list for a treasure box activity, for today or not depending on a flag. The arguments
 * carry activityId and isToday. The initial load, refresh, load-more and retry call
 * TreasureBoxRankPresenter.loadRank with a refresh flag and both values. onRankLoaded creates the
 * adapter on first use, replaces or appends users, and turns load-more on or off from hasMore.
 * Each row shows the 1-based rank, a medal for the top three, the nickname, an avatar that opens
 * the user's profile route, and a nested list of that user's gifts.
 */
package com.albevo.live.trtc.ui.treasurebox.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.TreasureBoxRankModel;
import com.albevo.live.trtc.ui.treasurebox.dialog.presenter.TreasureBoxRankPresenter;
import com.albevo.live.trtc.ui.treasurebox.dialog.presenter.TreasureBoxRankView;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

public class TreasureBoxRankFragment extends RefreshFragment implements TreasureBoxRankView, LoadMoreListener {

    private static final String activityIdArgument = "activityId";
    private static final String isTodayArgument = "isToday";

    @Nullable
    private String activityId;

    private boolean isToday;

    @Nullable
    private RecyclerView recyclerView;

    @Nullable
    private RankAdapter adapter;

    public static TreasureBoxRankFragment newInstance(@Nullable String activityIdArgument, boolean isToday) {
        TreasureBoxRankFragment fragment = new TreasureBoxRankFragment();
        Bundle args = new Bundle();
        // The parameter shadows the static key of the same name, so the keys are reached through
        // the class name.
        args.putString(TreasureBoxRankFragment.activityIdArgument, activityIdArgument);
        args.putBoolean(TreasureBoxRankFragment.isTodayArgument, isToday);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_only, container, false);
        setEmptyImage(R.drawable.ic_treasure_box_rank_empty);
        setEmptyTips(0, R.string.treasure_box_rank_empty_tips);
        // Both values are read during view creation, and every loadRank call in this class passes
        // these fields.
        if (getArguments() != null) {
            activityId = getArguments().getString(TreasureBoxRankFragment.activityIdArgument);
            isToday = getArguments().getBoolean(TreasureBoxRankFragment.isTodayArgument);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    protected void onInitialLoad() {
        super.onInitialLoad();
        getPresenter(TreasureBoxRankPresenter.class).loadRank(true, activityId, isToday);
    }

    @NonNull
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new TreasureBoxRankPresenter(this)};
    }

    @Override
    public void onRefreshData() {
        getPresenter(TreasureBoxRankPresenter.class).loadRank(true, activityId, isToday);
    }

    @Override
    public void onLoadMore(boolean isRefresh) {
        getPresenter(TreasureBoxRankPresenter.class).loadRank(isRefresh, activityId, isToday);
    }

    /**
     * A retry always asks for the next page, whatever the flag says.
     */
    @Override
    public void onLoadMoreRetry(boolean b) {
        getPresenter(TreasureBoxRankPresenter.class).loadRank(false, activityId, isToday);
    }

    @Override
    public void onRankLoaded(boolean isRefresh, TreasureBoxRankModel data) {
        // The adapter is created on the first result, and the load-more listener is registered
        // with it.
        if (adapter == null) {
            adapter = new RankAdapter(getContext());
            adapter.getLoadMoreModule().setLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        }
        if (isRefresh) {
            adapter.setItems(data.getList());
            applyState(data.hasMore() ? STATE_CONTENT : STATE_EMPTY);
        } else {
            adapter.addItems(data.getList());
            // Later pages either let the footer request more or mark the end of the list.
            if (data.hasMore()) {
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
        // Runs after every result, refresh or not, so load-more is off once a page reports no
        // more.
        adapter.setLoadMoreEnabled(data.hasMore());
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        // Every failure switches to the error state; only a BusinessException also shows its
        // message.
        applyState(STATE_ERROR);
        if (throwable instanceof BusinessException) {
            ToastUtils.show(getContext(), throwable.getMessage());
        }
    }

    /**
     * Adapter with a single row type, one ranked user per row.
     */
    static class RankAdapter extends SimpleAdapter {

        RankAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            return createRankHolder(parent, viewType);
        }

        protected Holder createRankHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_treasure_box_rank, parent, false);
            return new Holder(view);
        }
    }


    /**
     * Row holder that owns a nested gift list. Its adapter is created once per holder and refilled
     * on each bind.
     */
    static class Holder extends SimpleViewHolder<TreasureBoxRankModel.RankUser> {

        private final TextView rankText;
        private final TextView nicknameText;
        private final ImageView rankIcon;

        private final ImageView avatar;
        private final RecyclerView giftList;

        private final GiftAdapter giftAdapter;

        Holder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.rankText);
            nicknameText = itemView.findViewById(R.id.nickname);
            rankIcon = itemView.findViewById(R.id.rankIcon);
            avatar = itemView.findViewById(R.id.avatar);
            giftList = itemView.findViewById(R.id.giftList);
            giftAdapter = new GiftAdapter(context);
            giftList.setAdapter(giftAdapter);
        }

        @Override
        public void onBind(TreasureBoxRankModel.RankUser item) {
            // The position is 0-based and the rank is 1-based; position 0 shows "1".
            rankText.setText(String.valueOf(getAdapterPosition() + 1));
            // Only the first three positions show a medal icon.
            rankIcon.setVisibility(getAdapterPosition() > 2 ? View.GONE : View.VISIBLE);
            int icon = 0;
            switch (getAdapterPosition()) {
                case 0:
                    icon = R.drawable.ic_treasure_box_rank1;
                    break;
                case 1:
                    icon = R.drawable.ic_treasure_box_rank2;
                    break;
                case 2:
                    icon = R.drawable.ic_treasure_box_rank3;
                    break;
                default:
            }
            // An icon of 0 means no medal. For positions past 2 the image is left unset, but the
            // view is already gone.
            if (icon != 0) {
                rankIcon.setImageResource(icon);
            }
            nicknameText.setText(item.getNickname());
            ImageLoader.loadAvatar(avatar, item.getAvatar());
            // The gifts are replaced on every bind, so a recycled row never shows the previous
            // user's gifts.
            giftAdapter.setItems(item.getGifts());
            // A new listener is set on each bind to capture the current item, so a recycled row
            // opens the right profile.
            avatar.setOnClickListener(v -> onAvatarClick(item, v));
        }

        /**
         * Opens the "/live/profile" route with the user's uid, then reports the click to
         * analytics.
         */
        private static void onAvatarClick(TreasureBoxRankModel.RankUser item, View view) {
            new RouteBuilder(view.getContext(), "/live/profile")
                    .withParam("uid", item.getUid())
                    .navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Adapter for one user's gifts, with a single row type.
         */
        static class GiftAdapter extends SimpleAdapter {

            public GiftAdapter(Context context) {
                super(context);
            }

            @Override
            protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
                return createGiftHolder(parent, viewType);
            }

            protected GiftItemViewHolder createGiftHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_treasure_box_rank_gift, parent, false);
                return new GiftItemViewHolder(view);
            }
        }

        static class GiftItemViewHolder extends SimpleViewHolder<TreasureBoxRankModel.RankGift> {

            private final TextView countText;
            private final ImageView giftIcon;

            GiftItemViewHolder(View itemView) {
                super(itemView);
                countText = itemView.findViewById(R.id.count);
                giftIcon = itemView.findViewById(R.id.icon);

            }

            @Override
            public void onBind(TreasureBoxRankModel.RankGift item) {
                ImageLoader.loadImage(giftIcon, item.getIcon());
                // The count is shown as a plain number, with no prefix.
                countText.setText(String.valueOf(item.getCount()));
            }
        }

    }

}
