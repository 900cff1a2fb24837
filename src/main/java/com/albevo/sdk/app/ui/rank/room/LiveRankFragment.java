/*
 * Shows one room ranking list: the top three members fill fixed podium slots and the rest go into
 * a RecyclerView numbered from 4. onCreate reads the arguments that newInstance stored. The
 * RankListPresenter loads data when the page becomes visible and then calls onRankLoaded, which
 * binds the podium, the list, the empty tips and, for a logged-in user, the bottom rank bar.
 * Tapping any avatar opens a seat detail sheet with this fragment as its listener. A permission
 * click in that sheet, or any showGift event, finishes the host activity.
 */
package com.albevo.sdk.app.ui.rank.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.seatbottom.SeatDetailBottomFragment;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.util.ViewExtKt;
import com.albevo.sdk.app.view.PermissionGroup;
import com.albevo.live.ui.view.ProfileGenderAgeView;
import com.albevo.live.ui.view.ProfileGradesView;
import com.albevo.live.ui.view.BottomRankView;
import com.albevo.sdk.app.view.rank.RankNameTextView;
import com.albevo.sdk.app.widget.empty.CommonEmptyView;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.login.model.UserProfile;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class LiveRankFragment extends MVPFragment implements RankListView, PermissionGroup.SeatPermissionListener {
    private static final String KEY_ROOM_ID = "roomID";
    private static final String KEY_RANK_TYPE = "rankType";
    private static final String KEY_PERIOD_TYPE = "periodType";
    private static final String KEY_OWNER_ROOM_ID = "ownerRoomID";
    private static final String KEY_ROLE = "role";
    private static final String KEY_ROOM_TYPE = "roomType";
    private int roomId;
    private int rankType;
    /**
     * Built in onCreate from rankType and periodType.
     */
    private String title;
    private String periodType;
    private int ownerRoomId;
    private String role;

    private ImageView firstAvatar;
    private RankNameTextView firstName;
    private TextView firstCost;
    private ImageView firstDiamond;

    private ImageView secondAvatar;
    private RankNameTextView secondName;
    private TextView secondCost;
    private ImageView secondDiamond;

    private ImageView thirdAvatar;

    private RankNameTextView thirdName;
    private TextView thirdCost;
    private ImageView thirdDiamond;

    private RecyclerView rankList;

    private ProgressBar loadingProgress;
    private CommonEmptyView emptyView;
    private View rootView;
    private int roomType;
    private ProfileGradesView firstGrades;
    private ProfileGradesView secondGrades;
    private ProfileGradesView thirdGrades;

    /**
     * Replaced by a fresh adapter on each load that has more than three members.
     */
    private RankListAdapter rankAdapter;
    /**
     * Hidden in bindViews and shown only after a load while a user is logged in.
     */
    private BottomRankView bottomRank;

    /**
     * Every value stored here is read back in onCreate, which refuses to run without an arguments
     * bundle.
     */
    public static LiveRankFragment newInstance(int roomId, int rankType, String periodType, int ownerRoomId, String role, int roomType) {
        LiveRankFragment fragment = new LiveRankFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ROOM_ID, roomId);
        args.putInt(KEY_RANK_TYPE, rankType);
        args.putString(KEY_PERIOD_TYPE, periodType);
        args.putInt(KEY_OWNER_ROOM_ID, ownerRoomId);
        args.putString(KEY_ROLE, role);
        args.putInt(KEY_ROOM_TYPE, roomType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Throws a NullPointerException with the message "need bundle" when the fragment has no
        // arguments, for example when it was not created through newInstance.
        Objects.requireNonNull(arguments, "need bundle");
        roomId = arguments.getInt(KEY_ROOM_ID);
        periodType = arguments.getString(KEY_PERIOD_TYPE);
        rankType = arguments.getInt(KEY_RANK_TYPE);
        ownerRoomId = arguments.getInt(KEY_OWNER_ROOM_ID);
        role = arguments.getString(KEY_ROLE);
        // buildTitle reads rankType and periodType, so it has to run after both are read; it does
        // not use roomType.
        title = buildTitle();
        // Defaults to 1, matching the activity's default.
        roomType = arguments.getInt(KEY_ROOM_TYPE, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned on later calls, so views are bound
        // and the showGift observer is registered only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_rank_fragment, container, false);
            bindViews(rootView);
            subscribeGift();
        }
        return rootView;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new RankListPresenter(this)};
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Monthly lists load once, the first time this page is visible.
        if (StringUtils.equals(periodType, "month")) {
            findPresenter(RankListPresenter.class).loadRank(true, roomId, rankType, periodType);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        // Other periods, such as daily or week, reload every time the page becomes visible again,
        // so returning to them refreshes the data.
        if (!StringUtils.equals(periodType, "month") && visible) {
            findPresenter(RankListPresenter.class).loadRank(true, roomId, rankType, periodType);
        }
    }

    private void bindViews(View view) {
        firstAvatar = view.findViewById(R.id.ivAvatar1);
        firstName = view.findViewById(R.id.rvNick1);
        firstCost = view.findViewById(R.id.tvCost1);
        firstDiamond = view.findViewById(R.id.ivDiamond1);

        secondAvatar = view.findViewById(R.id.ivAvatar2);
        secondName = view.findViewById(R.id.rvNick2);
        secondCost = view.findViewById(R.id.tvCost2);
        secondDiamond = view.findViewById(R.id.ivDiamond2);

        thirdAvatar = view.findViewById(R.id.ivAvatar3);
        thirdName = view.findViewById(R.id.rvNick3);
        thirdCost = view.findViewById(R.id.tvCost3);
        thirdDiamond = view.findViewById(R.id.ivDiamond3);

        rankList = view.findViewById(R.id.rankList);

        firstGrades = view.findViewById(R.id.llGrade1);
        secondGrades = view.findViewById(R.id.llGrade2);
        thirdGrades = view.findViewById(R.id.llGrade3);
        // Placeholder images until a member is bound; a slot with no member keeps this image.
        ViewExtKt.loadRoundedImage(
                firstAvatar,
                R.drawable.icon_launcher,
                1.0F,
                Color.BLACK
        );
        ViewExtKt.loadRoundedImage(
                secondAvatar,
                R.drawable.icon_launcher,
                1.0F,
                Color.BLACK
        );
        ViewExtKt.loadRoundedImage(
                thirdAvatar,
                R.drawable.icon_launcher,
                1.0F,
                Color.BLACK
        );
        rankList = view.findViewById(R.id.rankList);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingProgress = view.findViewById(R.id.refreshLoadingProgress);
        emptyView = view.findViewById(R.id.emptyView);
        // #73000000 is black with partial alpha, giving grey tips at 14sp.
        emptyView.getTips1().setTextColor(Color.parseColor("#73000000"));
        emptyView.getTips1().setTextSize(14);
        bottomRank = view.findViewById(R.id.rankBottom);
        bottomRank.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onRankLoaded(LiveRoomDetail liveRoomDetail, boolean isFirstPage) {
        // Progress is hidden on every load; the isFirstPage flag is not used here.
        loadingProgress.setVisibility(View.GONE);
        bindTopThree(liveRoomDetail);
        bindRankList(liveRoomDetail);
        updateEmptyView(liveRoomDetail);
        // Once shown, the bar is not hidden again by later loads in this fragment.
        if (UserSession.AppConfig.isLoggedIn()) {
            bottomRank.setVisibility(View.VISIBLE);
            bottomRank.setGlobalRankData(liveRoomDetail);
        }
    }

    private void updateEmptyView(LiveRoomDetail liveRoomDetail) {
        int size = CollectionUtils.size(liveRoomDetail.getMembers());
        // A userRank of 0 counts as the viewer not being on the list. For example, 2 members with
        // userRank 5 show in_rank_con, while the same 2 members with userRank 0 show try_rank_con.
        boolean ranked = liveRoomDetail.getUserRank() != 0;
        // The empty view's tips are shown whenever the list part has no rows, i.e. 3 or fewer
        // members: one tip when there are none, and a different tip depending on ranked when
        // there are 1 to 3.
        if (size > 3) {
            emptyView.setVisibility(View.GONE);
        } else {
            if (size == 0) {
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

    /**
     * Binds slot by slot up to the member count. Slots past the count are not reset, so after a
     * reload with fewer members they keep whatever was bound before, or the placeholder.
     */
    private void bindTopThree(LiveRoomDetail liveRoomDetail) {
        List<LiveRoomDetail.LiveRoomMember> members = liveRoomDetail.getMembers();
        int size = CollectionUtils.size(members);
        if (size >= 3) {
            bindFirstRank(members.get(0));
            bindSecondRank(members.get(1));
            bindThirdRank(members.get(2));
        } else if (size == 2) {
            bindFirstRank(members.get(0));
            bindSecondRank(members.get(1));
        } else if (size == 1) {
            bindFirstRank(members.get(0));
        }
    }

    /**
     * Members from index 3 onward go to the list through a subList view of the member list. For
     * example, 10 members give subList(3, 10), seven rows shown as 04 to 10. With 3 or fewer
     * members the list is hidden and the empty view tips take its place.
     */
    private void bindRankList(LiveRoomDetail liveRoomDetail) {
        List<LiveRoomDetail.LiveRoomMember> rankers = liveRoomDetail.getMembers();
        if (CollectionUtils.size(rankers) > 3) {
            List<LiveRoomDetail.LiveRoomMember> cutRankers = rankers.subList(3, CollectionUtils.size(rankers));
            rankAdapter = new RankListAdapter(getContext(), getRankColor());
            rankAdapter.setItems(cutRankers);
            rankList.setVisibility(View.VISIBLE);
            rankList.setAdapter(rankAdapter);
        } else {
            rankList.setVisibility(View.GONE);
        }
    }

    private void subscribeGift() {
        // Observed with this fragment as lifecycle owner; any showGift event closes the whole rank
        // screen, not just this page.
        LiveMirror.get().observe(
                this,
                "showGift",
                ProtocolUserModel.class,
                this::onGiftShown
        );
    }

    private void bindFirstRank(LiveRoomDetail.LiveRoomMember member) {
        ImageLoader.loadRoundedImage(
                firstAvatar,
                member.getAvatar(),
                R.drawable.icon_launcher,
                1.0F,
                Color.BLACK
        );
        // Uses the same 20dp and 1dp values as the list rows, converted to pixels.
        firstGrades.setGrade(member.getGradeIcons(), DensityUtils.dp2px(20.0F), DensityUtils.dp2px(1.0F));
        firstName.setData6Short(null, member.getNickname());
        // The cost text view shows the member's signature value.
        firstCost.setText(member.getSignature());
        firstDiamond.setVisibility(View.VISIBLE);
        // The lambda captures this member, so each reload points the click at the slot's current
        // member.
        firstAvatar.setOnClickListener(v -> onFirstAvatarClick(member, v));
    }

    private void bindSecondRank(LiveRoomDetail.LiveRoomMember member) {
        ImageLoader.loadRoundedImage(
                secondAvatar,
                member.getAvatar(),
                R.drawable.icon_launcher,
                1.0F,
                Color.BLACK
        );
        secondGrades.setGrade(member.getGradeIcons(), DensityUtils.dp2px(20.0F), DensityUtils.dp2px(1.0F));
        secondName.setData6Short(null, member.getNickname());
        secondCost.setText(member.getSignature());
        secondDiamond.setVisibility(View.VISIBLE);
        secondAvatar.setOnClickListener(v -> onSecondAvatarClick(member, v));
    }

    private void bindThirdRank(LiveRoomDetail.LiveRoomMember member) {
        ImageLoader.loadRoundedImage(
                thirdAvatar,
                member.getAvatar(),
                R.drawable.icon_launcher,
                1.0F,
                Color.BLACK
        );
        thirdGrades.setGrade(member.getGradeIcons(), DensityUtils.dp2px(20.0F), DensityUtils.dp2px(1.0F));
        thirdName.setData6Short(null, member.getNickname());
        thirdCost.setText(member.getSignature());
        thirdDiamond.setVisibility(View.VISIBLE);
        thirdAvatar.setOnClickListener(v -> onThirdAvatarClick(member, v));
    }


    private void onFirstAvatarClick(LiveRoomDetail.LiveRoomMember member, View view) {
        openSeatDetail(member);
    }

    private void onSecondAvatarClick(LiveRoomDetail.LiveRoomMember member, View view) {
        openSeatDetail(member);
    }

    private void onThirdAvatarClick(LiveRoomDetail.LiveRoomMember member, View view) {
        openSeatDetail(member);
    }

    private String buildTitle() {
        StringBuilder stringBuilder = new StringBuilder();
        // For example, rankType 1 with periodType week gives the rank title, the underline string,
        // then the weekly label. Rank types other than 0 and 1 add no prefix, and an unknown
        // period adds no suffix.
        if (rankType == 0) {
            //魅力值
            stringBuilder.append(getString(R.string.live_charm_rank));
        } else if (rankType == 1) {
            stringBuilder.append(getString(R.string.live_rank_title));
        }
        stringBuilder.append(getString(R.string.track_underline));
        switch (periodType) {
            case "daily":
                stringBuilder.append(getString(R.string.live_global_daily_rank));
                break;
            case "week":
                stringBuilder.append(getString(R.string.live_global_week_rank));
                break;
            case "month":
                stringBuilder.append(getString(R.string.live_global_month_rank));
                break;
            default:
                break;

        }
        return stringBuilder.toString();
    }

    private void finishHost() {
        // The fragment may already be detached, in which case there is no activity to finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onSeatPermissionClicked(SeatModel seatModel, PermissionModel permissionModel) {
        // The host is finished first; then the seat and permission pair is posted under
        // liveRankSeatDetailClick for observers of that key.
        finishHost();
        LiveMirror.get().post(
                "liveRankSeatDetailClick",
                new Pair<>(seatModel, permissionModel)
        );
    }

    /**
     * Row background tint by rankType: opaque colours for 0, 2 and 3; any other value, including
     * 1, gives a transparent background.
     */
    private int getRankColor() {
        switch (rankType) {
            case 0:
                return 0xFFFEFAFE;
            case 2:
                return 0xFFF4FDFD;
            case 3:
                return 0xFFFFFCF6;
            default:
                return Color.TRANSPARENT;
        }
    }

    private void onGiftShown(ProtocolUserModel protocolUserModel) {
        finishHost();
    }

    private void openSeatDetail(LiveRoomDetail.LiveRoomMember member) {
        // Only the ID, avatar and nickname are copied from the member into the user passed to the
        // sheet.
        ProtocolUserModel user = new ProtocolUserModel();
        user.setUserID(member.getUserId());
        user.setAvatar(member.getAvatar());
        user.setUserName(member.getNickname());
        // With no stored user profile the seat sheet is not opened.
        UserProfile profile = UserSession.AppConfig.getProfile();
        if (profile == null) {
            return;
        }
        // This fragment is handed over as the seat permission listener, which is how
        // onSeatPermissionClicked is reached. The viewer's own uid is passed along with the room
        // values from the arguments.
        SeatDetailBottomFragment
                .newInstanceForUser(user, roomId, ownerRoomId, role, profile.getUid(), roomType)
                .attachWithListener(getContext(), this);
    }

    /**
     * Holds one colour for every row of a load, chosen by getRankColor when the adapter is
     * created.
     */
    private class RankListAdapter extends SimpleAdapter<LiveRoomDetail.LiveRoomMember, RankItemViewHolder> {
        private final int rankColor;

        RankListAdapter(@NonNull Context context, int rankColor) {
            super(context);
            this.rankColor = rankColor;
        }

        @Override
        protected RankItemViewHolder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_rank, parent, false);
            return new RankItemViewHolder(view, rankColor);
        }
    }

    private class RankItemViewHolder extends SimpleViewHolder<LiveRoomDetail.LiveRoomMember> {
        private final View background;
        private final TextView indexText;
        private final ImageView avatar;
        private final ProfileGenderAgeView genderView;
        private final RankNameTextView nameView;
        private final ProfileGradesView gradesView;
        private final TextView costText;
        /**
         * The pattern "00" pads to at least two digits: 4 becomes 04, and 100 stays 100.
         */
        private final DecimalFormat timeFormat = new DecimalFormat("00");
        private final int rankColor;

        RankItemViewHolder(View itemView, int rankColor) {
            super(itemView);
            this.background = findView(R.id.vBg);
            this.indexText = (TextView) findView(R.id.tvIndex);
            this.avatar = (ImageView) findView(R.id.ivAvatar);
            this.genderView = (ProfileGenderAgeView) findView(R.id.pvGender);
            this.nameView = (RankNameTextView) findView(R.id.tvName);
            this.gradesView = (ProfileGradesView) findView(R.id.llGrades);
            this.costText = (TextView) findView(R.id.tvCost);
            this.rankColor = rankColor;
        }

        @Override
        public void bind(@NonNull LiveRoomDetail.LiveRoomMember model) {
            // The adapter holds the members from the fourth onward, so row position 0 is rank 4.
            indexText.setText(timeFormat.format(getBindingAdapterPosition() + 4));
            nameView.setData6Short(null, model.getNickname());
            gradesView.setGrade(model.getGradeIcons(), DensityUtils.dp2px(20.0F), DensityUtils.dp2px(1.0F));
            ImageLoader.loadImage(
                    avatar,
                    model.getAvatar(),
                    R.drawable.live_icon_avatar_default
            );
            costText.setText(model.getSignature());
            // Opens the same seat sheet as the podium avatars.
            avatar.setOnClickListener(v -> onAvatarClick(model, v));
            genderView.setGenderOnly(model.getGender());
            // A new drawable with 2dp rounded corners is made on each bind and filled with the
            // adapter's tint.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(rankColor);
            bg.setCornerRadius(DensityUtils.dp2px(2.0F));
            background.setBackground(bg);
        }

        private void onAvatarClick(LiveRoomDetail.LiveRoomMember member, View view) {
            openSeatDetail(member);
        }
    }
}
