/*
 * Shows one page of a global ranking list for the given rankType, periodType and roomType, and
 * loads it through LiveGlobalRankPresenter. A refresh rebuilds the adapter, switches between the
 * list and the empty view, and, for logged-in users, shows the bottom rank bar. Load-more pages
 * are appended, and isHasMore decides whether paging reopens or ends. When refreshes happen
 * depends on periodType: "total" loads once on first visibility, while other periods reload each
 * time the page becomes visible. A successful recharge event also triggers a refresh.
 */
package com.albevo.sdk.app.ui.rank.global;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.live.ui.view.ProfileGenderAgeView;
import com.albevo.live.ui.view.ProfileGradesView;
import com.albevo.live.ui.view.BottomRankView;
import com.albevo.sdk.app.view.rank.RankNameTextView;
import com.albevo.sdk.app.widget.empty.CommonEmptyView;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class LiveGlobalNewRankFragment extends MVPFragment implements LiveGlobalRankView, LoadMoreListener {

    /**
     * These keys are shared by newInstance and onCreate. If only one side were renamed, periodType
     * would read null and both ints would read 0.
     */
    private static final String RANK_TYPE_KEY = "rankType";
    private static final String PERIOD_TYPE_KEY = "periodType";
    private static final String ROOM_TYPE_KEY = "roomType";

    /**
     * Arguments go in a Bundle rather than constructor fields so the values come back when the
     * system recreates the fragment.
     */
    public static LiveGlobalNewRankFragment newInstance(int rankType, String periodType, int roomType) {
        LiveGlobalNewRankFragment fragment = new LiveGlobalNewRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANK_TYPE_KEY, rankType);
        bundle.putString(PERIOD_TYPE_KEY, periodType);
        bundle.putInt(ROOM_TYPE_KEY, roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int rankType;
    private String periodType;
    private int roomType;
    private RecyclerView rankList;
    private ProgressBar refreshProgress;
    private CommonEmptyView emptyView;
    private BottomRankView bottomRankView;
    private RankAdapter adapter;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Throws NullPointerException with "need bundle" when no arguments were set, for example
        // when the fragment was constructed directly instead of through newInstance.
        Objects.requireNonNull(bundle, "need bundle");
        periodType = bundle.getString(PERIOD_TYPE_KEY);
        rankType = bundle.getInt(RANK_TYPE_KEY);
        roomType = bundle.getInt(ROOM_TYPE_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept on the fragment, so later onCreateView calls return the same
        // views and adapter instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_new_rank_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View root) {
        rankList = root.findViewById(R.id.rankList);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshProgress = root.findViewById(R.id.refreshLoadingProgress);
        emptyView = root.findViewById(R.id.emptyView);
        // The empty-state text gets a fixed colour and a 14sp size once, at inflation.
        emptyView.getTips1().setTextColor(Color.parseColor("#73000000"));
        emptyView.getTips1().setTextSize(14);
        bottomRankView = root.findViewById(R.id.rankBottom);
        // Stays hidden until a refresh arrives while the user is logged in.
        bottomRankView.setVisibility(View.GONE);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new LiveGlobalRankPresenter(this)
        };
    }

    /**
     * fromRetry is ignored, so a retry sends exactly the same request as a normal load-more.
     */
    @Override
    public void onLoadMore(boolean fromRetry) {
        // Every load-more call requests the next page (isRefresh false) with the same
        // filters.
        findPresenter(LiveGlobalRankPresenter.class).loadRank(false, rankType, periodType, roomType);
    }

    @Override
    public void onRankLoaded(boolean isRefresh, LiveRoomDetail liveRoomDetail) {
        refreshProgress.setVisibility(View.GONE);
        // A refresh replaces the list through bindRankList. A load-more result is appended to the
        // existing adapter, so it needs an adapter built by an earlier refresh that had members.
        if (isRefresh) {
            bindRankList(liveRoomDetail);
            updateEmptyView(liveRoomDetail);
            // Only logged-in users get the bottom bar, filled from the same LiveRoomDetail as the
            // list.
            if (UserSession.INSTANCE.isLoggedIn()) {
                bottomRankView.setVisibility(View.VISIBLE);
                bottomRankView.setGlobalRankData(liveRoomDetail);

            }
        } else {
            adapter.addItems(liveRoomDetail.getMembers());
            // isLocked means the page had members, so more may follow; an empty page ends paging.
            if (liveRoomDetail.isHasMore()) {
                adapter.getLoadMoreModule().resetLoadMore();
            } else {
                adapter.getLoadMoreModule().setLoadEnd();
            }
        }

    }

    private void updateEmptyView(LiveRoomDetail liveRoomDetail) {
        // Zero members shows the empty view with the no_rank_con tips; one or more members hides
        // it.
        int top = CollectionUtils.size(liveRoomDetail.getMembers());
        liveRoomDetail.getUserRank();
        if (top == 0) {
            emptyView.setVisibility(View.VISIBLE);

            emptyView.setTips(R.string.no_rank_con, 0);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定排行榜
     */
    private void bindRankList(LiveRoomDetail liveRoomDetail) {
        List<LiveRoomDetail.LiveRoomMember> members = liveRoomDetail.getMembers();
        // 排行榜
        if (CollectionUtils.size(members) > 0) {
            // Each refresh with members builds a new adapter with the current rank colour and
            // reattaches this fragment as the load-more listener, so paging starts over from this
            // result.
            adapter = new RankAdapter(getContext(), getRankColor());
            adapter.getLoadMoreModule().setLoadMoreListener(this);
            adapter.setItems(members);
            rankList.setVisibility(View.VISIBLE);
            rankList.setAdapter(adapter);
        } else {
            // With no members the list is hidden, and updateEmptyView shows the empty view in its
            // place.
            rankList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Subscribes on first visibility, with this fragment as owner. A true result reloads the
        // list with isRefresh true, and false shows the recharge_failed toast.
        LiveMirror.getInstance().observe(this, "rechargeResult", Boolean.class, this::onRechargeResult);
        // The "total" period loads once here, and other periods load in onUserVisibleChanged, so
        // each period is requested by exactly one of the two paths.
        if (StringUtils.isEqual(periodType, "total")) {
            findPresenter(LiveGlobalRankPresenter.class).loadRank(true, rankType, periodType, roomType);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Non-total periods refresh every time the page becomes visible, so switching back to this
        // page reloads it with isRefresh true.
        if (!StringUtils.isEqual(periodType, "total") && isVisibleToUser) {
            findPresenter(LiveGlobalRankPresenter.class).loadRank(true, rankType, periodType, roomType);
        }
    }

    private void onRechargeResult(boolean isSuccess) {
        if (isSuccess) {
            findPresenter(LiveGlobalRankPresenter.class).loadRank(true, rankType, periodType, roomType);
        } else {
            ToastUtils.showRes(getContext(), R.string.recharge_failed);
        }
    }

    @ColorInt
    private int getRankColor() {
        // Maps rankType to an ARGB row colour. For example, rankType 3 gives 0xFFFFFCF6, and
        // rankType 1 falls to the default 0x00, which is fully transparent.
        switch (rankType) {
            case 0:
                return 0xFFFEFAFE;
            case 2:
                return 0xFFF4FDFD;
            case 3:
                return 0xFFFFFCF6;
            default:
                return 0x00;
        }
    }

    /**
     * Hands the colour computed when the adapter was created to every holder it inflates from
     * item_live_rank.
     */
    private class RankAdapter extends SimpleAdapter<LiveRoomDetail.LiveRoomMember, RankViewHolder> {
        @ColorInt
        private final int rankColor;

        RankAdapter(Context context, @ColorInt int rankColor) {
            super(context);
            this.rankColor = rankColor;
        }

        @NonNull
        @Override
        protected RankViewHolder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_rank, parent, false);
            return new RankViewHolder(view, rankColor);
        }
    }

    private class RankViewHolder extends SimpleViewHolder<LiveRoomDetail.LiveRoomMember> {
        /**
         * The two-digit pattern pads small ranks, so position 3 shows "04" and position 9 shows
         * "10"; three-digit ranks print in full.
         */
        private final DecimalFormat indexFormat = new DecimalFormat("00");
        private final TextView indexView = findView(R.id.tvIndex);
        private final ImageView avatarView = findView(R.id.ivAvatar);
        private final ProfileGenderAgeView genderView = findView(R.id.pvGender);
        private final RankNameTextView nameView = findView(R.id.tvName);
        private final ProfileGradesView gradesView = findView(R.id.llGrades);
        private final TextView costView = findView(R.id.tvCost);
        private final TextView userIdView = findView(R.id.tvUserId);
        private final ImageView topIndexView;
        @ColorInt
        private final int rankColor;
        private final LinearLayout leftBottomView = findView(R.id.vBottomLeftView);
        private final LinearLayout rightBottomView = findView(R.id.vBottomRightView);

        RankViewHolder(@NonNull View itemView, @ColorInt int rankColor) {
            super(itemView);
            topIndexView = findView(R.id.ivIndex);
            this.rankColor = rankColor;
        }

        @Override
        public void bind(@NonNull LiveRoomDetail.LiveRoomMember item) {
            // getBindingAdapterPosition is 0-based. Positions 0–2 get the top-1 to top-3 icon and
            // backgrounds, and position 3 onward shows position + 1 as text.
            int position = getBindingAdapterPosition();
            nameView.setText(item.getNickname());
            gradesView.setGrade(item.getGradeIcons(), DensityUtils.dpToPx(20), DensityUtils.dpToPx(1));
            ImageLoader.load(avatarView, item.getAvatar(), R.drawable.live_icon_avatar_default);
            costView.setText(item.getSignature());
            // A click on the avatar starts a "/live/otherProfile" request with the member's user
            // id under "uid", using the clicked view's context.
            avatarView.setOnClickListener(v -> new CompassRequestBuilder(v.getContext(), "/live/otherProfile").putString("uid", item.getUserId()).start());
            // getString comes from the enclosing fragment, so binding needs the fragment to be
            // attached.
            userIdView.setText(getString(R.string.live_user_id_start) + item.getUserId());

            genderView.setGenderOnly(item.getGender());
            // Every branch sets both visibilities and both backgrounds. This matters because
            // holders are recycled: a holder that showed the top-1 icon may later bind position 5.
            if (position == 0) {
                indexView.setVisibility(View.GONE);
                topIndexView.setVisibility(View.VISIBLE);
                topIndexView.setBackgroundResource(R.drawable.icon_rank_top_1);
                leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_1);
                rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_1);
            } else if (position == 1) {
                indexView.setVisibility(View.GONE);
                topIndexView.setVisibility(View.VISIBLE);
                topIndexView.setBackgroundResource(R.drawable.icon_rank_top_2);
                leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_2);
                rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_2);
            } else if (position == 2) {
                indexView.setVisibility(View.GONE);
                topIndexView.setVisibility(View.VISIBLE);
                topIndexView.setBackgroundResource(R.drawable.icon_rank_top_3);
                leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_3);
                rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_3);
            } else {
                indexView.setVisibility(View.VISIBLE);
                topIndexView.setVisibility(View.GONE);
                indexView.setText(indexFormat.format(position + 1));
                // Rows after the top three get a rank-specific background only for rankType 0 or
                // 2. Other types use the plain rank colour.
                if (rankType == 0) {
                    leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_5);
                    rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_5);

                } else if (rankType == 2) {
                    leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_4);
                    rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_4);
                } else {
                    leftBottomView.setBackgroundColor(rankColor);
                    rightBottomView.setBackgroundColor(rankColor);
                }
            }
        }


    }
}
