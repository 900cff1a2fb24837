/*
 * Shows one global ranking for a given rank type and period. The first three entries appear as
 * podium icons with names and the rest in a paged RecyclerView, alongside an empty-state view, a
 * bottom bar for logged-in users and a refresh-time label. LiveGlobalRankPresenter does the
 * loading and calls back onRankLoaded, with refresh true for a full reload and false for an
 * appended page. The "total" period loads once on first visibility, while other periods reload
 * whenever the page becomes visible. A successful result on the LiveMirrorBus "rechargeResult"
 * channel closes the recharge dialog and triggers a full reload.
 */
package com.albevo.live.trtc.ui.rank.global;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.RankData;
import com.albevo.live.trtc.ui.rank.widget.RankBottom;
import com.albevo.live.trtc.ui.rank.widget.RankIcon;
import com.albevo.live.trtc.ui.room.RechargeBottomFragment;
import com.albevo.live.trtc.widget.RankNameTextView;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.utils.glide.GlideUtils;
import com.albevo.player.v2.widget.empty.CommonEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class LiveGlobalRankFragment extends MVPFragment implements RankView, LoadMoreListener {

    private static final String KEY_PERIOD_TYPE = "periodType";
    private static final String KEY_RANK_TYPE = "rankType";
    private View rootView;
    private RankIcon firstIcon;
    private RankIcon secondIcon;
    private RankIcon thirdIcon;
    private RankNameTextView firstName;
    private RankNameTextView secondName;
    private RankNameTextView thirdName;
    private RecyclerView rankList;
    private RankListAdapter rankAdapter;
    private RankBottom rankBottom;
    private CommonEmptyView emptyView;
    /**
     * The period string comes from the parent pager; whether it equals "total" decides the loading
     * schedule in onFirstVisible and onVisibilityChanged.
     */
    private String periodType;
    private int rankType;
    private ProgressBar loadingProgress;
    private TextView refreshTimeView;
    /**
     * Holds the last recharge dialog shown, so a successful recharge result can close it.
     */
    private RechargeBottomFragment rechargeFragment;

    /**
     * Arguments must be set through this factory, because onCreate throws a NullPointerException
     * when they are missing.
     */
    public static LiveGlobalRankFragment newInstance(int rankType, String period) {
        LiveGlobalRankFragment fragment = new LiveGlobalRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RANK_TYPE, rankType);
        bundle.putString(KEY_PERIOD_TYPE, period);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LiveGlobalRankPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        Objects.requireNonNull(bundle, "need bundle");
        periodType = bundle.getString(KEY_PERIOD_TYPE);
        rankType = bundle.getInt(KEY_RANK_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned on later requests. As a result,
        // initViews runs once per fragment instance and the loaded data survives the pager
        // recreating views.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.live_rank_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        firstIcon = rootView.findViewById(R.id.metalFirst);
        secondIcon = rootView.findViewById(R.id.metalSecond);
        thirdIcon = rootView.findViewById(R.id.metalThird);
        firstName = rootView.findViewById(R.id.firstName);
        secondName = rootView.findViewById(R.id.secondName);
        thirdName = rootView.findViewById(R.id.thirdName);
        // Podium icons start hidden until updateTopThree fills them, and the bottom bar stays gone
        // until a refresh for a logged-in user.
        firstIcon.setVisibility(View.INVISIBLE);
        secondIcon.setVisibility(View.INVISIBLE);
        thirdIcon.setVisibility(View.INVISIBLE);
        rankList = rootView.findViewById(R.id.rankList);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingProgress = rootView.findViewById(R.id.refreshLoadingProgress);
        emptyView = rootView.findViewById(R.id.emptyView);
        emptyView.getTips1().setTextColor(Color.parseColor("#99E6E6E6"));
        emptyView.getTips1().setPadding(0, DensityUtils.dp2px(12), 0, 0);
        rankBottom = rootView.findViewById(R.id.rankBottom);
        rankBottom.setVisibility(View.GONE);
        refreshTimeView = rootView.findViewById(R.id.refreshTime);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Observes recharge results with this fragment as lifecycle owner, so each fragment that
        // has become visible registers its own observer.
        LiveMirrorBus.getInstance().observe(this, "rechargeResult", Boolean.class, this::onRechargeResult);
        // The total ranking loads only here, once; daily and week pages load from
        // onVisibilityChanged instead.
        if (StringUtils.equals(periodType,"total")) {
            findPresenter(LiveGlobalRankPresenter.class).loadRank(true, rankType, periodType);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Non-total periods reload every time visibility changes to true, so switching back to a
        // daily or weekly tab fetches fresh data.
        if (!StringUtils.equals(periodType, "total")) {
            if (visible) {
                findPresenter(LiveGlobalRankPresenter.class).loadRank(true, rankType, periodType);
            }
        }
    }

    @Override
    public void onRankLoaded(boolean refresh, RankData rankData) {
        // The progress indicator hides for both refresh and load-more results.
        loadingProgress.setVisibility(View.GONE);
        if (refresh) {
            // On refresh, the podium, the list and the empty state are all rebuilt from the same
            // response.
            updateTopThree(rankData);
            updateList(rankData);
            updateEmptyState(rankData);
            if (AccountManager.getInstance().isLoggedIn()) {
                rankBottom.setVisibility(View.VISIBLE);
                // rank type 1 is the wealth ranking
                rankBottom.setGlobalRankData(rankType == 1, rankData);
                rankBottom.setActionListener(this::onRechargeClick);
            }
            // When the response has no refresh time, the label keeps whatever text it already had.
            if (StringUtils.isNotEmpty(rankData.getRefreshTime())) {
                refreshTimeView.setText(getString(R.string.rank_refresh_time, rankData.getRefreshTime()));
            }
        } else {
            // Load-more appends the next page to the existing adapter and tells its load-more
            // module whether further pages remain.
            rankAdapter.addData(rankData.getList());
            if (rankData.hasMore()) {
                rankAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                rankAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    private void onRechargeClick(View v) {
        showRechargeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Picks a state from the list size and getRank(). Above 3 entries, the list is visible and the
     * empty view hides. With 0 entries, it shows the no-rank image. With 1 to 3 entries, it shows
     * the in-rank image when the rank is non-zero and the try image otherwise. For example, 2
     * entries with rank 5 give in_rank.
     */
    private void updateEmptyState(RankData rankData) {
        int rankListSize = CollectionUtils.size(rankData.getList());
        boolean isRank = rankData.getRank() != 0;
        if (rankListSize > 3) {
            emptyView.setVisibility(View.GONE);
        } else {
            if (rankListSize == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImg(R.drawable.no_rank);
                emptyView.setTips(R.string.no_rank_con, 0);
            } else {
                if (isRank) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImg(R.drawable.in_rank);
                    emptyView.setTips(R.string.in_rank_con, 0);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImg(R.drawable.ic_rank_plz_try);
                    emptyView.setTips(R.string.try_rank_con, 0);
                }
            }
        }
    }

    /**
     * For 10 entries the adapter receives entries 3 to 9, seven rows, as a subList view over the
     * response's list. A new adapter is built on every refresh, so load-more progress from earlier
     * pages starts over.
     */
    private void updateList(RankData rankData) {
        List<RankData.RankItem> rankItems = rankData.getList();
        int totalSize = CollectionUtils.size(rankItems);
        if (totalSize > 3) {
            // the first three entries are shown above the list
            List<RankData.RankItem> items = rankItems.subList(3, CollectionUtils.size(rankItems));
            rankAdapter = new RankListAdapter(this.getContext());
            rankAdapter.getLoadMoreModule().setLoadMoreListener(this);
            rankAdapter.setData(items);
            rankList.setVisibility(View.VISIBLE);
            rankList.setAdapter(rankAdapter);
        } else {
            // With 3 or fewer entries everything fits on the podium, so the list is hidden.
            rankList.setVisibility(View.GONE);
        }
    }

    private void updateTopThree(RankData rankData) {
        List<RankData.RankItem> rankItems = rankData.getList();
        int totalSize = CollectionUtils.size(rankItems);
        // Icons are hidden first and then shown only for the slots this response fills, so an
        // icon shown by an earlier refresh does not stay visible.
        firstIcon.setVisibility(View.INVISIBLE);
        secondIcon.setVisibility(View.INVISIBLE);
        thirdIcon.setVisibility(View.INVISIBLE);
        // Three or more entries fill every slot, two or one fill the leading slots, and zero
        // leaves all three hidden; names change only for filled slots.
        if (totalSize >= 3) {
            firstIcon.setVisibility(View.VISIBLE);
            secondIcon.setVisibility(View.VISIBLE);
            thirdIcon.setVisibility(View.VISIBLE);
            firstIcon.setAvatar(rankItems.get(0).getAvatar());
            firstName.setData(rankItems.get(0).getNickname(), rankItems.get(0).getLevel());
            secondIcon.setAvatar(rankItems.get(1).getAvatar());
            secondName.setData(rankItems.get(1).getNickname(), rankItems.get(1).getLevel());
            thirdIcon.setAvatar(rankItems.get(2).getAvatar());
            thirdName.setData(rankItems.get(2).getNickname(), rankItems.get(2).getLevel());
        } else if(totalSize == 2) {
            firstIcon.setVisibility(View.VISIBLE);
            secondIcon.setVisibility(View.VISIBLE);
            firstIcon.setAvatar(rankItems.get(0).getAvatar());
            firstName.setData(rankItems.get(0).getNickname(), rankItems.get(0).getLevel());
            secondIcon.setAvatar(rankItems.get(1).getAvatar());
            secondName.setData(rankItems.get(1).getNickname(), rankItems.get(1).getLevel());
        } else if(totalSize == 1) {
            firstIcon.setVisibility(View.VISIBLE);
            firstIcon.setAvatar(rankItems.get(0).getAvatar());
            firstName.setData(rankItems.get(0).getNickname(), rankItems.get(0).getLevel());
        }
        // Each click handler captures this response's list and opens the profile route with the
        // uid at that handler's slot.
        firstIcon.setOnClickListener(v -> {
            new RouteBuilder(v.getContext(), "/profile")
                    .withString("uid", rankItems.get(0).getUid())
                    .navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        secondIcon.setOnClickListener(v -> {
            new RouteBuilder(v.getContext(), "/profile")
                    .withString("uid", rankItems.get(1).getUid())
                    .navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        thirdIcon.setOnClickListener(v -> {
            new RouteBuilder(v.getContext(), "/profile")
                    .withString("uid", rankItems.get(2).getUid())
                    .navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A true result closes the recharge dialog if this fragment opened one and it is still
     * showing, then reloads from the first page. A false result shows a failure toast.
     */
    private void onRechargeResult(boolean result) {
        if (result) {
            if (null != rechargeFragment && rechargeFragment.isDialogShowing()) {
                rechargeFragment.dismissDialog();
            }
            findPresenter(LiveGlobalRankPresenter.class).loadRank(true, rankType, periodType);
        } else {
            ToastUtils.show(getContext(), R.string.recharge_failed);
        }
    }

    private void showRechargeDialog() {
        // A new dialog instance is created on each tap and stored for onRechargeResult; the
        // dialog's tag is its class's simple name.
        rechargeFragment = RechargeBottomFragment.newInstance("totalRank");
        rechargeFragment.showDialog(getChildFragmentManager(), rechargeFragment.getClass().getSimpleName());
    }

    @Override
    public void onRankReset() {

    }

    @Override
    public void onLoadMore(boolean refresh) {
        findPresenter(LiveGlobalRankPresenter.class).loadRank(false, rankType, periodType);
    }

    /**
     * Adapter for the rows below the podium; each row is rendered by RankItemViewHolder.
     */
    private class RankListAdapter extends SimpleAdapter {

        RankListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected RankItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new RankItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.live_rank_item, parent, false));
        }
    }

    private class RankItemViewHolder extends SimpleViewHolder<RankData.RankItem> {

        private TextView rankIndexView;
        private ImageView avatarView;
        private RankNameTextView nameView;
        private ImageView genderView;
        private TextView gapView;
        /**
         * The pattern "00" pads the shown rank to at least two digits.
         */
        private DecimalFormat rankFormat;

        RankItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rankIndexView = itemView.findViewById(R.id.rankIndex);
            avatarView = itemView.findViewById(R.id.avatar);
            genderView = itemView.findViewById(R.id.gender);
            nameView = itemView.findViewById(R.id.name);
            gapView = itemView.findViewById(R.id.gapValue);
            rankFormat = new DecimalFormat("00");
        }

        /**
         * Renders one row for an entry below the podium. For example, adapter position 0 shows
         * "04", position 10 shows "14", and position 96 shows "100", because the pattern sets only
         * a minimum width.
         */
        @Override
        public void bindItem(RankData.RankItem item) {
            getAdapterPosition();
            // the list starts after the top three, so positions are shown from 4
            rankIndexView.setText(rankFormat.format(getAdapterPosition() + 3 + 1));
            nameView.setData(item.getNickname(), item.getLevel());
            GlideUtils.loadCircleImage(avatarView, item.getAvatar());
            gapView.setText(context.getString(R.string.live_rank_item_gap, item.getGap()));
            String uid = AccountManager.getInstance().getUid();
            // Rows whose uid matches the signed-in user get a translucent dark background. Other
            // rows get color 0, which is transparent and clears the highlight when a holder is
            // reused.
            itemView.setBackgroundColor(StringUtils.equals(item.getUid(), uid) ? Color.parseColor("#33000000") : 0);
            // The gender icon shows only for values above 0; 1 picks the male icon, and any other
            // positive value picks the female one.
            genderView.setVisibility(item.getGender() > 0 ? View.VISIBLE : View.GONE);
            genderView.setImageResource(item.getGender() == 1 ? R.drawable.ic_live_rank_male : R.drawable.ic_live_rank_female);
            // Only the avatar opens the profile, not the whole row.
            avatarView.setOnClickListener(view -> onItemClick(item, view));
        }

        private void onItemClick(RankData.RankItem item, View v) {
            new RouteBuilder(v.getContext(), "/profile")
                    .withString("uid", item.getUid())
                    .navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
