/*
 * Builds the live tab home page: up to two top entry tiles taken from LiveConfig, one
 * KyLiveSubFragment room list, and a floating card for a minimized voice room. onCreate registers
 * lifecycle-bound LiveDataBus observers for minimize and dismiss, teenager mode, logout, feed
 * clicks, seat commands, voice state and invitation prompts. Room, seat and user state is read
 * from VoiceRoomModelSingle.IT. InvitationPoller is started when the page becomes visible, stopped
 * on pause, and told whenever the card appears or goes away. onCreate must run before onLazyLoad,
 * because it creates the liveFragment and pageTrackIndex that renderHome uses.
 */
package com.albevo.live.trtc.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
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

import com.albevo.live.R;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.trtc.ui.music.LiveMusicController;
import com.albevo.live.trtc.ui.room.VoiceRoomActivity;
import com.albevo.live.trtc.ui.room.VoiceRoomService;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.live.trtc.widget.minimize.LiveMinimizeView;
import com.albevo.liveservice.LiveContext;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.ui.main.MainActivity;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.widget.barview.BarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import shared.app.live.business.model.InvitationModel;
import shared.app.live.business.model.LiveConfig;
import shared.app.live.business.model.RoomStateModel;
import shared.app.live.core.api.SeatRequester;
import shared.app.live.core.chat.ChatRoomManager;
import shared.app.live.core.view.home.EntranceTracker;
import shared.app.live.core.view.home.InvitationPoller;
import shared.app.live.core.view.home.KyLiveHomePresenter;
import shared.app.live.core.view.home.KyLiveHomeView;
import shared.app.live.core.view.home.LeaveSeatCallback;
import shared.app.live.core.view.room.state.RoomStateHolder;
import shared.app.live.core.view.voice.model.RoomInfo;
import shared.app.player.common.mvp.presenter.BasePresenter;
import shared.app.player.common.service.live.LiveService;
import shared.app.player.common.track.live.LiveTracker;
import shared.app.player.common.utils.JsonUtils;
import shared.app.player.common.utils.image.ImageLoader;
import shared.app.player.common.utils.link.LinkRouter;
import com.lanrenex.toolkits.java.CollectionUtils;
import shared.base.common.lang.Strings;
import shared.base.common.util.ScreenUtils;
import shared.base.common.util.ServiceRegistry;
import shared.base.core.bus.LiveDataBus;
import shared.base.core.router.RouteBuilder;

public class KyLiveHomeFragment extends MVPFragment implements KyLiveHomeView {


	/**
	 * Type passed to the hosted KyLiveSubFragment.
	 */
	private static final String MIXED_TYPE = "mixed";

	public static KyLiveHomeFragment newInstance() {
		return new KyLiveHomeFragment();
	}

	/**
	 * The inflated view is cached so that a later onCreateView returns the same view with its
	 * listeners already set.
	 */
	private View rootView;
	private LiveMinimizeView minimizeView;
	private FrameLayout container;
	private Fragment liveFragment;
	/**
	 * Created lazily on the first room-state callback.
	 */
	private EntranceTracker exposureTracker;

	private String pageTrackIndex;
	private ImageView emptyView;
	private int cornerRadius;

	/**
	 * Rebuilds the whole page from the given config each time it is called, reusing the single
	 * liveFragment instance.
	 */
	private void renderHome(LiveConfig config) {
		// Clearing first keeps repeated renders from stacking copies of the page.
		container.removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ky_live_home_container, container, false);
		BarView barView = view.findViewById(R.id.barView);
		barView.setVisibility(View.GONE);

		if (CollectionUtils.isEmpty(config.getTopItems())) {
			view.findViewById(R.id.llLiveTop).setVisibility(View.GONE);
		} else {
			// At most two tiles are shown, index 0 on the left and index 1 on the right; with one
			// item the loop breaks at i = 1, and with five items only the first two are used.
			for (int i = 0; i < 2; i++) {
				if (i > config.getTopItems().size() - 1) {
					break;
				}
				LiveConfig.TopItem top = config.getTopItems().get(i);
				if (i == 0) {
					FrameLayout topLeft = view.findViewById(R.id.topLeft);
					bindTopItem(topLeft, top);
				} else if (i == 1) {
					FrameLayout topRight = view.findViewById(R.id.topRight);
					bindTopItem(topRight, top);
				}
			}
		}

		//显示房间列表
		container.addView(view);
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransactionMany = fragmentManager.beginTransaction();
		// The removal is committed synchronously so that the same fragment instance is detached
		// before it is re-added, since adding a fragment that is still added throws
		// IllegalStateException.
		fragmentTransactionMany.remove(liveFragment);
		fragmentTransactionMany.commitNowAllowingStateLoss();
		fragmentManager.beginTransaction().add(R.id.fragmentContainer, liveFragment)
				.commit();
		container.setVisibility(View.VISIBLE);
		// The post is sticky, so an observer in MainActivity that registers later still receives
		// it.
		if(getActivity() instanceof MainActivity){
			LiveDataBus.get().postSticky("notifyMainActivityDrawCompleted", true);
		}

	}

	private View createTopView(LiveConfig.TopItem top) {
		// Inflated with no parent; bindTopItem supplies the layout params.
		View topView = View.inflate(getContext(), R.layout.ky_live_home_top, null);
		ImageView ivTop = topView.findViewById(R.id.ivTop);
		TextView tvTop = topView.findViewById(R.id.tvTop);
		ImageLoader.load(ivTop, top.getIcon());
		tvTop.setText(top.getTitle());
		return topView;
	}

	/**
	 * Each call adds another child, which is fine here only because renderHome inflates fresh tile
	 * layouts every time.
	 */
	private void bindTopItem(FrameLayout layout, LiveConfig.TopItem top) {
		layout.setBackgroundResource(R.drawable.bg_live_home_top);
		layout.addView(createTopView(top), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
		layout.setOnClickListener(view -> onTopItemClick(top, view));
	}

	@SensorsDataInstrumented
	private void onTopItemClick(LiveConfig.TopItem top, View view) {
		LinkRouter.open(getContext(), top.getLink());
		LiveTracker.trackClick(getString(R.string.track_element_live_home_tab), pageTrackIndex, top.getTitle());
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public void onLazyLoad() {
		super.onLazyLoad();
		final LiveConfig config = LiveConfig.getInstance();
		// Rendering always happens, but room state is requested only for a logged-in user, so the
		// exposure tracker is never created while logged out.
		renderHome(config);
		if (AccountManager.getInstance().isLogin()) {
			findPresenter(KyLiveHomePresenter.class).loadRoomState();
		}
	}

	@Override
	public void onVisibilityChanged(boolean isVisibleToUser) {
		super.onVisibilityChanged(isVisibleToUser);
		// Each time the page becomes visible, the poller is initialised, given the current invite
		// config and started; onPause stops it.
		if (isVisibleToUser) {
			minimizeView.refresh();
			InvitationPoller.getInstance().init(getContext());
			InvitationPoller.getInstance().setConfig(LiveConfig.getInstance().getInviteConfig());
			InvitationPoller.getInstance().start();
		}
	}

	@Override
	public BasePresenter[] createPresenters() {
		return new BasePresenter[]{
				new KyLiveHomePresenter(this)
		};
	}

	@Override
	public void onInvitationReceived(InvitationModel model) {
		// The invitation is dropped when the room or inviter is missing or the page is not
		// showing; the poller is reset only after a dialog is actually shown.
		if(model.getRoom() == null || model.getInviter() == null || !isShowing()){
			return;
		}
		final InvitationFragment invitationFragment = InvitationFragment.newInstance(model.getRoom().getId(), model.getRoom().getName(), model.getRoom().getCover(), model.getInviter().getName(), model.getInviter().getAvatar());
		invitationFragment
				.show(getChildFragmentManager(), InvitationFragment.class.getSimpleName());
		InvitationPoller.getInstance().reset();
	}

	@Override
	public void onRoomStateChanged(RoomStateModel state) {
		if (exposureTracker == null) {
			exposureTracker = new EntranceTracker(getContext(), pageTrackIndex);
		}
		// The entrance is shown only when the room state is both enabled and open.
		if (state.isEnabled() && state.isOpen()) {
			exposureTracker.show();
		} else {
			exposureTracker.hide();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here skips every observer registration and leaves liveFragment and
		// pageTrackIndex unset.
		if (getContext() == null) {
			return;
		}
		pageTrackIndex = getString(R.string.track_page_index);

		LiveDataBus.get()
				.observe(this, "minimizeRoom", String.class, minimizeRoomObserver);

		LiveDataBus.get()
				.observe(this, "disMissMinimizeRoom", String.class, dismissMinimizeObserver);


		LiveDataBus.get()
				.observe(this, "beTeenager", String.class, beTeenagerObserver);
		LiveDataBus.get()
				.observe(this, "user_logout", boolean.class, userLogoutObserver);
		LiveDataBus.get().observe(this, "kyLiveFeedItemClick", Integer.class, feedItemClickObserver);
		// The sticky observer also delivers the last seat event posted before this fragment
		// registered.
		LiveDataBus.get().observeSticky(this, "liveMinimizeSeatEvent", Pair.class, seatEventObserver);
		LiveDataBus.get().observe(this, "liveMinimizeVoiceEvent", Boolean.class, minimizeVoiceObserver);
		LiveDataBus.get().observe(this, "kyLiveShowInvitationDialog", boolean.class, invitationDialogObserver);
		cornerRadius = 0;
		// Created once and reused by every renderHome call.
		liveFragment = KyLiveSubFragment.newInstance(MIXED_TYPE, 0, pageTrackIndex, 0);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ky_live_fragment, container, false);
			this.container = rootView.findViewById(R.id.container);
			emptyView = rootView.findViewById(R.id.emptyView);
			minimizeView = rootView.findViewById(R.id.liveMinimizeView);
			minimizeView.setOnPowerClickListener(this::onPowerClick);
			// Posted so that it runs after layout, when the container's measured height is known.
			this.container.post(this::adjustMinimizeMargin);
			final View.OnClickListener clickListener = this::onJoinRoomClick;
			minimizeView.getCard().setOnClickListener(clickListener);
			VoiceRoomModelSingle voiceRoomModelSingle = VoiceRoomModelSingle.IT;
			// A room that is already minimized when the view is built gets its card straight away,
			// matching what minimizeRoomObserver does later.
			if (voiceRoomModelSingle.get().isMinimized()) {
				minimizeView.setVisibility(View.VISIBLE);
				ImageLoader.loadWithBorder(minimizeView.getImageView(),
						voiceRoomModelSingle.get().getRoomInfo().getCover(),
						R.drawable.default_cover,
						cornerRadius,
						Color.parseColor("#ffffff"));
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LiveContext.INSTANCE.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		InvitationPoller.getInstance().stop();
	}

	/**
	 * Shows the floating card with the current room's cover and tells the poller a room is
	 * minimized.
	 */
	private final Observer<String> minimizeRoomObserver = new Observer<String>() {
		@Override
		public void onChanged(String model) {
			minimizeView.setVisibility(View.VISIBLE);
			ImageLoader.loadWithBorder(minimizeView.getImageView(),
					VoiceRoomModelSingle.IT.get().getRoomInfo().getCover(),
					R.drawable.default_cover,
					cornerRadius,
					Color.parseColor("#ffffff"));
			InvitationPoller.getInstance().setMinimized(true);
		}
	};

	private final Observer<String> dismissMinimizeObserver = new Observer<String>() {
		@Override
		public void onChanged(String s) {
			minimizeView.setVisibility(View.GONE);
			InvitationPoller.getInstance().setMinimized(false);
		}
	};

	/**
	 * Teenager mode hides both the card and the page content, and shows a static image in their
	 * place.
	 */
	private final Observer<String> beTeenagerObserver = new Observer<String>() {
		@Override
		public void onChanged(String s) {
			minimizeView.setVisibility(View.GONE);
			InvitationPoller.getInstance().setMinimized(false);
			//显示青少年模式
			container.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			ImageLoader.loadResource(emptyView, R.drawable.teenager);
		}
	};

	/**
	 * On logout the chat room is force-exited if it was entered, otherwise only the chat session
	 * is logged out; the config and room-state holders are cleared either way.
	 */
	private final Observer<Boolean> userLogoutObserver = new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean logout) {
			minimizeView.setVisibility(View.GONE);
			InvitationPoller.getInstance().setMinimized(false);
			final ChatRoomManager chatManager = ChatRoomManager.getInstance(getContext());
			if (chatManager.isEntered()) {
				VoiceRoomService.forceExit(getContext());
			} else {
				chatManager.logout(null);
			}
			LiveConfig.getInstance().clear();
			RoomStateHolder.getInstance().clear();
		}
	};

	@SensorsDataInstrumented
	private void onJoinRoomClick(View view) {
		final VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
		final RoomInfo roomInfo = roomModelSingle.get().getRoomInfo();
		// Navigation happens only for a real room id above 0; the click is still tracked when it
		// does not.
		if (roomInfo.getRoomId() > 0 && getContext() != null) {
			new RouteBuilder(getContext(), "/live/voice")
					.withParam("roomId", roomInfo.getRoomId())
					.navigate();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * If the current user holds a seat, the leave-mic time is tracked and a leave_seat request is
	 * sent, with leaveSeat as the public step that finishes leaving; otherwise the room is exited
	 * directly. Both paths dismiss the card through the bus and restart the poller.
	 */
	private void onPowerClick() {
		final VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
		final RoomInfo roomInfo = roomModelSingle.get().getRoomInfo();
		final String currentUserId = roomModelSingle.get().getCurrentUser().getUserID();
		final SeatModel current = roomModelSingle.get().getSeats().findByUserId(currentUserId);
		if (current != null) {
			// Whole seconds on the mic, truncated by integer division; for example, 150500ms gives
			// 150.
			long stay = (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000;
			LiveTracker.trackLeaveMic(roomInfo.getRoomId(), roomInfo.getChatRoomId(), roomInfo.getRoomName(), stay, getString(R.string.track_normal), currentUserId, "");
			new SeatRequester(getContext(), this).requestSeat(
					"leave_seat", roomInfo.getChatRoomId(), current.getIndex(), currentUserId,
					new LeaveSeatCallback(this, current));
		} else {
			VoiceRoomService.exitRoom(getContext());
		}
		LiveDataBus.get().post("disMissMinimizeRoom", "");
		InvitationPoller.getInstance().start();
	}

	private void adjustMinimizeMargin() {
		final int panToDiamond = ScreenUtils.dpToPx(160.0f);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) minimizeView.getLayoutParams();
		// Places the card 160dp above the bottom of the container; for example, a 1800px container
		// at density 3 gives 1800 - 480 = 1320px.
		layoutParams.topMargin = container.getMeasuredHeight() - panToDiamond;
		minimizeView.requestLayout();
	}


	/**
	 * Only records a leave-mic event when the user opens a different room while seated; it does
	 * not exit the current room.
	 */
	private final Observer<Integer> feedItemClickObserver = new Observer<Integer>() {
		@Override
		public void onChanged(Integer joinRoomId) {
			final VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
			final RoomInfo roomInfo = roomModelSingle.get().getRoomInfo();
			//是否是这个房，去另一个房间需要打点
			final String currentUserId = roomModelSingle.get().getCurrentUser().getUserID();
			// Nothing happens when there is no current room (id 0) or the clicked room is the
			// current one.
			if (roomInfo.getRoomId() == 0 || joinRoomId == roomInfo.getRoomId()) {
				return;
			}
			/**
			 * 上麦才算离开这个房间
			 */
			SeatModel current = roomModelSingle.get().getSeats().findByUserId(currentUserId);
			if (current != null) {
				final long stayDuration = (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000;
				LiveTracker.trackLeaveMic(
						roomInfo.getRoomId(), roomInfo.getChatRoomId(), roomInfo.getRoomName(),
						stayDuration,
						getString(R.string.track_normal), currentUserId, "");
			}
		}

	};

	private final Observer<Boolean> minimizeVoiceObserver = new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean open) {
			// The card shows as playing only when the page is showing and the current user is the
			// anchor.
			if (open) {
				boolean isAnchor = ServiceRegistry.get().find(LiveService.class)
						.isAnchor(AccountManager.getInstance().getUid(), true);
				minimizeView.setPlaying(isShowing() && isAnchor);
			} else {
				minimizeView.setPlaying(false);
			}
		}
	};

	private final Observer<Pair> seatEventObserver = new Observer<Pair>() {
		@Override
		public void onChanged(Pair event) {
			if (!isAvailable()) {
				return;
			}
			final ChatRoomManager chatManager = ChatRoomManager.getInstance(getContext());
			// The first value of the pair is the command and the second is its payload string;
			// other types would fail these casts.
			final String cmd = (String) event.first;
			final String data = (String) event.second;
			SeatModel seatModel;
			switch (cmd) {
				// Removal from a seat and seat disabling are handled the same way: the action
				// applies only when it targets the current user, and it stops local audio and
				// music.
				case "albevo://out_mic":
				case "albevo://disable_seat":
					seatModel = JsonUtils.fromJson(data, SeatModel.class);
					if (seatModel != null) {
						String currentUserId = AccountManager.getInstance().getUid();
						String targetUserId = seatModel.getProtocolUserModel().getUserID();
						if (Strings.isEqual(targetUserId, currentUserId)) {
							chatManager.stopLocalAudio();
							LiveMusicController.getInstance().stop();
						}
					}
					break;
				// Muting also disables the mic for music and pauses any music that is playing.
				case "albevo://disable_mic":
					seatModel = JsonUtils.fromJson(data, SeatModel.class);
					if (seatModel != null) {
						String currentUserId = AccountManager.getInstance().getUid();
						String targetUserId = seatModel.getProtocolUserModel().getUserID();
						if (Strings.isEqual(targetUserId, currentUserId)) {
							chatManager.stopLocalAudio();
							chatManager.muteLocalAudio(true);
							LiveMusicController.getInstance().setMicEnabled(false);
							if (LiveMusicController.getInstance().isPlaying()) {
								LiveMusicController.getInstance().pause();
							}
						}
					}
					break;
				// Unmuting restarts local audio and re-enables the mic for music, but paused music
				// is not resumed here.
				case "albevo://enable_mic":
					seatModel = JsonUtils.fromJson(data, SeatModel.class);
					if (seatModel != null) {
						String currentUserId = AccountManager.getInstance().getUid();
						String targetUserId = seatModel.getProtocolUserModel().getUserID();
						if (Strings.isEqual(targetUserId, currentUserId)) {
							chatManager.startLocalAudio();
							chatManager.muteLocalAudio(false);
							LiveMusicController.getInstance().setMicEnabled(true);
						}
					}

					break;
				// Here the payload is a bare user id; a match posts the dismiss event, which hides
				// the card through dismissMinimizeObserver. Unknown commands fall through and are
				// ignored.
				case "albevo://kick_out":
					if (Strings.isEqual(data, AccountManager.getInstance().getUid())) {
						LiveDataBus.get().post("disMissMinimizeRoom", "");
					}
					break;
			}
		}
	};

	private final Observer<Boolean> invitationDialogObserver = new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean aBoolean) {
			// Invitations are requested only while no room is minimized.
			if (!VoiceRoomModelSingle.IT.get().isMinimized() && getContext() != null) {
				findPresenter(KyLiveHomePresenter.class).loadInvitation();
			}
		}
	};

	public void leaveSeat(SeatModel current) {
		sendLeaveSeat(current);
	}

	/**
	 * The local seat list is updated first using a model that carries only the index and status 1.
	 * The current mute flag is then applied, the leave_seat command is broadcast, and the room is
	 * exited.
	 */
	private void sendLeaveSeat(SeatModel current) {
		final SeatModel downSeatModel = new SeatModel();
		downSeatModel.setIndex(current.getIndex());
		downSeatModel.setStatus(1);
		VoiceRoomModelSingle.IT.get().getSeats().update(downSeatModel);
		final ChatRoomManager chatManager = ChatRoomManager.getInstance(getContext());
		chatManager.muteLocalAudio(current.isMute());
		chatManager.sendCommand("albevo://leave_seat", JsonUtils.toJson(downSeatModel), null);
		VoiceRoomService.exitRoom(getContext());
	}


}
