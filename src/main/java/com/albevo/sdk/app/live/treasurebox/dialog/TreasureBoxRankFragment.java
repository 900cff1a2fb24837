/*
 * Shows a paged ranking of users for one activity, loaded through RankPresenter with an isToday
 * flag. The activity id and the flag come from the arguments in createContentView. Both are passed
 * unchanged to every load, whether it starts from first visibility, retry, refresh or the
 * adapter's load-more callback. showRankPage builds the adapter on first use, replaces or appends
 * ranking rows, and uses the model's isExpanded flag to control paging. Each row shows a rank
 * taken from its position, a medal for the top three, the user, and a nested list of gifts with
 * counts.
 */
package com.albevo.sdk.app.live.treasurebox.dialog;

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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.treasurebox.dialog.presenter.RankPresenter;
import com.albevo.sdk.app.live.treasurebox.dialog.presenter.RankView;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.ContentListModel;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

public class TreasureBoxRankFragment extends RefreshFragment implements LoadMoreListener, RankView {

    private static final String ARG_ACTIVITY_ID = "activityId";
    private static final String ARG_IS_TODAY = "isToday";
    private RecyclerView recyclerView;
    private RankAdapter adapter;
    private String activityId;
    /**
     * Sent with every load request alongside activityId.
     */
    private boolean isToday;

    public static TreasureBoxRankFragment newInstance(String activityId, boolean isToday) {
        TreasureBoxRankFragment fragment = new TreasureBoxRankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTIVITY_ID, activityId);
        args.putBoolean(ARG_IS_TODAY, isToday);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new RankPresenter(this),
        };
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        // Asks for the next page; fromRetry is not checked.
        findPresenter(RankPresenter.class).loadRankPage(false, activityId, isToday);
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_only_sdk, container, false);
        setEmptyImageRes(R.drawable.ic_treasure_box_rank_empty);
        setEmptyTips(0, R.string.treasure_box_rank_empty_tips);
        if (getArguments() != null) {
            activityId = getArguments().getString(ARG_ACTIVITY_ID);
            isToday = getArguments().getBoolean(ARG_IS_TODAY);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first load uses refresh set to true, so the rows are replaced and the page state is
        // set.
        findPresenter(RankPresenter.class).loadRankPage(true, activityId, isToday);
    }

    @Override
    public void onRetry() {
        findPresenter(RankPresenter.class).loadRankPage(true, activityId, isToday);
    }

    @Override
    public void showRankPage(boolean refresh, ContentListModel model) {
        // Created on the first result only. The load-more listener is this fragment, so reaching
        // the end of the list calls onLoadMore.
        if (adapter == null) {
            adapter = new RankAdapter(getContext());
            adapter.getLoadMoreModule().setLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        }
        if (refresh) {
            adapter.setItems(model.getGroups());
            // Here isExpanded serves as the has-more flag: after a refresh it also chooses between
            // the content and the empty state.
            switchState(model.isExpanded() ? STATE_CONTENT : STATE_EMPTY);
        } else {
            adapter.addItems(model.getGroups());
            // Paging end is only signalled on appended pages; after a refresh, setLoadMoreEnabled below
            // carries the flag.
            if (model.isExpanded()) {
                adapter.getLoadMoreModule().resetLoadMore();
            } else {
                adapter.getLoadMoreModule().setLoadEnd();
            }
        }
        // Runs for both refreshed and appended pages, so load-more is switched off whenever the
        // model reports no further data.
        adapter.setLoadMoreEnabled(model.isExpanded());
    }

    @Override
    public void onError(Throwable throwable) {
        // Every failure, including one on a later page, switches the whole page to the error
        // state; BusinessException messages are also shown as a toast.
        switchState(STATE_ERROR);
        if (throwable instanceof BusinessException) {
            ToastUtils.showToastText(getContext(), throwable.getMessage());
        }
    }

    @Override
    public void onRefreshStart(boolean firstPage) {
        // With no network the request is skipped, a toast is shown and the current content stays
        // refreshable.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), R.string.http_load_failed);
            showContentRefreshable();
            return;
        }
        findPresenter(RankPresenter.class).loadRankPage(firstPage, activityId, isToday);
    }

    static class RankAdapter extends SimpleAdapter<ContentListModel.GroupModel, Holder> {

        RankAdapter(Context context) {
            super(context);
        }

        @Override
        protected Holder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_treasure_box_rank, parent, false);
            return new Holder(view);
        }
    }

    static class Holder extends SimpleViewHolder<ContentListModel.GroupModel> {

        private final TextView rankText;
        private final TextView nickname;
        private final ImageView rankIcon;
        private final ImageView avatar;
        private final GiftAdapter giftAdapter;
        private final RecyclerView giftList;

        Holder(@NonNull View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.rankText);
            nickname = itemView.findViewById(R.id.nickname);
            rankIcon = itemView.findViewById(R.id.rankIcon);
            avatar = itemView.findViewById(R.id.avatar);
            giftList = itemView.findViewById(R.id.giftList);
            // Each row owns one gift adapter, created with the holder and refilled on every bind,
            // so a recycled row reuses it.
            giftAdapter = new GiftAdapter(context);
            giftList.setAdapter(giftAdapter);
        }

        @Override
        public void bind(@NonNull ContentListModel.GroupModel data) {
            // The rank comes from the row's adapter position, not from the data: position 0 shows
            // 1 and position 4 shows 5.
            rankText.setText(String.valueOf(getAdapterPosition() + 1));
            // only the first three places show a medal icon
            rankIcon.setVisibility(getAdapterPosition() > 2 ? View.GONE : View.VISIBLE);
            // 0 means no medal drawable. Positions 0 to 2 pick rank1 to rank3, so for example
            // position 1 gets rank2. Other positions keep 0, and the image is not replaced.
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
            }
            if (icon != 0) {
                rankIcon.setImageResource(icon);
            }
            // Model fields are used as named: summary for the nickname, name for the avatar and
            // tags for the gift list.
            nickname.setText(data.getSummary());
            ImageLoader.loadAvatar(avatar, data.getName());
            giftAdapter.setItems(data.getTags());
        }

        static class GiftAdapter extends SimpleAdapter<ContentListModel.TagModel, GiftHolder> {

            public GiftAdapter(Context context) {
                super(context);
            }

            @Override
            protected GiftHolder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_treasure_box_rank_gift, parent, false);
                return new GiftHolder(view);
            }
        }

        static class GiftHolder extends SimpleViewHolder<ContentListModel.TagModel> {

            private final TextView countText;
            private final ImageView iconImage;

            GiftHolder(@NonNull View itemView) {
                super(itemView);
                countText = itemView.findViewById(R.id.count);
                iconImage = itemView.findViewById(R.id.icon);
            }

            @Override
            public void bind(@NonNull ContentListModel.TagModel data) {
                // The icon is loaded from the tag's name, and the count is shown as plain text.
                ImageLoader.loadImage(iconImage, data.getName());
                countText.setText(String.valueOf(data.getCount()));
            }
        }
    }
}
