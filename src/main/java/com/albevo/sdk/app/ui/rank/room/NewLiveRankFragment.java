/*
 * Shows one page of a room rank list for a single rank type and period, loading it through
 * RankListPresenter and drawing the members in a RecyclerView. onCreate reads the arguments,
 * onCreateView inflates the layout once and keeps it, and the page asks the presenter for page 0
 * when it becomes visible. The presenter answers through onRankLoaded, which either replaces the
 * list, empty state and bottom bar, or appends a further page and updates load-more. Tapping an
 * avatar opens a seat detail sheet for that member, and a showGift event or a seat permission
 * click closes the host activity.
 */
package com.albevo.sdk.app.ui.rank.room;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserSession;
import app.login.model.UserProfile;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.seatbottom.SeatDetailBottomFragment;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.PermissionGroup;
import com.albevo.live.ui.view.ProfileGenderAgeView;
import com.albevo.live.ui.view.ProfileGradesView;
import com.albevo.live.ui.view.BottomRankView;
import com.albevo.sdk.app.view.rank.RankNameTextView;
import com.albevo.sdk.app.widget.empty.CommonEmptyView;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class NewLiveRankFragment extends MVPFragment implements RankListView, PermissionGroup.SeatPermissionListener, LoadMoreListener {
    private static final String ARG_ROOM_ID = "roomID";
    private static final String ARG_PERIOD_TYPE = "periodType";
    private static final String ARG_RANK_TYPE = "rankType";
    private static final String ARG_OWNER_ROOM_ID = "ownerRoomID";
    private static final String ARG_ROLE = "role";
    private static final String ARG_ROOM_TYPE = "roomType";
    private int roomId;
    private String periodType;
    private int rankType;
    private int ownerRoomId;
    private String role;
    private int roomType;

    private String title;

    private View rootView;
    private RecyclerView recyclerView;
    private ProgressBar loadingProgress;
    private CommonEmptyView emptyView;
    private BottomRankView bottomRankView;

    /**
     * Created on the first refresh that returns members, and stays null while every result so far
     * has been empty.
     */
    private RankAdapter adapter;

    /**
     * periodType is compared against the strings daily, week and month in buildTitle and in the
     * load callbacks.
     */
    public static NewLiveRankFragment newInstance(int roomId, int rankType,
                                                  String periodType,int ownerRoomId,String role, int roomType) {
        NewLiveRankFragment fragment = new NewLiveRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ROOM_ID, roomId);
        bundle.putInt(ARG_RANK_TYPE, rankType);
        bundle.putString(ARG_PERIOD_TYPE, periodType);
        bundle.putInt(ARG_OWNER_ROOM_ID, ownerRoomId);
        bundle.putString(ARG_ROLE, role);
        bundle.putInt(ARG_ROOM_TYPE,roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        Objects.requireNonNull(bundle, "need bundle");
        roomId = bundle.getInt(ARG_ROOM_ID);
        periodType = bundle.getString(ARG_PERIOD_TYPE);
        rankType = bundle.getInt(ARG_RANK_TYPE);
        ownerRoomId = bundle.getInt(ARG_OWNER_ROOM_ID);
        role = bundle.getString(ARG_ROLE);
        // buildTitle runs before roomType is read, which works because it uses only rankType and
        // periodType, and both are already set.
        title = buildTitle();
        roomType = bundle.getInt(ARG_ROOM_TYPE,1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per fragment instance and reused when the view is recreated.
        // This means initViews and the showGift observer are set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_new_rank_fragment, container, false);
            initViews(rootView);
            registerGiftListener();
        }
        return rootView;
    }

    private void finishHost() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Gives the row colour for ranks from the fourth row on. Only rank types other than 0 and 2
     * actually paint it, because bind uses drawables for those two. Rank type 1 and unknown types
     * get 0, which is fully transparent on Android.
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
                return 0;
        }
    }

    /**
     * Joins a rank-type label, a separator string and a period label. Type 1 uses the rank title,
     * type 0 uses the charm title, and any other type or period adds nothing for its part. For
     * example, type 2 with week gives just the separator followed by the week label.
     */
    private String buildTitle() {
        StringBuilder builder = new StringBuilder();
        switch (rankType) {
            default:
                break;
            case 1:
                builder.append(getString(R.string.live_rank_title));
                break;
            case 0:
                builder.append(getString(R.string.live_charm_rank));
                break;
        }
        builder.append(getString(R.string.track_underline));
        switch (periodType) {
            default:
                break;
            case "daily":
                builder.append(getString(R.string.live_global_daily_rank));
                break;
            case "week":
                builder.append(getString(R.string.live_global_week_rank));
                break;
            case "month":
                builder.append(getString(R.string.live_global_month_rank));
                break;
        }
        return builder.toString();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The month page loads only from this callback. Daily and week load from
        // onUserVisibleChanged instead, so no page is requested through both paths.
        if(StringUtils.equals(periodType,"month")) {
            findPresenter(RankListPresenter.class).loadRank(true, roomId,rankType,periodType);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        // Daily and week refresh from page 0 each time they become visible, replacing the list.
        // Month is excluded here so that it does not also load on visibility changes.
        if(!StringUtils.equals(periodType,"month") && visible) {
            findPresenter(RankListPresenter.class).loadRank(true, roomId,rankType,periodType);
        }
    }

    @Override
    public void onRankLoaded(LiveRoomDetail liveRoomDetail, boolean refresh) {
        // The spinner is hidden for both refresh and append results.
        loadingProgress.setVisibility(View.GONE);
        if (refresh) {
            bindRankList(liveRoomDetail);
            updateEmptyState(liveRoomDetail);
            // With no logged-in user, the bottom bar stays hidden, as initViews left it.
            if (UserSession.AppConfig.isLoggedIn()) {
                bottomRankView.setVisibility(View.VISIBLE);
                bottomRankView.setGlobalRankData(liveRoomDetail);
            }
        } else {
            // The adapter is non-null on this append path, because the load-more listener that
            // leads here is registered only in bindRankList, after the adapter has been created.
            adapter.addItems(liveRoomDetail.getMembers());
            // hasMore true resets load-more so the next page can be requested. False marks the
            // list as ended.
            if (liveRoomDetail.isHasMore()) {
                adapter.getLoadMoreModule().resetLoadMore();
            } else {
                adapter.getLoadMoreModule().setLoadEnd();
            }
        }
    }

    private void updateEmptyState(LiveRoomDetail liveRoomDetail) {
        int memberCount = CollectionUtils.size(liveRoomDetail.getMembers());
        // Emptiness depends only on the member list, never on the user's rank.
        if (memberCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTips(R.string.no_rank_con, 0);

        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void registerGiftListener() {
        // This fragment is passed as the observer owner. The event's user model reaches
        // handleGiftEvent, which ignores it and only closes the host.
        LiveMirror.getInstance().observe(this, "showGift", ProtocolUserModel.class, userModel -> {
            handleGiftEvent(userModel);
        });
    }

    private void bindRankList(LiveRoomDetail liveRoomDetail) {
        List<LiveRoomDetail.LiveRoomMember> members = liveRoomDetail.getMembers();
        // A null or empty member list hides the RecyclerView without clearing the adapter's items.
        // updateEmptyState then decides whether the empty view shows.
        if (CollectionUtils.isNotEmpty(members)) {
            if (adapter == null) {
                // The adapter receives the row colour from getRankColor, not the rank type.
                // RankItemViewHolder later keeps it as rankMode.
                adapter = new RankAdapter(getContext(), getRankColor());
                recyclerView.setAdapter(adapter);
            }
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(members);
            // Paging is wired only for rank type 2. Other types show just the first page returned.
            if (rankType == 2) {
                adapter.getLoadMoreModule().setLoadMoreListener(this);
                adapter.setHasMore(liveRoomDetail.isHasMore());
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rankList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingProgress = rootView.findViewById(R.id.refreshLoadingProgress);
        emptyView = rootView.findViewById(R.id.emptyView);
        // The text size of 14 is in scaled pixels, the unit TextView.setTextSize(float) uses.
        emptyView.getTips1().setTextColor(Color.parseColor("#73000000"));
        emptyView.getTips1().setTextSize(14);
        bottomRankView = rootView.findViewById(R.id.rankBottom);
        // Stays hidden until a refresh arrives while a user is logged in.
        bottomRankView.setVisibility(View.GONE);
    }

    private void handleGiftEvent(ProtocolUserModel userModel) {
        finishHost();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // Each page fragment gets its own presenter, so each period keeps its own paging position.
        RankListPresenter rankListPresenter = new RankListPresenter(this);
        return new MvpPresenter[]{rankListPresenter};
    }

    @Override
    public void onSeatPermissionClicked(SeatModel currentSeat, PermissionModel permissionModel) {
        // The host is finished first, and then the seat and permission pair is posted on
        // liveRankSeatDetailClick for whatever listens there.
        finishHost();
        LiveMirror.getInstance().post("liveRankSeatDetailClick", new Pair<>(currentSeat, permissionModel));
    }

    @Override
    public void onError() {

    }

    /**
     * Builds every row holder with the colour given at construction.
     */
    private class RankAdapter extends SimpleAdapter<LiveRoomDetail.LiveRoomMember, RankItemViewHolder> {
        private final int rankType;

        RankAdapter(Context context, int rankType) {
            super(context);
            this.rankType = rankType;
        }

        @Override
        protected RankItemViewHolder createContentViewHolder(@NonNull ViewGroup viewGroup, int layoutType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_rank, viewGroup, false);
            return new RankItemViewHolder(view, rankType);
        }
    }

    private class RankItemViewHolder extends SimpleViewHolder<LiveRoomDetail.LiveRoomMember> {
        /**
         * Pads ranks to at least two digits, so position 3 shows 04 and position 99 shows 100.
         */
        private final DecimalFormat indexFormat = new DecimalFormat("00");
        /**
         * Holds the colour the adapter was given. It is painted on rows 4 and beyond when the
         * fragment's rank type is neither 0 nor 2.
         */
        private final int rankMode;
        private final TextView indexView;
        private final ImageView avatarView;
        private final TextView selfNameView;
        private final ProfileGenderAgeView genderView;
        private final RankNameTextView nameView;
        private final ProfileGradesView gradesView;
        private final TextView costView;
        private final TextView userIdView;
        private final ImageView indexIconView;
        private final LinearLayout leftBottomView;
        private final LinearLayout rightBottomView;

        RankItemViewHolder(View itemView, int rankType) {
            super(itemView);
            rankMode = rankType;
            indexView = findView(R.id.tvIndex);
            avatarView = findView(R.id.ivAvatar);
            selfNameView = findView(R.id.tvNameSelf);
            genderView = findView(R.id.pvGender);
            nameView = findView(R.id.tvName);
            gradesView = findView(R.id.llGrades);
            costView = findView(R.id.tvCost);
            userIdView = findView(R.id.tvUserId);
            indexIconView = findView(R.id.ivIndex);
            leftBottomView = findView(R.id.vBottomLeftView);
            rightBottomView = findView(R.id.vBottomRightView);
        }

        @Override
        public void bind(@NonNull LiveRoomDetail.LiveRoomMember liveRoomMember) {
            // The rank shown comes from the row's adapter position, so position 0 is rank 1. No
            // field of the member is used for it.
            int position = getBindingAdapterPosition();
            nameView.setText(liveRoomMember.getNickname());
            StringBuilder ageBuilder = new StringBuilder();
            // Text is always set, empty when there is no showSelf value, so a recycled row does
            // not keep the previous member's text.
            if (StringUtils.isNotEmpty(liveRoomMember.getShowSelf())) {
                ageBuilder.append(getString(R.string.left_bracket));
                ageBuilder.append(liveRoomMember.getShowSelf());
                ageBuilder.append(getString(R.string.right_bracket));
            }
            selfNameView.setText(ageBuilder.toString());
            StringBuilder idBuilder = new StringBuilder();
            idBuilder.append(getString(R.string.live_user_id_start));
            // A uidMystical value replaces the plain user id and hides the grade icons. Otherwise
            // the user id is shown, and the grades view gets 20 dp and 1 dp converted to pixels.
            if (StringUtils.isNotEmpty(liveRoomMember.getUidMystical())) {
                idBuilder.append(liveRoomMember.getUidMystical());
                gradesView.setVisibility(View.GONE);
            } else {
                idBuilder.append(liveRoomMember.getUserId());
                gradesView.setVisibility(View.VISIBLE);
                gradesView.setGrade(liveRoomMember.getGradeIcons(), DensityUtils.dpToPx(20), DensityUtils.dpToPx(1));
            }
            ImageLoader.load(avatarView, liveRoomMember.getAvatar(), R.drawable.live_icon_avatar_default);
            userIdView.setText(idBuilder.toString());
            costView.setText(liveRoomMember.getSignature());
            // Each bind replaces the click listener, so a tap acts on the member currently bound
            // to this row.
            avatarView.setOnClickListener(v -> {
                onAvatarClick(liveRoomMember, v);
            });
            genderView.setGenderOnly(liveRoomMember.getGender());
            // Every branch sets both index views and both bottom backgrounds, so a recycled row
            // always gets the style of its current rank. The top three rows use their own icon and
            // drawables.
            if(position == 0) {
                indexView.setVisibility(View.GONE);
                indexIconView.setVisibility(View.VISIBLE);
                indexIconView.setBackgroundResource(R.drawable.icon_rank_top_1);
                leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_1);
                rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_1);
            } else if(position == 1) {
                indexView.setVisibility(View.GONE);
                indexIconView.setVisibility(View.VISIBLE);
                indexIconView.setBackgroundResource(R.drawable.icon_rank_top_2);
                leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_2);
                rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_2);
            } else if(position == 2) {
                indexView.setVisibility(View.GONE);
                indexIconView.setVisibility(View.VISIBLE);
                indexIconView.setBackgroundResource(R.drawable.icon_rank_top_3);
                leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_3);
                rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_3);
            } else {
                indexView.setVisibility(View.VISIBLE);
                indexIconView.setVisibility(View.GONE);
                indexView.setText(indexFormat.format(position + 1));
                // These checks use the fragment's rankType; for rank types other than 0 and 2,
                // rows from position 3 use the plain rank colour.
                if(rankType == 0) {
                    leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_5);
                    rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_5);
                } else if(rankType == 2) {
                    leftBottomView.setBackgroundResource(R.drawable.bg_rank_item_left_top_4);
                    rightBottomView.setBackgroundResource(R.drawable.bg_rank_item_right_top_4);
                } else {
                    leftBottomView.setBackgroundColor(rankMode);
                    rightBottomView.setBackgroundColor(rankMode);
                }
            }
        }

        private void onAvatarClick(LiveRoomDetail.LiveRoomMember liveRoomMember, View v) {
            // On rank type 2 only members marked jump open the seat sheet; all other types open it
            // for everyone.
            if (rankType == 2) {
                if (liveRoomMember.isJump()) {
                    openSeatDetail(liveRoomMember);
                }
            } else {
                openSeatDetail(liveRoomMember);
            }
        }
    }

    /**
     * Builds a user model from the row's id, avatar and nickname. It then opens the seat sheet
     * with this fragment as listener; the fragment implements
     * PermissionGroup.SeatPermissionListener and so receives onSeatPermissionClicked.
     */
    private void openSeatDetail(LiveRoomDetail.LiveRoomMember liveRoomMember) {
        ProtocolUserModel userModel = new ProtocolUserModel();
        userModel.setUserID(liveRoomMember.getUserId());
        userModel.setAvatar(liveRoomMember.getAvatar());
        userModel.setUserName(liveRoomMember.getNickname());
        // With no logged-in session there is no profile, so the seat sheet is not opened.
        UserProfile userProfile = UserSession.AppConfig.getProfile();
        if (userProfile == null) {
            return;
        }
        // The logged-in user's uid is passed along with the room, owner room, role and room type
        // taken from the arguments.
        SeatDetailBottomFragment fragment = SeatDetailBottomFragment.newInstanceForUser(userModel,roomId,ownerRoomId,
                role,userProfile.getUid(),roomType);
        fragment.attachWithListener(getContext(), this);
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        // Requests the next page whatever fromRetry says; the presenter supplies the page index.
        findPresenter(RankListPresenter.class).loadRank(false, roomId,rankType,periodType);
    }
}
