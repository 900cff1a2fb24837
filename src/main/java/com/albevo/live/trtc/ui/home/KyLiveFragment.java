/*
 * Builds the live home tab: a pager of channel sub-fragments with tabs, a banner and a rank
 * entrance, all rendered from the LiveConfigModel singleton, plus a floating minimized card for
 * the voice room the user is currently in. onCreate registers the LiveMirrorBus observers,
 * onCreateView inflates the root view once, and onLoadData renders the channel area into it. Bus
 * events then drive the card's visibility and play state, the user's mic and music on seat
 * commands, the logout cleanup and the teenager screen. LiveHomeController is shown when the page
 * becomes visible and hidden on pause. The all-channel popup is built lazily on first use and
 * moves the same ViewPager to the chosen page.
 */
package com.albevo.live.trtc.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.melvovo.lib.widget.viewpager.LimitFragmentAdapter;
import com.albevo.live.R;
import com.albevo.live.business.model.AuthStatusModel;
import com.albevo.live.business.model.BannerItemModel;
import com.albevo.live.business.model.ChannelModel;
import com.albevo.live.business.model.InvitationModel;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.trtc.helper.LeaveSeatHelper;
import com.albevo.live.trtc.model.TrtcVoiceRoom;
import com.albevo.live.trtc.ui.gift.gift.GiftManager;
import com.albevo.live.trtc.ui.music.LiveMusicController;
import com.albevo.live.trtc.ui.room.VoiceRoomActivity;
import com.albevo.live.trtc.ui.room.VoiceRoomService;
import com.albevo.live.trtc.ui.room.model.RoomInfo;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.live.trtc.widget.minimize.LiveMinimizeView;
import com.albevo.player.v2.common.listener.OnSingleClickListener;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.data.config.AppConfig;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.ui.main.MainActivity;
import com.albevo.player.v2.ui.modules.music.allchannel.AllChannelAdapter;
import com.albevo.player.v2.ui.modules.music.allchannel.AllChannelPopup;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.utils.JsonUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.player.v2.utils.ActivityRouter;
import com.albevo.player.v2.widget.banner.Banner;
import com.albevo.player.v2.widget.barview.BarView;
import com.albevo.player.widget.RecyclerTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.android.ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播Fragment
 */
public class KyLiveFragment extends MVPFragment implements LiveHomeView {

    private static final String SHOW_BAR_KEY = "showBar";
    private List<Fragment> subFragments;
    private ViewPager viewPager;
    private List<String> channelNames;
    private boolean showBar = false;
    private View rootView;
    private FrameLayout container;
    private LiveAuthDialog liveNotifier;
    private String trackPageName;
    private LiveMinimizeView minimizeView;
    private int placeholderColor;

    private View channelArrow, channelHint, channelLayout;
    private TextView channelNameText;
    private AllChannelPopup channelPopup;
    private View allChannelNameView;

    private ImageView emptyImage;


    /**
     * Keeps the flag in the fragment arguments rather than a field, so it is still there when the
     * framework recreates the fragment from its arguments; onCreate reads it back with false as
     * the default.
     */
    public static KyLiveFragment newInstance(boolean showBar) {
        KyLiveFragment fragment = new KyLiveFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_BAR_KEY, showBar);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        if (context == null) return;
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBar = bundle.getBoolean(SHOW_BAR_KEY, false);
        }
        // With the bar shown the page reports under the voice-live tracking name, otherwise under
        // the live-home name; every sub-fragment and track call later in the class reuses this
        // value.
        trackPageName = showBar ? getString(R.string.track_page_voice_live) : getString(R.string.track_page_voice_live_home);
        // All bus observers are bound to this fragment's lifecycle and are removed with it; the
        // sticky one also receives the last posted value on registration.
        LiveMirrorBus.getInstance().observe(this, "minimizeRoom", String.class, minimizeRoomObserver);
        LiveMirrorBus.getInstance().observe(this, "disMissMinimizeRoom", String.class, dismissRoomObserver);
        LiveMirrorBus.getInstance().observe(this, "beTeenager", String.class, teenagerObserver);
        LiveMirrorBus.getInstance().observe(this, "user_logout", boolean.class, logoutObserver);
        LiveMirrorBus.getInstance().observe(this, "kyLiveFeedItemClick", Integer.class, feedItemClickObserver);
        LiveMirrorBus.getInstance().observeSticky(this, "liveMinimizeSeatEvent", Pair.class, seatEventObserver);
        LiveMirrorBus.getInstance().observe(this, "liveMinimizeVoiceEvent", Boolean.class, voiceEventObserver);
        LiveMirrorBus.getInstance().observe(this, "kyLiveShowInvitationDialog", boolean.class, invitationDialogObserver);
        // subFragments and channelNames are parallel lists: the entry at index i of each belongs
        // to the same channel, and renderLiveRoom refills both objects in place rather than
        // replacing them.
        subFragments = new ArrayList<>();
        channelNames = new ArrayList<>();
        placeholderColor *= 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached in a field and inflated only on the first call, so later calls
        // return the same view and the click listeners and the margin post below are not set up
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ky_live_fragment, container, false);
            this.container = rootView.findViewById(R.id.container);
            emptyImage = rootView.findViewById(R.id.emptyView);
            minimizeView = rootView.findViewById(R.id.liveMinimizeView);

            minimizeView.setOnPowerClickListener(this::onPowerClick);
            // Posted so that it runs after the container has been laid out; read earlier,
            // getMeasuredHeight could still be zero and the card would be placed at the top.
            this.container.post(this::adjustMinimizeMargin);
            View.OnClickListener onClickListener = this::onCardClick;
            minimizeView.getCard().setOnClickListener(onClickListener);

            // Covers the case where a room was already minimized before this view existed: the
            // card is shown with the room cover at once instead of waiting for the next
            // minimizeRoom event.
            if (VoiceRoomModelSingle.IT.get().isInRoom()) {
                minimizeView.setVisibility(View.VISIBLE);
                ImageLoader.load(
                        minimizeView.getImageView(),
                        VoiceRoomModelSingle.IT.get().getRoomInfo().getCover(),
                        R.drawable.default_cover,
                        placeholderColor,
                        Color.parseColor("#ffffff")
                );
            }
        }
        return rootView;
    }

    /**
     * If the user holds a seat, the time since taking the mic is tracked and the seat is released
     * through LeaveSeatHelper, which stops the service in leaveSeat; without a seat the service is
     * stopped directly. Either way, the dismiss event then hides this fragment's own card and
     * clears the minimized flag through dismissRoomObserver.
     */
    private void onPowerClick() {
        RoomInfo roomInfo = VoiceRoomModelSingle.IT.get().getRoomInfo();
        String currentUserId = VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID();
        SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatManager().getSeat(currentUserId);
        if (seatModel != null) {
            // 离开麦位
            String track = getString(R.string.track_normal);
            // Integer division truncates to whole seconds: 125,400 ms since micEnterTime gives a
            // duration of 125.
            long duration = (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000;
            TrackHelper.trackRoomStay(roomInfo.getRoomId(), roomInfo.getRoomNum(), roomInfo.getRoomMode(), duration, track, currentUserId, "");

            LeaveSeatHelper leaveSeatHelper = new LeaveSeatHelper(getContext(), this);
            leaveSeatHelper.start("leave_seat", roomInfo.getRoomNum(), seatModel.getIndex(), currentUserId, () -> leaveSeat(seatModel));
        } else {
            VoiceRoomService.stopService(getContext());
        }
        LiveMirrorBus.getInstance().post("disMissMinimizeRoom", "");
        LiveHomeController.getInstance().show();
    }

    /**
     * Sends a minimal SeatModel that carries only the seat index and status 1, rather than the
     * full seat the user held. The local seat manager is updated first, the leave_seat message is
     * sent over the session next, and the service is stopped only after that message has been
     * sent.
     */
    private void leaveSeat(SeatModel seatModel) {
        SeatModel updateSeat = new SeatModel();
        updateSeat.setIndex(seatModel.getIndex());
        updateSeat.setStatus(1);
        VoiceRoomModelSingle.IT.get().getSeatManager().updateSeat(updateSeat);
        TrtcVoiceRoom trtcSession = TrtcVoiceRoom.getInstance(getContext());
        trtcSession.setMute(seatModel.isMute());
        trtcSession.sendMessage("albevo://leave_seat", JsonUtils.toJson(updateSeat), null);

        VoiceRoomService.stopService(getContext());
    }

    private void adjustMinimizeMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) minimizeView.getLayoutParams();
        // Places the card a fixed distance above the container's bottom edge. For example, with a
        // container 1,800 px tall and dp2px(160f) returning 480, topMargin becomes 1,320.
        layoutParams.topMargin = container.getMeasuredHeight() - DensityUtils.dp2px(160f);
        minimizeView.requestLayout();
    }

    /**
     * Opens the voice room only for a positive room id and an attached context, so a click with no
     * room open does nothing but the click tracking, which is recorded in every case.
     */
    private void onCardClick(View v) {
        RoomInfo roomInfo = VoiceRoomModelSingle.IT.get().getRoomInfo();
        if (roomInfo.getRoomId() > 0 && getContext() != null) {
            new RouteBuilder(getContext(), "/live/voice")
                    .withInt("roomId", roomInfo.getRoomId())
                    .navigate();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // Only one presenter is created here; the class reaches it later by type through
        // getPresenter(HomeDialogPresenter.class).
        return new MvpPresenter[]{
                new HomeDialogPresenter(this)
        };
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Rendering runs on every load and reads whatever the config singleton holds at that
        // moment; the home dialogs are requested only for a logged-in user.
        renderLiveRoom(LiveConfigModel.getInstance());
        if (AccountManager.getInstance().isLoggedIn()) {
            getPresenter(HomeDialogPresenter.class).show();
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Each time the page becomes visible, the card refreshes and the controller is initialised
        // again with fresh live data before being shown. onPause hides the controller again, so it
        // is only shown while this page is in front.
        if (isVisibleToUser) {
            minimizeView.refresh();
            LiveHomeController.getInstance().init(getContext());
            LiveHomeController.getInstance().setLiveData(LiveConfigModel.getInstance().getLiveData());
            LiveHomeController.getInstance().show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LiveHomeController.getInstance().hide();
    }

    @Override
    public void onLiveStatusChanged(AuthStatusModel model) {
        // The dialog is created on the first status change and reused for all later ones. It
        // counts as authorized only when the user is both verified and allowed; any other
        // combination goes to onUnauthorized.
        if (liveNotifier == null) {
            liveNotifier = new LiveAuthDialog(getContext(), trackPageName);
        }
        if (model.isVerified() && model.isAllowed()) {
            liveNotifier.onAuthorized();
        } else {
            liveNotifier.onUnauthorized();
        }
    }

    @Override
    public void showInvitation(InvitationModel model) {
        // Invitations missing a room or an inviter are dropped, and so are invitations that arrive
        // while the page is not visible. Those invitations are not stored, so nothing is shown for
        // them later.
        if (model.getRoom() == null || model.getInviter() == null) return;
        if (!isPageVisible()) return;
        InvitationFragment fragment = InvitationFragment.newInstance(
                model.getRoom().getId(),
                model.getRoom().getTitle(),
                model.getRoom().getCover(),
                model.getInviter().getName(),
                model.getInviter().getAvatar());
        // Shown through the child fragment manager under the class's simple name as its tag, after
        // which the controller is told that an invitation has been displayed.
        fragment.show(getChildFragmentManager(), InvitationFragment.class.getSimpleName());
        LiveHomeController.getInstance().onInvitationShown();
    }

    private void renderLiveRoom(LiveConfigModel model) {
        // Discards any earlier channel area and inflates a new one. The bar inside it follows the
        // showBar argument.
        container.removeAllViews();
        View linearLayout = LayoutInflater.from(getContext()).inflate(R.layout.ky_live_container, container, false);
        BarView barView = linearLayout.findViewById(R.id.barView);
        barView.setVisibility(showBar ? View.VISIBLE : View.GONE);
        container.addView(linearLayout);
        initChannelViews();
        FragmentManager fragmentManager = getChildFragmentManager();
        // The old sub-fragments are removed synchronously, before a new adapter is attached to the
        // same child FragmentManager, and commitNowAllowingStateLoss lets this run even after the
        // state has been saved.
        if (CollectionUtils.isNotEmpty(subFragments)) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : subFragments) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitNowAllowingStateLoss();
        }
        subFragments.clear();
        channelNames.clear();
        // 话题列表
        for (ChannelModel channel : model.getChannels()) {
            // One sub-fragment is created per channel, and its name is added at the same index.
            // With an empty channel list the adapter has no pages.
            KyLiveSubFragment fragment = KyLiveSubFragment.newInstance(channel.getId(), -1, trackPageName);
            subFragments.add(fragment);
            channelNames.add(channel.getName());
        }
        LimitFragmentAdapter channelPagerAdapter = new LimitFragmentAdapter(subFragments, channelNames, fragmentManager);
        viewPager = linearLayout.findViewById(R.id.viewPager);
        // ViewPager 缓存页数
        viewPager.setOffscreenPageLimit(1);
        // ViewPager 设置适配器
        viewPager.setAdapter(channelPagerAdapter);
        // ViewPager 设置滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // channelNames.get(position) relies on the names staying index-aligned with the
                // adapter pages, which the loop above guarantees.
                TrackHelper.trackChannelSwitch(
                        channelNames.get(position),
                        trackPageName,
                        getString(R.string.track_element_switch_channel),
                        0, "");
            }
        });
        // TabLayout 设置与 ViewPager 关联
        RecyclerTabLayout recyclerTabLayout = linearLayout.findViewById(R.id.kyLiveTabLayout);
        recyclerTabLayout.setUpWithViewPager(viewPager);
        container.setVisibility(View.VISIBLE);
        // The draw-completed event is sent only when hosted by MainActivity. Because it is sticky,
        // a subscriber that registers later still receives it.
        if (getActivity() instanceof MainActivity) {
            LiveMirrorBus.getInstance().postSticky("notifyMainActivityDrawCompleted", Boolean.valueOf(true));
        }

        //banner
        Banner banner = linearLayout.findViewById(R.id.banner);
        ViewUtils.setRadius(banner, 6.0f);
        if (CollectionUtils.isNotEmpty(model.getBanners())) {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerItems(model.getBanners());
            banner.setOnBannerClickListener(this::onBannerItemClick);
        } else {
            banner.setVisibility(View.GONE);
        }

        //rank
        ImageView rankEntrance = linearLayout.findViewById(R.id.rankEntrance);
        // The rank entrance is shown only when a rank URL exists; its icon comes from a separate
        // field, and clicking opens the URL.
        if (StringUtils.isNotEmpty(model.getRankUrl())) {
            ImageLoader.loadRounded(rankEntrance, model.getRankIcon(), DensityUtils.dp2px(6));
            rankEntrance.setVisibility(View.VISIBLE);
            rankEntrance.setOnClickListener(v -> onRankClick(model, v));
        } else {
            rankEntrance.setVisibility(View.GONE);
        }
    }

    private void onBannerItemClick(Object item, View v, int position) {
        // Banner items are cast to BannerItemModel, the type of the list passed to setBannerItems
        // in renderLiveRoom, and their link is opened through ActivityRouter.
        BannerItemModel bannerItemModel = (BannerItemModel) item;
        ActivityRouter.open(getContext(), bannerItemModel.getLink());
    }

    private void onRankClick(LiveConfigModel model, View view) {
        ActivityRouter.open(getContext(), model.getRankUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the card with the current room's cover and marks the controller as minimized.
     * dismissRoomObserver reverses both steps, and the power button triggers it through the
     * dismiss event.
     */
    private final Observer<String> minimizeRoomObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            minimizeView.setVisibility(View.VISIBLE);
            ImageLoader.load(
                    minimizeView.getImageView(),
                    VoiceRoomModelSingle.IT.get().getRoomInfo().getCover(),
                    R.drawable.default_cover,
                    placeholderColor,
                    Color.parseColor("#ffffff")
            );
            LiveHomeController.getInstance().setMinimized(true);
        }
    };

    private final Observer<String> dismissRoomObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            minimizeView.setVisibility(View.GONE);
            LiveHomeController.getInstance().setMinimized(false);
        }
    };

    /**
     * Teenager mode hides the room card and the whole channel area, and shows a static image in
     * their place. Nothing in this class makes the container visible again except a later
     * renderLiveRoom.
     */
    private final Observer<String> teenagerObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            minimizeView.setVisibility(View.GONE);
            LiveHomeController.getInstance().setMinimized(false);
            container.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(emptyImage, R.drawable.teenager);
        }
    };

    private final Observer<Boolean> logoutObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            minimizeView.setVisibility(View.GONE);
            LiveHomeController.getInstance().setMinimized(false);
            // A session still in a room is shut down through the logout path of the service;
            // otherwise only its callback is cleared. The live config is then refreshed and the
            // gift state reset for the next account.
            TrtcVoiceRoom trtcVoiceRoom = TrtcVoiceRoom.getInstance(getContext());
            if (trtcVoiceRoom.isInRoom()) {
                VoiceRoomService.logoutService(getContext());
            } else {
                trtcVoiceRoom.setCallback(null);
            }
            LiveConfigModel.getInstance().refresh();
            GiftManager.getInstance().reset();
        }
    };

    private final Observer<Integer> feedItemClickObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer id) {
            // Nothing is tracked when there is no room (id 0), when the clicked feed item is the
            // current room, or when the user holds no seat. Otherwise the mic stay is recorded in
            // the same way as in onPowerClick.
            RoomInfo roomInfo = VoiceRoomModelSingle.IT.get().getRoomInfo();
            String currentUserId = VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID();
            if (roomInfo.getRoomId() == 0
                    || id == roomInfo.getRoomId()
                    || VoiceRoomModelSingle.IT.get().getSeatManager().getSeat(currentUserId) == null) {
                return;
            }
            String track = getString(R.string.track_normal);
            long duration = (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000;
            TrackHelper.trackRoomStay(roomInfo.getRoomId(), roomInfo.getRoomNum(), roomInfo.getRoomMode(), duration, track, currentUserId, "");
        }
    };

    private final Observer<Boolean> voiceEventObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean play) {
            // Playback shows only while the page is visible and AppConfig allows it for the
            // account's mobile; a false event always stops it.
            if (play) {
                boolean live = ModuleManager.getInstance()
                        .getModule(AppConfig.class)
                        .isAllowed(AccountManager.getInstance()
                                .getMobile(), true);
                minimizeView.setPlaying(isPageVisible() && live);
            } else {
                minimizeView.setPlaying(false);
            }
        }
    };

    /**
     * Registered as sticky, so the last seat event is delivered again when the observer registers.
     * isViewAlive guards against running before the views exist.
     */
    private final Observer<Pair> seatEventObserver = new Observer<Pair>() {
        @Override
        public void onChanged(Pair event) {
            if (!isViewAlive()) return;
            TrtcVoiceRoom trtcVoiceRoom = TrtcVoiceRoom.getInstance(getContext());
            // The pair holds the command in first and its payload in second; the payload is seat
            // JSON for every command except kick_out, which carries a bare user id.
            String command = (String) event.first;
            String data = (String) event.second;
            switch (command) {
                case "albevo://enable_mic": {
                    SeatModel seatModel = JsonUtils.fromJson(data, SeatModel.class);
                    String currentUserId = AccountManager.getInstance().getMobile();
                    // Each command acts only when the seat's user id matches the account's mobile
                    // value, so events about other users' seats are ignored. Commands that are not
                    // listed fall through the switch and do nothing.
                    if (StringUtils.equals(seatModel.getProtocolUserModel().getUserID(), currentUserId)) {
                        trtcVoiceRoom.openMic();
                        trtcVoiceRoom.setMute(false);
                        LiveMusicController.getInstance().setMusicEnabled(true);
                    }

                    break;
                }
                case "albevo://disable_mic": {
                    SeatModel seatModel = JsonUtils.fromJson(data, SeatModel.class);
                    String currentUserId = AccountManager.getInstance().getMobile();
                    if (StringUtils.equals(seatModel.getProtocolUserModel().getUserID(), currentUserId)) {
                        trtcVoiceRoom.closeMic();
                        trtcVoiceRoom.setMute(true);
                        LiveMusicController.getInstance().setMusicEnabled(false);
                        // Disabling the mic also blocks music, and a track that is playing is
                        // paused rather than stopped. disable_seat and out_mic below stop it
                        // instead.
                        if (LiveMusicController.getInstance().isPlaying()) {
                            LiveMusicController.getInstance().pause();
                        }
                    }
                    break;
                }
                case "albevo://kick_out": {
                    String currentUserId = AccountManager.getInstance().getMobile();
                    // Being kicked out reuses the dismiss event, so the card is hidden and the
                    // minimized flag is cleared along the same path as the power button.
                    if (StringUtils.equals(data, currentUserId)) {
                        LiveMirrorBus.getInstance().post("disMissMinimizeRoom", "");
                    }
                    break;
                }
                case "albevo://disable_seat":
                case "albevo://out_mic": {
                    SeatModel seatModel = JsonUtils.fromJson(data, SeatModel.class);
                    String currentUserId = AccountManager.getInstance().getMobile();
                    if (StringUtils.equals(seatModel.getProtocolUserModel().getUserID(), currentUserId)) {
                        trtcVoiceRoom.closeMic();
                        LiveMusicController.getInstance().stop();
                    }
                    break;
                }
            }
        }
    };

    private final Observer<Boolean> invitationDialogObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            // While in a room the event is ignored. Without a context the presenter dialog is not
            // touched either.
            if (VoiceRoomModelSingle.IT.get().isInRoom()) return;
            if (getContext() == null) return;
            getPresenter(HomeDialogPresenter.class).hide();
        }
    };

    /**
     * 话题栏
     */

    private void initChannelViews() {
        // Called from renderLiveRoom after each render, so the views are looked up again through
        // rootView. The arrow toggles the popup: it dismisses it when showing and opens it
        // otherwise.
        channelArrow = rootView.findViewById(R.id.homeChannelArrow);
        allChannelNameView = rootView.findViewById(R.id.rlHomeChannelAllName);
        channelLayout = rootView.findViewById(R.id.channelLayout);
        channelNameText = rootView.findViewById(R.id.tvHomeChannel);
        channelHint = rootView.findViewById(R.id.hintHomeChannel);
        rootView.findViewById(R.id.llHomeChannelArrow).setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick() {
                if (channelPopup != null && channelPopup.isShowing()) {
                    channelPopup.dismiss();
                } else {
                    showChannelPopup();
                }
            }
        });
    }


    public void showChannelPopup() {
        // The popup is built only once. It is given the channelNames list, which renderLiveRoom
        // refills in place, and its size is the content view's width and the height from
        // computePopupHeight at that moment.
        if (channelPopup == null) {
            View rootView = this.rootView.getRootView().findViewById(android.R.id.content);
            channelPopup = new AllChannelPopup(getActivity(), R.id.channelLayout,
                    rootView.getWidth(), computePopupHeight(), channelNames) {
                @Override
                protected void onPopupClick(View v) {
                    // The channel listener is set before the base click handling runs, so that a
                    // click always has it in place.
                    setChannelListener(channelListener);
                    super.onPopupClick(v);
                }

                private final AllChannelAdapter.ChannelClickListener channelListener
                        = this::onChannelSelected;

                private void onChannelSelected(View v, int position) {
                    // A position outside the current adapter's page count is ignored and the popup
                    // stays open; a valid one moves the pager and closes the popup.
                    if (viewPager != null && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(position);
                        dismiss();
                    }
                }

                @Override
                public void onDismiss() {
                    super.onDismiss();
                    animateClose();
                }

                @Override
                public void show() {
                    super.show();
                    animateOpen();
                }

                private void animateOpen() {
                    channelArrow.setRotation(180);
                    allChannelNameView.setVisibility(View.VISIBLE);
                    allChannelNameView.setAlpha(0);
                    // Clearing the listener keeps the close listener, which may still be attached
                    // from an earlier fade-out, from hiding the view when this fade-in ends.
                    allChannelNameView.animate().alpha(1f).setDuration(300).setListener(null).start();
                    channelHint.setVisibility(View.INVISIBLE);
                    channelNameText.setText(R.string.home_channel_all_close);
                }

                private final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The listener detaches itself once the fade-out ends, so the next fade-in
                        // does not end by setting the view to GONE.
                        allChannelNameView.animate().setListener(null);
                        allChannelNameView.setVisibility(View.GONE);
                    }
                };

                public void animateClose() {
                    channelArrow.setRotation(0);
                    allChannelNameView.animate().alpha(0f).setDuration(300).setListener(animatorListener).start();
                    channelHint.setVisibility(View.VISIBLE);
                    channelNameText.setText(R.string.home_channel_all);
                }
            };
            channelPopup.showAt(this.rootView);
        }
        // The channel click is tracked only when the popup is not already showing.
        if (!channelPopup.isShowing()) {
            TrackHelper.trackEvent(getString(R.string.track_element_main_page_all_channel_click), getString(R.string.track_player_home));
            channelPopup.show();
        }
    }

    /**
     * Gives the space from the bottom of channelLayout to the bottom of the content view. For
     * example, with the content view at screen y 72 and 2,000 px tall, and channelLayout at y 400
     * and 120 px tall, targetY is 328 and the result is 2,000 − 328 − 120 = 1,552.
     */
    private int computePopupHeight() {
        View rootView = this.rootView.getRootView().findViewById(android.R.id.content);
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);

        int[] targetLocation = new int[2];
        channelLayout.getLocationOnScreen(targetLocation);

        int targetY = targetLocation[1] - location[1];
        return (rootView.getHeight() - targetY - channelLayout.getHeight());
    }

}
