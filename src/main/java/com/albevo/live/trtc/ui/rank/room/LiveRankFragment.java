/*
 * Shows one rank list for a room, for one rank type and one period, and loads the data through
 * RankPresenter. Monthly data loads through the loadRankIfMonth hook, and other periods reload
 * each time the page becomes visible to the user. onRankLoaded splits the result: the first three
 * entries go to the podium views, entries from the fourth place on go to a RecyclerView, and an
 * empty-state view covers short lists. Tapping an avatar opens a seat-detail bottom sheet. The
 * bottom action and seat permission clicks close the host activity and post events on
 * LiveMirrorBus. This fragment also listens for "showGift" and closes the host when that event
 * arrives.
 */
package com.albevo.live.trtc.ui.rank.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.PermissionModel;
import com.albevo.live.business.model.RankData;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.rank.widget.RankBottom;
import com.albevo.live.trtc.ui.rank.widget.RankIcon;
import com.albevo.live.trtc.ui.seatbottom.SeatDetailBottomFragment;
import com.albevo.live.trtc.widget.PermissionGroup;
import com.albevo.live.trtc.widget.RankNameTextView;
import com.albevo.player.v2.business.user.model.UserAccountModel;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.player.v2.widget.empty.CommonEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class LiveRankFragment extends MVPFragment implements RankView, PermissionGroup.PermissionClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String roomIdKey = "roomID";
    private static final String rankTypeKey = "rankType";
    private static final String periodTypeKey = "periodType";
    private static final String ownerRoomIdKey = "ownerRoomID";
    private static final String roleKey = "role";

    /**
     * Inflated once and reused, so bindViews and the event subscription run only on the first
     * onCreateView.
     */
    private View rootView;

    private RankAdapter rankAdapter;

    private RankIcon firstIcon;
    private RankIcon secondIcon;
    private RankIcon thirdIcon;
    private RankNameTextView firstName;
    private RankNameTextView secondName;
    private RankNameTextView thirdName;
    private TextView firstDiamonds;
    private TextView secondDiamonds;
    private TextView thirdDiamonds;
    private RecyclerView rankList;
    private CommonEmptyView emptyView;
    private RankBottom rankBottom;

    private TextView refreshTime;
    private ProgressBar refreshProgress;

    private View rankLayout;

    private int roomId;

    /**
     * 1 and 0 are the values buildTitle and onRankLoaded distinguish; 1 is treated as the "first
     * rank" case for the bottom action.
     */
    private int rankType;

    /**
     * Expected to be "daily", "week" or "month"; "month" switches loading from the visibility
     * callback to loadRankIfMonth.
     */
    private String periodType;

    /**
     * Built once in onCreate and used only as the label for the bottom-action tracking event.
     */
    private String title;

    private int ownerRoomId;
    private String role;

    /**
     * Arguments travel in a Bundle so onCreate can restore them after the fragment is recreated.
     */
    public static LiveRankFragment newInstance(int roomId, int rankType, String periodType,
                                               int ownerRoomId, String role) {

        LiveRankFragment fragment = new LiveRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(roomIdKey, roomId);
        bundle.putInt(rankTypeKey, rankType);
        bundle.putString(periodTypeKey, periodType);
        bundle.putInt(ownerRoomIdKey, ownerRoomId);
        bundle.putString(roleKey, role);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Joins a rank-type label, a separator string and a period label. For example, rankType 1 with
     * "week" gives the live_rank_title text, then track_underline, then the week label. An unknown
     * type or period leaves that part empty but keeps the separator.
     */
    private String buildTitle() {
        StringBuilder title = new StringBuilder();
        switch (rankType) {
            case 0:
                title.append(getString(R.string.live_charm_rank));
                break;
            case 1:
                title.append(getString(R.string.live_rank_title));
                break;
            default:
                break;
        }
        title.append(getString(R.string.track_underline));
        switch (periodType) {
            case "daily":
                title.append(getString(R.string.live_global_daily_rank));
                break;
            case "week":
                title.append(getString(R.string.live_global_week_rank));
                break;
            case "month":
                title.append(getString(R.string.live_global_month_rank));
                break;
            default:
                break;
        }

        return title.toString();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new RankPresenter(this),
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Instances must come from newInstance; a fragment created without arguments fails here.
        // Keys that are missing from the Bundle read as 0 or null.
        Objects.requireNonNull(bundle, "need bundle");

        roomId = bundle.getInt(roomIdKey);
        periodType = bundle.getString(periodTypeKey);
        rankType = bundle.getInt(rankTypeKey);
        ownerRoomId = bundle.getInt(ownerRoomIdKey);
        role = bundle.getString(roleKey);

        // The title depends on rankType and periodType, so it must be built after both are read.
        title = buildTitle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the pager rebuilds this fragment's view, the cached root view is returned as it is,
        // with its data and listeners still in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_rank_fragment, container, false);
            bindViews(rootView);
            subscribeGiftEvent();
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        firstIcon = rootView.findViewById(R.id.metalFirst);
        secondIcon = rootView.findViewById(R.id.metalSecond);
        thirdIcon = rootView.findViewById(R.id.metalThird);

        firstName = rootView.findViewById(R.id.firstName);
        secondName = rootView.findViewById(R.id.secondName);
        thirdName = rootView.findViewById(R.id.thirdName);

        firstDiamonds = rootView.findViewById(R.id.firstDiamonds);
        secondDiamonds = rootView.findViewById(R.id.secondDiamonds);
        thirdDiamonds = rootView.findViewById(R.id.thirdDiamonds);

        // The podium stays hidden until updateTopThree shows as many slots as there are entries.
        firstIcon.setVisibility(View.INVISIBLE);
        secondIcon.setVisibility(View.INVISIBLE);
        thirdIcon.setVisibility(View.INVISIBLE);

        rankList = rootView.findViewById(R.id.rankList);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshProgress = rootView.findViewById(R.id.refreshLoadingProgress);

        emptyView = rootView.findViewById(R.id.emptyView);
        emptyView.getTips1().setTextColor(Color.parseColor("#99E6E6E6"));
        emptyView.getTips1().setPadding(0, DensityUtils.dpToPx(12), 0, 0);

        rankBottom = rootView.findViewById(R.id.rankBottom);
        // Stays hidden until a load finishes for a logged-in account.
        rankBottom.setVisibility(View.GONE);

        refreshTime = rootView.findViewById(R.id.refreshTime);

        rankLayout = rootView.findViewById(R.id.rankLayout);
    }

    /**
     * Any "showGift" post closes the host, including the one onRankClick sends itself.
     */
    private void onGiftShown(ProtocolUserModel giftEvent) {
        finishHost();
    }

    /**
     * 订阅赠送礼物事件，隐藏榜单
     */
    private void subscribeGiftEvent() {
        LiveMirrorBus.getInstance().observe(this, "showGift", ProtocolUserModel.class, this::onGiftShown);
    }

    @Override
    protected void loadRankIfMonth() {
        super.loadRankIfMonth();
        // Only the monthly list loads through this hook; other periods load in
        // onUserVisibleChanged.
        if (StringUtils.equals(periodType, "month")) {
            findPresenter(RankPresenter.class).loadRank(roomId, rankType, periodType);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);

        // Daily and weekly lists reload on every change to visible, so switching back to the page
        // fetches fresh data.
        if (!StringUtils.equals(periodType, "month")) {
            if (isVisibleToUser) {
                findPresenter(RankPresenter.class).loadRank(roomId, rankType, periodType);
            }
        }
    }

    @Override
    public void onRankLoaded(RankData data) {
        // The steps run in this order: podium, then list, then empty view. Each step reads the
        // same item count and updates its own views.
        refreshProgress.setVisibility(View.GONE);

        updateTopThree(data);

        updateRankList(data);

        updateEmptyView(data);

        if (AccountManager.getInstance().isLoggedIn()) {
            rankBottom.setVisibility(View.VISIBLE);

            // rankBottom and onRankClick use this flag to choose what is sent with the "showGift"
            // event.
            boolean isFirstRank = rankType == 1;

            rankBottom.setData(isFirstRank, data);

            // The listener is replaced on every load, so it captures the latest rank type.
            rankBottom.setActionListener(v -> onRankClick(isFirstRank, v));
        }

        // An empty refresh time leaves the earlier text in place rather than clearing it.
        if (StringUtils.isNotEmpty(data.getRefreshTime())) {
            refreshTime.setText(getString(R.string.rank_refresh_time, data.getRefreshTime()));
        }
    }

    private void onRankClick(boolean isFirstRank, View v) {
        TrackHelper.track(title,
                getString(R.string.track_page_voice_room),
                getString(R.string.track_on_rank),
                roomId,
                "");
        // The host is closed before the event is posted, so the gift UI opens on whatever screen
        // is underneath.
        finishHost();

        // The first-rank case sends an empty user model. The other case fills in the current
        // account's mobile as user ID and its nickname; the mobile is also the ID that list rows
        // compare against to highlight the current user.
        if (isFirstRank) {
            LiveMirrorBus.getInstance().post("showGift", new ProtocolUserModel());
        } else {
            ProtocolUserModel userModel = new ProtocolUserModel();
            if (AccountManager.getInstance().isLoggedIn()) {
                userModel.setUserID(AccountManager.getInstance().getMobile());
                userModel.setUserName(AccountManager.getInstance().getUserModel().getNickname());
            }
            LiveMirrorBus.getInstance().post("showGift", userModel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateEmptyView(RankData data) {

        // With more than three entries the scrolling list fills the space. With zero entries the
        // "no rank" image shows. With one to three entries, a non-zero myRank shows the "in rank"
        // image and zero shows the "try" image; for example, two entries with myRank 0 give the
        // try image.
        int rankSize = CollectionUtils.size(data.getRankItems());

        boolean inRank = data.getMyRank() != 0;

        if (rankSize > 3) {
            // 有滑动列表，不显示空白布局
            emptyView.setVisibility(View.GONE);
        } else {

            if (rankSize == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImg(R.drawable.no_rank);
                emptyView.setTips(R.string.no_rank_con, 0);
            } else if (inRank) {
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

    private void updateRankList(RankData data) {
        List<RankData.RankItem> rankItems = data.getRankItems();

        // Entries from index 3 on go to the list; for example, 10 entries give 7 rows, and the
        // first row is fourth place.
        if (CollectionUtils.size(rankItems) > 3) {
            // 将返回的最前3名数据移除
            List<RankData.RankItem> deList = rankItems.subList(3,
                    CollectionUtils.size(rankItems));

            // A new adapter is created on each load instead of updating the old one. When the list
            // is hidden, the previous adapter stays attached but is not shown.
            rankAdapter = new RankAdapter(getContext());

            rankAdapter.setItems(deList);

            rankList.setVisibility(View.VISIBLE);

            rankList.setAdapter(rankAdapter);
        } else {
            rankList.setVisibility(View.GONE);
        }
    }

    private void updateTopThree(RankData data) {
        List<RankData.RankItem> rankItems = data.getRankItems();
        int rank = CollectionUtils.size(rankItems);

        // One dp in pixels, used as the unit for the spacing below: 12 units of name padding and
        // 18 units of top margin.
        int paddingTop = DensityUtils.dpToPx(getContext(), 1.0f);

        // With three or more items, all three podium slots are filled. Fewer items hide the
        // unused slots.
        firstIcon.setVisibility(rank >= 1 ? View.VISIBLE : View.INVISIBLE);
        firstDiamonds.setVisibility(rank >= 1 ? View.VISIBLE : View.INVISIBLE);
        firstName.setVisibility(rank >= 1 ? View.VISIBLE : View.INVISIBLE);
        secondIcon.setVisibility(rank >= 2 ? View.VISIBLE : View.INVISIBLE);
        secondDiamonds.setVisibility(rank >= 2 ? View.VISIBLE : View.INVISIBLE);
        secondName.setVisibility(rank >= 2 ? View.VISIBLE : View.INVISIBLE);
        thirdIcon.setVisibility(rank >= 3 ? View.VISIBLE : View.INVISIBLE);
        thirdDiamonds.setVisibility(rank >= 3 ? View.VISIBLE : View.INVISIBLE);
        thirdName.setVisibility(rank >= 3 ? View.VISIBLE : View.INVISIBLE);
        if (rank >= 3) {
            firstDiamonds.setVisibility(View.VISIBLE);
            firstIcon.setVisibility(View.VISIBLE);
            secondDiamonds.setVisibility(View.VISIBLE);
            secondIcon.setVisibility(View.VISIBLE);
            thirdDiamonds.setVisibility(View.VISIBLE);
            thirdIcon.setVisibility(View.VISIBLE);
            firstDiamonds.setText(rankItems.get(0).getDiamonds());
            firstIcon.setAvatar(rankItems.get(0).getAvatar());
            firstName.setData(rankItems.get(0).getLevel(), rankItems.get(0).getUserName());
            secondDiamonds.setText(rankItems.get(1).getDiamonds());
            secondIcon.setAvatar(rankItems.get(1).getAvatar());
            secondName.setData(rankItems.get(1).getLevel(), rankItems.get(1).getUserName());
            thirdDiamonds.setText(rankItems.get(2).getDiamonds());
            thirdIcon.setAvatar(rankItems.get(2).getAvatar());
            thirdName.setData(rankItems.get(2).getLevel(), rankItems.get(2).getUserName());

            // 微调顶部三个名字的距离
            secondName.setPadding(0, paddingTop * 12, 0, 0);
            thirdName.setPadding(0, paddingTop * 12, 0, 0);

            // The margin is changed directly on the existing LayoutParams object. It takes effect
            // on the next layout pass, and only when there are two or more entries.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rankLayout.getLayoutParams();
            layoutParams.topMargin = paddingTop * 18;

        } else if (rank == 2) {
            firstDiamonds.setVisibility(View.VISIBLE);
            firstIcon.setVisibility(View.VISIBLE);
            secondDiamonds.setVisibility(View.VISIBLE);
            secondIcon.setVisibility(View.VISIBLE);

            firstDiamonds.setText(rankItems.get(0).getDiamonds());
            firstIcon.setAvatar(rankItems.get(0).getAvatar());
            firstName.setData(rankItems.get(0).getLevel(), rankItems.get(0).getUserName());
            secondDiamonds.setText(rankItems.get(1).getDiamonds());
            secondIcon.setAvatar(rankItems.get(1).getAvatar());
            secondName.setData(rankItems.get(1).getLevel(), rankItems.get(1).getUserName());

            secondName.setPadding(0, paddingTop * 12, 0, 0);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rankLayout.getLayoutParams();
            layoutParams.topMargin = paddingTop * 18;

        } else if (rank == 1) {
            firstDiamonds.setVisibility(View.VISIBLE);
            firstIcon.setVisibility(View.VISIBLE);
            firstDiamonds.setText(rankItems.get(0).getDiamonds());
            firstIcon.setAvatar(rankItems.get(0).getAvatar());
            firstName.setData(rankItems.get(0).getLevel(), rankItems.get(0).getUserName());

        }

        // All three listeners index straight into rankItems, so each depends on its icon staying
        // invisible, and so not clickable, when that entry is absent.
        firstIcon.setOnClickListener(v -> onFirstClick(rankItems, v));
        secondIcon.setOnClickListener(v -> onSecondClick(rankItems, v));
        thirdIcon.setOnClickListener(v -> onThirdClick(rankItems, v));
    }

    private void onFirstClick(List<RankData.RankItem> rankItems, View v) {
        openSeatDetail(rankItems.get(0));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSecondClick(List<RankData.RankItem> rankItems, View v) {
        openSeatDetail(rankItems.get(1));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onThirdClick(List<RankData.RankItem> rankItems, View v) {
        openSeatDetail(rankItems.get(2));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Copies the ID, avatar and name into a user model. The bottom sheet also gets the room, owner
     * room, role and the current account's role. This fragment is passed as the permission
     * listener so that clicks in the sheet come back to onSeatPermissionClicked.
     */
    private void openSeatDetail(RankData.RankItem item) {
        ProtocolUserModel userModel = new ProtocolUserModel();

        userModel.setUserID(item.getUserId());
        userModel.setAvatar(item.getAvatar());
        userModel.setUserName(item.getUserName());

        UserAccountModel currentAccount = AccountManager.getInstance().getUserModel();

        SeatDetailBottomFragment bottomFragment = SeatDetailBottomFragment.createFromUser(userModel,
                roomId, ownerRoomId, role, currentAccount.getAccountRole());

        bottomFragment.attachPermissionListener(getContext(), this);
    }

    @Override
    public void onSeatPermissionClicked(SeatModel seatModel, PermissionModel permissionModel) {

        // Closes the rank screen, then passes the seat and permission pair to whoever observes
        // "liveRankSeatDetailClick".
        finishHost();

        LiveMirrorBus.getInstance().post("liveRankSeatDetailClick", new Pair(seatModel, permissionModel));

    }

    private void finishHost() {
        // getActivity returns null once the fragment is detached, so a late callback simply does
        // nothing.
        Activity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Inflates one live_rank_item row per entry; each row is bound by RankItemHolder.
     */
    private class RankAdapter extends SimpleAdapter<RankData.RankItem, SimpleViewHolder<RankData.RankItem>> {

        RankAdapter(Context context) {
            super(context);
        }

        @Override
        protected RankItemHolder newItemHolder(ViewGroup parent, int viewType) {

            return new RankItemHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.live_rank_item, parent, false));

        }
    }

    private class RankItemHolder extends SimpleViewHolder<RankData.RankItem> {

        private TextView indexText;
        private ImageView avatarView;
        private ImageView genderView;
        private RankNameTextView nameView;
        private TextView gapText;

        /**
         * The "00" pattern pads to two digits: position 0 shows "04" and position 8 shows "12".
         * Three-digit places print in full.
         */
        private DecimalFormat indexFormat;

        RankItemHolder(@NonNull View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.rankIndex);
            avatarView = itemView.findViewById(R.id.avatar);
            genderView = itemView.findViewById(R.id.gender);
            nameView = itemView.findViewById(R.id.name);
            gapText = itemView.findViewById(R.id.gapValue);

            indexFormat = new DecimalFormat("00");
        }

        @Override
        public void bind(RankData.RankItem data) {
            // The list starts at fourth place, so display rank = adapter position + 4.
            int position = getAdapterPosition();

            // 前三名单独展示，列表从第4名开始
            indexText.setText(indexFormat.format(position + 4));
            nameView.setData(data.getLevel(), data.getUserName());

            ImageLoader.loadCircleImage(avatarView, data.getAvatar());
            gapText.setText(data.getDiamonds());

            String currentMobile = AccountManager.getInstance().getMobile();

            // Rows whose user ID equals the current account's mobile get a translucent background.
            // Every other row is reset to transparent (0), so a recycled row does not keep the
            // highlight.
            itemView.setBackgroundColor(StringUtils.equals(data.getUserId(), currentMobile) ? Color.parseColor("#33000000") : 0);
            // A gender of zero or less hides the icon, 1 picks the male icon, and any other
            // positive value picks the female icon.
            genderView.setVisibility(data.getGender() <= 0 ? View.GONE : View.VISIBLE);
            genderView.setImageResource(data.getGender() == 1 ? R.drawable.ic_live_rank_male : R.drawable.ic_live_rank_female);

            // Only the avatar is clickable in a row; tapping it opens the same seat-detail sheet
            // as the podium icons.
            avatarView.setOnClickListener(v -> onItemClick(data, v));
        }

        private void onItemClick(RankData.RankItem data, View v) {

            openSeatDetail(data);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Left empty; this view keeps its current content when data is reset.
     */
    @Override
    public void onDataReset() {
    }
}
