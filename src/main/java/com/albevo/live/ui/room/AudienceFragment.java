/*
 * Audience-side live video room page: it reads a feed item from its arguments, joins that room's
 * Agora channel as a viewer, shows the anchor's remote video over a cover image, and swaps in a
 * status page when the room cannot be shown. onPlayStart joins with the feed's token or asks
 * AudiencePresenter for one. The channel handler posts its callbacks to the main handler, binds
 * the anchor's video when a remote user joins, and sends token requests back through
 * onTokenReceived, which renews or joins depending on tokenRenewed. onShow asks the presenter for
 * room info. onRoomInfo then shows the decor views, publishes the room to VoiceRoomModelSingle,
 * binds the LiveFunctionFragment's controller and, while paused is set, enters the IM room and
 * unmutes the anchor. Each MessageBus handler returns early unless the fragment is resumed, and
 * onHide reloads the room after any status page was requested.
 */
package com.albevo.live.ui.room;

import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentTransaction;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.albevo.live.R;
import com.albevo.live.business.model.LiveFeedModel;
import com.albevo.live.business.model.PermissionModel;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.im.chat.BottomChatFragment;
import com.albevo.live.trtc.ui.im.conversation.BottomConversationFragment;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.live.trtc.ui.room.LiveFunctionFragment;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.live.trtc.ui.seatbottom.SeatDetailBottomFragment;
import com.albevo.live.trtc.widget.LiveTipDialog;
import com.albevo.live.trtc.widget.PermissionGroup;
import com.albevo.live.video.ui.audience.AudienceStatusFragment;
import com.albevo.live.video.widget.AnchorTopView;
import com.albevo.liveservice.LiveContext;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.servers.config.BusinessException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import module.foundation.bus.core.MessageBus;
import module.foundation.im.model.screen.ScreenMessage;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import module.foundation.utils.ui.DensityHelper;
import module.foundation.utils.ui.ToastHelper;
import module.live.app.business.event.RoomEvent;
import module.live.app.business.popup.RoomMorePopup;
import module.live.app.business.room.model.data.RoomDataModel;
import module.live.app.business.room.model.data.RoomMasterModel;
import module.live.app.business.room.model.data.RoomModel;
import module.live.app.business.room.model.function.RoomFunctionController;
import module.live.app.im.listener.room.RoomMessageListener;
import module.live.app.im.manager.LiveImManager;
import module.live.app.ui.audience.AudiencePresenter;
import module.live.app.ui.audience.AudienceView;
import module.live.app.util.GroupHelper;
import module.live.config.VideoConfig;
import module.live.player.shared.account.follow.status.UserStatus;
import module.live.player.shared.account.follow.status.listener.UserStatusListener;
import module.live.player.shared.account.follow.status.listener.UserStatusManager;
import module.live.player.shared.mvp.core.BasePresenter;
import module.live.player.shared.util.HandlerHolder;
import module.live.player.shared.util.LogUtil;
import module.live.player.shared.util.image.ImageLoadHelper;

import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * Acts as the presenter's AudienceView and also receives seat permission clicks, IM room messages
 * and user-status changes; it registers with UserStatusManager only between onShow and onHide.
 */
public class AudienceFragment extends AudienceRoomFragment implements AudienceView, PermissionGroup.OnPermissionClickListener, RoomMessageListener, UserStatusListener {

    private static final String TAG = "AudienceFragment";
    private static final String FEED_ITEM_KEY = "feedItem";

    /**
     * Deserialized from the arguments in onCreate; it seeds the ids, cover and token before room
     * info arrives, and showStatus and onHide read its owner and room ids again.
     */
    private LiveFeedModel.LiveFeedItemModel feedItem;

    private Group decorViews;
    private FrameLayout videoContainer;
    private ImageView coverView;
    private BottomSheetLayout bottomSheet;
    private AnchorTopView anchorTopView;

    private LiveFunctionFragment liveFunctionFragment;

    private RoomMorePopup roomPopup;
    private LiveImManager imManager;

    private RoomDataModel roomInfo;
    private RoomFunctionController roomController;

    /**
     * Starts from the feed item and is replaced by the loaded room's id in onRoomInfo; it names
     * the Agora channel and is sent with every token request.
     */
    private int roomId;
    /**
     * Parsed from a string, with 0 when that fails; the remote video canvas and the remote-audio
     * mute both target this uid, so its value at bind time decides whose stream is used.
     */
    private int anchorUid;
    /**
     * Taken only from the feed item; used to fetch room info, bind the controller, open the IM
     * panels, and compare against the globally held room when deciding whether to mute.
     */
    private int ownerRoomId;

    private String roomCover;
    /**
     * Token from the feed; when it is empty, onPlayStart requests one from the presenter instead.
     */
    private String agoraToken;
    private String trackPageName;

    private RtcChannel rtcChannel;

    /**
     * Set in onJoinChannelSuccess and cleared in onPlayStop. While it is true, onPlayStart skips
     * joining and onTokenReceived renews the current channel instead of joining a new one.
     */
    private boolean tokenRenewed;
    /**
     * onShow sets it to true and onHide to false; onRoomInfo calls onEnterRoomReady only while it
     * is true.
     */
    private boolean paused = false;
    /**
     * Records that joinAgoraChannel muted the anchor's audio, so onEnterRoomReady unmutes only
     * once.
     */
    private boolean remoteAudioMuted = false;
    /**
     * Set by the first showStatus(0) and never cleared here; after that, no showStatus call
     * replaces the status page, and onHide reloads the room.
     */
    private boolean statusShown = false;
    /**
     * Set by each showStatus(1) call that passes the view checks, even when a page is already
     * shown; onHide reloads the room when this or statusShown is set.
     */
    private boolean retryRequested = false;

    /**
     * Current page in R.id.statusContainer; it becomes null once the anchor's video appears.
     */
    private AudienceStatusFragment statusFragment;

    /**
     * Agora delivers these callbacks on its own thread, so each one that touches views or the
     * presenter posts its work to HandlerHolder.mainHandler.
     */
    private IRtcChannelEventHandler rtcChannelHandler = new IRtcChannelEventHandler() {
        // Cleared on each join success and set once a remote user's video is bound; the delayed
        // tryShowStatus uses it to tell whether anyone appeared.
        public boolean joined = false;

        // Runs 2000 ms after a join success; if no remote user has joined by then, it shows the
        // retryable status 1.
        private void tryShowStatus() {
            if (!joined) {
                showStatus(1);
            }
        }

        private void onLeave() {
            resetRoomView();
        }

        // Differs from tokenExpiring only in the flag passed to the presenter.
        private void requestToken() {
            findPresenter(AudiencePresenter.class).requestToken(roomId, true);
        }

        private void tokenExpiring() {
            findPresenter(AudiencePresenter.class).requestToken(roomId, false);
        }

        // Binds the anchor's video for the given channel, removes any status page, and marks the
        // channel as joined so the pending tryShowStatus does nothing.
        private void onRemoteJoined(RtcChannel channel) {
            if (!isViewAvailable()) {
                return;
            }
            // 绑定远端视图
            showRemoteVideo(channel.channelId());
            // 隐藏提示页面
            if (statusFragment != null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(statusFragment)
                        .commitAllowingStateLoss();
                statusFragment = null;
            }
            joined = true;
        }

        @Override
        public void onJoinChannelSuccess(RtcChannel channel, int uid, int elapsed) {
            String log = "onJoinChannelSuccess: " + channel + ", " + uid;
            // Marks the session so that onPlayStart will not rejoin and later tokens renew this
            // channel rather than join another.
            tokenRenewed = true;
            joined = false;
            // Gives the anchor two seconds to appear; for example, a join at 0 s followed by
            // onUserJoined at 1.2 s leaves joined true, and no status page is shown.
            HandlerHolder.mainHandler.postDelayed(this::tryShowStatus, 2000L);
        }

        @Override
        public void onRejoinChannelSuccess(RtcChannel channel, int uid, int elapsed) {
            String log = "onRejoinChannelSuccess: " + uid;
        }

        @Override
        public void onUserOffline(RtcChannel channel, int uid, int reason) {
            String log = "onUserOffline: " + channel.channelId() + ", " + uid + ", reason: " + reason;
        }

        @Override
        public void onLeaveChannel(RtcChannel channel, IRtcEngineEventHandler.RtcStats stats) {
            // leaveRtcChannel removes this handler before leaving, so for its own leaves the view
            // reset comes from onPlayStop instead of here.
            HandlerHolder.mainHandler.post(this::onLeave);
        }

        @Override
        public void onUserJoined(RtcChannel channel, int uid, int elapsed) {
            String log = "onUserJoined: " + channel.channelId() + ", " + uid;
            // Any remote uid triggers binding, but showRemoteVideo always targets anchorUid.
            HandlerHolder.mainHandler.post(() -> onRemoteJoined(channel));
        }

        @Override
        public void onRequestToken(RtcChannel channel) {
            LogUtil.d(TAG, "onRequestToken: ");
            // The fresh token comes back through onTokenReceived, which renews this channel while
            // tokenRenewed is set and otherwise uses it to join.
            HandlerHolder.mainHandler.post(this::requestToken);
        }

        @Override
        public void onTokenPrivilegeWillExpire(RtcChannel channel, String token) {
            LogUtil.d(TAG, "onTokenPrivilegeWillExpire: ");
            HandlerHolder.mainHandler.post(this::tokenExpiring);
        }

        @Override
        public void onNetworkQuality(RtcChannel channel, int uid, int txQuality, int rxQuality) {
            // Only the downlink quality is published, under the bus key liveConnectionQuality.
            MessageBus.get().post("liveConnectionQuality", rxQuality);
        }

        @Override
        public void onConnectionStateChanged(RtcChannel channel, int state, int reason) {
            String log = "onConnectionStateChanged: " + state;
        }
    };

    /**
     * The feed item travels in the arguments bundle as a Serializable, so it survives when the
     * system re-creates the fragment.
     */
    public static AudienceFragment newInstance(LiveFeedModel.LiveFeedItemModel feedItem) {
        AudienceFragment fragment = new AudienceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FEED_ITEM_KEY, feedItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter[] getPresenters() {
        // Supplies the AudiencePresenter that the findPresenter calls in this class look up.
        return new BasePresenter[]{new AudiencePresenter(this)};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Returns before the roomId check, so a fragment without arguments keeps every id at 0 and
        // shows no status here.
        if (arguments == null) {
            return;
        }
        feedItem = (LiveFeedModel.LiveFeedItemModel) arguments.getSerializable(FEED_ITEM_KEY);
        if (feedItem != null) {
            roomId = feedItem.getRoomID();
            ownerRoomId = feedItem.getOwnerRoomID();
            anchorUid = StringUtils.parseInt(feedItem.getAnchorUid(), 0);
            roomCover = feedItem.getRoomCover();
            agoraToken = feedItem.getAgoraToken();
        }
        // A missing or non-positive room id leaves nothing to join.
        if (roomId <= 0) {
            showStatus(0);
        }
    }

    /**
     * State 0 is latched through statusShown. State 1 sets retryRequested and does not latch, so a
     * later call can replace the page. Whichever page is shown, the channel is left and the
     * function panel and popup are cleared.
     */
    private void showStatus(int state) {
        if (!isViewAvailable() || getContext() == null || !isAdded()) {
            return;
        }
        if (state == 1) {
            retryRequested = true;
        }
        if (statusShown) {
            return;
        }
        if (state == 0) {
            statusShown = true;
        }
        // show error message
        String channel = "";
        if (getActivity() instanceof RoomsActivity) {
            channel = ((RoomsActivity) getActivity()).getChannel();
            if (StringUtils.isEmpty(channel)) {
                channel = "";
            }
        }
        statusFragment = AudienceStatusFragment.newInstance(channel, 3, feedItem.getOwnerRoomID(), state);
        // commitAllowingStateLoss lets this run from network and RTC callbacks even after the
        // activity has saved its state.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.statusContainer, statusFragment)
                .commitAllowingStateLoss();
        // leave channel
        leaveRtcChannel();
        // clear panel
        if (roomController != null) {
            roomController.clear();
        }
        if (roomPopup != null && roomPopup.isShowing()) {
            roomPopup.dismiss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audience, container, false);
        decorViews = view.findViewById(R.id.decorViews);
        videoContainer = view.findViewById(R.id.videoContainer);
        coverView = view.findViewById(R.id.cover);
        bottomSheet = view.findViewById(R.id.rootView);
        anchorTopView = view.findViewById(R.id.anchorTopView);
        // The feed cover stays visible until showRemoteVideo fades it out, and resetRoomView
        // brings it back.
        ImageLoadHelper.load(coverView, roomCover);
        view.findViewById(R.id.voiceRoomBarMore).setOnClickListener(v -> onMoreClick(v));
        // decor views stay hidden until the room info arrives
        GroupHelper.hide(decorViews);
        return view;
    }

    /**
     * Opens the more menu, then reports the click to Sensors analytics.
     */
    @SensorsDataInstrumented
    private void onMoreClick(View view) {
        showMoreMenu();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This panel owns the RoomFunctionController that onRoomInfo binds later; onDestroyView
        // removes it again.
        liveFunctionFragment = LiveFunctionFragment.newInstance(3);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(liveFunctionFragment);
        transaction.commitNowAllowingStateLoss();
        transaction.add(R.id.liveFunctionContainer, liveFunctionFragment).commit();
        trackPageName = getString(R.string.track_page_video_room);
        // Every handler registered here returns early unless the fragment is resumed, so events
        // are ignored while this page is not in front.
        MessageBus.get().observe(this, "showBottomDetail", ProtocolUserModel.class, this::showAnchorDetail);
        MessageBus.get().observe(this, "showMessageList", String.class, this::showMessageList);
        MessageBus.get().observeSticky(this, "roomChat", String.class, this::showChat);
        MessageBus.get().observe(this, "destroyRoom", Integer.class, this::onRoomDestroyed);
        MessageBus.get().observe(this, "clickFollowAnchor", String.class, this::onFollowAnchor);
        MessageBus.get().observe(this, "followedAnchor", Boolean.class, this::onFollowedChanged);
        MessageBus.get().observe(this, "globalGiftClick", Pair.class, this::handleGlobalGiftClick);
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        if (tokenRenewed) {
            return;
        }
        if (StringUtils.isNotEmpty(agoraToken)) {
            joinAgoraChannel(roomId, agoraToken);
        } else {
            findPresenter(AudiencePresenter.class).requestToken(roomId, true);
        }
    }

    @Override
    public void onRoomInfoLoaded(@Nullable RoomDataModel info) {
        // A null response counts as a failure and latches status 0.
        if (info == null) {
            showStatus(0);
            return;
        }
        roomInfo = info;
        onRoomInfo();
    }

    @Override
    public void onRoomLoadFailed() {
        showStatus(0);
    }

    /**
     * Configures the shared engine for viewing (audience role, live profile, audio and video on),
     * creates a channel named after the room id, and joins it with the logged-in user's uid.
     */
    private void joinAgoraChannel(int roomId, String token) {
        // 设置自己为观众
        getRtcEngine().setClientRole(2);
        // 设置直播模式
        getRtcEngine().setChannelProfile(1);
        // 开启音频模块
        getRtcEngine().enableAudio();
        getRtcEngine().enableVideo();
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                VideoConfig.dimensions[5],
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        );
        configuration.mirrorMode = VideoConfig.mirrorModes[0];
        // 设置视频配置
        getRtcEngine().setVideoEncoderConfiguration(configuration);
        // 设置通道选项
        ChannelMediaOptions options = new ChannelMediaOptions();
        // 加入聊天室
        rtcChannel = getRtcEngine().createRtcChannel(String.valueOf(roomId));
        rtcChannel.setRtcChannelEventHandler(rtcChannelHandler);
        // 非同主播时静音
        if (VoiceRoomModelSingle.IT.get().getRoom().getRoomId() != ownerRoomId) {
            rtcChannel.muteRemoteAudioStream(anchorUid, true);
            remoteAudioMuted = true;
        }
        // An unparsable account id gives uid 0, which lets Agora assign a uid itself.
        int ret = rtcChannel.joinChannel(
                token,
                "",
                StringUtils.parseInt(AccountManager.getInstance().getUid(), 0),
                options
        );
        String log = "joinChannel: " + roomId + ", " + ret;
        // Any non-zero result from joinChannel latches status 0.
        if (ret != 0) {
            showStatus(0);
        }
    }

    /**
     * Removes the handler before leaving, so no more callbacks from this channel reach the
     * fragment; rtcChannel itself keeps its reference.
     */
    private void leaveRtcChannel() {
        if (rtcChannel != null) {
            rtcChannel.setRtcChannelEventHandler(null);
            rtcChannel.leaveChannel();
        }
    }

    /**
     * While joined, the token only renews the current channel. Before joining, it uses the loaded
     * room info, or the room id from the feed item if that has not arrived yet.
     */
    @Override
    public void onTokenReceived(String accessToken) {
        if (tokenRenewed) {
            // rtcChannel exists here because tokenRenewed is only set by a join success on a
            // channel that joinAgoraChannel created.
            rtcChannel.renewToken(accessToken);
        } else {
            if (roomInfo == null) {
                joinAgoraChannel(roomId, accessToken);
                return;
            }
            joinAgoraChannel(roomInfo.getRoom().getRoomId(), accessToken);
        }
    }

    /**
     * Undoes showRemoteVideo: unbinds the anchor's canvas, drops the SurfaceView and restores the
     * cover.
     */
    private void resetRoomView() {
        clearRemoteVideo();
        videoContainer.removeAllViews();
        coverView.setVisibility(View.VISIBLE);
    }

    public void clearRemoteVideo() {
        // A canvas with a null view detaches rendering for anchorUid.
        getRtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, anchorUid));
    }

    private void showRemoteVideo(String channelId) {
        if (getContext() == null) {
            return;
        }
        // A new SurfaceView is created on each call; the container's previous view is removed
        // below.
        SurfaceView view = RtcEngine.CreateRendererView(getContext());
        if (view == null) {
            return;
        }

        // Set the remote video view
        getRtcEngine().setupRemoteVideo(new VideoCanvas(
                view, VideoCanvas.RENDER_MODE_HIDDEN, channelId, anchorUid
        ));

        videoContainer.removeAllViews();
        videoContainer.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // The cover fades to half opacity over 200 ms and hideCover removes it after the same
        // delay, so the video shows without a hard cut.
        ViewPropertyAnimator animator = coverView.animate().alpha(0.5f);
        animator.setDuration(200);
        animator.start();
        HandlerHolder.mainHandler.postDelayed(() -> hideCover(), 200L);
    }

    private void hideCover() {
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayStop() {
        super.onPlayStop();
        // Clearing this lets the next onPlayStart join again.
        tokenRenewed = false;
        leaveRtcChannel();
        resetRoomView();
    }

    private RtcEngine getRtcEngine() {
        // The engine is shared through LiveContext; this fragment only configures it and creates
        // channels on it.
        return LiveContext.INSTANCE.rtcEngine();
    }

    /**
     * Callback for queryUserInfo: only the first entry of a non-empty result is added, cast to
     * RoomEvent.AudienceEvent; an error code or an empty list is ignored.
     */
    private void handleAudienceEnter(int errorCode, String msg, List userList) {
        if (errorCode == 0 && CollectionUtils.size(userList) > 0) {
            roomController.addAudience((RoomEvent.AudienceEvent) userList.get(0));
        }
    }

    @Override
    public void onSeatPermissionClicked(SeatModel seat, PermissionModel permissionModel) {
        // Delegates to the controller, which is set only once onRoomInfo has run.
        roomController.onSeatPermissionClicked(seat, permissionModel);
    }

    /**
     * Opens the seat detail sheet for the tapped user with this room's ids, the master's name and
     * the current user's id; taps before room info loads are ignored.
     */
    private void showAnchorDetail(ProtocolUserModel userEntity) {
        if (!isResumed()) {
            return;
        }
        if (roomInfo == null) {
            return;
        }

        RoomModel roomModel = roomInfo.getRoom();
        RoomMasterModel ownerSeat = roomInfo.getMaster();
        ProtocolUserModel anthor = roomInfo.getCurrentUser();

        SeatDetailBottomFragment
                .newInstance(userEntity, roomModel.getRoomId(), ownerRoomId, ownerSeat.getMasterName(), anthor.getUserID(), 3)
                .show(getContext(), this);
    }

    private void showMessageList(String roomId) {
        if (!isResumed()) {
            return;
        }
        // The conversation list needs an IM login; without one, a centered toast says so.
        if (ConversationHelper.INSTANCE.isLogined()) {
            BottomConversationFragment.newInstance(ownerRoomId)
                    .show(getChildFragmentManager());
        } else {
            ToastHelper.showCenter(getContext(), R.string.im_not_login);
        }
    }

    private void showChat(String roomId) {
        if (!isResumed()) {
            return;
        }
        if (ConversationHelper.INSTANCE.isLogined()) {
            // The chat panel takes the owner room id plus the room id carried by the bus event.
            BottomChatFragment
                    .newInstance(ownerRoomId, roomId)
                    .show(requireContext());
        } else {
            ToastHelper.showCenter(getContext(), R.string.im_not_login);
        }
    }

    /**
     * Builds a new full-width popup 461 dp tall on each call, anchored at the top of the window;
     * the field keeps the latest one so that showStatus can dismiss it.
     */
    private void showMoreMenu() {
        if (roomInfo == null) {
            return;
        }
        String masterName = roomInfo.getMaster().getMasterName();
        boolean canBanned = roomInfo.getStatus().isCanBanned();
        roomPopup = new RoomMorePopup(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, DensityHelper.dpToPx(getContext(), 461f),
                masterName, canBanned, trackPageName, roomId, ownerRoomId);
        roomPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Button handler of the kicked-out dialog: finishes the host activity, then reports the click.
     */
    @SensorsDataInstrumented
    private void onKickedOutConfirm(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Enters the IM room for the loaded room. It sets the IM self profile from the current user
     * and the master's room title, starts VideoRoomService entering the room, and then lifts the
     * anchor mute set by joinAgoraChannel.
     */
    public void onEnterRoomReady() {
        if (roomInfo == null) {
            return;
        }
        imManager = LiveImManager.getInstance(getContext());
        RoomModel roomModel = roomInfo.getRoom();
        ProtocolUserModel anchor = roomInfo.getCurrentUser();
        RoomMasterModel seat = roomInfo.getMaster();
        imManager.setSelfInfo(
                anchor.getUserName(),
                anchor.getAvatar(),
                seat.getRoomTitle(),
                null
        );
        VideoRoomService.startEnterRoom(
                getContext(),
                false,
                roomModel.getRoomName(),
                roomModel.getRoomId()
        );
        // unmute
        if (rtcChannel != null && remoteAudioMuted) {
            rtcChannel.muteRemoteAudioStream(anchorUid, false);
            remoteAudioMuted = false;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        UserStatusManager.getInstance().removeListener(this);
        paused = false;
        if (statusShown || retryRequested) {
            // Uses the feed item's room id, not the roomId field that onRoomInfo may have changed.
            reloadRoom(feedItem.getRoomID());
        }
        if (liveFunctionFragment != null) {
            liveFunctionFragment.refreshContent();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        UserStatusManager.getInstance().addListener(this);
        findPresenter(AudiencePresenter.class).fetchRoomInfo(ownerRoomId);
        paused = true;
        if (liveFunctionFragment != null) {
            liveFunctionFragment.resetContent();
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open bottom sheet takes the first back press.
        if (bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
            return true;
        }
        return false;
    }

    @Override
    public void onRoomInfo() {
        if (!isViewAvailable()) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        GroupHelper.show(decorViews);
        // Publishes the room globally; joinAgoraChannel compares against it when deciding whether
        // to mute the anchor.
        VoiceRoomModelSingle.IT.set(roomInfo);
        ProtocolUserModel uInfo = roomInfo.getAnchor();
        anchorUid = StringUtils.parseInt(uInfo.getUserID(), 0);
        roomId = roomInfo.getRoom().getRoomId();
        anchorTopView.setAnchorData(uInfo.getUserName(), uInfo.getAvatar(), uInfo.getUserID(), uInfo.getAvatarPendant());
        anchorTopView.setFollowed(uInfo.isFollowed());
        anchorTopView.setHot(roomInfo.getStatus().getHot());
        // The controller comes from the panel created in onViewCreated.
        roomController = liveFunctionFragment.getController();
        roomController.bindRoom(ownerRoomId, trackPageName);
        roomController.onRoomInfoRefreshed();
        if (paused) {
            onEnterRoomReady();
        }
    }

    @Override
    public void onAudienceEnter(RoomEvent.AudienceEvent event) {
        if (roomInfo == null || imManager == null) {
            return;
        }
        String log = "onAudienceEnter   roomId  " + roomInfo.getRoom().getRoomId();
        imManager.queryUserInfo(
                Collections.singletonList(event.userId),
                this::handleAudienceEnter
        );
    }

    @Override
    public void onError(int code, String message) {
        ToastHelper.showMessage(getContext(), message);
        showStatus(0);
    }

    @Override
    public void onScreenMessage(ScreenMessage message) {
        if (message != null) {
            if (roomController != null) {
                roomController.onScreenMessage(message);
            }
        }
    }

    @Override
    public void onRoomEntered() {
        if (!isViewAvailable()) {
            return;
        }
        // Announces successful room entry to other components under the bus key enterRoomSuccess.
        MessageBus.get().post("enterRoomSuccess", "");
    }

    @Override
    public void onRoomDestroy(String roomId) {
        showStatus(0);
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String userID, RoomEvent.AudienceEvent userEntity) {
        if (roomController != null) {
            roomController.onCustomMessage(cmd, userID, userEntity);
        }
        switch (cmd) {
            case "albevo://refresh_hot":
                if (roomInfo == null) {
                    return;
                }
                // The hot value is read again from roomInfo, not from the message.
                anchorTopView.setHot(roomInfo.getStatus().getHot());
                break;
            case "albevo://kick_out":
                if (roomInfo == null) {
                    return;
                }
                // Acts only when the kick targets the current user. It stops the service, leaves
                // the channel and shows a dialog that cannot be cancelled; its key listener
                // consumes Back, so only the OK button, which finishes the activity, closes it.
                if (StringUtils.isEqual(userID, roomInfo.getCurrentUser().getUserID())) {
                    VideoRoomService.requestStop(getContext());
                    leaveRtcChannel();
                    new LiveTipDialog.Builder(getContext())
                            .setMessage(R.string.kicked_out)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, v -> onKickedOutConfirm(v))
                            .setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int requestType, Throwable error) {
        switch (requestType) {
            case 1:
                if (error instanceof BusinessException) {
                    if (((BusinessException) error).getCode() == 2) {
                        ToastHelper.showMessage(getContext(), error.getMessage());
                        showStatus(0);
                    } else {
                        showStatus(1);
                    }
                }
                break;
            case 2:
                ToastHelper.show(getContext(), R.string.get_agora_token_error);
                showStatus(0);
                break;
        }
    }

    private void onRoomDestroyed(Integer roomId) {
        if (!isResumed()) {
            return;
        }
        // Forwards the destroy request for the given room id to the presenter.
        findPresenter(AudiencePresenter.class).destroyRoom(roomId);
    }

    private void onFollowAnchor(String uid) {
        if (!isResumed()) {
            return;
        }
        findPresenter(AudiencePresenter.class).followAnchor(uid);
    }

    private void onFollowedChanged(Boolean followed) {
        if (!isResumed()) {
            return;
        }
        anchorTopView.setFollowed(followed);
    }

    /**
     * first holds a room id and second a role. For example, (ownerRoomId, any) toasts that the
     * user is already in this room, (other, 1) or (other, 3) switches rooms, and (other, 2) shows
     * the default toast.
     */
    private void handleGlobalGiftClick(Pair<Integer, Integer> userRoomRole) {
        if (!isResumed()) {
            return;
        }
        if (userRoomRole.first == ownerRoomId) {
            ToastHelper.show(getContext(), R.string.in_room);
        } else if (userRoomRole.second == 1 || userRoomRole.second == 3) {
            switchRoom(userRoomRole.first, userRoomRole.second);
        } else {
            ToastHelper.showCenter(getContext(), R.string.live_room_default);
        }
    }

    @Override
    public void userOnChanged(boolean online, UserStatus status) {
        if (roomInfo == null) {
            return;
        }
        ProtocolUserModel anchorInfo = roomInfo.getAnchor();
        if (StringUtils.isEqual(status.getUserId(), anchorInfo.getUserID())) {
            anchorTopView.setFollowed(online);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(liveFunctionFragment);
        transaction.commitNowAllowingStateLoss();
        liveFunctionFragment = null;
    }
}
