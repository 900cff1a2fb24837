/*
 * Drives the overlay of a live room: top bar, chat list, banners, bottom bar, gift panel and gift
 * animations, and serves as the RoomPanel that RoomPresenter calls back into. onEnterRoom caches
 * objects from the shared VoiceRoomModelSingle model, and onViewCreated binds the views. Either
 * can come first, so initPending, refreshPending, pendingTagView and pendingHeight hold work until
 * both exist. User actions arrive as EventBus events registered once. Every room change is
 * broadcast as a custom IM message through ChatManager or ChatHelper, chosen by room type, and
 * incoming custom messages return through onCustomAction. Chat entries go both to the shared
 * message store and to the adapter.
 */
package com.albevo.live.trtc.ui.room;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.albevo.live.R;
import com.albevo.live.business.model.PermissionModel;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.business.model.protocol.ProtocolGiveGiftModel;
import com.albevo.live.business.model.protocol.ProtocolGlobalGiveGiftModel;
import com.albevo.live.business.model.protocol.ProtocolGlobalOpenLuckyBagModel;
import com.albevo.live.business.model.protocol.ProtocolLuckyBagModel;
import com.albevo.live.business.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.live.business.model.protocol.ProtocolTreasureBoxModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.auth.LiveAuthWebViewActivity;
import com.albevo.live.trtc.ui.gift.GiftPanelFragment;
import com.albevo.live.trtc.ui.gift.layer.GiftGuarantee;
import com.albevo.live.trtc.ui.gift.layer.GiftLayer;
import com.albevo.live.trtc.ui.gift.layer.GiftLeftCombLayer;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.live.trtc.ui.msg.ImageMsgModel;
import com.albevo.live.trtc.ui.msg.MsgListAdapter;
import com.albevo.live.trtc.ui.msg.MsgSpace;
import com.albevo.live.trtc.ui.msg.SendMsgFragment;
import com.albevo.live.trtc.ui.msg.TextMsgModel;
import com.albevo.live.trtc.ui.music.widget.MusicHomePanel;
import com.albevo.live.trtc.ui.rank.room.LiveRankActivity;
import com.albevo.live.trtc.ui.rank.widget.RankHint;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.live.trtc.widget.BottomMoreFragment;
import com.albevo.live.trtc.widget.DispatchTouchEventView;
import com.albevo.live.trtc.widget.LiveTipDialog;
import com.albevo.live.trtc.widget.RoomBottomBar;
import com.albevo.live.trtc.widget.RoomTopBar;
import com.albevo.live.trtc.widget.enter.EnterRoomLayout;
import com.albevo.live.video.ui.anchor.AnchorSettingFragment;
import com.albevo.player.share.ShareFragment;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.widget.banner.Banner;
import com.albevo.player.v2.widget.maskview.MaskRecyclerView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.imsdk.v2.V2TIMMessage;

import shared.app.live.data.model.AccountManager2;
import shared.app.live.data.model.BannerItem;
import shared.app.live.data.model.GuaranteeGift;
import shared.app.live.room.api.TextMsgFactory;
import shared.app.live.room.api.VoiceRoomApi;
import shared.app.live.room.dialog.NoticeDialog;
import shared.app.live.room.dialog.TipPopup;
import shared.app.live.room.im.ChatManager;
import shared.app.live.room.im.ImEvents;
import shared.app.live.room.im.callback.ChatManagerCallback;
import shared.app.live.room.ui.gift.ResourceKeys;
import shared.app.live.room.ui.gift.anim.GiftAnimItem;
import shared.app.live.room.ui.gift.download.DownloadCallback;
import shared.app.live.room.ui.gift.download.GiftDownloader;
import shared.app.live.room.ui.gift.download.GiftPackageManager;
import shared.app.live.room.ui.msg.GiftMsgModel;
import shared.app.live.room.ui.msg.MsgRenderer;
import shared.app.live.room.ui.msg.TipMsgModel;
import shared.app.live.room.ui.msg.ait.AtUserStore;
import shared.app.live.room.ui.room.MsgHelper;
import shared.app.live.room.ui.room.model.HeartModel;
import shared.app.live.room.ui.room.model.RoleModel;
import shared.app.live.room.ui.room.model.RoomInfo;
import shared.app.live.room.ui.room.model.RoomItemFactory;
import shared.app.live.room.ui.room.model.VoiceRoomModel;
import shared.app.live.room.ui.room.presenter.RoomPanel;
import shared.app.live.room.ui.room.presenter.RoomPresenter;
import shared.app.live.video.im.ChatHelper;
import shared.app.live.video.im.MessageSender;
import shared.app.player.common.mvp.presenter.BasePresenter;
import shared.app.player.common.track.sensors.StatsTracker;
import shared.app.player.common.ui.click.SafeClickListener;
import shared.app.player.common.utils.AppLogger;
import shared.app.player.common.utils.JsonUtils;
import shared.app.player.common.utils.TextViewHelper;
import shared.app.player.common.utils.ViewUtils;
import shared.app.player.common.utils.config.FileConfig;
import shared.app.player.common.utils.route.Navigator;
import shared.toolkit.core.bus.EventBus;
import shared.toolkit.core.router.RouterBuilder;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import shared.toolkit.utils.common.ListUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import shared.toolkit.widget.recycler.model.RoomItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveFunctionContentFragment extends MVPFragment implements RoomPanel {

	/**
	 * Bundle key for the room type. newInstance writes it and onCreate reads it.
	 */
	private static final String ROOM_TYPE_KEY = "roomType";

	/**
	 * Bundle key for the content type. A value of 1 turns the whole fragment into an empty
	 * placeholder.
	 */
	private static final String CONTENT_TYPE_KEY = "contentType";

	/**
	 * Only this value makes setupMsgList use ChatManager. Every other room type, including the
	 * value 3 tested throughout the class, uses ChatHelper.
	 */
	public static final int ROOM_TYPE_VOICE = 1;

	public static final int ROOM_TYPE_OTHER = 2;

	private static final String LOG_TAG = LiveFunctionContentFragment.class.getName();

	/**
	 * Stays 0 when the fragment has no arguments at all. When arguments exist but lack the key, it
	 * defaults to ROOM_TYPE_VOICE. The value 3 switches the layout, the default gift target, the
	 * mic state, the more panel, and whether gift items show in chat.
	 */
	private int roomType;

	/**
	 * A value of 1 makes onCreateView return a bare FrameLayout and onViewCreated return early.
	 * initViews then never runs, viewReady stays false, and none of the deferred setup ever
	 * executes.
	 */
	private int contentType;

	private View rootView;

	/**
	 * Copied from roomInfo in onEnterRoom. It keys presenter calls, tracking and the message
	 * adapter.
	 */
	private int roomId;

	private int sessionId;

	private String trackPage;

	/**
	 * Created anew on every setupMsgList call. onSeatPermissionClicked depends on it, so it exists
	 * only after the message list has been set up.
	 */
	private VoiceRoomApi seatController;

	/**
	 * After setupMsgList, exactly one of imManager and chatManager is set, depending on roomType.
	 * Every sender tests imManager first and otherwise uses chatManager directly, so at least one
	 * must already be assigned.
	 */
	private ChatManager imManager;

	private ChatHelper chatManager;

	/**
	 * The seat area. Its height and tag view can be requested before the view exists; those
	 * requests are buffered in pendingHeight and pendingTagView.
	 */
	private DispatchTouchEventView touchView;

	private ProtocolUserModel currentUser;

	private ProtocolUserModel hostUser;

	/**
	 * Holds the public-screen flag, the hot value and the password flag. Most chat paths return
	 * early when the screen flag is off.
	 */
	private HeartModel roomPermission;

	private RoomInfo roomInfo;

	private RoleModel roomRole;

	private VoiceRoomModel voiceRoomModel;

	private RoomTopBar topBar;

	private RankHint rankHint;

	private MusicHomePanel musicPanel;

	private MsgListAdapter msgAdapter;

	private MaskRecyclerView msgList;

	/**
	 * True while the last visible row is the last message. While it is false, new messages raise
	 * unreadCount instead of scrolling the list.
	 */
	private boolean autoScroll = true;

	/**
	 * The positions recorded at the previous idle scroll. trimMessages compares them with the new
	 * positions to tell whether the user scrolled up or down.
	 */
	private int firstVisiblePosition;

	private int lastVisiblePosition;

	/**
	 * The count of messages that arrived while the list was not at the bottom. updateUnreadBar
	 * displays it, capped at "99+".
	 */
	private int unreadCount;

	private TextView scrollToBottomText;

	private EnterRoomLayout enterRoomLayout;

	private Banner roomBanner;

	private Banner activityBanner;

	private RoomBottomBar bottomBar;

	private GiftPanelFragment giftPanel;

	private BottomMoreFragment bottomMoreFragment;

	private GiftLeftCombLayer giftLeftCombLayer;

	private NoticeDialog editNoticeDialog;

	private NoticeDialog noticeDialog;

	private SendMsgFragment sendMsgFragment;

	private View bottomView;

	/**
	 * setupMsgList can run twice (from onEnterRoom and from onViewCreated), and this flag keeps
	 * the EventBus observers from being added twice.
	 */
	private boolean listenersRegistered = false;

	/**
	 * Set by onEnterRoom. If the model arrived before the view, onViewCreated replays
	 * setupMsgList.
	 */
	private boolean initPending;

	/**
	 * Set by onRoomInfoRefreshed and never cleared in this class. Every later onViewCreated
	 * therefore rebinds the room info.
	 */
	private boolean refreshPending;

	/**
	 * True only between initViews and onDestroyView. Every method that touches views directly
	 * checks it before deciding whether to buffer instead.
	 */
	private boolean viewReady;

	private View pendingTagView;

	private int pendingHeight;

	/**
	 * Toggled by pauseActive and resumeActive. Most EventBus handlers return at once when it is
	 * false, while presenter callbacks such as onGiftSentResult do not check it.
	 */
	private boolean active = true;

	private TipPopup tipPopup;

	private GiftLayer giftLayer;

	public void pauseActive() {
		active = false;
	}

	public void resumeActive() {
		active = true;
	}

	private boolean isActive() {
		return active;
	}

	/**
	 * The current gift combo streak used by onGiftSentResult. onDetach clears it, so a combo never
	 * spans a detach.
	 */
	private ProtocolGiveGiftModel lastGiftModel;

	/**
	 * The type values go into the arguments Bundle, so they survive fragment recreation and are
	 * read back in onCreate.
	 */
	public static LiveFunctionContentFragment newInstance(int roomType, int contentType) {
		LiveFunctionContentFragment fragment = new LiveFunctionContentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ROOM_TYPE_KEY, roomType);
		bundle.putInt(CONTENT_TYPE_KEY, contentType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments both fields stay 0. roomType 0 then behaves as a non-voice room, and
		// contentType 0 inflates the full layout.
		if (getArguments() != null) {
			roomType = getArguments().getInt(ROOM_TYPE_KEY, ROOM_TYPE_VOICE);
			contentType = getArguments().getInt(CONTENT_TYPE_KEY, 1);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// contentType 1 gets an empty, full-size frame that has none of the view ids initViews
		// needs.
		if (contentType == 1) {
			FrameLayout layout = new FrameLayout(getContext());
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return layout;
		} else {
			// Room type 3 inflates its own layout. Only that layout is searched for
			// giftLeftCombLayer; both layouts must provide every other id initViews looks up.
			if (roomType == 3) {
				return inflater.inflate(R.layout.live_function_content_fragment_video, container, false);
			} else {
				return inflater.inflate(R.layout.live_function_content_fragment, container, false);
			}
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The placeholder frame lacks the expected ids, so view binding is skipped entirely and
		// viewReady stays false.
		if (contentType == 1) {
			return;
		}
		rootView = view;
		initViews();
		// onEnterRoom ran before the view existed, so the message list setup it deferred is
		// replayed here.
		if (initPending) {
			setupMsgList();
		}
		if (refreshPending) {
			bindRoomInfo();
		}

		// Applies a tag view that setPendingTagView buffered while the view was not ready.
		if (pendingTagView != null) {
			touchView.setTagView(pendingTagView);
		}

		// A buffered height of 0 counts as "nothing buffered", so a requested height of 0 made
		// before the view existed is never applied. The layout params are only reassigned when the
		// height really differs.
		if (pendingHeight > 0) {
			ViewGroup.LayoutParams layoutParams = touchView.getLayoutParams();
			if (layoutParams.height != pendingHeight) {
				layoutParams.height = pendingHeight;
				touchView.setLayoutParams(layoutParams);
			}
		}
	}

	private void initViews() {
		touchView = rootView.findViewById(R.id.seatsSpace);
		giftLayer = rootView.findViewById(R.id.giftLayer);
		topBar = rootView.findViewById(R.id.voiceRoomTopBar);
		// rankHint and musicPanel are children of the top bar, so they are looked up inside it
		// rather than in the root view.
		rankHint = topBar.findViewById(R.id.rankHint);
		musicPanel = topBar.findViewById(R.id.musicHomePanel);
		scrollToBottomText = rootView.findViewById(R.id.scrollToBottom);
		TextViewHelper.applyTextSize(scrollToBottomText, 12f);
		roomBanner = rootView.findViewById(R.id.roomBanner);
		// Each banner's inner pager gets a bottom margin of toPx(10) and its indicator toPx(2).
		// requestLayout is needed because the params are edited in place.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) roomBanner.getViewPager().getLayoutParams();
		params.bottomMargin = DensityUtils.toPx(10f);
		params = (ViewGroup.MarginLayoutParams) roomBanner.getIndicator().getLayoutParams();
		params.bottomMargin = DensityUtils.toPx(2f);
		roomBanner.requestLayout();

		activityBanner = rootView.findViewById(R.id.activityBanner);
		params = (ViewGroup.MarginLayoutParams) activityBanner.getViewPager().getLayoutParams();
		params.bottomMargin = DensityUtils.toPx(10f);
		params = (ViewGroup.MarginLayoutParams) activityBanner.getIndicator().getLayoutParams();
		params.bottomMargin = DensityUtils.toPx(2f);
		activityBanner.requestLayout();
		msgList = rootView.findViewById(R.id.msgList);
		bottomBar = rootView.findViewById(R.id.voiceRoomBottomBar);
		bottomBar.setFragmentManager(getChildFragmentManager());
		// For other room types giftLeftCombLayer stays null. updateLeftCombGift, onDetach and
		// updateGiftLayer all null-check it.
		if (roomType == 3) {
			giftLeftCombLayer = rootView.findViewById(R.id.giftLeftCombLayer);
		}
		// Set last, after every lookup, so the readiness checks elsewhere never see half-bound
		// views.
		viewReady = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here until the next onViewCreated, setTouchHeight, setPendingTagView, showGiftPanel
		// and onRoomInfoRefreshed either buffer their work or skip it.
		viewReady = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Ends the combo streak and releases the left combo layer, which only exists for room type
		// 3.
		lastGiftModel = null;
		if (giftLeftCombLayer != null) {
			giftLeftCombLayer.release();
		}
	}

	/**
	 * Clears only the @-mention list in the shared store; the chat history itself is left
	 * untouched.
	 */
	private void clearMessages() {
		voiceRoomModel.getMessages().clearAitMessages();
	}

	@Override
	public void onEnterRoom(int sessionId, String trackPage) {
		// The fields keep the objects the model returns at this moment. A later onEnterRoom call
		// picks up whatever the singleton holds then.
		voiceRoomModel = VoiceRoomModelSingle.IT.get();
		roomPermission = voiceRoomModel.getHeart();
		roomInfo = voiceRoomModel.getRoomInfo();
		roomRole = voiceRoomModel.getRole();
		currentUser = voiceRoomModel.getCurrentUser();
		hostUser = voiceRoomModel.getHost();

		this.roomId = roomInfo.getRoomId();
		this.sessionId = sessionId;
		this.trackPage = trackPage;
		// Set before the readiness check, so that onViewCreated replays setupMsgList if the view
		// is not ready yet.
		this.initPending = true;

		if (isAvailable() && getContext() != null && viewReady) {
			setupMsgList();
		}
	}

	@Override
	public void setSeatsLayoutManager(RecyclerView.LayoutManager manager) {
		// Before the view exists giftLayer is null and the manager is dropped. Unlike the touch
		// height, it is not buffered.
		if (giftLayer != null) {
			giftLayer.setSeatsLayoutManager(manager);
		}
	}

	@Override
	public void setEnterRoomEvent(ImEvents.Listener listener) {
		if (enterRoomLayout != null) {
			enterRoomLayout.showEnter(listener);
		}
	}

	/**
	 * A single RoomPresenter bound to this panel. Calls such as getPresenter(RoomPresenter.class)
	 * elsewhere retrieve this instance.
	 */
	@Override
	public BasePresenter[] getPresenters() {
		return new BasePresenter[] {
				new RoomPresenter(this),
		};
	}

	/**
	 * Requires onEnterRoom to have filled voiceRoomModel and initViews to have run. The adapter,
	 * layout manager, item spacing and scroll listener are created only on the first call; later
	 * calls only rebind ids and data, seed notices, and create a new VoiceRoomApi.
	 */
	private void setupMsgList() {
		if (roomType == ROOM_TYPE_VOICE) {
			imManager = ChatManager.getInstance(getContext());
		} else {
			chatManager = ChatHelper.getInstance(getContext());
		}
		topBar.setVisibility(View.VISIBLE);
		if (msgAdapter == null) {
			msgAdapter = new MsgListAdapter(getContext(), roomId, sessionId, new MsgRenderer());
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
			msgList.setLayoutManager(layoutManager);
			msgList.addItemDecoration(new MsgSpace(DensityUtils.dpToPx(getContext(), 16f)));
			msgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					// Work happens only when scrolling stops. trimMessages must run before the
					// stored positions are overwritten, because it compares old and new positions.
					// With 50 rows and last visible position 49, autoScroll becomes true and
					// unread resets; with last visible 45 it becomes false.
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						int first = layoutManager.findFirstVisibleItemPosition();
						int last = layoutManager.findLastVisibleItemPosition();
						trimMessages(first, last);
						firstVisiblePosition = first;
						lastVisiblePosition = last;
						autoScroll = last == msgAdapter.getDataCount() - 1;

						if (autoScroll) {
							unreadCount = 0;
						}
						updateUnreadBar();
					}
				}
			});
			msgList.setAdapter(msgAdapter);
			msgList.setMultiGradient(msgList.getDefaultGradient());
			scrollToBottomText.setOnClickListener(this::scrollToUnreadMessage);
		}
		// Rebinds the adapter to the current ids and the full stored history, then jumps to the
		// newest row.
		msgAdapter.setRoomId(roomId);
		msgAdapter.setSessionId(sessionId);
		msgAdapter.setMessages(voiceRoomModel.getMessages().getAll());
		msgList.scrollToPosition(msgAdapter.getDataCount() - 1);
		updateUnreadBar();
		String publicNotice = AccountManager2.getInstance().getPublicNotice();
		// Notices are seeded only into an empty list, so restored history does not get duplicate
		// notices. force=true makes them appear even when the public screen is off, which the
		// closed-screen tip needs.
		if (isMsgListEmpty()) {
			if (StringUtils.isNotEmpty(publicNotice)) {
				appendNoticeMsg(TextMsgFactory.createNotice(getString(R.string.public_notice), publicNotice), true);
			}

			if (StringUtils.isNotEmpty(roomInfo.getNotice())) {
				appendNoticeMsg(TextMsgFactory.createNotice(getString(R.string.room_notice), roomInfo.getNotice()), true);
			}

			if (!roomPermission.isScreenEnabled()) {
				String tip = getString(R.string.close_room_msg_tips, getString(R.string.anchor));
				appendNoticeMsg(TextMsgFactory.createTip(tip), true);
			}
		}

		// This call does nothing after the first time, because of listenersRegistered.
		registerEventListeners();

		seatController = new VoiceRoomApi(getContext(), this);
		// Room type 3 starts its bottom bar in the IN_MIC state.
		if (roomType == 3) {
			bottomBar.setMicState(RoomBottomBar.MicState.IN_MIC);
		}
	}

	/**
	 * Returns the store's @-mention items, not the full chat. Each item's data is a TextMsgModel
	 * whose index is its row in the list.
	 */
	private List<RoomItem> getMessageList() {
		return voiceRoomModel.getMessages().getAitMessages();
	}

	/**
	 * Checks the adapter's list rather than the store; that list is what the user currently sees.
	 */
	private boolean isMsgListEmpty() {
		return ListUtils.isEmpty(msgAdapter.getMessages());
	}

	/**
	 * Needs voiceRoomModel, roomInfo, roomRole, hostUser and currentUser to be set, and the views
	 * to be bound. It is called from onViewCreated when refreshPending is set, and from
	 * onRoomInfoRefreshed, which the refresh_rank_list custom action also reaches.
	 */
	private void bindRoomInfo() {
		rankHint.setData(voiceRoomModel.getRank().getRankList());
		topBar.setTitle(roomInfo.getRoomName());
		topBar.setID(roomInfo.getRoomId(), roomInfo.getDisplayId());
		topBar.setHot(roomPermission.getHot());
		topBar.setCate(roomInfo.getCategory());
		topBar.setAction(this::handleBottomAction);

		musicPanel.setRoomType(this.roomType);
		topBar.setRoomType(this.roomType);
		// The connection indicator shows only when the current user's id equals the host's id.
		topBar.setConnectionVisibility(StringUtils.isEqual(hostUser.getUserID(), currentUser.getUserID()));
		bottomBar.setRoomType(this.roomType);
		bottomBar.setMode(roomRole.getRole());
		bottomBar.setVisibility(View.VISIBLE);
		bottomBar.setRoomID(roomInfo.getRoomId(), sessionId);
		bottomBar.setScreenEnable(roomPermission.isScreenEnabled());
		bottomBar.setUnreadCount(ConversationHelper.INSTANCE.getUnreadCount());

		// Posted so it runs after layout, when the top and bottom values of msgList and the
		// banners are measured.
		msgList.post(() -> {
			updateGiftLayerPosition();
		});
		// Each bind installs a new listener, which replaces the previous one rather than stacking
		// with it.
		rankHint.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				StatsTracker.track(trackPage, getString(R.string.track_rank), roomInfo.getRoomId(), "");
				LiveRankActivity.launch(getContext(), roomInfo.getRoomId(), sessionId, roomRole.getRole(), roomType);
			}
		});

		bindActivityBanner(voiceRoomModel.getBanners().getActivityBanners());
		bindBanner(voiceRoomModel.getBanners().getRoomBanners());

		// In room type 3 the music panel is detached from the parent's end, pinned to the parent's
		// start and given a 36dp top margin. This applies only when its params are
		// ConstraintLayout params.
		if (roomType == 3 && musicPanel.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) musicPanel.getLayoutParams();
			layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
			layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
			layoutParams.setMargins(0, DensityUtils.dpToPx(getContext(), 36f), 0, 0);
			musicPanel.setLayoutParams(layoutParams);
		}
	}

	/**
	 * The normal gift lane's top is placed toPx(12) above the top of the chat list. When the
	 * activity banner's top lies above the room banner's bottom (they overlap), the activity
	 * banner's bottom margin becomes 42dp.
	 */
	private void updateGiftLayerPosition() {
		giftLayer.setNormalGiftTop(msgList.getTop() - DensityUtils.toPx(12f));
		if (activityBanner.getTop() < roomBanner.getBottom()) {
			ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) activityBanner.getLayoutParams();
			params.bottomMargin = DensityUtils.dpToPx(getContext(), 42f);
		}
	}

	/**
	 * The current user counts as followed when the model's user store contains their id.
	 */
	private boolean isFollowed() {
		return voiceRoomModel.getUserStore().findUser(currentUser.getUserID()) != null;
	}

	/**
	 * The event payload is ignored; showSendMsgPanel(null) opens the composer with no @ target.
	 */
	private void onChatClick(String s) {
		showSendMsgPanel(null);
	}

	/**
	 * Also called directly with null from sendGiftWithGuarantee when the balance is too low. It
	 * opens the wallet route with source "room".
	 */
	private void onRechargeRequest(String s) {
		if (!isActive()) {
			return;
		}
		StatsTracker.track(trackPage, getString(R.string.track_recharge), roomId, "");
		Navigator.start(new RouterBuilder(this, "/live/wallet")
				.withParam("source", "room"));
	}

	/**
	 * On success the balance is refreshed through the presenter; on failure only a toast is shown.
	 */
	private void onRechargeResult(boolean success) {
		if (!isActive()) {
			return;
		}
		if (success) {
			getPresenter(RoomPresenter.class).refreshBalance(roomId);
		} else {
			ToastUtils.showErrorToast(getContext(), R.string.recharge_failed);
		}
	}

	/**
	 * Shows the gift panel's view again, but only if the panel still exists and is available.
	 */
	private void onRechargeDialogDismissed(String s) {
		if (!isActive()) {
			return;
		}
		if (giftPanel != null && giftPanel.isAvailable()) {
			ViewUtils.show(giftPanel.getView());
		}
	}

	/**
	 * The count in the event is ignored. The value is read again from ConversationHelper so that
	 * it matches the source.
	 */
	private void onConversationsUpdated(Integer count) {
		if (!isActive()) {
			return;
		}
		bottomBar.setUnreadCount(ConversationHelper.INSTANCE.getUnreadCount());
	}

	private void onRoomPasswordSet(Boolean hasPassword) {
		if (!isActive()) {
			return;
		}
		roomPermission.setHasPassword(hasPassword);
	}

	/**
	 * Every click opens the item's URL. Clicks whose URL contains the treasure box path are
	 * tracked as well.
	 */
	private void onActivityBannerClick(Object o, View view, int position) {
		BannerItem item = (BannerItem) o;
		Navigator.open(getContext(), item.getUrl());
		if (StringUtils.isNotEmpty(item.getUrl()) && item.getUrl().contains("/live/treasureBox")) {
			StatsTracker.trackElement(getString(R.string.track_element_click_treasure_box), getString(R.string.track_live_page), "");
		}
	}

	private void onRoomBannerClick(Object o, View view, int position) {
		BannerItem item = (BannerItem) o;
		Navigator.open(getContext(), item.getUrl());
	}

	private void onTreasureBoxTip(ProtocolTreasureBoxModel model) {
		if (!isActive()) {
			return;
		}
		// The tip appears locally first. The model is then sent as JSON through the active IM
		// backend so other members receive the same event.
		appendNoticeMsg(TextMsgFactory.createTreasureBox(getContext(), model), false);
		ChatManager im = imManager;
		if (im != null) {
			im.sendCustomMsg("albevo://treasure_box", JsonUtils.toJson(model), null);
		} else {
			chatManager.sendCustomMsg("albevo://treasure_box", JsonUtils.toJson(model), null);
		}
	}

	private void onTextMsgSend(String text) {
		sendTextMsg(currentUser, text);
	}

	/**
	 * Each element is turned into a String and sent as a separate image message. The auth and
	 * speak checks run again for every image.
	 */
	private void onImageMsgSend(ArrayList<?> list) {
		if (!isActive()) {
			return;
		}
		for (Object o : list) {
			sendImMessage(currentUser, String.valueOf(o));
		}
	}

	private void onEmojiMsgSend(String text) {
		sendTextMsg(currentUser, text);
	}

	/**
	 * The pair holds content and a target user id; the content is unused. When the target is the
	 * current user, the auth page opens. Otherwise the need_auth custom action goes to the target,
	 * whose onCustomAction shows the auth dialog.
	 */
	private void onNeedAuth(Pair<String, String> pair) {
		if (!isActive()) {
			return;
		}
		String content = pair.first;
		String userId = pair.second;
		if (StringUtils.isEqual(currentUser.getUserID(), userId)) {
			LiveAuthWebViewActivity.launch(getContext());
		} else {
			if (imManager != null) {
				imManager.sendCustomMsg("albevo://need_auth", userId, null);
			} else {
				chatManager.sendCustomMsg("albevo://need_auth", userId, null);
			}
			ToastUtils.showToast(getContext(), R.string.wait_auth);
		}
	}

	@SensorsDataInstrumented
	private void onNeedAuthClick(View v) {
		LiveAuthWebViewActivity.launch(getContext());
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void enableMsgForUser(String uid) {
		if (!isActive()) {
			return;
		}
		// The enable_msg action is always broadcast. Only when the target is the current user does
		// this client also show the tip and restore its own speak permission.
		StatsTracker.track(trackPage, getString(R.string.track_enable_msg), roomInfo.getRoomId(), uid);
		if (imManager != null) {
			imManager.sendCustomMsg("albevo://enable_msg", uid, null);
		} else {
			chatManager.sendCustomMsg("albevo://enable_msg", uid, null);
		}
		if (StringUtils.isEqual(uid, currentUser.getUserID())) {
			String tip = getString(R.string.enable_msg);
			appendNoticeMsg(TextMsgFactory.createTip(tip), false);
			roomRole.setCanSpeak(true);
		}
	}

	private void notifyFollowed(boolean followed) {
		if (!isActive()) {
			return;
		}
		// Only a follow is announced, both locally and to the room; an unfollow produces nothing.
		if (followed) {
			appendNoticeMsg(TextMsgFactory.createFollowTip(getString(R.string.followed_anchor, currentUser.getUserName())), false);
			if (imManager != null) {
				imManager.sendCustomMsg("albevo://followed_anchor", currentUser.getUserName(), null);
			} else {
				chatManager.sendCustomMsg("albevo://followed_anchor", currentUser.getUserName(), null);
			}
		}
	}

	private void onReportRoom(Integer resId) {
		if (!isActive()) {
			return;
		}
		getPresenter(RoomPresenter.class).report(getContext(), resId);
	}

	private void onConnectionQuality(Integer quality) {
		if (!isActive()) {
			return;
		}
		topBar.setConnection(quality);
	}

	private void onScreenStatusChanged(boolean on) {
		if (!isActive()) {
			return;
		}
		// Each direction is tracked and then passed to the presenter; the local screen flag
		// changes elsewhere.
		if (on) {
			StatsTracker.track(trackPage, getString(R.string.track_screen_on), roomInfo.getRoomId(), "");
			getPresenter(RoomPresenter.class).openScreen(roomInfo.getRoomId());
		} else {
			StatsTracker.track(trackPage, getString(R.string.track_screen_off), roomInfo.getRoomId(), "");
			getPresenter(RoomPresenter.class).closeScreen(roomInfo.getRoomId());
		}
	}

	private void onShowGift(ProtocolUserModel user) {
		showGiftPanel(roomInfo.getRoomId(), sessionId, user, null);
	}

	/**
	 * The gift panel opens preselected on a category, with an empty user model as its target.
	 */
	private void onShowGiftCate(String cate) {
		showGiftPanel(roomInfo.getRoomId(), sessionId, new ProtocolUserModel(), cate);
	}

	private void onGiveGiftAction(String action) {
		// The current user's id, name and avatar become the "to" model that sendGiftWithGuarantee
		// builds for targeted gifts.
		sendGift(action, currentUser.getUserID(), currentUser.getUserName(), currentUser.getAvatar());
	}

	private void onShowMore(String s) {
		if (!isActive()) {
			return;
		}
		// Room type 3 opens the anchor settings. Other rooms open the generic more panel, built
		// from the current role, screen, follow, music and password state.
		if (roomType == 3) {
			new AnchorSettingFragment().showDialog(getChildFragmentManager());
		} else {
			showMorePanel(s, roomRole.getRole(), roomInfo.getRoomName(), roomPermission.isScreenEnabled(), isFollowed(), musicPanel.isPlaying(), roomPermission.hasPassword());
		}
	}

	private void onRoomNameChanged(String name) {
		if (!isActive()) {
			return;
		}
		getPresenter(RoomPresenter.class).updateRoomName(roomInfo.getRoomId(), name);
	}

	/**
	 * A new BottomMoreFragment is kept each time, so setRoomMode can later dismiss the one
	 * currently on screen.
	 */
	private void showMorePanel(String title, String role, String roomName, boolean screenEnabled, boolean followed, boolean musicPlaying, boolean hasPassword) {
		bottomMoreFragment = new BottomMoreFragment();
		bottomMoreFragment.showMore(getChildFragmentManager(), roomId, sessionId, role, roomName, screenEnabled, followed, musicPlaying, hasPassword);
	}

	/**
	 * When following the bottom, it scrolls to getDataCount(), one past the last index. Otherwise
	 * it adds one unread message. Callers that have already scrolled still call this so that the
	 * unread count stays correct.
	 */
	private void scrollToLatest() {
		if (autoScroll) {
			msgList.smoothScrollToPosition(msgAdapter.getDataCount());
		} else {
			unreadCount ++;
			updateUnreadBar();
		}
	}

	/**
	 * An empty or null list hides the room banner. Otherwise the items and the click handler are
	 * rebound.
	 */
	private void bindBanner(List<BannerItem> list) {
		if (ListUtils.isEmpty(list)) {
			roomBanner.setVisibility(View.GONE);
		} else {
			roomBanner.setVisibility(View.VISIBLE);
			roomBanner.setBannerItems(list);
			roomBanner.setOnBannerClickListener(this::onRoomBannerClick);
		}
	}

	/**
	 * The treasure box impression is tracked at most once per bind, for the first matching URL.
	 */
	private void bindActivityBanner(List<BannerItem> list) {
		if (!ListUtils.isEmpty(list)) {
			activityBanner.setVisibility(View.VISIBLE);
			activityBanner.setBannerItems(list);
			activityBanner.setOnBannerClickListener(this::onActivityBannerClick);
			for (BannerItem item : list) {
				if (StringUtils.isNotEmpty(item.getUrl()) && item.getUrl().contains("/live/treasureBox")) {
					StatsTracker.trackElement(getString(R.string.track_element_show_treasure_box), getString(R.string.track_live_page), "");
					break;
				}
			}
		} else {
			activityBanner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityBannersLoaded(List<BannerItem> list) {
		// The store is updated first, so later bindRoomInfo calls show the new list too.
		voiceRoomModel.getBanners().setActivityBanners(list);
		bindActivityBanner(voiceRoomModel.getBanners().getActivityBanners());
	}

	/**
	 * A root role keeps its mode when admin rights change. Other roles first close the tip popup
	 * and any open more panel, so nothing built for the old mode stays on screen.
	 */
	private void setRoomMode(String mode) {
		if (StringUtils.isEqual(roomRole.getRole(), "root")) {
			return;
		}
		dismissTipPopup();
		bottomBar.setMode(mode);
		if (bottomMoreFragment != null && bottomMoreFragment.getDialog() != null && bottomMoreFragment.getDialog().isShowing()) {
			bottomMoreFragment.dismiss();
		}
	}

	private void showSendMsgPanel(ProtocolUserModel user) {
		if (!isActive()) {
			return;
		}
		// Blocks the composer while the public screen is off, and refuses to @-mention the current
		// user. The mentioned user is added to AtUserStore, sendTextMsg attaches it, and
		// appendTextMsg clears it afterwards.
		if (!roomPermission.isScreenEnabled()) {
			ToastUtils.showErrorToast(getContext(), R.string.live_screen_enable);
			return;
		}
		if (user != null && StringUtils.isEqual(user.getUserID(), currentUser.getUserID())) {
			return;
		}
		if (user != null) {
			AtUserStore.getInstance().add(user);
		}
		sendMsgFragment = new SendMsgFragment();
		// The bottom anchor view is looked up once and reused. A new SendMsgFragment is created on
		// every call.
		if (bottomView == null) {
			bottomView = rootView.findViewById(R.id.vBottom);
		}
		sendMsgFragment.setBottomView(bottomView);
		sendMsgFragment.show(getChildFragmentManager(), sendMsgFragment.getClass().getSimpleName());
	}

	private void updateRoomNotice(RoomInfo info, String notice) {
		// An unchanged notice sends no request.
		if (StringUtils.isEqual(info.getNotice(), notice)) {
			return;
		}
		getPresenter(RoomPresenter.class).updateNotice(info.getRoomId(), notice);
	}

	/**
	 * The gift panel must exist and be available. The panel supplies the targets, the all-selected
	 * flag and the chosen gift, then quantity and balance checks follow. "giveGiftAll" sends every
	 * package gift after a confirm dialog; any other action sends the panel's selection.
	 */
	private void sendGift(String action, String id, String nick, String avatar) {
		if (!isActive()) {
			return;
		}
		// 页面销毁的情况下，无需继续执行
		if (giftPanel == null || !giftPanel.isAvailable()) {
			return;
		}
		// When the panel reports that it needs dismissing, this click only closes it and nothing
		// is sent.
		if (giftPanel.needDismiss()) {
			giftPanel.dismiss();
			return;
		}

		boolean all = giftPanel.isAllSelected();
		List<ProtocolUserModel> users;
		// 视频房未选择对象时默认送给主播
		if (roomType == 3 && ListUtils.isEmpty(giftPanel.getSelectedUsers())) {
			users = Collections.singletonList(hostUser);
		} else {
			users = giftPanel.getSelectedUsers();
		}
		// 允许全选
		if (ListUtils.isEmpty(users) && !all) {
			// Reached only with no targets and all-selected off. Room type 3 never gets here,
			// since it falls back to the host.
			ToastUtils.showToast(getContext(), R.string.no_target_custom);
			StatsTracker.track(trackPage, getString(R.string.track_on_give_gift_failed), roomId, getString(R.string.no_target_custom));
			return;
		}

		// The confirm tip names the first target. When all is selected with no targets, the name
		// is empty.
		if (StringUtils.isEqual(action, "giveGiftAll")) {
			List<GuaranteeGift> giftList = GiftPackageManager.getInstance().getPackageGifts();
			if (ListUtils.isEmpty(giftList)) {
				ToastUtils.showToast(getContext(), R.string.no_gift_package);
			} else {
				LiveTipDialog.Builder builder = new LiveTipDialog.Builder(getContext());
				String name = ListUtils.isEmpty(users) ? "" : users.get(0).getUserName();
				String tip = getString(R.string.give_gift_all_tip, name);
				builder.setContent(tip)
						.setCancelable(false)
						.setPositive(R.string.live_music_remove_ok, R.drawable.notice_blue_confirm, v -> {
							// The loop runs over a copy, so changes to the package list while the
							// sends run cannot disturb it. Each gift is sent with its full stored
							// count.
							for (final GuaranteeGift item : new ArrayList<>(giftList)) {
								sendGiftWithGuarantee(new Pair<>(item.getCount(), item), users, all, id, nick, avatar);
							}
						})
						.setNegative(R.string.live_music_remove_cancel, v -> {

						})
						.show();
			}
		} else {
			Pair<Integer, GuaranteeGift> pair = giftPanel.getSelectedGift();
			sendGiftWithGuarantee(pair, users, all, id, nick, avatar);
		}
	}

	/**
	 * Recipients count as max(1, users). For a package gift with stock 10, count 4 and 3 users, 12
	 * are needed and the send fails. For a paid gift priced 50, count 2 and 3 users, 300 is needed
	 * against the balance, and a shortfall also opens recharge.
	 */
	private void sendGiftWithGuarantee(Pair<Integer, GuaranteeGift> pair, List<ProtocolUserModel> users, boolean all, String id, String nick, String avatar) {
		if (pair == null || pair.first <= 0 || pair.second == null) {
			ToastUtils.showToast(getContext(), R.string.choose_gift);
			StatsTracker.track(trackPage, getString(R.string.track_on_give_gift_failed), roomId, getString(R.string.choose_gift));
		} else {
			GuaranteeGift gift = pair.second;
			final int count = pair.first;
			String type = gift.getType();
			int giftPrice = gift.getPrice();
			int packageGiftCount = gift.getCount();
			int allPrice = GiftPackageManager.getInstance().getBalance();
			int stringRes;
			boolean validate;
			// The gift type "package" means stock is checked; any other type is checked against
			// the balance.
			boolean isPackage = StringUtils.isEqual(type, "package");
			if (isPackage) {
				stringRes = R.string.poor_guy_package;
				validate = packageGiftCount >= Math.max(1, ListUtils.size(users)) * count;
			} else {
				stringRes = R.string.poor_guy;
				validate = allPrice >= giftPrice * count * Math.max(1, ListUtils.size(users));
				if (!validate) {
					onRechargeRequest(null);
				}
			}
			if (!validate) {
				StatsTracker.track(trackPage, getString(R.string.track_on_give_gift_failed), roomId, getString(stringRes));
				ToastUtils.showToast(getContext(), stringRes);
				return;
			}

			final boolean finalAll = all;
			// The gift's resources are confirmed through GiftGuarantee before any request. The
			// SVGA entity returned on success goes to the presenter for playback.
			new GiftGuarantee(getContext()).check(gift, new GiftGuarantee.Callback() {
				@Override
				public void failed() {
					ToastUtils.showToast(getContext(), R.string.gift_res_failed);
					StatsTracker.track(trackPage, getString(R.string.track_on_give_gift_failed),
							roomId, getString(R.string.gift_res_failed));
				}

				@Override
				public void onSuccess(SVGAVideoEntity entity) {
					// Sending to all closes the panel here. A targeted send leaves the panel to
					// onGiftSentResult, which either closes it or keeps it open for continuous
					// sending.
					if (finalAll) {
						getPresenter(RoomPresenter.class).giveGiftToAll(gift, count, roomId, entity);
						if (giftPanel != null) {
							giftPanel.dismiss();
						}
					} else {
						ProtocolUserModel to = new ProtocolUserModel();
						to.setUserID(id);
						to.setUserName(nick);
						to.setAvatar(avatar);
						getPresenter(RoomPresenter.class).giveGift(roomId, entity, to, users, count, gift);
					}
				}
			});
		}
	}

	/**
	 * A BusinessException's own message is shown as it is; any other error shows the generic gift
	 * failure text. Both are tracked with the exception message.
	 */
	@Override
	public void onGiftError(Throwable e) {
		StatsTracker.track(trackPage, getString(R.string.track_on_give_gift_failed), roomId, e.getMessage());
		if (e instanceof BusinessException) {
			ToastUtils.showToastText(getContext(), e.getMessage());
		} else {
			ToastUtils.showToast(getContext(), R.string.give_gift_failed);
		}
	}

	/**
	 * Shows the same generic text as a gift failure whenever the error is not a BusinessException.
	 */
	@Override
	public void onRoomError(Throwable e) {
		if (e instanceof BusinessException) {
			ToastUtils.showToastText(getContext(), ((BusinessException) e).getMessage());
		} else {
			ToastUtils.showToast(getContext(), R.string.give_gift_failed);
		}
	}

	/**
	 * With all true (panel showing), the bottom margin is 315dp minus the chat list height. At
	 * density 3 with a 600px list, that gives 945 − 600 = 345px. With all false it is 12dp. The
	 * layer is shown again after the margin changes.
	 */
	private void updateGiftLayerMargin(boolean all) {
		// 设置底部间距
		giftLeftCombLayer.setVisibility(View.GONE);
		ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) giftLeftCombLayer.getLayoutParams();
		if (all) {
			int margin = DensityUtils.dpToPx(getContext(), 315f) - msgList.getHeight();
			params.setMargins(0, 0, 0, margin);
		} else {
			params.setMargins(0, 0, 0, DensityUtils.dpToPx(getContext(), 12f));
		}
		giftLeftCombLayer.setVisibility(View.VISIBLE);
	}

	/**
	 * With pending @-mentions, it jumps to the first mention's row, clears every mention and
	 * refreshes the bar. Otherwise it smooth-scrolls to the newest message.
	 */
	@SensorsDataInstrumented
	private void scrollToUnreadMessage(View v) {
		List<RoomItem> items = getMessageList();
		if (ListUtils.isNotEmpty(items)) {
			RoomItem item = items.get(0);
			TextMsgModel msgModel = (TextMsgModel) item.getData();
			MsgHelper.locate(msgList, getContext(), msgModel.getIndex());
			clearMessages();
			updateUnreadBar();
		} else {
			msgList.smoothScrollToPosition(msgAdapter.getDataCount());
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * @-mentions take priority over the unread count. A compound drawable padding of 0 marks "no
	 * icon", so the icon is only set or cleared when the state changes. autoScroll or a count of 0
	 * hides the bar, and 150 unread shows "99+".
	 */
	private void updateUnreadBar() {
		if (ListUtils.isNotEmpty(VoiceRoomModelSingle.IT.get().getMessages().getAitMessages())) {
			scrollToBottomText.setText(getString(R.string.seat_chat_by_ait));
			if (scrollToBottomText.getCompoundDrawablePadding() != 0) {
				scrollToBottomText.setCompoundDrawablePadding(0);
				scrollToBottomText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			ViewUtils.show(scrollToBottomText);
			return;
		}
		if (autoScroll || unreadCount <= 0) {
			ViewUtils.hide(scrollToBottomText);
		} else {
			if (scrollToBottomText.getCompoundDrawablePadding() == 0) {
				scrollToBottomText.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 4f));
				scrollToBottomText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_scroll_to_bottom), null, null, null);
			}
			ViewUtils.show(scrollToBottomText);
			String countText;
			if (unreadCount > 99) {
				countText = "99+";
			} else {
				countText = String.valueOf(unreadCount);
			}
			scrollToBottomText.setText(getString(R.string.unread_msgs, countText));
		}
	}

	/**
	 * Drops @-mentions that have just scrolled into view. With the previous range 10..20 and the
	 * new range 5..15, both differences are 5, so mentions at rows 5–9 are removed. With a new
	 * range of 15..25, rows 21–25 are removed. Mixed signs take the downward branch.
	 */
	private void trimMessages(int first, int last) {
		List<RoomItem> list = getMessageList();
		if (ListUtils.isEmpty(list)) {
			return;
		}
		List<RoomItem> remove = new ArrayList<>();
		int orientationFirst = firstVisiblePosition - first;
		int orientationLast = lastVisiblePosition - last;
		if (orientationFirst == 0 && orientationLast == 0) {
			return;
		}
		for (RoomItem item : list) {
			TextMsgModel msg = (TextMsgModel) item.getData();
			if (orientationFirst >= 0 && orientationLast >= 0) {
				if (msg.getIndex() < firstVisiblePosition && msg.getIndex() >= first) {
					remove.add(item);
				}
			} else {
				if (msg.getIndex() > lastVisiblePosition && msg.getIndex() <= last) {
					remove.add(item);
				}
			}
		}
		if (ListUtils.isNotEmpty(remove)) {
			list.removeAll(remove);
		}
	}

	/**
	 * Type 1 opens the notice dialog and type 3 opens sharing; any other value is ignored.
	 */
	private void handleBottomAction(int type) {
		if (type == 1) {
			showNoticeDialog(trackPage, roomInfo, roomRole);
		} else if (type == 3) {
			Bundle bundle = new Bundle();
			bundle.putString("url", voiceRoomModel.getShareInfo().getUrl());
			bundle.putString("title", voiceRoomModel.getShareInfo().getTitle());
			bundle.putString("cover", voiceRoomModel.getShareInfo().getCover());
			bundle.putString("desc", voiceRoomModel.getShareInfo().getDesc());
			// commitAllowingStateLoss avoids an exception if the state was already saved; the
			// share sheet may then be lost.
			Fragment fragment = ShareFragment.newInstance(bundle, true);
			getChildFragmentManager().beginTransaction()
					.add(fragment, fragment.getTag())
					.commitAllowingStateLoss();
			StatsTracker.trackElement(getString(R.string.track_element_live_video_room_share), trackPage, "");
		}
	}

	private void showNoticeDialog(String trackPage, RoomInfo roomInfo, RoleModel roomRole) {
		StatsTracker.track(trackPage, getString(R.string.track_notice), roomInfo.getRoomId(), "");
		// Anchor, admin and root get an editable dialog, which saves through updateRoomNotice.
		// Everyone else gets a read-only one. An already showing dialog of the same kind is
		// dismissed first.
		if (StringUtils.isEqual(roomRole.getRole(), "anchor") || StringUtils.isEqual(roomRole.getRole(), "admin") || StringUtils.isEqual(roomRole.getRole(), "root")) {
			if (editNoticeDialog != null && editNoticeDialog.isShowing()) {
				editNoticeDialog.dismiss();
			}
			editNoticeDialog = new NoticeDialog(getContext(), notice -> updateRoomNotice(roomInfo, notice));
			editNoticeDialog.setNotice(roomInfo.getNotice());
			editNoticeDialog.show();
		} else {
			if (noticeDialog != null && noticeDialog.isShowing()) {
				noticeDialog.dismiss();
			}
			noticeDialog = new NoticeDialog(getContext(), null, false);
			noticeDialog.setNotice(roomInfo.getNotice());
			noticeDialog.show();
		}
	}

	private void showGiftAnimation(List<ProtocolGiveGiftModel> models) {
		// Plays gifts received from other members. Each model the layer reports is also fed into
		// the left combo layer.
		giftLayer.setup(this.roomType, models, giftModel -> updateLeftCombGift(giftModel));
	}

	private void updateLeftCombGift(ProtocolGiveGiftModel giftModel) {
		if (giftLeftCombLayer != null && giftModel != null) {
			giftLeftCombLayer.addGift(giftModel);
		}
	}

	private void playGiftAnimation(List<ProtocolGiveGiftModel> models, SVGAVideoEntity entity) {
		giftLayer.play(models, entity, null);
	}

	/**
	 * Each model queues one global animation per unit of its count, so a count of 3 gives 3
	 * downloads and 3 entries. An empty animation URL ends that model's loop. An item is added
	 * only after its download succeeds, and failed downloads are dropped. The cache key comes from
	 * item.getAnimUrl() after the setters run.
	 */
	private void playGlobalGifts(List<ProtocolGlobalGiveGiftModel> models) {
		if (ListUtils.isEmpty(models)) {
			return;
		}
		for (ProtocolGlobalGiveGiftModel model : models) {
			for (int i = 0; i < model.getCount(); i++) {
				if (StringUtils.isEmpty(model.getGift().getLottie())) {
					AppLogger.error(LOG_TAG, "global gift lottie url is empty, name is " + model.getGift().getName());
					break;
				}
				GiftAnimItem item = new GiftAnimItem();
				item.setOwnerRoomId(model.getOwnerRoomID());
				item.setRoomType(model.getRoomType());
				item.setFrom(model.getFrom());
				item.setAction(getString(R.string.give));
				item.setSuffix(getString(R.string.gift));
				item.setTarget(model.getTo().getUserName());
				item.setGiftName(model.getGift().getName());
				item.setThumbnail(model.getGift().getThumbnail());
				item.setLottie(model.getGift().getLottie());
				item.setDuration(model.getGift().getDuration());
				GiftDownloader downloader = new GiftDownloader(FileConfig.Dirs.GIFT_DIR, ResourceKeys.keyOf(item.getAnimUrl()));
				downloader.download(model.getGift().getLottie(), new DownloadCallback() {
					@Override
					public void onSuccess(String url) {
						giftLayer.addGlobalGift(item);
					}

					@Override
					public void onError() {

					}
				});
			}
		}
	}

	/**
	 * Works like playGlobalGifts, with "opened" and "got" wording. The opener is the sender and
	 * the bag name is the target. Each bag's animation URL is used as the download key.
	 */
	private void playGlobalLuckyBags(ProtocolGlobalOpenLuckyBagModel model, List<ProtocolLuckyBagModel> luckyBags) {
		if (ListUtils.isEmpty(luckyBags)) {
			return;
		}
		for (ProtocolLuckyBagModel bag : luckyBags) {
			for (int i = 0; i < bag.getCount(); i++) {
				if (StringUtils.isEmpty(bag.getLottie())) {
					AppLogger.error(LOG_TAG, "global lucky bag lottie url is empty, name is " + bag.getName());
					break;
				}
				GiftAnimItem item = new GiftAnimItem();
				item.setOwnerRoomId(model.getOwnerRoomID());
				item.setRoomType(model.getRoomType());
				item.setFrom(model.getUserModel());
				item.setAction(getString(R.string.simple_open));
				item.setSuffix(getString(R.string.simple_get));
				item.setTarget(model.getLuckyBagName());
				item.setGiftName(bag.getName());
				item.setThumbnail(bag.getThumbnail());
				item.setLottie(bag.getLottie());
				item.setDuration(bag.getDuration());
				GiftDownloader downloader = new GiftDownloader(FileConfig.Dirs.GIFT_DIR, ResourceKeys.keyOf(bag.getLottie()));
				downloader.download(bag.getLottie(), new DownloadCallback() {
					@Override
					public void onSuccess(String url) {
						giftLayer.addGlobalGift(item);
					}

					@Override
					public void onError() {

					}
				});
			}
		}
	}

	private void playLuckyBagEffect(SVGAVideoEntity entity) {
		giftLayer.playLuckyBag(entity);
	}

	private void appendGiftMsg(ProtocolGiveGiftModel giftModel) {
		// Gifts skip the chat when the public screen is off, and never appear in room type 3. The
		// item is stored, added to the adapter and scrolled to.
		if (!roomPermission.isScreenEnabled()) {
			return;
		}
		if (roomType == 3) {
			return;
		}
		GiftMsgModel msgModel = new GiftMsgModel();
		msgModel.setGift(giftModel);

		RoomItem roomItem = new RoomItem();
		roomItem.setType(6);
		roomItem.setData(msgModel);
		appendMsg(roomItem);

		msgAdapter.addMessage(roomItem);
		msgList.smoothScrollToPosition(msgAdapter.getDataCount());

		scrollToLatest();
	}

	/**
	 * force bypasses the screen-off check for system tips. After the item is stored and shown,
	 * scrollToLatest either follows the bottom or counts one more unread message.
	 */
	private void appendNoticeMsg(SpannableStringBuilder msg, boolean force) {
		if (!force && !roomPermission.isScreenEnabled()) {
			return;
		}
		TipMsgModel msgModel = new TipMsgModel();
		msgModel.setContent(msg);

		RoomItem roomItem = new RoomItem();
		roomItem.setType(1);
		roomItem.setData(msgModel);
		appendMsg(roomItem);

		msgAdapter.addMessage(roomItem);
		msgList.smoothScrollToPosition(msgAdapter.getDataCount());

		scrollToLatest();
	}

	/**
	 * The display size comes from TextViewHelper.getImageSize. There is no screen check and no
	 * scrollToLatest call, so an image never adds to the unread count.
	 */
	private void appendImageMsg(ProtocolUserModel userModel, String img) {
		ImageMsgModel msgModel = new ImageMsgModel();
		msgModel.setUser(userModel);
		msgModel.setUrl(img);
		Pair<Integer, Integer> size = TextViewHelper.getImageSize(img);
		msgModel.setWidth(size.first);
		msgModel.setHeight(size.second);

		RoomItem roomItem = new RoomItem();
		roomItem.setType(5);
		roomItem.setData(msgModel);
		appendMsg(roomItem);

		msgAdapter.addMessage(roomItem);
		msgList.smoothScrollToPosition(msgAdapter.getDataCount());
	}

	private void appendTextMsg(TextMsgModel textModel, String userId, String nickName) {
		// The factory may return null, in which case nothing is stored or shown and the @ store is
		// not cleared.
		RoomItem item = RoomItemFactory.createTextItem(userId, nickName);
		if (item == null) {
			return;
		}
		item.setData(textModel);

		appendMsg(item);

		msgAdapter.addMessage(item);
		msgList.smoothScrollToPosition(msgAdapter.getDataCount());
		// Cleared after the message is shown, so the next message starts with no @ targets.
		AtUserStore.getInstance().clear();
	}

	/**
	 * Writes only to the shared store. Callers must also add the item to the adapter for it to
	 * appear.
	 */
	private void appendMsg(RoomItem item) {
		voiceRoomModel.getMessages().add(item);
	}

	private void sendTextMsg(ProtocolUserModel userModel, String msg) {
		if (!isActive()) {
			return;
		}
		// The user must be verified and authorized, or the auth page opens; then they must be
		// allowed to speak. The message is appended locally without waiting for the send result,
		// and only the tracking depends on it.
		if (!roomRole.isVerified() || !roomRole.isAuthorized()) {
			LiveAuthWebViewActivity.launch(getContext());
			return;
		}
		if (!roomRole.canSpeak()) {
			ToastUtils.showToast(getContext(), R.string.msg_disable_tips);
			return;
		}
		TextMsgModel textModel = new TextMsgModel();
		textModel.setText(msg);
		textModel.setUser(userModel);
		textModel.setAitUsers(AtUserStore.getInstance().getUsers());
		if (imManager != null) {
			imManager.sendTextMsg(JsonUtils.toJson(textModel), this::trackChatSend);
		} else {
			chatManager.sendTextMsg(JsonUtils.toJson(textModel), this::trackChatSendResult);
		}

		appendTextMsg(textModel, userModel.getUserID(), userModel.getUserName());
	}

	/**
	 * Tracks a chat send only when the backend reports code 0.
	 */
	private void trackChatSend(int code, String message) {
		if (code == 0) {
			StatsTracker.track(getString(R.string.track_page_voice_room), getString(R.string.track_chat_send), sessionId, "");
		}
	}

	private void trackChatSendResult(int code, String message) {
		if (code == 0) {
			StatsTracker.track(getString(R.string.track_page_voice_room), getString(R.string.track_chat_send), sessionId, "");
		}
	}

	/**
	 * Uses the same auth and speak checks as sendTextMsg. The sender model travels as JSON with
	 * the image, and the local append does not wait for the result.
	 */
	private void sendImMessage(ProtocolUserModel userModel, String url) {
		if (!roomRole.isVerified() || !roomRole.isAuthorized()) {
			LiveAuthWebViewActivity.launch(getContext());
			return;
		}
		if (!roomRole.canSpeak()) {
			ToastUtils.showToast(getContext(), R.string.msg_disable_tips);
			return;
		}
		if (imManager != null) {
			imManager.sendImageMsg(url, JsonUtils.toJson(userModel), new ChatManagerCallback() {

				@Override
				public void onProgress(int progress) {

				}

				@Override
				public void onResult(int code, String desc, V2TIMMessage message) {
					if (code == 0) {
						StatsTracker.track(getString(R.string.track_page_voice_room), getString(R.string.track_chat_send), sessionId, "");
					}
				}
			});
		} else {
			chatManager.sendImageMsg(url, JsonUtils.toJson(userModel), new MessageSender.Callback() {

				@Override
				public void onProgress(int progress) {

				}

				@Override
				public void onResult(int code, String desc, V2TIMMessage message) {
					if (code == 0) {
						StatsTracker.track(getString(R.string.track_page_voice_room), getString(R.string.track_chat_send), sessionId, "");
					}
				}
			});
		}
		appendImageMsg(userModel, url);
	}

	/**
	 * Used as the success callback of a seat operation, so the enable_msg action is broadcast only
	 * after the server call succeeded.
	 */
	private void enableSeatMsg(SeatModel seatModel) {
		if (imManager != null) {
			imManager.sendCustomMsg("albevo://enable_msg", seatModel.getProtocolUserModel().getUserID(), null);
		} else {
			chatManager.sendCustomMsg("albevo://enable_msg", seatModel.getProtocolUserModel().getUserID(), null);
		}
	}

	private void kickOutSeat(SeatModel seatModel) {
		if (imManager != null) {
			imManager.sendCustomMsg("albevo://kick_out", seatModel.getProtocolUserModel().getUserID(), null);
		} else {
			chatManager.sendCustomMsg("albevo://kick_out", seatModel.getProtocolUserModel().getUserID(), null);
		}
		// Besides the broadcast, other local components are notified through the "kickOut" event
		// with the seat model.
		EventBus.get().post("kickOut", seatModel);
	}

	private void disableSeatMsg(SeatModel seatModel) {
		if (imManager != null) {
			imManager.sendCustomMsg("albevo://disable_msg", seatModel.getProtocolUserModel().getUserID(), null);
		} else {
			chatManager.sendCustomMsg("albevo://disable_msg", seatModel.getProtocolUserModel().getUserID(), null);
		}
	}

	@Override
	public void onScreenMessage(RoomItem item) {
		HeartModel permission = this.roomPermission;
		if (permission == null || !permission.isScreenEnabled() || msgAdapter == null) {
			return;
		}
		if (roomType == 3 && item.getType() == 6) {
			return;
		}
		msgAdapter.addMessage(item);
		// The recorded last position moves with the new row. This keeps trimMessages' direction
		// test in line with the grown list.
		lastVisiblePosition ++;
		scrollToLatest();
	}

	@Override
	public void onCustomAction(String action, String content, ImEvents.Listener listener) {
		// Handles custom actions broadcast by other members. Actions that name a user change local
		// state only when the content equals the current user's id; unknown actions are ignored.
		switch (action) {
			case "albevo://enable_msg":
				if (StringUtils.isEqual(content, currentUser.getUserID())) {
					roomRole.setCanSpeak(true);
				}
				break;
			case "albevo://disable_msg":
				if (StringUtils.isEqual(content, currentUser.getUserID())) {
					roomRole.setCanSpeak(false);
					// Losing speak permission also closes an open composer.
					if (sendMsgFragment != null && sendMsgFragment.isAdded()) {
						sendMsgFragment.dismissAllowingStateLoss();
					}
				}
				break;
			case "albevo://edit_room_notice":
				roomInfo.setNotice(content);
				break;
			case "albevo://edit_room_name":
				topBar.setTitle(content);
				break;
			case "albevo://on_public_screen":
				onPublicScreenChanged(true);
				break;
			case "albevo://off_public_screen":
				onPublicScreenChanged(false);
				break;
			case "albevo://add_admin":
				setRoomMode("admin");
				break;
			case "albevo://del_admin":
				setRoomMode("audience");
				// Losing admin also closes the music panel, after the mode is set to audience.
				musicPanel.close();
				break;
			case "albevo://need_auth":
				if (StringUtils.isEqual(content, currentUser.getUserID())) {
					new LiveTipDialog.Builder(getContext())
							.setContentRes(R.string.need_auth_tip)
							.setConfirm(R.string.need_auth, this::onNeedAuthClick)
							.show();
				}
				break;
			case "albevo://give_gift": {
				// The content is a JSON list of gift models; a payload that cannot be parsed
				// yields null and is ignored.
				List<ProtocolGiveGiftModel> models = (List<ProtocolGiveGiftModel>) JsonUtils.fromJsonType(content, new TypeToken<List<ProtocolGiveGiftModel>>(){}.getType());
				if (models != null) {
					showGiftAnimation(models);
				}
				break;
			}
			case "albevo://global_gift": {
				List<ProtocolGlobalGiveGiftModel> globalModels = (List<ProtocolGlobalGiveGiftModel>) JsonUtils.fromJsonType(content, new TypeToken<List<ProtocolGlobalGiveGiftModel>>(){}.getType());
				if (globalModels != null) {
					playGlobalGifts(globalModels);
				}
				break;
			}
			case "albevo://global_lucky_bag": {
				ProtocolGlobalOpenLuckyBagModel openLuckyBag = JsonUtils.fromJson(content, ProtocolGlobalOpenLuckyBagModel.class);
				if (openLuckyBag != null) {
					List<ProtocolLuckyBagModel> luckyBags = openLuckyBag.getList();
					playGlobalLuckyBags(openLuckyBag, luckyBags);
				}
				break;
			}
			case "albevo://refresh_rank_list":
				onRoomInfoRefreshed();
				break;
			case "albevo://refresh_hot":
				// The hot value is read from the singleton model, not from the cached
				// roomPermission.
				topBar.setHot(VoiceRoomModelSingle.IT.get().getHeart().getHot());
				break;
			default:
				break;
		}
	}

	@Override
	public void setPendingTagView(View view) {
		// Applies the tag view now if the view is ready; otherwise onViewCreated applies the
		// buffered value.
		if (isAvailable() && getContext() != null && viewReady) {
			touchView.setTagView(view);
		} else {
			pendingTagView = view;
		}
	}

	@Override
	public void onLuckyBagOpened(ProtocolOpenLuckyBagModel model, int balance, SVGAVideoEntity entity) {
		// Shows the result locally, plays the effect, stores the new package balance, then
		// broadcasts the opened bag as JSON.
		appendNoticeMsg(TextMsgFactory.createLuckyBag(getContext(), model), false);
		playLuckyBagEffect(entity);
		GiftPackageManager.getInstance().setBalance(balance);
		if (imManager != null) {
			imManager.sendCustomMsg("albevo://open_lucky_bag", JsonUtils.toJson(model), null);
		} else {
			chatManager.sendCustomMsg("albevo://open_lucky_bag", JsonUtils.toJson(model), null);
		}
	}

	@Override
	public RoomBottomBar getBottomBar() {
		return bottomBar;
	}

	@Override
	public void setTouchHeight(int height) {
		// The layout params are only reassigned when the height really changes. When the view is
		// not ready, the value waits for onViewCreated.
		if (isAvailable() && getContext() != null && viewReady) {
			ViewGroup.LayoutParams layoutParams = touchView.getLayoutParams();
			if (layoutParams.height != height) {
				layoutParams.height = height;
				touchView.setLayoutParams(layoutParams);
			}
		} else {
			pendingHeight = height;
		}
	}

	@Override
	public void showTipPopup(boolean above, View tag, View contentView, int width, int height) {
		// The popup sits 5dp above or below the tag view. Only the newest popup is kept for
		// dismissTipPopup.
		int margin = DensityUtils.dpToPx(getContext(), 5f);
		if (above) {
			tipPopup = new TipPopup(contentView, width, height);
			tipPopup.showAbove(tag, 0, margin);
		} else {
			tipPopup = new TipPopup(contentView, width, height);
			tipPopup.showBelow(tag, 0, margin);
		}
	}

	@Override
	public MusicHomePanel getMusicPanel() {
		return musicPanel;
	}

	@Override
	public void dismissTipPopup() {
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
	}

	@Override
	public void hidePanels() {
		if (sendMsgFragment != null && sendMsgFragment.isAdded()) {
			sendMsgFragment.dismissAllowingStateLoss();
		}
		if (bottomBar != null) {
			bottomBar.hideInput();
		}
		if (giftPanel != null && giftPanel.isAdded()) {
			giftPanel.dismissAllowingStateLoss();
		}
	}

	@Override
	public void onPublicScreenToggle(boolean selected) {
		// The role goes out as the content. The store is cleared before the adapter is rebuilt,
		// then the tips are appended with force so they show even when the screen was just turned
		// off. Turning it on re-seeds the public and room notices.
		if (imManager != null) {
			imManager.sendCustomMsg(selected ? "albevo://on_public_screen" : "albevo://off_public_screen", roomRole.getRole(), null);
		} else {
			chatManager.sendCustomMsg(selected ? "albevo://on_public_screen" : "albevo://off_public_screen", roomRole.getRole(), null);
		}
		voiceRoomModel.getMessages().clear();
		roomPermission.setScreenEnabled(selected);
		onPublicScreenChanged(selected);

		String roleText;
		// Any role other than anchor or root is named as manager in the tip.
		if (StringUtils.isEqual(roomRole.getRole(), "anchor")) {
			roleText = getString(R.string.anchor);
		} else if (StringUtils.isEqual(roomRole.getRole(), "root")) {
			roleText = getString(R.string.root);
		} else {
			roleText = getString(R.string.manager);
		}
		if (selected) {
			String tip = getString(R.string.open_room_msg_tips, roleText);
			appendNoticeMsg(TextMsgFactory.createTip(tip), true);
			String publicNotice = AccountManager2.getInstance().getPublicNotice();
			if (StringUtils.isNotEmpty(publicNotice)) {
				appendNoticeMsg(TextMsgFactory.createNotice(getString(R.string.public_notice), publicNotice), true);
			}

			if (StringUtils.isNotEmpty(roomInfo.getNotice())) {
				appendNoticeMsg(TextMsgFactory.createNotice(getString(R.string.room_notice), roomInfo.getNotice()), true);
			}
		} else {
			String tip = getString(R.string.close_room_msg_tips, roleText);
			appendNoticeMsg(TextMsgFactory.createTip(tip), true);
		}
	}

	/**
	 * Rebuilds the adapter from the shared store. When it is reached through a received custom
	 * action, the store is not cleared and the permission flag is not changed here. Turning the
	 * screen off also closes the composer and the bottom bar's input.
	 */
	private void onPublicScreenChanged(boolean on) {
		msgAdapter.clearMessages();
		msgAdapter.setMessages(voiceRoomModel.getMessages().getAll());
		bottomBar.setScreenEnable(on);
		if (!on) {
			if (sendMsgFragment != null && sendMsgFragment.isAdded()) {
				sendMsgFragment.dismissAllowingStateLoss();
			}
			bottomBar.hideInput();
		}
	}

	/**
	 * Observers are tied to this fragment as lifecycle owner.
	 */
	private void registerEventListeners() {
		if (listenersRegistered) {
			return;
		}
		listenersRegistered = true;
		EventBus.get().observe(this, "onLiveChatClick", String.class, this::onChatClick);

		EventBus.get().observe(LiveFunctionContentFragment.this, "liveTextMsgSend", String.class, this::onTextMsgSend);
		EventBus.get().observe(LiveFunctionContentFragment.this, "liveImageMsgSend", ArrayList.class, this::onImageMsgSend);
		EventBus.get().observe(LiveFunctionContentFragment.this, "liveEmojiMsgSend", String.class, this::onEmojiMsgSend);

		EventBus.get().observe(LiveFunctionContentFragment.this, "needAuth", Pair.class, this::onNeedAuth);
		EventBus.get().observe(LiveFunctionContentFragment.this, "enable_msg", String.class, this::enableMsgForUser);
		EventBus.get().observe(LiveFunctionContentFragment.this, "followedAnchor", Boolean.class, this::notifyFollowed);
		EventBus.get().observe(LiveFunctionContentFragment.this, "screen_status_changed", Boolean.class, this::onScreenStatusChanged);
		EventBus.get().observe(LiveFunctionContentFragment.this, "showGift", ProtocolUserModel.class, this::onShowGift);
		EventBus.get().observe(LiveFunctionContentFragment.this, "showGiftCate", String.class, this::onShowGiftCate);
		EventBus.get().observe(LiveFunctionContentFragment.this, "giveGift", String.class, this::onGiveGiftAction);
		EventBus.get().observe(LiveFunctionContentFragment.this, "show_more", String.class, this::onShowMore);
		EventBus.get().observe(LiveFunctionContentFragment.this, "showRechargeDialog", String.class, this::onRechargeRequest);
		EventBus.get().observe(LiveFunctionContentFragment.this, "rechargeResult", Boolean.class, this::onRechargeResult);
		EventBus.get().observe(LiveFunctionContentFragment.this, "rechargeDialogDismissed", String.class, this::onRechargeDialogDismissed);
		EventBus.get().observe(LiveFunctionContentFragment.this, "conversationsUpdated", Integer.class, this::onConversationsUpdated);
		EventBus.get().observe(LiveFunctionContentFragment.this, "roomPasswordSet", Boolean.class, this::onRoomPasswordSet);

		EventBus.get().observe(LiveFunctionContentFragment.this, "onAitUserTrigger", ProtocolUserModel.class, this::showSendMsgPanel);
		EventBus.get().observe(LiveFunctionContentFragment.this, "treasureBoxTip", ProtocolTreasureBoxModel.class, this::onTreasureBoxTip);
		EventBus.get().observe(LiveFunctionContentFragment.this, "modifyRoomName", String.class, this::onRoomNameChanged);
		EventBus.get().observe(LiveFunctionContentFragment.this, "reportRoom", Integer.class, this::onReportRoom);

		// Connection quality is observed only if the role is anchor when registration happens; a
		// later role change does not add it.
		if (StringUtils.isEqual(roomRole.getRole(), "anchor")) {
			EventBus.get().observe(LiveFunctionContentFragment.this, "liveConnectionQuality", Integer.class, this::onConnectionQuality);
		}
	}

	@Override
	public void onSeatPermissionClicked(SeatModel seatModel, PermissionModel permissionModel) {
		dismissTipPopup();
		// After the seat operation succeeds on the server, the server-side options broadcast their
		// custom action through the callback. "chat_ait" only opens the composer with that user
		// mentioned.
		switch (permissionModel.getSign()) {
			case "chat_ait":
				showSendMsgPanel(seatModel.getProtocolUserModel());
				break;
			case "enable_msg":
				seatController.operateSeat(permissionModel.getSign(), roomInfo.getRoomId(), seatModel.getIndex(),
						seatModel.getProtocolUserModel().getUserID(), () -> enableSeatMsg(seatModel));
				break;
			case "disable_msg":
				StatsTracker.track(trackPage, getString(R.string.track_disable_msg_action), roomInfo.getRoomId(), seatModel.getProtocolUserModel().getUserID());
				seatController.operateSeat(permissionModel.getSign(), roomInfo.getRoomId(), seatModel.getIndex(),
						seatModel.getProtocolUserModel().getUserID(), () -> disableSeatMsg(seatModel));
				break;
			case "kick_out":
				StatsTracker.track(trackPage, getString(R.string.track_kick_out), sessionId, seatModel.getProtocolUserModel().getUserID());
				seatController.operateSeat(permissionModel.getSign(), roomInfo.getRoomId(), seatModel.getIndex(),
						seatModel.getProtocolUserModel().getUserID(), () -> kickOutSeat(seatModel));
				break;
			default:
				break;
		}
	}

	@Override
	public void onRoomNameEdited(String roomName) {
		// Updates the local model and broadcasts before refreshing the title; other clients apply
		// it through onCustomAction.
		StatsTracker.track(trackPage, getString(R.string.track_room_name_changed), roomInfo.getRoomId(), "");
		roomInfo.setRoomName(roomName);
		if (imManager != null) {
			imManager.sendCustomMsg("albevo://edit_room_name", roomName, null);
		} else {
			chatManager.sendCustomMsg("albevo://edit_room_name", roomName, null);
		}
		topBar.setTitle(roomName);
	}

	@Override
	public void onNoticeEdited(String content) {
		StatsTracker.track(trackPage, getString(R.string.track_notice_done), roomId, "");
		// The new notice appears in chat only when the screen is on. The room model and the other
		// members are updated either way.
		appendNoticeMsg(TextMsgFactory.createNotice(getString(R.string.room_notice), content), false);
		roomInfo.setNotice(content);
		if (imManager != null) {
			imManager.sendCustomMsg("albevo://edit_room_notice", content, null);
		} else {
			chatManager.sendCustomMsg("albevo://edit_room_notice", content, null);
		}
	}

	@Override
	public void onRoomInfoRefreshed() {
		// The flag is set even when binding happens now, so a recreated view binds again.
		refreshPending = true;
		if (isAvailable() && getContext() != null && roomInfo != null && roomRole != null && viewReady) {
			bindRoomInfo();
		}
	}

	@Override
	public void onGiftSentResult(int id, List<ProtocolGiveGiftModel> gifts, SVGAVideoEntity entity) {
		if (!isAdded()) {
			return;
		}
		if (giftPanel == null) {
			return;
		}
		StatsTracker.track(trackPage, getString(R.string.track_on_give_gift), roomId, "");
		if (roomType == 3 && ListUtils.size(gifts) == 1 && entity == null && giftPanel.isContinuousMode()) {
			giftPanel.continueSend();
		} else {
			giftPanel.dismiss();
			playGiftAnimation(gifts, entity);
		}
		if (ListUtils.size(gifts) == 1) {
			ProtocolGiveGiftModel model = gifts.get(0);
			model.setSendTime(System.currentTimeMillis());
			if (lastGiftModel != null) {
				// If the new gift continues the streak, the counts add up: with a combo of 3 and 2
				// more, the combo becomes 5. Otherwise the new gift starts a fresh streak.
				if (model.isNeedComboCount(lastGiftModel)) {
					lastGiftModel.setComboCount(lastGiftModel.getComboCount() + model.getCount());
					lastGiftModel.setSendTime(model.getSendTime());
				} else {
					lastGiftModel = model;
				}
			} else {
				lastGiftModel = model;
			}
			// The sent model carries the streak total, so the chat row and the combo layer show
			// the combined count.
			model.setComboCount(lastGiftModel.getComboCount());
		}
		for (ProtocolGiveGiftModel gift : gifts) {
			appendGiftMsg(gift);
			updateLeftCombGift(gift);
		}
		GiftPackageManager.getInstance().setBalance(id);
		if (giftPanel != null) {
			giftPanel.refresh();
		}
		// Other members receive the same list and animate it through the give_gift branch of
		// onCustomAction.
		if (imManager != null) {
			imManager.sendCustomMsg("albevo://give_gift", JsonUtils.toJson(gifts), null);
		} else {
			chatManager.sendCustomMsg("albevo://give_gift", JsonUtils.toJson(gifts), null);
		}

		EventBus.get().post("sendGiftRoomCustomMsg", gifts);
	}

	@Override
	public void showGiftPanel(int roomId, int sessionId, ProtocolUserModel user, String cate) {
		if (!isActive()) {
			return;
		}
		if (isAvailable() && getContext() != null && viewReady) {
			if (giftPanel == null) {
				giftPanel = new GiftPanelFragment();
				giftPanel.setOnHideListener(() -> {
					hideGiftLayer();
				});
			}
			if (giftPanel.getDialog() != null && giftPanel.getDialog().isShowing()) {
				giftPanel.dismiss();
			}
			updateGiftLayer(true);
			giftPanel.showPanel(getChildFragmentManager(), roomId, sessionId, user, cate, roomType);
		}
	}

	private void updateGiftLayer(boolean all) {
		// The margin change is posted so that msgList has been measured when the margin is
		// computed.
		if (getContext() == null && !isAdded()) {
			return;
		}
		if (giftLeftCombLayer != null && this.isAdded()) {
			giftLeftCombLayer.post(() -> {
				updateGiftLayerMargin(all);
			});
		}
	}

	private void hideGiftLayer() {
		// Called when the gift panel hides; it puts the combo layer back at its 12dp bottom
		// margin.
		updateGiftLayer(false);
	}

}
