/*
 * Shows one ranking page: the first three members fill fixed slots at the top, the rest fill a
 * paged list below them, and a tip view and a bottom bar react to the same result. Arguments from
 * newInstance are read in onCreate and passed unchanged to LiveGlobalRankPresenter.loadRank, which
 * answers through onRankLoaded with a refresh flag. A refresh rebuilds the top slots, the list and
 * the tip view, while a later page is appended to the existing adapter. The period "total" is
 * loaded once on first visibility, other periods reload each time the page becomes visible, and a
 * successful recharge event triggers a reload.
 */
package com.albevo.sdk.app.ui.rank.global;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.ViewExtKt;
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

public class LiveGlobalRankFragment extends MVPFragment implements LiveGlobalRankView, LoadMoreListener {
    private static final String RANK_TYPE_KEY = "rankType";
    private static final String PERIOD_TYPE_KEY = "periodType";
    private static final String ROOM_TYPE_KEY = "roomType";
    private View rootView;
    private ImageView avatar1;
    private ProfileGradesView grades1;
    private RankNameTextView nick1;
    private TextView cost1;
    private ImageView diamond1;
    private ImageView avatar2;
    private ProfileGradesView grades2;
    private RankNameTextView nick2;
    private TextView cost2;
    private ImageView diamond2;
    private ImageView avatar3;
    private ProfileGradesView grades3;
    private RankNameTextView nick3;
    private TextView cost3;
    private ImageView diamond3;
    private RecyclerView rankList;
    /**
     * Filled from the arguments in onCreate and sent as-is with every loadRank call, so all pages
     * of one list share the same rank, period and room type.
     */
    private int rankType;
    private String periodType;
    private int roomType;
    private ProgressBar loadingProgress;
    private CommonEmptyView emptyView;
    /**
     * Created only by a refresh that returns more than three members, and load-more pages are
     * appended to this instance.
     */
    private LiveGlobalRankAdapter rankAdapter;
    private BottomRankView bottomRank;

    /**
     * Fills the first top slot: the avatar gets a border of width 1f in opaque black, with the
     * launcher icon as a fallback, and the signature goes into the cost field. The click listener
     * captures this member, so each refresh replaces it and the avatar opens "/live/otherProfile"
     * with the current member's user id. bindTop2 and bindTop3 do the same for the second and
     * third slots.
     */
    private void bindTop1(LiveRoomDetail.LiveRoomMember roomMember) {
        ImageLoader.loadImageWithBorder(avatar1, roomMember.getAvatar(), R.drawable.icon_launcher, 1f, 0xFF000000);
        grades1.setGrade(roomMember.getGradeIcons(), DensityUtils.dp(20f), DensityUtils.dp(1f));
        nick1.setData6Short(null, roomMember.getNickname());
        cost1.setText(roomMember.getSignature());
        diamond1.setVisibility(View.VISIBLE);
        avatar1.setOnClickListener(v -> {
            new CompassRequestBuilder(v.getContext(), "/live/otherProfile").putString("uid", roomMember.getUserId()).start();
        });
    }

    private void bindTop2(LiveRoomDetail.LiveRoomMember roomMember) {
        ImageLoader.loadImageWithBorder(avatar2, roomMember.getAvatar(), R.drawable.icon_launcher, 1f, 0xFF000000);
        grades2.setGrade(roomMember.getGradeIcons(), DensityUtils.dp(20f), DensityUtils.dp(1f));
        nick2.setData6Short(null, roomMember.getNickname());
        cost2.setText(roomMember.getSignature());
        diamond2.setVisibility(View.VISIBLE);
        avatar2.setOnClickListener(v -> {
            new CompassRequestBuilder(v.getContext(), "/live/otherProfile").putString("uid", roomMember.getUserId()).start();
        });
    }

    private void bindTop3(LiveRoomDetail.LiveRoomMember roomMember) {
        ImageLoader.loadImageWithBorder(avatar3, roomMember.getAvatar(), R.drawable.icon_launcher, 1f, 0xFF000000);
        grades3.setGrade(roomMember.getGradeIcons(), DensityUtils.dp(20f), DensityUtils.dp(1f));
        nick3.setData6Short(null, roomMember.getNickname());
        cost3.setText(roomMember.getSignature());
        diamond3.setVisibility(View.VISIBLE);
        avatar3.setOnClickListener(v -> {
            new CompassRequestBuilder(v.getContext(), "/live/otherProfile").putString("uid", roomMember.getUserId()).start();
        });
    }

    /**
     * The values travel in the arguments bundle, and onCreate requires that bundle, so a fragment
     * made without this factory fails there.
     */
    public static LiveGlobalRankFragment newInstance(int rankType, String periodType, int roomType) {
        LiveGlobalRankFragment fragment = new LiveGlobalRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANK_TYPE_KEY, rankType);
        bundle.putString(PERIOD_TYPE_KEY, periodType);
        bundle.putInt(ROOM_TYPE_KEY, roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Background color of the list items for each rank type
    private int getRankColor() {
        // Only types 0, 2 and 3 get a tint. Any other type, 1 included, keeps 0, which as an ARGB
        // color is fully transparent.
        int color = 0;
        switch (rankType) {
            case 0:
                color = 0xFFFEFAFE;
                break;
            case 2:
                color = 0xFFF4FDFD;
                break;
            case 3:
                color = 0xFFFFFCF6;
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * The message depends on the full member count, the top three included. With more than three
     * members the view is hidden. With none it shows the no-rank tip. With one to three it shows
     * one of two tips, picked by whether the user's rank is non-zero.
     */
    private void updateEmptyView(LiveRoomDetail roomDetail) {
        int count = CollectionUtils.size(roomDetail.getMembers());
        // Example: two members with a user rank of 5 show in_rank_con, and the same two members
        // with a user rank of 0 show try_rank_con.
        boolean ranked = roomDetail.getUserRank() != 0;
        if (count > 3) {
            emptyView.setVisibility(View.GONE);
        } else {
            if (count == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setTips(R.string.no_rank_con, 0);
            } else {
                if (ranked) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setTips(R.string.in_rank_con, 0);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setTips(R.string.try_rank_con, 0);
                }
            }
        }
    }

    private void setupRankList(LiveRoomDetail roomDetail) {
        List<LiveRoomDetail.LiveRoomMember> members = roomDetail.getMembers();
        // Example: 25 members give subList(3, 25), which yields 22 rows that the view holder
        // numbers 4 to 25. A new adapter is built on every refresh, so rows appended by earlier
        // load-more pages are dropped, and the load-more listener is attached to each new adapter.
        if (CollectionUtils.size(members) > 3) {
            // The top three are shown separately above the list
            members = members.subList(3, CollectionUtils.size(members));
            rankAdapter = new LiveGlobalRankAdapter(getContext(), getRankColor());
            rankAdapter.getLoadMoreModule().setLoadMoreListener(this);
            rankAdapter.setItems(members);
            rankList.setVisibility(View.VISIBLE);
            rankList.setAdapter(rankAdapter);
        } else {
            // With three or fewer members the list is only hidden, and rankAdapter keeps whatever
            // an earlier refresh assigned to it.
            rankList.setVisibility(View.GONE);
        }

    }

    /**
     * Binds one slot per member, up to three. Slots without a member are not cleared here, so they
     * keep whatever they showed before.
     */
    private void bindTopThree(LiveRoomDetail roomDetail) {
        List<LiveRoomDetail.LiveRoomMember> members = roomDetail.getMembers();
        int size = CollectionUtils.size(members);
        if (size >= 3) {
            bindTop1(members.get(0));
            bindTop2(members.get(1));
            bindTop3(members.get(2));
        } else if (size == 2) {
            bindTop1(members.get(0));
            bindTop2(members.get(1));
        } else if (size == 1) {
            bindTop1(members.get(0));
        }
    }

    /**
     * Runs once per inflated root, because onCreateView reuses rootView. The avatars get a rounded
     * launcher-icon placeholder with the same border until data arrives.
     */
    private void bindViews(View view) {
        avatar1 = view.findViewById(R.id.ivAvatar1);
        grades1 = view.findViewById(R.id.llGrade1);
        nick1 = view.findViewById(R.id.rvNick1);
        cost1 = view.findViewById(R.id.tvCost1);
        diamond1 = view.findViewById(R.id.ivDiamond1);

        avatar2 = view.findViewById(R.id.ivAvatar2);
        grades2 = view.findViewById(R.id.llGrade2);
        nick2 = view.findViewById(R.id.rvNick2);
        cost2 = view.findViewById(R.id.tvCost2);
        diamond2 = view.findViewById(R.id.ivDiamond2);

        avatar3 = view.findViewById(R.id.ivAvatar3);
        grades3 = view.findViewById(R.id.llGrade3);
        nick3 = view.findViewById(R.id.rvNick3);
        cost3 = view.findViewById(R.id.tvCost3);
        diamond3 = view.findViewById(R.id.ivDiamond3);

        rankList = view.findViewById(R.id.rankList);
        ViewExtKt.loadRoundedImage(avatar1, R.drawable.icon_launcher, 1f, 0xFF000000);
        ViewExtKt.loadRoundedImage(avatar2, R.drawable.icon_launcher, 1f, 0xFF000000);
        ViewExtKt.loadRoundedImage(avatar3, R.drawable.icon_launcher, 1f, 0xFF000000);
        rankList = view.findViewById(R.id.rankList);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));

        loadingProgress = view.findViewById(R.id.refreshLoadingProgress);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.getTips1().setTextColor(Color.parseColor("#73000000"));
        emptyView.getTips1().setTextSize(14f);

        bottomRank = view.findViewById(R.id.rankBottom);
        // Hidden until a refresh finds a logged-in user in onRankLoaded.
        bottomRank.setVisibility(View.GONE);
    }

    /**
     * A successful recharge triggers a refresh, which makes the presenter reset its cursor to 0,
     * while a failure only shows a toast.
     */
    private void onRechargeResult(boolean result) {
        if (result) {
            findPresenter(LiveGlobalRankPresenter.class).loadRank(true, rankType, periodType, roomType);
        } else {
            ToastUtils.showToast(getContext(), R.string.recharge_failed);
        }
    }

    /**
     * Asks for the next page without resetting the cursor. fromRetry is not used, and because the
     * presenter advances its cursor only on success, a retry after a failure requests the same
     * page again.
     */
    @Override
    public void onLoadMore(boolean fromRetry) {
        findPresenter(LiveGlobalRankPresenter.class).loadRank(false, rankType, periodType, roomType);
    }

    /**
     * The recharge observer is registered here, on first visibility. The "total" period loads only
     * here, while the other periods load in onUserVisibleChanged.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        LiveMirror.getInstance().observe(this, "rechargeResult", Boolean.class, value -> onRechargeResult((boolean) value));
        if (StringUtils.isEqual(periodType, "total")) {
            findPresenter(LiveGlobalRankPresenter.class).loadRank(true, rankType, periodType, roomType);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Periods other than "total" refresh from page one every time the page becomes visible, so
        // switching back to a daily or weekly tab fetches fresh data.
        if (!StringUtils.isEqual(periodType, "total") && isVisibleToUser) {
            findPresenter(LiveGlobalRankPresenter.class).loadRank(true, rankType, periodType, roomType);
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LiveGlobalRankPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Throws NullPointerException with the message "need bundle" when the fragment was given
        // no arguments.
        Objects.requireNonNull(bundle, "need bundle");
        periodType = bundle.getString(PERIOD_TYPE_KEY);
        rankType = bundle.getInt(RANK_TYPE_KEY);
        roomType = bundle.getInt(ROOM_TYPE_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is kept across view recreation, so the same views and the fields bound
        // to them are returned again instead of being looked up anew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_rank_fragment, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onRankLoaded(boolean isRefresh, LiveRoomDetail roomDetail) {
        // The progress bar is hidden for both refreshes and appended pages.
        loadingProgress.setVisibility(View.GONE);
        if (isRefresh) {
            // A refresh goes top slots first, then the list and then the tip view, and each of
            // these three steps reads the full member list, top three included.
            bindTopThree(roomDetail);
            setupRankList(roomDetail);
            updateEmptyView(roomDetail);
            // When the user is not logged in, the bottom bar keeps its current visibility, which
            // starts as hidden.
            if (UserSession.AppConfig.isLoggedIn()) {
                bottomRank.setVisibility(View.VISIBLE);
                bottomRank.setGlobalRankData(roomDetail);
            }
        } else {
            // Appended pages hold members past the top three, so they are added whole, without the
            // subList cut that a refresh applies.
            rankAdapter.addItems(roomDetail.getMembers());
            // Load-more stays open while more pages remain, and ends at the last page.
            if (roomDetail.isHasMore()) {
                rankAdapter.getLoadMoreModule().resetLoadMore();
            } else {
                rankAdapter.getLoadMoreModule().setLoadEnd();
            }
        }
    }

    @Override
    public void onError() {

    }

    /**
     * Passes the color from getRankColor to every view holder it creates, so all rows of one list
     * share one tint.
     */
    private class LiveGlobalRankAdapter extends SimpleAdapter<LiveRoomDetail.LiveRoomMember, RankViewHolder> {
        private final int color;

        LiveGlobalRankAdapter(Context context, int color) {
            super(context);
            this.color = color;
        }

        @Override
        protected RankViewHolder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_rank, parent, false);
            return new RankViewHolder(view, color);
        }
    }

    private class RankViewHolder extends SimpleViewHolder<LiveRoomDetail.LiveRoomMember> {
        private final TextView indexView;
        private final ImageView avatarView;
        private final ProfileGenderAgeView genderView;
        private final RankNameTextView nameView;
        private final ProfileGradesView gradesView;
        private final TextView costView;
        /**
         * The pattern pads to at least two digits, so 4 becomes "04" and 123 stays "123".
         */
        private final DecimalFormat indexFormat = new DecimalFormat("00");
        private final View bgView;
        private final int color;

        RankViewHolder(View itemView, int color) {
            super(itemView);
            bgView = findView(R.id.vBg);
            indexView = findView(R.id.tvIndex);
            avatarView = findView(R.id.ivAvatar);
            genderView = findView(R.id.pvGender);
            nameView = findView(R.id.tvName);
            gradesView = findView(R.id.llGrades);
            costView = findView(R.id.tvCost);
            this.color = color;
        }

        @Override
        public void bind(@NonNull LiveRoomDetail.LiveRoomMember item) {
            // The list starts after the top three, so the first item is number 4
            indexView.setText(indexFormat.format(getBindingAdapterPosition() + 4));
            nameView.setData6Short(null, item.getNickname());
            gradesView.setGrade(item.getGradeIcons(), DensityUtils.dp(20f), DensityUtils.dp(1f));
            ImageLoader.loadImage(avatarView, item.getAvatar(), R.drawable.live_icon_avatar_default);
            costView.setText(item.getSignature());
            // The listener captures the item of this bind, so a recycled row opens the profile of
            // the member it currently shows.
            avatarView.setOnClickListener(v -> {
                new CompassRequestBuilder(v.getContext(), "/live/otherProfile").putString("uid", item.getUserId()).start();
            });
            genderView.setGenderOnly(item.getGender());
            // A new rounded background is built on each bind, with the rank tint and a corner
            // radius of 2dp.
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(color);
            backgroundDrawable.setCornerRadius(DensityUtils.dp(2f));
            bgView.setBackground(backgroundDrawable);
        }
    }
}
