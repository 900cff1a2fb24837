/*
 * Builds the live home page, which fills itself in lazily on first visibility: a tab-linked
 * ViewPager with one KyLiveSubFragment per channel, a banner and a ranking entrance, all picked by
 * liveType from the RoomConfigModel singleton. It also hosts a floating card for a minimized room.
 * That card is driven by LiveMirror event observers and a login observer registered in onCreate,
 * so onCreate must run before the content is built, because it creates the channel lists. Two
 * presenters load auth, invitation and exit data, and they report back through onAuthResult,
 * onHomePopRoomResult and onUserCountBeforeEnd. A collapsible all-channel popup lets the user jump
 * to any channel page.
 */
package com.albevo.sdk.app.live.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.live.loader.TrtcSoLoader;
import com.albevo.sdk.app.karaok.room.service.KaraokeRoomService;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.app.trtc.room.VoiceRoomActivity;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener;
import com.albevo.sdk.app.ui.main.LiveRoomPresenter;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.RecyclerTabLayout;
import com.albevo.sdk.app.view.allchannel.AllChannelAdapter;
import com.albevo.sdk.app.view.allchannel.AllChannelPopupWindow;
import com.albevo.sdk.app.widget.minimize.LiveMinimizeView;
import com.albevo.sdk.app.widget.adapter.fragment.LimitFragmentAdapter;
import com.albevo.sdk.app.widget.banner.Banner;
import com.albevo.sdk.app.widget.barview.BarView;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.BannerItemModel;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.albevo.sdk.business.business.live.model.OrderModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.ToggleModel;
import com.albevo.sdk.business.business.model.room.RoomDetailModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.login.room.RoomEntryHelper;
import app.live.sdk.core.engine.voice.AudioEngine;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both HomeAuthPresenter and LiveRoomPresenter, which call back into the
 * LiveRoomView and HomeCallback methods below.
 */
public class KyLiveFragment extends MVPFragment implements LiveRoomView, HomeCallback {

    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_SHOW_BAR = "showBar";

    /**
     * Set in onCreate from liveType and then passed to every sub page, to the page-change tracking
     * and to LiveAuthHelper, so it must exist before setupContent runs.
     */
    private String trackPageName;

    /**
     * Controls whether setupContent shows the BarView; it stays false when no arguments were
     * supplied.
     */
    private boolean showBar = false;

    private ImageView emptyImage;
    private FrameLayout container;
    /**
     * Parallel to channelNames: index i in both lists is the same channel, and ViewPager positions
     * index straight into channelNames in the page listener and the popup.
     */
    private List<Fragment> fragments;
    private List<String> channelNames;
    private ViewPager viewPager;
    private int selectedPage;
    /**
     * Floating card for a minimized room; the observers hide it and toggle its playing state.
     */
    private LiveMinimizeView minimizeView;
    /**
     * Cached so that onCreateView inflates only once, and a recreated view reuses the same
     * hierarchy and field lookups.
     */
    private View rootView;
    private int liveType; //3为视频直播

    //频道折叠弹框相关
    private TextView channelText;
    private View hintView;
    private View channelAllNameView;
    private View channelLayout;
    private ImageView channelArrow;
    private View channelArrowLayout;
    /**
     * Created on the first showChannelPopup call and reused afterwards, so its size is measured
     * only once.
     */
    private AllChannelPopupWindow allChannelPopup;

    /**
     * Created lazily on the first auth result, because it needs a context and trackPageName.
     */
    private LiveAuthHelper authHelper;

    static void doNothing() {
    }

    /**
     * For example, newInstance(true, 3) shows the bar and makes onCreate use the video-live
     * tracking page name.
     */
    public static KyLiveFragment newInstance(boolean showBar, int liveType) {
        KyLiveFragment fragment = new KyLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_BAR, showBar);
        bundle.putInt(KEY_TYPE, liveType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Marks invitation popups as paused whenever a room is minimized; the dismiss observer below
     * undoes this.
     */
    private final Observer<String> minimizeRoomObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            LiveInvitationManager.getInstance().setPaused(true);
        }
    };
    /**
     * Hides the minimized-room card and resumes invitations; the kick-out seat event, leaveSeat
     * and endRoom trigger it by posting the same event name.
     */
    private final Observer<String> disMissMinimizeRoomObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            minimizeView.setVisibility(View.GONE);
            LiveInvitationManager.getInstance().setPaused(false);
        }
    };
    /**
     * Runs on any login state change without reading the value: it hides the card, resumes
     * invitations, leaves the voice room, then clears cached gifts.
     */
    private final Observer<Boolean> roomLoginObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            minimizeView.setVisibility(View.GONE);
            LiveInvitationManager.getInstance().setPaused(false);
            AudioEngine audioEngine = AudioEngine.sharedInstance(getContext());
            // If the engine is in a room, the room service performs the logout; otherwise the
            // engine is logged out directly with no callback.
            if (audioEngine.isEnterRoom()) {
                VoiceRoomService.logout(getContext());
            } else {
                audioEngine.logout(null);
            }

            GiftCache.getInstance().clear();
        }
    };
    /**
     * Teenager mode replaces the whole content area with a fixed image and pauses invitations;
     * onCreateView also calls it directly when RoomEntryHelper.handled is already set.
     */
    private final Observer<String> teenagerObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            minimizeView.setVisibility(View.GONE);
            LiveInvitationManager.getInstance().setPaused(true);
            container.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            ImageLoader.load(emptyImage, R.drawable.teenager);
        }
    };
    /**
     * Reports a mic quit when the user taps a feed item for another room while holding a seat in
     * the current one; a room number of 0 means no current room, so nothing is reported.
     */
    private final Observer<Integer> feedItemClickObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer ownerRoomId) {
            VoiceRoomModelSingle roomModel = VoiceRoomModelSingle.IT;
            RoomDetailModel roomDetailModel = roomModel.get().getRoomDetail();
            String uid = roomModel.get().getCurrentUser().getUserID();
            //如果在线麦上麦
            if (roomDetailModel.getRoomNum() != 0 && ownerRoomId != roomDetailModel.getRoomNum()
                    && roomModel.get().getSeatState().findSeatByUserId(uid) != null) {
                // Time on the mic is reported in whole seconds; for example, a start 90,700 ms
                // earlier gives 90, because long division truncates.
                TrackReporter.trackMicQuit(
                        roomDetailModel.getRoomNum(),
                        roomDetailModel.getLiveNum(),
                        roomDetailModel.getLiveName(),
                        (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000,
                        getString(R.string.track_normal),
                        uid,
                        ""
                );
            }
        }
    };
    /**
     * When playing starts, the card animates only if this page is visible and the user's stored
     * voice setting (default true) is on; stopping always clears it.
     */
    private final Observer<Boolean> voicePlayingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean) {
                boolean needPlay = DBContext.INSTANCE.getPersistent().isVoiceEnabled(UserSession.AppConfig.getUid(), true);
                minimizeView.setPlaying(isVisibleToUser() && needPlay);
            } else {
                minimizeView.setPlaying(false);
            }
        }
    };
    /**
     * Registered as sticky, so the last seat event is delivered on registration too; pair.first is
     * the event URI and pair.second is a uid or seat JSON.
     */
    private final Observer<Pair> seatEventObserver = new Observer<Pair>() {
        @Override
        public void onChanged(Pair pair) {
            if (!isViewAlive()) {
                return;
            }
            AudioEngine audioEngine = AudioEngine.sharedInstance(getContext());
            switch ((String) pair.first) {
                // A kick-out of the current user reuses the dismiss event, so the card is hidden
                // and invitations resume through disMissMinimizeRoomObserver.
                case "albevo://kick_out":
                    String kickOutUid = (String) pair.second;
                    if (StringUtils.equals(kickOutUid, UserSession.AppConfig.getUid())) {
                        LiveMirror.getInstance().post("disMissMinimizeRoom", "");
                    }
                    break;
                // Losing the seat or having it disabled both stop the microphone and the music;
                // the shared branch only acts when the seat's user is the logged-in uid.
                case "albevo://disable_seat":
                case "albevo://out_mic":
                    SeatModel offSeat = JsonUtils.fromJson((String) pair.second, SeatModel.class);
                    if (offSeat != null) {
                        String uid = UserSession.AppConfig.getUid();
                        if (StringUtils.equals(offSeat.getProtocolUserModel().getUserID(), uid)) {
                            audioEngine.stopMicrophone();
                            LiveMusicController.getInstance().stop();
                        }
                    }
                    break;
                // Enabling the mic for the current user restarts capture, unmutes and lets the
                // music controller use the mic again.
                case "albevo://enable_mic":
                    SeatModel enableSeat = JsonUtils.fromJson((String) pair.second, SeatModel.class);
                    if (enableSeat != null) {
                        String uid = UserSession.AppConfig.getUid();
                        if (StringUtils.equals(enableSeat.getProtocolUserModel().getUserID(), uid)) {
                            audioEngine.startMicrophone();
                            audioEngine.muteLocalAudio(false);
                            LiveMusicController.getInstance().setMicEnabled(true);
                        }
                    }
                    break;
                // Disabling the mic mutes capture and pauses music that is playing, so no audio
                // keeps going out from this user.
                case "albevo://disable_mic":
                    SeatModel seat = JsonUtils.fromJson((String) pair.second, SeatModel.class);
                    if (seat != null) {
                        String uid = UserSession.AppConfig.getUid();
                        if (StringUtils.equals(seat.getProtocolUserModel().getUserID(), uid)) {
                            audioEngine.stopMicrophone();
                            audioEngine.muteLocalAudio(true);
                            LiveMusicController.getInstance().setMicEnabled(false);
                            if (LiveMusicController.getInstance().isPlaying()) {
                                LiveMusicController.getInstance().pause();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        //这里需要创建布局
        setupContent(RoomConfigModel.getInstance());
        UserSession.AppConfig.onHomeShown(getActivity());
        //请求鉴权接口
        if (UserSession.AppConfig.isLoggedIn() && !UserSession.AppConfig.isTokenExpired()) {
            findPresenter(HomeAuthPresenter.class).loadAuthInfo();
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            LiveInvitationManager.getInstance().initProxyCache(getContext());
            LiveInvitationManager.getInstance().setConfig(RoomConfigModel.getInstance().getPopConfig());
            LiveInvitationManager.getInstance().stopTimer();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new HomeAuthPresenter(this),
                new LiveRoomPresenter(this)
        };
    }

    @Override
    public void onAuthResult(ToggleModel toggleModel) {
        if (authHelper == null) {
            authHelper = new LiveAuthHelper(getContext(), trackPageName);
        }
        // Auth passes only when the user is certified and has a mobile bound. Any other combination is
        // treated as rejected.
        if (toggleModel.isCertified() && toggleModel.isMobileBound()) {
            authHelper.onAuthPassed();
        } else {
            authHelper.onAuthRejected();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() == null) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBar = bundle.getBoolean(KEY_SHOW_BAR, false);
            liveType = bundle.getInt(KEY_TYPE, 0);
        }

        // Only type 3 uses the video-live page name; types 1 and 2 both get the voice name, even
        // though type 2 loads video channels in setupContent.
        if (liveType == 3) {
            trackPageName = getString(R.string.track_page_video_live);
        } else {
            trackPageName = getString(R.string.track_page_voice_live);
        }

        // Each observer is registered with this fragment as the owner. invitationDialogObserver is
        // declared further down but is already non-null here, because all field initializers run
        // during construction.
        LiveMirror.getInstance().observe(this, "minimizeRoom", String.class, minimizeRoomObserver);
        LiveMirror.getInstance().observe(this, "disMissMinimizeRoom", String.class, disMissMinimizeRoomObserver);
        LiveMirror.getInstance().observe(this, "beTeenager", String.class, teenagerObserver);
        LiveMirror.getInstance().observe(this, "kyLiveFeedItemClick", Integer.class, feedItemClickObserver);
        LiveMirror.getInstance().observeSticky(this, "liveMinimizeSeatEvent", Pair.class, seatEventObserver);
        LiveMirror.getInstance().observe(this, "liveMinimizeVoiceEvent", Boolean.class, voicePlayingObserver);
        LiveMirror.getInstance().observe(this, "kyLiveShowInvitationDialog", boolean.class, invitationDialogObserver);

        // Created here and cleared, not reallocated, on every setupContent call.
        fragments = new ArrayList<>();
        channelNames = new ArrayList<>();

        UserSession.AppConfig.registerLoginObserver(this, roomLoginObserver);

        selectedPage = 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ky_live_fragment, container, false);
            this.container = rootView.findViewById(R.id.container);
            this.emptyImage = rootView.findViewById(R.id.emptyView);
            this.minimizeView = rootView.findViewById(R.id.liveMinimizeView);
            this.minimizeView.setOnPowerClickListener(this::onPowerClick);
            this.container.post(this::adjustMinimizeViewMargin);
            this.minimizeView.getCard().setOnClickListener(this::onMixButtonClick);
            VoiceRoomModelSingle.IT.get().isInRoom();
            // Applies teenager mode right away if the entry helper has already flagged it.
            if (RoomEntryHelper.handled) {
                teenagerObserver.onChanged("");
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Stops the invitation timer whenever the fragment pauses; onUserVisibleChanged stops it
        // again when the page reappears.
        super.onPause();
        LiveInvitationManager.getInstance().stopTimer();
    }

    private void hideChannelLayout() {
        channelLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds everything below the container from a config model; it does nothing once the view
     * is gone, so it is safe to call late.
     */
    private void setupContent(RoomConfigModel model) {

        if (!isViewAlive()) {
            return;
        }

        container.removeAllViews();
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.ky_live_container, container, false);
        BarView barView = childView.findViewById(R.id.barView);
        if (showBar) {
            barView.setVisibility(View.VISIBLE);
        } else {
            barView.setVisibility(View.GONE);
        }
        container.addView(childView);
        initViews();
        FragmentManager fm = getChildFragmentManager();
        // Old child pages are removed synchronously before the new adapter is created, so the
        // shared FragmentManager holds no stale pages for the rebuilt pager.
        if (CollectionUtils.isNotEmpty(fragments)) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commitNowAllowingStateLoss();
        }
        fragments.clear();
        channelNames.clear();
        //区分不同直播显示
        String rankLink = null;
        String rankIcon = null;
        List<NameValueModel> playModes = new ArrayList<>();
        List<BannerItemModel> banners = new ArrayList<>();
        // Type 1 uses voice channels, banners and ranking; types 2 and 3 use the video set; 0 or
        // any other value gives no pages, a hidden banner and a hidden ranking entrance.
        switch (liveType) {
            case 1:
                playModes.addAll(model.getChannels());
                banners.addAll(model.getVoiceBanners());
                rankLink = model.getVoiceRankLink();
                rankIcon = model.getVoiceRankIcon();
                break;
            case 2:
                playModes.addAll(model.getVideoChannels());
                banners.addAll(model.getVideoBanners());
                rankLink = model.getVideoRankLink();
                rankIcon = model.getVideoRankIcon();
                break;
            //视频直播
            case 3:
                playModes.addAll(model.getVideoChannels());
                banners.addAll(model.getVideoBanners());
                rankLink = model.getVideoRankLink();
                rankIcon = model.getVideoRankIcon();
                break;
            case 0:
            default:
                break;

        }
        // One sub page per channel, keyed by the channel value, with its display name stored at
        // the same index.
        for (NameValueModel nameValueModel : playModes) {
            fragments.add(KyLiveSubFragment.newInstance(nameValueModel.getValue(), 0, trackPageName, liveType));
            channelNames.add(nameValueModel.getName());
        }

        LimitFragmentAdapter limitFragmentAdapter = new LimitFragmentAdapter(fragments, channelNames, fm);

        this.viewPager = childView.findViewById(R.id.viewPager);
        // Keeps one neighbouring page alive on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(limitFragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reports the channel name of each newly selected page under this fragment's
                // tracking page name.
                String channelName = channelNames.get(position);
                TrackReporter.trackElementClickWithChannel("", trackPageName, getString(R.string.track_element_switch_channel), 0, channelName);
            }
        });
        RecyclerTabLayout tabLayout = childView.findViewById(R.id.kyLiveTabLayout);
        tabLayout.setIndicatorColor(Color.parseColor("#30E4E5"));
        tabLayout.setUpWithViewPager(viewPager);
        // Posted so the channel layout is hidden again after the tab layout's first pass, matching
        // the hidden state initViews sets.
        tabLayout.post(this::hideChannelLayout);
        UserSession.AppConfig.requestPermission(getActivity());
        //设置banner
        Banner banner = childView.findViewById(R.id.banner);
        banner.setBannerType(liveType);
        banner.bindLifecycle(getViewLifecycleOwner());
        ViewUtils.clipRoundCorner(banner, 6);
        // The banner is shown only for a non-empty list; clicks go through onBannerClick, which
        // requires login.
        if (CollectionUtils.isNotEmpty(banners)) {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerItems(banners);
            banner.setOnBannerClickListener((object, view, position) -> {
                onBannerClick(object, view, position);
            });
        } else {
            banner.setVisibility(View.GONE);
        }

        //设置排行榜显示
        ImageView rank = childView.findViewById(R.id.rankEntrance);
        // The ranking entrance appears only when a link exists. clickLink copies rankLink because
        // the lambda needs an effectively final variable, and rankLink is assigned inside the
        // switch.
        if (StringUtils.isNotEmpty(rankLink)) {
            ImageLoader.loadRounded(rank, rankIcon, DensityUtils.dp2px(6));
            rank.setVisibility(View.VISIBLE);
            String clickLink = rankLink;
            rank.setOnClickListener(v -> {
                onRankClick(clickLink, v);
            });
        } else {
            rank.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the click and opens login for a guest; otherwise it routes to the banner item's link,
     * so object must be a BannerItemModel.
     */
    private void onBannerClick(Object object, View view, int position) {
        if (!isViewAlive()) {
            return;
        }
        if (!UserSession.AppConfig.isLoggedIn()) {
            UserSession.INSTANCE.openLogin(getContext());
            return;
        }
        RouteNavigator.navigate(getContext(), ((BannerItemModel) object).getLinkUrl());
    }

    private void onRankClick(String url, View view) {
        RouteNavigator.navigate(getContext(), url);
    }

    /**
     * Leaves the current voice room. If the user holds a seat, it reports the quit, asks
     * SeatController to release the seat, and, once the TRTC library is loaded, marks the seat
     * status 1 locally and broadcasts leave_seat before stopping both room services.
     */
    private void leaveSeat() {
        VoiceRoomModelSingle voiceRoomModel = VoiceRoomModelSingle.IT;
        RoomDetailModel roomDetailModel = voiceRoomModel.get().getRoomDetail();
        String uid = voiceRoomModel.get().getCurrentUser().getUserID();
        SeatModel seatModel = voiceRoomModel.get().getSeatState().findSeatByUserId(uid);
        if (seatModel != null) {
            TrackReporter.trackMicQuit(
                    roomDetailModel.getRoomNum(),
                    roomDetailModel.getLiveNum(),
                    roomDetailModel.getLiveName(),
                    (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000,
                    getString(R.string.track_normal),
                    uid,
                    ""
            );
            SeatController seatController = new SeatController(getContext(), this);
            seatController.operateSeat("leave_seat", roomDetailModel.getLiveNum(), seatModel.getIndex(), uid, HomeRefreshCallback.INSTANCE);
            // When the library is not loaded, the method returns here, so the services are not
            // stopped, the dismiss event is not posted and the timer is not stopped.
            if (!TrtcSoLoader.getInstance().isLoaded()) {
                return;
            }
            SeatModel newSeat = new SeatModel();
            newSeat.setIndex(seatModel.getIndex());
            newSeat.setStatus(1);
            voiceRoomModel.get().getSeatState().updateSeat(newSeat);
            AudioEngine audioEngine = AudioEngine.sharedInstance(getContext());
            // Restores the mute state the seat had before the leave message is sent.
            audioEngine.muteLocalAudio(seatModel.isMute());
            audioEngine.sendRoomCustomMsg("albevo://leave_seat", JsonUtils.toJson(newSeat), null);
            VoiceRoomService.stopFromActivity(getContext());
            KaraokeRoomService.stopService(getContext());
        } else {
            VoiceRoomService.stopFromActivity(getContext());
            KaraokeRoomService.stopService(getContext());
        }
        // Both remaining paths end by hiding the card and stopping the invitation timer.
        LiveMirror.getInstance().post("disMissMinimizeRoom", "");
        LiveInvitationManager.getInstance().stopTimer();
    }

    @Override
    public void onHomePopRoomResult(OrderModel model) {
        // The invitation appears only when both anchor and live info are present and the page is
        // visible. Showing it records that it was shown today.
        if (model.getAnchorInfo() != null && model.getLiveInfo() != null && isVisibleToUser()) {
            //显示提示
            InvitationFragment
                    .newInstance(model.getAnchorInfo().getUid(), model.getAnchorInfo().getNickname(), model.getAnchorInfo().getAvatar(), model.getLiveInfo().getRoomId(), model.getLiveInfo().getRoomNum())
                    .show(getChildFragmentManager(), InvitationFragment.class.getSimpleName());
            LiveInvitationManager.getInstance().recordShowToday();
        }
    }

    private int getPopupHeight() {
        // Height available below the channel strip. For example, content at y=80 with height 2000
        // and the strip at y=400 with height 100 gives an offset of 320 and a height of
        // 2000-320-100=1580.
        View content = rootView.getRootView().findViewById(android.R.id.content);
        int[] contentLocation = new int[2];
        content.getLocationOnScreen(contentLocation);
        int[] channelLocation = new int[2];
        channelLayout.getLocationOnScreen(channelLocation);

        int offsetHeight = channelLocation[1] - contentLocation[1];
        return content.getHeight() - offsetHeight - channelLayout.getHeight();
    }

    /**
     * The anchor's power button exits the whole room through LiveRoomPresenter using the live
     * number; any other role just leaves its seat.
     */
    private void onPowerClick() {
        VoiceRoomModelSingle voiceRoomModel = VoiceRoomModelSingle.IT;
        if (StringUtils.equals(voiceRoomModel.get().getRoleInfo().getRole(), RoomConfigModel.ANCHOR_ROLE)) {
            //主持人
            RoomDetailModel roomDetailModel = voiceRoomModel.get().getRoomDetail();
            findPresenter(LiveRoomPresenter.class).exitRoom(roomDetailModel.getLiveNum());
        } else {
            leaveSeat();
        }
    }

    /**
     * Places the card 160dp above the container's bottom edge; for example, a 1800px container at
     * density 3 gives a top margin of 1800-480=1320.
     */
    private void adjustMinimizeViewMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) minimizeView.getLayoutParams();
        params.topMargin = container.getMeasuredHeight() - DensityUtils.dp2px(160);
        minimizeView.requestLayout();
    }

    /**
     * Reopens the minimized room from the card. It does nothing without a positive room number or
     * an attached context.
     */
    private void onMixButtonClick(View view) {
        VoiceRoomModelSingle voiceRoomModel = VoiceRoomModelSingle.IT;
        RoomDetailModel roomDetailModel = voiceRoomModel.get().getRoomDetail();

        if (roomDetailModel.getRoomNum() <= 0) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        List<MultiModel> list = voiceRoomModel.get().getFeedItems();
        int selectIndex = -1;
        ArrayList<LiveFeedItemModel> itemModels = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // Collects only LiveFeedItemModel entries, so selectIndex counts within the filtered
            // list. For example, [banner, feed in room 7, feed in room 9] with room 9 current
            // gives two items and index 1; if several match, the last one wins.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getData() instanceof LiveFeedItemModel) {
                    LiveFeedItemModel liveFeedItemModel = (LiveFeedItemModel) list.get(i).getData();
                    itemModels.add(liveFeedItemModel);
                    if (liveFeedItemModel != null && liveFeedItemModel.getOwnerRoomID() == roomDetailModel.getRoomNum()) {
                        selectIndex = itemModels.size() - 1;
                    }
                }
            }
        }

        int type = voiceRoomModel.get().getRoomDetail().getRoomType();
        String clickFrom = "mix_button";
        // A matching feed item opens the room pager at that index, using the stored channel or
        // "mixed" when none is set; otherwise the room is opened alone by its number.
        if (selectIndex >= 0) {
            String mode = voiceRoomModel.get().getChannel();
            if (StringUtils.isEmpty(mode)) {
                mode = "mixed";
            }
            LiveRoomNavigator.openAudioRoom(getContext(), selectIndex, mode, liveType, type, itemModels, clickFrom);
        } else {
            LiveRoomNavigator.createNewRoom(getContext(), roomDetailModel.getRoomNum(), false, false, "", 1, liveType, clickFrom);
        }
    }

    /**
     * Requests the exit with an empty callback, then hides the card and stops the invitation timer
     * right away, without waiting for the exit to finish.
     */
    private void endRoom(View view) {
        RoomEntryHelper.requestExit(requireContext(), () -> {
        });
        LiveMirror.getInstance().post("disMissMinimizeRoom", "");
        LiveInvitationManager.getInstance().stopTimer();
    }

    @Override
    public void onUserCountBeforeEnd(int userCount) {
        new LiveTipDialog.Builder(requireContext())
                .setTitleRes(R.string.close_video_live)
                .setMessage(getString(R.string.close_video_live_tips, userCount))
                .setCancelButton(R.string.confirm, this::endRoom)
                .setConfirmButton(R.string.cancel, view -> {
                })
                .build();
    }

    /**
     * Asks for a home invitation room only when the user is in no room and the fragment is
     * attached; the answer arrives in onHomePopRoomResult.
     */
    private final Observer<Boolean> invitationDialogObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (!VoiceRoomModelSingle.IT.get().isInRoom() && getContext() != null) {
                HomeAuthPresenter presenter = findPresenter(HomeAuthPresenter.class);
                presenter.loadHomePopRoom();
            }
        }
    };

    /**
     * The popup is sized at creation to the content width and the space below the channel strip,
     * then reused. Tracking and show happen only when it is not already open.
     */
    public void showChannelPopup() {
        if (allChannelPopup == null) {
            View content = rootView.getRootView().findViewById(android.R.id.content);
            allChannelPopup = new AllChannelPopupWindow(getActivity(), R.id.channelLayout, content.getWidth(), getPopupHeight(), channelNames) {

                // ViewPropertyAnimator keeps its listener across animations, so it is cleared
                // here; otherwise a later fade-in would end by hiding the view again.
                final AnimatorListenerAdapter hideAnimatorListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        channelAllNameView.animate().setListener(null);
                        channelAllNameView.setVisibility(View.GONE);
                    }
                };
                final AllChannelAdapter.OnChannelClickListener channelClickListener = this::onChannelSelected;

                // Ignores positions beyond the adapter's page count, then selects the page and
                // closes the popup.
                private void onChannelSelected(View view, int position) {
                    if (viewPager == null || viewPager.getAdapter() == null || position >= viewPager.getAdapter().getCount()) {
                        return;
                    }
                    viewPager.setCurrentItem(position);
                    dismiss();
                }

                // Turns the arrow around, fades the channel name list in over 300 ms, and swaps
                // the hint, label and background to the open state.
                private void showChannelPanel() {
                    channelArrow.setRotation(180);
                    channelAllNameView.setVisibility(View.VISIBLE);
                    channelAllNameView.setAlpha(0f);
                    channelAllNameView.animate()
                            .alpha(1f)
                            .setDuration(300)
                            .setListener(null)
                            .start();
                    hintView.setVisibility(View.INVISIBLE);
                    channelText.setText(R.string.home_channel_all_close);
                    channelArrowLayout.setBackgroundColor(Color.WHITE);
                }

                // Whenever the panel hides, this restores the closed-state arrow, label and
                // background and fades the list out.
                @Override
                public void onPanelHidden() {
                    super.onPanelHidden();
                    hideChannelPanel();
                }

                public void hideChannelPanel() {
                    channelArrow.setRotation(0);
                    channelAllNameView.animate()
                            .alpha(0f)
                            .setDuration(300)
                            .setListener(hideAnimatorListener)
                            .start();
                    hintView.setVisibility(View.VISIBLE);
                    channelText.setText(R.string.home_channel_all);
                    channelArrowLayout.setBackgroundResource(R.drawable.bg_home_channel_all_live);
                }

                @Override
                protected void onContentReady(View contentView) {
                    setItemClickListener(channelClickListener);
                    super.onContentReady(contentView);
                }

                @Override
                public void show() {
                    super.show();
                    showChannelPanel();
                }
            };
            allChannelPopup.setAnchorRoot(rootView);
        }
        if (!allChannelPopup.isPanelShown()) {
            TrackReporter.trackElementClickSimple(getString(R.string.track_element_main_page_all_channel_click), getString(R.string.track_player_home), "");
            allChannelPopup.show();
        }
    }

    /**
     * Looks the channel views up from rootView after setupContent has added the container child.
     * The arrow area toggles the popup, and FixedIntervalClickListener filters rapid repeat taps.
     */
    private void initViews() {
        channelArrow = rootView.findViewById(R.id.homeChannelArrow);
        channelArrow.setImageResource(R.drawable.home_page_channel_arrow_live);
        channelAllNameView = rootView.findViewById(R.id.rlHomeChannelAllName);
        channelLayout = rootView.findViewById(R.id.channelLayout);
        channelLayout.setVisibility(View.GONE);
        channelText = rootView.findViewById(R.id.tvHomeChannel);
        hintView = rootView.findViewById(R.id.hintHomeChannel);
        channelArrowLayout = rootView.findViewById(R.id.llHomeChannelArrow);
        channelArrowLayout.setBackgroundResource(R.drawable.bg_home_channel_all_live);
        channelArrowLayout.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                // Closes the popup when its panel is open; otherwise it creates the popup if
                // needed and shows it.
                if (allChannelPopup != null && allChannelPopup.isPanelShown()) {
                    allChannelPopup.dismiss();
                } else {
                    showChannelPopup();
                }
            }
        });
    }
}
