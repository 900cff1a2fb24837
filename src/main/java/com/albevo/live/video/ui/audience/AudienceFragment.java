/*
 * Runs the audience side of one video live room page. It is built from a serialized feed item,
 * enters the room when the pager selects its page, and plays the anchor's stream through an RTC
 * channel on the shared engine. AudiencePresenter handles room entry and tokens, and its callbacks
 * (onRoomInfo, onRenewToken, onRequestFailed) call back into this fragment. onRoomInfo copies the
 * anchor uid and room id from the shared VoiceRoomModelSingle, joins the channel, subscribes to
 * EventBus events and binds the RoomPanel. Errors and room end add AudienceStatusFragment and
 * release the channel, and a remote user joining removes that overlay again.
 */
package com.albevo.live.video.ui.audience;

import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.albevo.live.video.service.VideoRoomService;
import com.albevo.live.video.widget.AnchorTopView;
import com.albevo.liveservice.LiveContext;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.app.live.room.im.message.AudienceItem;
import lib.app.live.room.popup.MoreMenuPopup;
import lib.app.live.room.ui.panel.function.RoomPanel;
import lib.app.live.room.ui.panel.model.RoleModel;
import lib.app.live.room.ui.panel.model.RoomInfo;
import lib.app.live.video.audience.mvp.AudiencePresenter;
import lib.app.live.video.audience.mvp.AudienceView;
import lib.app.live.video.audience.mvp.RoomEventListener;
import lib.app.live.video.helper.AudienceHelper;
import lib.app.player.core.business.im.online.UserOnlineStatus;
import lib.app.player.core.business.im.online.listener.ImLoginManager;
import lib.app.player.core.business.im.online.listener.ImUserChangeListener;
import lib.app.player.core.mvp.presenter.BasePresenter;
import lib.app.player.core.utils.AppLogger;
import lib.app.player.core.utils.MainHandler;
import lib.app.player.core.utils.image.AvatarLoader;
import lib.app.rtc.VideoConfig;
import lib.base.core.bus.EventBus;
import lib.base.core.router.RouterBuilder;
import lib.base.media.im.message.RoomItem;
import lib.base.utils.common.ListUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import io.agora.rtc.Constants;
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
 * Audience page of a video live room.
 */
public class AudienceFragment extends MVPFragment implements AudienceView, VideoRoomService.VideoRoomListener, PermissionGroup.OnPermissionClickListener, RoomEventListener, ImUserChangeListener {

	/**
	 * Bundle key that newInstance writes the feed item under and onCreate reads it back from.
	 */
	private static final String FEED_ITEM_KEY = "feedItem";
	private static final String TAG = "AudienceFragment";

	private ImageView coverView;
	private RtcChannel rtcChannel;
	/**
	 * Anchor uid used to bind and unbind the remote canvas. It comes from the feed item in
	 * onCreate and is replaced by the room model's anchor in onRoomInfo. It is 0 when the uid
	 * string does not parse.
	 */
	private int remoteUid;
	private LiveFunctionFragment liveFunctionFragment;
	private RoomPanel roomPanel;
	private BottomSheetLayout bottomSheetLayout;
	private FrameLayout videoContainer;
	private String agoraToken;
	/**
	 * Set true only in onJoinChannelSuccess, and onRenewToken uses it to choose between renewing
	 * and joining. onDestroyView clears both join flags.
	 */
	private boolean channelJoined;
	private boolean channelJoining;
	/**
	 * Most recently added status overlay. onRemoteUserJoined removes it and resets the field to
	 * null.
	 */
	private AudienceStatusFragment statusFragment;
	private AnchorTopView anchorTopView;
	/**
	 * Used as the RTC channel name in decimal form and for token requests. ownerRoomId instead
	 * identifies this page in the pager and in room events.
	 */
	private int roomId;
	private AudienceHelper audienceHelper;
	private String roomCover;
	private MoreMenuPopup bottomPopup;
	private String pageTrackName;
	private boolean isVideoPageSelected;
	private LiveFeedModel.LiveFeedItemModel feedItem;
	private int ownerRoomId;

	/**
	 * The feed item goes into the arguments bundle so that a recreated fragment gets the same data
	 * back in onCreate.
	 */
	public static AudienceFragment newInstance(LiveFeedModel.LiveFeedItemModel feedItem) {
		AudienceFragment audienceFragment = new AudienceFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(FEED_ITEM_KEY, feedItem);
		audienceFragment.setArguments(bundle);
		return audienceFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the arguments or the feed item are missing, the room fields keep their zero or null
		// defaults, and onViewCreated then skips the join because roomId is not positive.
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		feedItem = (LiveFeedModel.LiveFeedItemModel) bundle.getSerializable(FEED_ITEM_KEY);
		if (feedItem == null) {
			return;
		}
		roomId = feedItem.getRoomID();
		ownerRoomId = feedItem.getOwnerRoomID();
		// Example: "12345" becomes 12345, and a non-numeric string such as "abc" becomes 0.
		remoteUid = StringUtils.toInt(feedItem.getAnchorUid(), 0);
		roomCover = feedItem.getRoomCover();
		// An empty token makes joinChannelIfNeeded request one from the presenter instead of
		// joining directly.
		agoraToken = feedItem.getAgoraToken();

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_audience, container, false);
		videoContainer = view.findViewById(R.id.videoContainer);
		coverView = view.findViewById(R.id.cover);
		bottomSheetLayout = view.findViewById(R.id.rootView);
		anchorTopView = view.findViewById(R.id.anchorTopView);

		// The cover stays visible until showRemoteVideo hides it, and clearRemoteVideo shows it
		// again.
		AvatarLoader.load(coverView, roomCover);

		EventBus.getInstance().observe(this, "videoPagerSelected", Integer.class, this::onVideoPageSelected);
		view.findViewById(R.id.voiceRoomBarMore).setOnClickListener(this::onMoreClicked);
		return view;
	}

	/**
	 * Called when a page of the video pager is selected
	 * @param index owner room id of the selected page
	 */
	private void onVideoPageSelected(Integer index) {
		// Example: with ownerRoomId 42, index 42 sets the flag and calls enterRoom(42). Index 7
		// only clears the flag and does nothing else.
		isVideoPageSelected = (index == ownerRoomId);
		if (isVideoPageSelected) {
			if (getActivity() instanceof AudiencePagerActivity) {
				((AudiencePagerActivity) getActivity()).bindDispatcher(this);
			}
			getPresenter(AudiencePresenter.class).enterRoom(index);
		}
	}

	/**
	 * Joins the channel with the known token, or requests a new token
	 */
	private void joinChannelIfNeeded() {
		// Only one join per channel. channelJoined is set in onJoinChannelSuccess, and
		// channelJoining guards a join that is still in flight.
		if (channelJoined || channelJoining) {
			return;
		}
		// The flag is set before the token request, so a second call made while the request is
		// pending returns early.
		channelJoining = true;
		if (StringUtils.isNotEmpty(agoraToken)) {
			joinRtcChannel(roomId, agoraToken);
		} else {
			// The response arrives in onRenewToken, which joins because channelJoined is still
			// false at that point.
			getPresenter(AudiencePresenter.class).requestToken(roomId, true);
		}
	}

	@Override
	public void onRoomEntered() {
		if (!isFragmentActive()) {
			return;
		}
		EventBus.getInstance().post("enterRoomSuccess", "");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The handler is detached before leaving so that channel callbacks no longer reach this
		// fragment's views.
		if (rtcChannel != null) {
			rtcChannel.setRtcChannelEventHandler(null);
			rtcChannel.leaveChannel();
		}
		// Both flags are reset so that a recreated view can join again from onViewCreated.
		channelJoined = false;
		channelJoining = false;
		clearRemoteVideo();
		ImLoginManager.getInstance().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseRtcChannel();
	}

	/**
	 * Room error
	 *
	 * @param code    error code
	 * @param message error message
	 */
	@Override
	public void onError(int code, String message) {
		ToastUtils.showMessage(getContext(), message);
		// Status 0 also ends the panel and releases the channel through showStatusFragment.
		showStatusFragment(0);
	}

	@Override
	public BasePresenter[] getPresenters() {
		// The single presenter here is the one getPresenter(AudiencePresenter.class) returns
		// elsewhere.
		return new BasePresenter[]{new AudiencePresenter(this)};
	}

	@Override
	public void onRenewToken(String token) {
		// Once joined, a new token only renews the current channel. Before that, it starts the
		// join, using the room id field.
		if (channelJoined) {
			rtcChannel.renewToken(token);
		} else {
			// Joins with the roomId field, which onRoomInfo may have replaced after onCreate.
			joinRtcChannel(roomId, token);
		}
	}

	@Override
	public void onRecvRoomCustomMsg(String action, String userId, AudienceItem userData) {
		// The panel receives every custom message before the action switch runs. roomPanel is
		// assigned in onRoomInfo.
		roomPanel.onCustomMessage(action, userId, userData);
		switch (action) {
			case "albevo://kick_out":
				// Reacts only when the kicked user is the current user: it stops the service,
				// releases the channel, then shows a non-cancelable dialog. The key listener
				// returns true for back, so only the OK button closes it, and that button finishes
				// the activity.
				if (StringUtils.equals(userId, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
					VideoRoomService.stopRoomService(getContext());
					releaseRtcChannel();
					new LiveTipDialog.Builder(getContext())
							.setMessage(R.string.kicked_out)
							.setCancelable(false)
							.setPositiveButton(R.string.ok, this::onCloseClicked)
							.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK)
							.show();
				}
				break;
			case "albevo://refresh_hot":
				// The hot value is read from the shared room state, not from the message payload.
				anchorTopView.setHot(VoiceRoomModelSingle.IT.get().getRoomState().getHot());
				break;
			default:
				break;
		}
	}

	@Override
	public void onRoomClosed() {
		showStatusFragment(0);
	}

	@Override
	public void onRoomDestroy(String roomNum) {
		showStatusFragment(0);
	}

	@Override
	public void onAudienceEnter(AudienceItem item) {
		// The helper is created in onRoomInfo, so enter events that arrive before it exists are
		// dropped.
		if (audienceHelper == null) {
			return;
		}
		audienceHelper.queryUsers(Collections.singletonList(item.userId), this::onAudienceQueried);
	}

	private void onAudienceQueried(int code, String message, List<AudienceItem> data) {
		// A non-zero code or an empty list is ignored. Otherwise only the first queried user is
		// added to the panel.
		if (code != 0 || ListUtils.size(data) <= 0) {
			return;
		}
		roomPanel.addAudience(data.get(0));
	}

	@Override
	public void onScreenMessage(RoomItem roomItem) {
		if (roomItem == null) {
			return;
		}
		if (roomPanel == null) {
			return;
		}
		roomPanel.onScreenMessage(roomItem);
	}

	@Override
	public void onRoomInfo() {
		if (!isFragmentActive()) {
			return;
		}
		// From here the room model's anchor and room id override the values taken from the feed
		// item.
		ProtocolUserModel anchor = VoiceRoomModelSingle.IT.get().getAnchor();
		remoteUid = StringUtils.toInt(anchor.getUserID(), 0);
		roomId = VoiceRoomModelSingle.IT.get().getRoomInfo().getRoomId();
		// This also covers the case where onViewCreated skipped the join because roomId was 0. If
		// a join already happened, the flags make this call a no-op.
		joinChannelIfNeeded();
		// These subscriptions are made only after room info arrives, so their handlers read a
		// filled room model.
		EventBus.getInstance().subscribe(this, "showBottomDetail", ProtocolUserModel.class, this::showSeatDetail);
		EventBus.getInstance().subscribe(this, "showMessageList", String.class, this::openMessageList);
		EventBus.getInstance().subscribe(this, "roomChat", String.class, this::openChat);
		EventBus.getInstance().subscribe(this, "destroyRoom", Integer.class, this::onRoomDestroyed);
		EventBus.getInstance().subscribe(this, "clickFollowAnchor", String.class, this::onClickFollowAnchor);
		EventBus.getInstance().subscribe(this, "followedAnchor", Boolean.class, this::updateFollowed);
		EventBus.getInstance().subscribe(this, "globalGiftClick", Pair.class, this::handleGlobalGift);
		anchorTopView.setVisibility(View.VISIBLE);
		anchorTopView.setAnchorData(anchor.getUserName(), anchor.getAvatar(), anchor.getUserID(), anchor.getAvatarPendant());
		anchorTopView.setFollowed(anchor.isFollowed());
		anchorTopView.setHot(VoiceRoomModelSingle.IT.get().getRoomState().getHot());
		// The panel is only available after room info arrives. Handlers that use roomPanel
		// before this point would find it null.
		roomPanel = liveFunctionFragment.getRoomPanel();
		// Uses ownerRoomId and the page track name that onViewCreated set.
		roomPanel.bindRoom(ownerRoomId, pageTrackName);
		roomPanel.onRoomInfoRefreshed();

		audienceHelper = AudienceHelper.create(getContext());
		RoomInfo room = VoiceRoomModelSingle.IT.get().getRoomInfo();
		ProtocolUserModel currentUser = VoiceRoomModelSingle.IT.get().getCurrentUser();
		RoleModel role = VoiceRoomModelSingle.IT.get().getRoleModel();
		// Announces the current user's name, avatar and role tag to the room.
		audienceHelper.enterRoom(currentUser.getUserName(), currentUser.getAvatar(), role.getRoomTag(), null);
		VideoRoomService.startRoomService(getContext(), false, room.getRoomName(), room.getRoomId());
	}

	private void updateFollowed(Boolean actionEvent) {
		anchorTopView.setFollowed(actionEvent);
	}

	private void onClickFollowAnchor(String actionEvent) {
		getPresenter(AudiencePresenter.class).followAnchor(actionEvent);
	}

	private void onRoomDestroyed(Integer actionEvent) {
		getPresenter(AudiencePresenter.class).destroyRoom(actionEvent);
	}

	@SensorsDataInstrumented
	private void onCloseClicked(View view) {
		// The activity is finished first, and the click is then reported to the analytics helper.
		getActivity().finish();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@SensorsDataInstrumented
	private void onMoreClicked(View v) {
		showMoreMenu();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Exception handling
	 * @param code error code
	 * @param t error exception
	 */
	@Override
	public void onRequestFailed(int code, Throwable t) {
		// For code 1, only a BusinessException is handled: inner code 2 shows its message and
		// finishes the activity, any other inner code shows status 1, and other throwable types do
		// nothing. Code 2 shows the token error and finishes. All other codes are ignored.
		switch (code) {
			case 1:
				if (t instanceof BusinessException) {
					BusinessException e = (BusinessException) t;
					if (e.getCode() == 2) {
						ToastUtils.showMessage(getContext(), e.getMessage());
						getActivity().finish();
					} else {
						showStatusFragment(1);
					}
				}
				break;
			case 2:
				ToastUtils.showLong(getContext(), R.string.get_agora_token_error);
				getActivity().finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onSeatPermissionClicked(SeatModel seatModel, PermissionModel permissionModel) {
		// roomPanel stays null until onRoomInfo assigns it.
		roomPanel.onSeatPermissionClicked(seatModel, permissionModel);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This child fragment supplies the RoomPanel that onRoomInfo reads.
		liveFunctionFragment = LiveFunctionFragment.newInstance(3);
		FragmentTransaction musicTransaction = getChildFragmentManager().beginTransaction();
		musicTransaction.remove(liveFunctionFragment);
		musicTransaction.commitNowAllowingStateLoss();
		musicTransaction.add(R.id.liveFunctionContainer, liveFunctionFragment).commit();
		// Pairs with the unregister call in onDestroyView, and delivers online changes to
		// userOnChanged.
		ImLoginManager.getInstance().register(this);
		// The track name is needed later by roomPanel.bindRoom and by MoreMenuPopup.
		pageTrackName = getString(R.string.track_page_video_room);
		// roomId is positive only when the feed item gave one. Otherwise the join waits for
		// onRoomInfo.
		if (roomId <= 0) {
			return;
		}
		joinChannelIfNeeded();
	}

	@Override
	public void userOnChanged(boolean isOnline, UserOnlineStatus userOnlineStatus) {
		ProtocolUserModel roomOwner = VoiceRoomModelSingle.IT.get().getAnchor();
		// Only a status change of the anchor's own id updates the top view.
		if (StringUtils.equals(userOnlineStatus.getUserId(), roomOwner.getUserID())) {
			anchorTopView.setFollowed(isOnline);
		}
	}

	/**
	 * Display seat ID information
	 *
	 * @param profile user whose details are shown
	 */
	private void showSeatDetail(ProtocolUserModel profile) {
		RoomInfo room = VoiceRoomModelSingle.IT.get().getRoomInfo();
		RoleModel role = VoiceRoomModelSingle.IT.get().getRoleModel();
		// This variable holds the current user, and its id is what the detail sheet receives.
		ProtocolUserModel anchor = VoiceRoomModelSingle.IT.get().getCurrentUser();
		SeatDetailBottomFragment.newInstance(
			profile, 
			room.getRoomId(), 
			ownerRoomId, 
			role.getRoomTitle(), 
			anchor.getUserID(), 
			3
		).show(getContext(), this);
	}

	@Override
	public boolean onBackPressed() {
		// The return value tells the host whether this fragment consumed the back press, which
		// happens only in the branch that calls the sheet method.
		if (bottomSheetLayout.A()) {
			bottomSheetLayout.r();
			return true;
		}
		return false;
	}

	private void openChat(String event) {
		// Chat opens only while the fragment is resumed and IM is logged in. Otherwise it shows a
		// toast or does nothing.
		if (!isResumed()) {
			return;
		}
		if (!ConversationHelper.INSTANCE.isLogined()) {
			ToastUtils.showShort(requireContext(), R.string.im_not_login);
			return;
		}
		BottomChatFragment
				.newInstance(ownerRoomId, event)
				.show(requireContext());
	}

	private void openMessageList(String event) {
		if (!isResumed()) {
			return;
		}
		if (!ConversationHelper.INSTANCE.isLogined()) {
			ToastUtils.showShort(getContext(), R.string.im_not_login);
			return;
		}
		// Unlike the chat sheet, the conversation list is shown through the child fragment
		// manager.
		BottomConversationFragment.newInstance(ownerRoomId).show(getChildFragmentManager());
	}

	private void showMoreMenu() {
		// Title and privacy flag are read from the shared model each time the menu opens.
		String roomTitle = VoiceRoomModelSingle.IT.get().getRoleModel().getRoomTitle();
		boolean isPrivateRoom = VoiceRoomModelSingle.IT.get().getRoomState().isPrivateRoom();
		// The popup is full width and 461 dp tall, shown at the top of the decor view. The field
		// keeps it so showStatusFragment can dismiss it.
		bottomPopup = new MoreMenuPopup(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 461.0f), roomTitle, isPrivateRoom, pageTrackName, roomId, ownerRoomId);
		bottomPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}

	/**
	 * Show room status interface
	 *
	 * @param status room status
	 */
	private void showStatusFragment(int status) {
		// Prevents adding a child fragment once the fragment is inactive or detached.
		if (!isFragmentActive() || getContext() == null || !isAdded()) {
			return;
		}
		// Each call adds a new overlay, and only the latest one is kept in the field.
		statusFragment = AudienceStatusFragment.newInstance("", 3, feedItem.getOwnerRoomID(), status);
		getChildFragmentManager().beginTransaction().add(R.id.statusContainer, statusFragment).commitAllowingStateLoss();
		if (roomPanel != null) {
			// The panel may still be null if room info never arrived.
			roomPanel.onRoomEnd();
		}
		if (bottomPopup != null && bottomPopup.isShowing()) {
			bottomPopup.dismiss();
		}
		// Every status display also stops playback by releasing the channel.
		releaseRtcChannel();
	}

	/**
	 * Leaves the RTC channel and stops audio and video
	 */
	private void releaseRtcChannel() {
		// Does nothing until joinRtcChannel has created a channel.
		if (rtcChannel != null) {
			rtcChannel.setRtcChannelEventHandler(null);
			rtcChannel.leaveChannel();
			// Also turns off engine-wide audio and video, which joinRtcChannel turns back on
			// before the next join.
			getRtcEngine().disableAudio();
			getRtcEngine().disableVideo();
			getRtcEngine().leaveChannel();
		}
	}

	/**
	 * Removes the remote video view and shows the cover
	 */
	private void clearRemoteVideo() {
		clearRemoteCanvas();
		videoContainer.removeAllViews();
		coverView.setVisibility(View.VISIBLE);
	}

	/**
	 * Unbinds the remote video canvas
	 */
	public void clearRemoteCanvas() {
		// A canvas with a null view for remoteUid unbinds rendering for that uid.
		getRtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
	}

	/**
	 * Initialize remote view
	 *
	 * @param stream channel id
	 */
	private void showRemoteVideo(String stream) {
		if (getContext() == null) {
			return;
		}
		// A new SurfaceView is made on each call, and removeAllViews drops the previous one before
		// the new one is added.
		SurfaceView surfaceView = RtcEngine.CreateRendererView(getContext());
		if (surfaceView == null) {
			return;
		}
		// Binds only the stream of remoteUid in this channel to the view.
		getRtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, stream, remoteUid));
		videoContainer.removeAllViews();
		videoContainer.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		coverView.setVisibility(View.GONE);
	}

	private void joinRtcChannel(int roomId, String agoraToken) {
		// Role, profile and audio/video state are set on the shared engine before the channel is
		// created.
		getRtcEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);

		getRtcEngine().setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
		getRtcEngine().enableAudio();
		getRtcEngine().enableVideo();
		// Encoder setup uses preset dimensions from VideoConfig, 30 fps and fixed portrait
		// orientation.
		VideoEncoderConfiguration.VideoDimensions dimensions = VideoConfig.VIDEO_DIMENSIONS[5];
		VideoEncoderConfiguration config = new VideoEncoderConfiguration(dimensions, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, 0,
				VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
		config.mirrorMode = VideoConfig.MIRROR_MODES[0];
		getRtcEngine().setVideoEncoderConfiguration(config);

		final ChannelMediaOptions options = new ChannelMediaOptions();
		// The channel name is the room id in decimal, for example 1001 becomes "1001".
		rtcChannel = getRtcEngine().createRtcChannel(String.valueOf(roomId));

		rtcChannel.setRtcChannelEventHandler(new IRtcChannelEventHandler() {

			// Set when the first remote user's video is shown, and read by the two-second timeout
			// check.
			public boolean joinHandled = false;

			@Override
			public void onJoinChannelSuccess(RtcChannel channel, int uid, int elapsed) {
				String message = "onJoinChannelSuccess: " + channel + ", " + uid;
				// Once this is set, later tokens from onRenewToken renew this channel instead of
				// joining again.
				channelJoined = true;

				// Show the error status if no remote user joined within 2 seconds
				MainHandler.INSTANCE.postDelayed(this::checkJoinTimeout, 2000L);
			}

			@Override
			public void onUserJoined(RtcChannel channel, int uid, int elapsed) {
				String message = "onUserJoined: " + channel.channelId() + ", " + uid;
				// The view work is posted to the main handler instead of running inside the SDK
				// callback.
				MainHandler.INSTANCE.post(() -> onRemoteUserJoined(channel));
			}

			private void onRemoteUserJoined(RtcChannel channel) {
				showRemoteVideo(channel.channelId());
				// Clears any status overlay, such as one added by the timeout, once video arrives.
				if (statusFragment != null) {
					getChildFragmentManager().beginTransaction()
							.remove(statusFragment).commitAllowingStateLoss();
					statusFragment = null;
				}
				joinHandled = true;
			}

			private void checkJoinTimeout() {
				if (!joinHandled) {
					// Status 1 is shown, and the channel released, only when no remote user's
					// video was shown before the check.
					showStatusFragment(1);
				}
			}

			@Override
			public void onUserOffline(RtcChannel channel, int uid, int reason) {
				String message = "onUserOffline: " + channel.channelId() + ", " + uid + ", reason: " + reason;
			}

			@Override
			public void onConnectionStateChanged(RtcChannel channel, int state, int reason) {
				String message = "onConnectionStateChanged: " + state;
			}

			@Override
			public void onRejoinChannelSuccess(RtcChannel channel, int uid, int elapsed) {
				String message = "onRejoinChannelSuccess: " + uid;
			}

			@Override
			public void onLeaveChannel(RtcChannel channel, IRtcEngineEventHandler.RtcStats stats) {
				// View cleanup after leaving also runs on the main handler.
				MainHandler.INSTANCE.post(() -> onChannelLeft());
			}

			private void onChannelLeft() {
				clearRemoteVideo();
			}

			@Override
			public void onRequestToken(RtcChannel channel) {
				AppLogger.d(TAG, "onRequestToken: ");
				// Requests with flag true here and false when the token will expire. Both answers
				// return through onRenewToken, which renews because channelJoined is already true.
				// roomId here is the join parameter.
				MainHandler.INSTANCE.post(() -> renewTokenFor(roomId));
			}

			@Override
			public void onNetworkQuality(RtcChannel channel, int uid, int txQuality, int rxQuality) {
				// Only the receive quality is forwarded, over the event bus.
				EventBus.getInstance().post("liveConnectionQuality", rxQuality);
			}

			@Override
			public void onTokenPrivilegeWillExpire(RtcChannel channel, String token) {
				AppLogger.d(TAG, "onTokenPrivilegeWillExpire: ");
				MainHandler.INSTANCE.post(() -> expireTokenFor(roomId));
			}

			private void renewTokenFor(int roomId) {
				getPresenter(AudiencePresenter.class).requestToken(roomId, true);
			}

			private void expireTokenFor(int roomId) {
				getPresenter(AudiencePresenter.class).requestToken(roomId, false);
			}
		});
		// Joins with the token, an empty info string, the account uid parsed to int (0 if not
		// numeric) and default media options.
		int error = rtcChannel.joinChannel(agoraToken, "", StringUtils.toInt(AccountManager.getInstance().getUid(), 0), options);
		String message = "joinChannel: " + roomId + ", " + error;
		// A non-zero return code shows status 0, which releases the channel just created.
		if (error != 0) {
			showStatusFragment(0);
		}
	}

	private RtcEngine getRtcEngine() {
		// The engine is shared through LiveContext, so settings changed here affect other users of
		// it.
		return LiveContext.INSTANCE.rtcEngine();
	}

	private void handleGlobalGift(Pair<Integer, Integer> event) {
		// first holds the target room id and second its type. The same room only gets a toast.
		// Types 1 and 3 finish this activity and then route with roomId or roomNum. Any other type
		// gets a default toast.
		if (event.first == ownerRoomId) {
			// Already in this room
			ToastUtils.showLong(getContext(), R.string.in_room);
		} else if (event.second == 1 || event.second == 3) {
			// Voice Room or Live Room
			getActivity().finish();
			if (event.second == 1) {
				new RouterBuilder(this, "/live/voice").withParam("roomId", event.first).navigate();
			} else if (event.second == 3) {
				new RouterBuilder(this, "/live/video/audience").withParam("roomNum", event.first).navigate();
			}
		} else {
			ToastUtils.showShort(getContext(), R.string.live_room_default);
		}
	}
}
