/*
 * Runs a voice chat room screen. It reads VoiceRoomParams from its arguments and builds a
 * four-column seat grid. When RoomPresenter reports the room loaded, it takes the room panel from
 * the embedded LiveFunctionFragment, may wait for an IM login result, and then marks the room
 * entered. Entering the room creates the SeatController and VoiceRoomApi. Seat actions chosen in
 * menus go through onSeatPermissionClicked to VoiceRoomApi.operateSeat. Room-wide custom messages
 * arrive in onRecvRoomCustomMsg and update the seat adapter and the current user's mic state.
 * State is shared through the VoiceRoomModelSingle model and SeatCache. Handlers that touch
 * roomView, chatManager, seatController or roomApi depend on onRoomInfoLoaded and onRoomEntered
 * having assigned those fields first.
 */
package com.albevo.live.ui.room;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.albevo.live.R;
import com.albevo.live.business.model.PermissionModel;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.business.model.protocol.ProtocolGiveGiftModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.finish.AnchorFinishLiveActivity;
import com.albevo.live.trtc.ui.finish.LiveEndedActivity;
import com.albevo.live.trtc.ui.im.chat.BottomChatFragment;
import com.albevo.live.trtc.ui.im.conversation.BottomConversationFragment;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.live.trtc.ui.inmic.InMicListActivity;
import com.albevo.live.trtc.ui.music.LiveMusicController;
import com.albevo.live.trtc.ui.room.InputPasswordHelper;
import com.albevo.live.trtc.ui.room.LiveFunctionFragment;
import com.albevo.live.trtc.ui.room.VoiceRoomService;
import com.albevo.live.trtc.ui.room.adapter.SeatsAdapter;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.live.trtc.ui.room.model.VoiceRoomParams;
import com.albevo.live.trtc.ui.seatbottom.SeatDetailBottomFragment;
import com.albevo.live.trtc.widget.BottomHeartFragment;
import com.albevo.live.trtc.widget.LiveTipDialog;
import com.albevo.live.trtc.widget.MorePopupWindow;
import com.albevo.live.trtc.widget.PermissionGroup;
import com.albevo.live.trtc.widget.RoomBottomBar;
import com.albevo.player.v2.utils.permission.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.trtc.TRTCCloudDef;

import common.app.live.core.api.ImLoginResult;
import common.app.live.core.api.VoiceRoomApi;
import common.app.live.core.event.InMicEvent;
import common.app.live.core.im.ChatManager;
import common.app.live.core.im.message.ImUser;
import common.app.live.core.ui.effect.cache.EffectCache;
import common.app.live.core.ui.room.model.HeartModel;
import common.app.live.core.ui.room.model.RoleModel;
import common.app.live.core.ui.room.model.RoomInfo;
import common.app.live.core.ui.room.model.VoiceRoomModel;
import common.app.live.core.ui.room.presenter.RoomEventListener;
import common.app.live.core.ui.room.presenter.RoomPanel;
import common.app.live.core.ui.room.presenter.RoomPresenter;
import common.app.live.core.ui.room.presenter.SeatController;
import common.app.live.core.widget.InputPasswordDialog;
import common.app.live.core.widget.ViewInflater;
import common.app.live.data.store.AccountManager;
import common.app.live.data.store.SeatCache;
import common.app.live.page.room.DisableMicCallback;
import common.app.live.page.room.DisableSeatCallback;
import common.app.live.page.room.EnableMicCallback;
import common.app.live.page.room.EnableSeatCallback;
import common.app.live.page.room.InMicCallback;
import common.app.live.page.room.InMicLeaveCallback;
import common.app.live.page.room.LeaveSeatCallback;
import common.app.live.page.room.OutMicCallback;
import common.app.player.shared.http.api.LiveApi;
import common.app.player.shared.mvp.base.BasePresenter;
import common.app.player.shared.track.event.StatsTracker;
import common.app.player.shared.utils.AppContextHolder;
import common.app.player.shared.utils.JsonUtils;
import common.base.core.bus.EventBus;
import common.base.core.router.RouterBuilder;
import common.base.message.screen.model.RoomItem;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.android.ModuleManager;
import com.albevo.sdk.basic.utils.ToastUtils;
import common.base.utils.lang.ListUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceRoomFragment extends RoomsFragment implements RoomEventListener, SeatsAdapter.OnSeatClickListener, VoiceRoomService.RoomCallback, PermissionGroup.OnPermissionClickListener {

    private static final String TAG = "VoiceRoomActivity";

    /**
     * Bundle key under which newInstance stores the VoiceRoomParams and from which onCreate reads
     * them back.
     */
    public static final String ARG_ROOM_PARAMS = "roomParams";

    /**
     * Obtained in onRoomInfoLoaded and null before that. This is why onAudienceEnter,
     * onRoomDestroy, exitRoom and handleGlobalGift test it before use.
     */
    private ChatManager chatManager;
    /**
     * 房间号
     */
    private int roomId;
    /**
     * 密码
     */
    private String roomPassword;
    /**
     * Copied from the params. When true, onRoomInfoLoaded records a room-created stat, and the
     * flag is passed to VoiceRoomService.start after a successful IM login.
     */
    private boolean newCreated;

    /**
     * 上麦权限
     */
    private final String[] audienceMicOnActions = new String[]{
            "disable_mic",
            "out_mic",
            "disable_seat",
            "kick_out",
    };
    /**
     * The action-sign arrays are picked by showSeatPermissionMenu and onSeatItemClick from four
     * seat facts: host seat or not, closed, taken, muted. Audience lists for taken seats add
     * out_mic and kick_out. Audience lists for free seats add in_mic. Host lists offer neither, so
     * the host seat can only be muted, unmuted, closed or opened. Each sign is later matched by
     * string in onSeatPermissionClicked.
     */
    private final String[] audienceMicMutedActions = new String[]{
            "enable_mic",
            "out_mic",
            "disable_seat",
            "kick_out",
    };
    private final String[] audienceIdleActions = new String[]{
            "disable_seat",
            "disable_mic",
            "in_mic",
    };
    private final String[] audienceClosedActions = new String[]{
            "enable_seat",
            "in_mic",
    };
    private final String[] audienceMutedIdleActions = new String[]{
            "disable_seat",
            "enable_mic",
            "in_mic",
    };
    private final String[] hostMicOnActions = new String[]{
            "disable_mic",
            "disable_seat",
    };
    private final String[] hostMicMutedActions = new String[]{
            "enable_mic",
            "disable_seat",
    };
    private final String[] hostIdleActions = new String[]{
            "disable_seat",
            "disable_mic",
    };
    private final String[] hostClosedActions = new String[]{
            "enable_seat",
    };
    private final String[] hostMutedIdleActions = new String[]{
            "disable_seat",
            "enable_mic",
    };

    /**
     * Process-wide room model. The final fields below are read from it once, in the constructor.
     * The rest of the class reads and changes those same objects, so changes made here are visible
     * to any other code holding the model.
     */
    private final VoiceRoomModel roomModel = VoiceRoomModelSingle.IT.get();
    private final RoomInfo roomInfo;
    private final HeartModel heartModel;
    private final RoleModel roleModel;
    private final ProtocolUserModel ownerUser;
    /**
     * 当前用户
     */
    private final ProtocolUserModel currentUser;
    /**
     * Set by onRoomEntered. Until it is true, a seat tap only shows the not-ready toast, so no
     * seat call can reach a null roomApi from the grid.
     */
    private boolean roomEntered;
    /**
     * Marks a seat call of the current user as in flight. requestSeat, onMicByServer and
     * leaveSeatIfOn check and set it before calling the server, and return early when it is
     * already set. It is cleared in each call's onFailed, and at the end of the success handler of
     * the two take-seat paths.
     */
    private boolean seatRequesting = false;
    /**
     * Built in onRoomEntered from chatManager and seatsAdapter. It applies seat changes locally
     * once the server call has succeeded.
     */
    private SeatController seatController;

    private BottomSheetLayout bottomSheet;
    private LiveFunctionFragment liveFunctionFragment;
    /**
     * Taken from liveFunctionFragment in onRoomInfoLoaded. Almost every UI update for the mic
     * state, the music view and the popups goes through it.
     */
    private RoomPanel roomView;
    private GridLayoutManager layoutManager;
    private RecyclerView seatsRecycler;
    private SeatsAdapter seatsAdapter;
    /**
     * Page name attached to every click stat from this screen, resolved from a string resource in
     * onCreate.
     */
    private String trackPage;
    /**
     * Gift category from the params. When non-empty, onRoomInfoLoaded opens the gift panel once
     * and then nulls the field, so a later reload does not open it again.
     */
    private String giftCate;
    /**
     * Created in onRoomEntered. It sends every seat operation to the server and reports back
     * through VoiceRoomApi callbacks.
     */
    private VoiceRoomApi roomApi;
    /**
     * 是否需要自动上麦
     */
    private boolean needAutoInMic;
    private String fromPageTitle;
    /**
     * Static wall-clock time in milliseconds at which the current user last took a seat, and 0
     * when off mic. Out-mic stats subtract it from the current time to get the time spent on mic.
     */
    public static long enterTime;
    /**
     * A new connection is created on each onResume. onPause unbinds it, and the kick-out path
     * unbinds it and sets it to null.
     */
    private ServiceConnection serviceConnection;
    /**
     * Set only once the service connects, so it may still be null in onPause. That case is why
     * onPause checks it.
     */
    private VoiceRoomService.RoomBinder serviceBinder;

    /**
     * Captures the room info, heart model, role model, owner and current user from the shared
     * model at construction time, before any lifecycle callback runs.
     */
    public VoiceRoomFragment() {
        roomInfo = roomModel.getRoomInfo();
        heartModel = roomModel.getHeartModel();
        roleModel = roomModel.getRoleModel();
        ownerUser = roomModel.getOwner();
        currentUser = roomModel.getCurrentUser();
    }

    /**
     * Puts the params into the arguments bundle rather than a field, so onCreate can read them,
     * and so can a fragment the framework re-creates from saved state.
     */
    public static VoiceRoomFragment newInstance(VoiceRoomParams params) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ROOM_PARAMS, params);
        VoiceRoomFragment fragment = new VoiceRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Supplies one RoomPresenter built with this fragment. Every presenter call below fetches it
     * again through findPresenter(RoomPresenter.class).
     */
    @Override
    public BasePresenter[] getPresenters() {
        return new BasePresenter[]{
            new RoomPresenter(this),
        };
    }

    /**
     * Reads the room parameters. Missing arguments, missing params and a room id of -1 each end in
     * the room-error toast and finish(). On success it returns right after posting liveRoomInto,
     * so the trailing error lines run only on the failure paths.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            VoiceRoomParams params = getArguments().getParcelable(ARG_ROOM_PARAMS);
            if (params != null) {
                roomId = params.getRoomId();
                roomPassword = params.getRoomPassword();
                String roomName = params.getRoomName();
                // The name from the params is written only when the model has no name yet, so a
                // name already loaded for this room is kept.
                if (StringUtils.isNotEmpty(roomName) && StringUtils.isEmpty(roomInfo.getRoomName())) {
                    roomInfo.setRoomName(roomName);
                }
                fromPageTitle = params.getFromPageTitle();
                newCreated = params.isNewCreated();
                giftCate = params.getGiftCate();
                needAutoInMic = params.getNeedAutoInMic();
                trackPage = getString(R.string.track_page_voice_room);
                // A room id of -1 marks params with no usable room. The check comes after the
                // other fields are copied, so they are set even when the screen closes.
                if (roomId == -1) {
                    showToastRes(R.string.room_error);
                    finish();
                    return;
                }
                // Posts 1 on liveRoomInto. onLiveRoomInto treats any other value as a request to
                // leave the current seat and close, so 1 marks this screen's own entry.
                EventBus.get().post("liveRoomInto", 1);
                return;
            }
        }
        showToastRes(R.string.room_error);
        finish();
    }

    /**
     * Inflates the root BottomSheetLayout and builds the seat grid before returning it. This way
     * seatsAdapter and seatsRecycler exist before onResume asks the presenter to enter the room.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bottomSheet = ViewInflater.inflate(requireContext(), R.layout.voice_room_activity);
        setupSeatList();
        return bottomSheet;
    }

    /**
     * Clears the shared EffectCache singleton when the fragment is destroyed, after the superclass
     * teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EffectCache.getInstance().clear();
    }

    /**
     * Finds the seat held by the user id in tag through the shared seat manager. It locates that
     * seat in the adapter list with indexOf and rebinds only that position with the payload, for
     * example an emoji string from onSeatEmoji.
     */
    private void refreshSeatPayload(String tag, String payload) {
        SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatManager().findByUserId(tag);
        int index = seatsAdapter.getItems().indexOf(seat);
        seatsAdapter.notifyItemChanged(index, payload);
    }

    /**
     * 当前用户状态，如禁麦，开麦状态等
     */
    private void refreshCurrentUserMic() {
        roomView.getBottomBar().setCurrentUserID(currentUser.getUserID());
        roomView.getBottomBar().setVoiceState(currentUser.getUserID());

        final SeatModel currentUserHoldingSeat = VoiceRoomModelSingle.IT.get().getSeatManager().findByUserId(currentUser.getUserID());
        if (currentUserHoldingSeat != null) {
            boolean muted = currentUserHoldingSeat.isMute();
            // enterMic runs for muted seats too. Muting is then applied with muteLocalAudio, so a
            // muted user stays in the mic channel but sends no audio.
            chatManager.enterMic();
            if (muted) {
                // 被禁麦
                roomView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                roomView.getMusicView().setMicEnable(false);
                LiveMusicController.getInstance().setMicEnabled(false);
            } else {
                // on mic
                roomView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
            }
            // Local audio follows the seat's mute flag in both branches. An unmuted seat therefore
            // also turns local audio back on after an earlier mute.
            chatManager.muteLocalAudio(muted);
        } else {
            // out mic
            enterTime = 0;
            roomView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
            // The flag is cleared before the permission request, so automatic seat-taking is tried
            // at most once even though this method runs on every room refresh.
            if (needAutoInMic) {
                needAutoInMic = false;
                requestMicPermission();
            }
        }
    }

    /**
     * Asks for RECORD_AUDIO. On grant it posts onMicByServer with an empty string, which the
     * onMicByServer handler registered in registerEventListeners turns into a server-chosen seat.
     * On denial it only shows a toast.
     */
    private void requestMicPermission() {
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        EventBus.get().post("onMicByServer", "");
                    }

                    @Override
                    public void onDenied() {
                        showToastRes(R.string.miss_audio_permission);
                    }
                }).request();
    }

    /**
     * 根据背景音乐的状态刷新音乐控件
     */
    private void refreshMusicControls() {
        if (LiveMusicController.getInstance().getCurrentMusic() == null) {
            roomView.getMusicView().setVisibility(View.GONE);
            roomView.getMusicView().pause();
        } else if (LiveMusicController.getInstance().isPlaying()) {
            roomView.getMusicView().setVisibility(View.VISIBLE);
            roomView.getMusicView().play();
        } else {
            roomView.getMusicView().setVisibility(View.VISIBLE);
            roomView.getMusicView().pause();
        }
    }

    /**
     * 显示麦位列表
     */
    private void setupSeatList() {
        liveFunctionFragment = LiveFunctionFragment.newInstance(1);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(liveFunctionFragment);
        transaction.commitNowAllowingStateLoss();
        transaction.add(R.id.liveFunctionContainer, liveFunctionFragment).commit();

        seatsRecycler = bottomSheet.findViewById(R.id.seats);
        RecyclerView.RecycledViewPool pool = seatsRecycler.getRecycledViewPool();
        // View type 0 keeps no views in the recycled pool, so seat item views that leave the grid
        // are discarded instead of being handed back for reuse.
        pool.setMaxRecycledViews(0, 0);
        // Centres four 60dp seats by splitting the spare width. For example, a 1080px screen at
        // density 3 gives 1080 - 720 - 30 = 330, then 330 / 10 = 33 by integer division, plus 15
        // for 5dp, so 48px of padding on each side.
        int paddingX = (DensityUtils.getScreenWidth(getContext())
            - DensityUtils.dp2px(60.0F) * 4
            - DensityUtils.dp2px(10.0F)
        ) / 10 + DensityUtils.dp2px(5.0F);
        seatsRecycler.setPadding(paddingX, 0, paddingX, 0);
        seatsAdapter = new SeatsAdapter(getContext(), this);
        layoutManager = new GridLayoutManager(getContext(), 4);
        seatsRecycler.setLayoutManager(layoutManager);
        seatsRecycler.setAdapter(seatsAdapter);
        // The adapter is given the seat manager's own list. onRoomInfoRefreshed later passes that
        // list both to SeatCache and to setItems again.
        seatsAdapter.setItems(roomModel.getSeatManager().getSeats());

        // 更多
        bottomSheet.findViewById(R.id.voiceRoomBarMore).setOnClickListener(this::onMoreClicked);
    }

    /**
     * 显示更多操作列表
     */
    private void showMoreMenu() {
        if (getActivity() == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        int corner = DensityUtils.dip2px(getContext(), 22);
        MorePopupWindow morePopupWindow = new MorePopupWindow(requireContext(), ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(requireContext(), 240));
        morePopupWindow.addItem(Color.parseColor("#F9F9F9"), corner,
            ContextCompat.getDrawable(requireContext(), R.drawable.live_minimize), getResources().getString(R.string.minimize), this::onMinimizeClicked);

        if (!StringUtils.equals(roleModel.getRole(), "anchor")) {
            morePopupWindow.addItem(Color.parseColor("#F9F9F9"), corner,
                ContextCompat.getDrawable(requireContext(), R.drawable.live_report), getResources().getString(R.string.report), this::onReportClicked);
        }

        if ((StringUtils.equals(roleModel.getRole(), "anchor") || StringUtils.equals(roleModel.getRole(), "root"))) {
            morePopupWindow.addItem(Color.parseColor("#F9F9F9"), corner, ContextCompat.getDrawable(requireContext(), R.drawable.live_anchor_exit),
                getResources().getString(R.string.anchor_exit), this::onExitClicked);
        }

        // The close item's label and its click path are decided separately. The label checks
        // anchor/root, while the handler sends every role except audience and admin to the anchor
        // finish screen.
        morePopupWindow.addItem(Color.parseColor("#F9F9F9"), corner,
            ContextCompat.getDrawable(requireContext(), R.drawable.live_close),
            StringUtils.equals(roleModel.getRole(), "anchor") || StringUtils.equals(roleModel.getRole(), "root") ? getResources().getString(R.string.end_live) : getResources().getString(R.string.exit), new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        StatsTracker.trackClick(
                            trackPage,
                            getString(R.string.track_close_finish),
                            roomInfo.getRoomNum(),
                            "");

                        // Roles other than audience and admin reset the music view, open
                        // AnchorFinishLiveActivity with the room number, id and name, and close
                        // this screen. Audience and admin leave their seat first, through
                        // leaveSeatIfOn.
                        if (!StringUtils.equals(roleModel.getRole(), "audience") &&
                            !StringUtils.equals(roleModel.getRole(), "admin")) {
                            roomView.getMusicView().reset();
                            Intent intent = AnchorFinishLiveActivity.getIntent(requireContext(), roomInfo.getRoomNum(), roomId, roomInfo.getRoomName());
                            startActivity(intent);
                            finish();
                        } else {
                            leaveSeatIfOn();
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

        // Clipping is disabled so the popup can be placed at the very top of the decor view, since
        // it is shown with Gravity.TOP at offset 0,0.
        morePopupWindow.setClippingEnabled(false);
        morePopupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Each click handler with this annotation does its work first and then reports the view to the
     * click-tracking helper as its last step.
     */
    @SensorsDataInstrumented
    private void onMoreClicked(View view) {
        showMoreMenu();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Records the minimize stat, then minimizeRoom posts minimizeRoom and finishes. The room is
     * not left and the seat is not released.
     */
    @SensorsDataInstrumented
    private void onMinimizeClicked(View view) {
        StatsTracker.trackClick(
            trackPage,
            getString(R.string.track_close_minimize),
            roomInfo.getRoomNum(),
            "");
        minimizeRoom();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onReportClicked(View view) {
        StatsTracker.trackClick(
            trackPage,
            getString(R.string.track_close_report),
            roomInfo.getRoomNum(),
            "");
        // The report flow is handed to the presenter with the room number.
        findPresenter(RoomPresenter.class).report(requireContext(), roomInfo.getRoomNum());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Exit for anchor or root. It releases the user's seat through the server first when seated,
     * then stops the service and closes.
     */
    @SensorsDataInstrumented
    private void onExitClicked(View view) {
        leaveSeatIfOn();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Does nothing when the fragment is no longer usable. Otherwise it opens LiveEndedActivity
     * with the given code and type 1, then finishes. It is also the handler for the roomEnded
     * event.
     */
    @Override
    public void liveHaveEnded(int error) {
        if (!isAvailable()) {
            return;
        }
        LiveEndedActivity.launch(requireContext(), error, 1);
        // close room
        finish();
    }

    /**
     * Reached only for non-manager taps on an empty, non-host seat. Closed seats get a toast, and
     * open ones start the request flow.
     */
    private void onSeatTapped(View view, SeatModel seat) {
        if (!seat.isClosed()) {
            requestSeat(seat);
        } else {
            showToastRes(R.string.audience_seat_is_closed);
        }
    }

    /**
     * After RECORD_AUDIO is granted, it refuses when the adapter already shows the user seated.
     * Otherwise it sends request_seat for this seat's index and the current user. On success it
     * records stats, sets enterTime, seats the user locally and sets mic state from the seat's
     * mute flag, then clears seatRequesting.
     */
    private void requestSeat(SeatModel seat) {
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (seatsAdapter.findByUserId(currentUser.getUserID()) != null) {
                            showLongToastRes(R.string.is_on_mic);
                            return;
                        }

                        // The flag check and set sit in one synchronized block so a second grant
                        // callback cannot pass the check between them.
                        synchronized (this) {
                            if (seatRequesting) {
                                return;
                            }
                            seatRequesting = true;

                            roomApi.operateSeat("request_seat", roomInfo.getRoomNum(), seat.getIndex(), currentUser.getUserID(), new VoiceRoomApi.SeatCallback() {
                                @Override
                                public void onFailed() {
                                    seatRequesting = false;
                                }

                                @Override
                                public void callback() {
                                    StatsTracker.trackInMic(
                                        roomId,
                                        roomInfo.getRoomNum(),
                                        roomInfo.getRoomName(),
                                        getString(R.string.track_request_seat),
                                        currentUser.getUserID(),
                                        "");
                                    enterTime = System.currentTimeMillis();

                                    StatsTracker.trackClick(
                                        trackPage,
                                        getString(R.string.track_request_seat),
                                        roomInfo.getRoomNum(),
                                        "");
                                    // 上麦
                                    seatController.takeSeat(seat, currentUser);

                                    if (seat.isMute()) {
                                        roomView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                                        roomView.getMusicView().setMicEnable(false);
                                        LiveMusicController.getInstance().setMicEnabled(false);
                                    } else {
                                        roomView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                                        roomView.getMusicView().setMicEnable(true);
                                        LiveMusicController.getInstance().setMicEnabled(true);
                                    }
                                    // Cleared last so a repeated tap during the UI updates is
                                    // still refused.
                                    seatRequesting = false;
                                }
                            });
                        }
                    }

                    // On denial no server call is made and seatRequesting is left untouched.
                    @Override
                    public void onDenied() {
                        ToastUtils.showLong(getContext(), R.string.miss_audio_permission);
                    }
                }).request();
    }

    /**
     * Returns the first seat, in seat-manager order, that is not taken, not closed and not the
     * host seat, or null when none qualifies. For example, with [host, closed, free, free] it
     * returns the third seat.
     */
    private SeatModel findIdleSeat() {
        SeatModel idleSeat = null;
        List<SeatModel> seats = roomModel.getSeatManager().getSeats();
        for (SeatModel seat : seats) {
            if (!seat.isTaken() && !seat.isClosed() && !seat.isHost()) {
                idleSeat = seat;
                break;
            }
        }
        return idleSeat;
    }

    /**
     * 管理员、主播、root 点击麦位时弹出麦位操作
     */
    private void showSeatPermissionMenu(View view, SeatModel seat, int index) {
        if (!isAvailable()) {
            return;
        }
        PermissionGroup permissionGroup = new PermissionGroup(requireContext());
        permissionGroup.bind(this, seat);
        String[] actions;
        if (seat.isHost()) {
            if (seat.isClosed()) {
                actions = hostClosedActions;
            } else if (seat.isTaken() && seat.isMute()) {
                actions = hostMicMutedActions;
            } else if (seat.isTaken() && !seat.isMute()) {
                actions = hostMicOnActions;
            } else if (!seat.isTaken() && seat.isMute()) {
                actions = hostMutedIdleActions;
            } else if (!seat.isTaken() && !seat.isMute()) {
                actions = hostIdleActions;
            } else {
                return;
            }
        } else if (seat.isClosed()) {
            actions = audienceClosedActions;
        } else if (seat.isTaken() && seat.isMute()) {
            actions = audienceMicMutedActions;
        } else if (seat.isTaken() && !seat.isMute()) {
            actions = audienceMicOnActions;
        } else if (!seat.isTaken() && seat.isMute()) {
            actions = audienceMutedIdleActions;
        } else if (!seat.isTaken() && !seat.isMute()) {
            actions = audienceIdleActions;
        } else {
            return;
        }
        PermissionModel requestSeatPermission = new PermissionModel(getString(R.string.in_mic), "request_seat");
        // When setPermissions returns false the method stops and no popup is shown.
        if (!permissionGroup.setPermissions(AccountManager.getInstance().getAdminPermissions(), actions, requestSeatPermission)) {
            return;
        }
        View seatHead = view.findViewById(R.id.seatHead);
        // Half the seat head's measured width is handed to createContentView as the horizontal
        // offset of the popup content.
        int offsetX = seatHead.getMeasuredWidth() / 2;
        // Indices 0, 1, 2, 5 and 6 pass true for the first argument of showPermissionPopup, and
        // every other index passes false.
        roomView.showPermissionPopup(index == 0 || index == 1 || index == 2 || index == 5 || index == 6, seatHead,
            permissionGroup.createContentView(offsetX), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * SeatAdapter Callback
     *
     * @param view  seat view
     * @param seat  seat model
     * @param index index
     */
    @Override
    public void onSeatItemClick(View view, SeatModel seat, int index) {
        if (!roomEntered) {
            showToastRes(R.string.audience_seat_not_ready);
            return;
        }
        roomView.dismissPopups();

        if (seat.isTaken()) {
            // taken
            StatsTracker.trackClick(
                trackPage,
                getString(R.string.track_element_click_avatar_in_mic),
                roomInfo.getRoomNum(),
                seat.getProtocolUserModel().getUserID());

            // 只要是在座位上，先展示详情
            String[] actions;
            if (seat.isHost()) {
                if (seat.isMute()) { // 在座位上的主播被禁麦
                    actions = hostMicMutedActions;
                } else { // 在座位上的主播正常
                    actions = hostMicOnActions;
                }
            } else {
                if (seat.isMute()) { // 在座位上的观众被禁麦
                    actions = audienceMicMutedActions;
                } else { // 在座位上的观众正常
                    actions = audienceMicOnActions;
                }
            }
            // The action list travels with the seat and the viewer's role and user id, so the
            // bottom sheet can offer these actions against the seated user.
            SeatDetailBottomFragment.forSeat(roomInfo.getRoomNum(), roomId, seat, roleModel.getRole(), currentUser.getUserID(), actions).show(getContext(), this);
        } else if (StringUtils.equals(roleModel.getRole(), "anchor")
            || StringUtils.equals(roleModel.getRole(), "admin")
            || StringUtils.equals(roleModel.getRole(), "root")) {
            // 空座位，管理员，主播，root 显示麦位操作
            showSeatPermissionMenu(view, seat, index);
        } else if (seat.isHost()) {
            showLongToastRes(R.string.cannnot_take_host_seat);
        } else {
            // 一般人但不是管理员
            onSeatTapped(view, seat);
        }
    }

    /**
     * 点击麦上操作按钮
     *
     * @param permission the PermissionModel put up by user
     */
    @Override
    public void onSeatPermissionClicked(SeatModel seat, PermissionModel permission) {
        roomView.onSeatPermissionClicked(seat, permission);
        final String permissionSign = permission.getSign();
        switch (permissionSign) {
            case "in_mic":
                StatsTracker.trackClick(
                    trackPage,
                    getString(R.string.track_in_mic),
                    roomInfo.getRoomNum(),
                    seat.getProtocolUserModel().getUserID());
                // When the seat describes an audience member rather than a free seat, that person
                // is put on the first idle seat, with the idle seat and the original seat both
                // passed to InMicCallback.
                if (seat.isAudience()) {
                    // 先找一个空麦位
                    SeatModel idleSeat = findIdleSeat();
                    // 如果麦位已经满了，则给出用户提示
                    if (idleSeat == null) {
                        showToastRes(R.string.no_idle_seat);
                        return;
                    }
                    // 把观众上麦
                    roomApi.operateSeat(permission.getSign(), roomInfo.getRoomNum(), idleSeat.getIndex(), seat.getProtocolUserModel().getUserID(), new InMicCallback(this, idleSeat, seat));
                } else {
                    // 麦上用户及房主的ID
                    ArrayList<String> mutedUserList = new ArrayList<>();
                    // Collects the ids of everyone holding a seat, skipping empty ids of free
                    // seats, and then the owner. The owner's id is appended without a check, so it
                    // appears twice when the owner also holds a seat.
                    List<SeatModel> seatModels = roomModel.getSeatManager().getSeats();
                    for (SeatModel seatModel : seatModels) {
                        String userID = seatModel.getProtocolUserModel().getUserID();
                        if (StringUtils.isNotEmpty(userID)) {
                            mutedUserList.add(userID);
                        }
                    }
                    mutedUserList.add(ownerUser.getUserID());
                    if (!isAvailable()) {
                        return;
                    }
                    // The activity is given the target seat's index and the collected ids.
                    InMicListActivity.launch(requireContext(), roomInfo.getRoomNum(), seat.getIndex(), mutedUserList);
                }
                break;
            case "out_mic":
                // 麦位用户下麦
                StatsTracker.trackClick(
                    trackPage,
                    getString(R.string.track_out_mic),
                    roomInfo.getRoomNum(),
                    seat.getProtocolUserModel().getUserID());
                // The duration is now minus the static enterTime, in milliseconds, and enterTime
                // is reset right after.
                StatsTracker.trackOutMic(
                    roomId,
                    roomInfo.getRoomNum(),
                    roomInfo.getRoomName(),
                    System.currentTimeMillis() - enterTime,
                    getString(R.string.track_normal),
                    currentUser.getUserID(),
                    "");
                enterTime = 0;
                roomApi.operateSeat(permission.getSign(), roomInfo.getRoomNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new OutMicCallback(this, seat));
                break;
            case "request_seat":
                requestSeat(seat);
                break;
            case "leave_seat":
                leaveSeat(seat);
                break;
            case "disable_seat":
                StatsTracker.trackClick(
                    trackPage,
                    getString(R.string.track_disable_seat_action),
                    roomInfo.getRoomNum(),
                    seat.getProtocolUserModel().getUserID());
                roomApi.operateSeat(permission.getSign(), roomInfo.getRoomNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new DisableSeatCallback(this, seat));
                break;
            case "enable_seat":
                StatsTracker.trackClick(
                    trackPage,
                    getString(R.string.track_enable_seat_action),
                    roomInfo.getRoomNum(),
                    seat.getProtocolUserModel().getUserID());
                roomApi.operateSeat(permission.getSign(), roomInfo.getRoomNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new EnableSeatCallback(this, seat));
                break;
            case "disable_mic": // 禁麦
                StatsTracker.trackClick(
                    trackPage,
                    getString(R.string.track_disable_mic_action),
                    roomInfo.getRoomNum(),
                    seat.getProtocolUserModel().getUserID());
                roomApi.operateSeat(permission.getSign(), roomInfo.getRoomNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new DisableMicCallback(this, seat));
                break;
            case "enable_mic": // 开麦
                StatsTracker.trackClick(
                    trackPage,
                    getString(R.string.track_enable_mic_action),
                    roomInfo.getRoomNum(),
                    seat.getProtocolUserModel().getUserID());
                roomApi.operateSeat(permission.getSign(), roomInfo.getRoomNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new EnableMicCallback(this, seat));
                break;
            default:
                break;
        }
    }

    /**
     * Null seats are ignored. Otherwise leave_seat is sent for the user on that seat, and
     * LeaveSeatCallback applies the outcome.
     */
    private void leaveSeat(SeatModel seat) {
        if (seat == null) {
            return;
        }
        roomApi.operateSeat("leave_seat", roomInfo.getRoomNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new LeaveSeatCallback(this, seat));
    }

    /**
     * The handle* methods each forward one seat change to seatController, which updates the seat
     * model and the adapter.
     */
    private void handleSeatAdd(SeatModel seat) {
        seatController.addSeat(seat);
    }

    private void handleSeatRemove(SeatModel seat) {
        seatController.removeSeat(seat);
    }

    private void handleSeatUpdate(SeatModel seat) {
        seatController.updateSeat(seat);
    }

    /**
     * The user now on the to seat is assigned onto the from seat.
     */
    private void handleSeatSwap(SeatModel from, SeatModel to) {
        seatController.assignUser(from, to.getProtocolUserModel());
    }

    private void handleSeatLock(SeatModel seat) {
        seatController.lockSeat(seat);
    }

    private void handleSeatOpen(SeatModel seat) {
        seatController.openSeat(seat);
    }

    private void handleKickOut(SeatModel seat) {
        seatController.kickOut(seat);
    }

    /**
     * Used when the user leaves by choice. It records the on-mic time in seconds, sets OUT_MIC,
     * frees the seat locally, leaves the mic channel and resets the music view.
     */
    private void onSeatLeftByUser(SeatModel seat) {
        // stats
        StatsTracker.trackOutMic(
            roomId,
            roomInfo.getRoomNum(),
            roomInfo.getRoomName(),
            (System.currentTimeMillis() - enterTime) / 1000,
            getString(R.string.track_normal),
            seat.getProtocolUserModel().getUserID(),
            "");
        roomView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
        seatController.leaveSeat(seat);
        chatManager.exitMic();
        roomView.getMusicView().reset();
    }

    /**
     * Like onSeatLeftByUser, but without the stat and without resetting the music view.
     */
    private void onSeatOutMic(SeatModel seat) {
        roomView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
        seatController.leaveSeat(seat);
        chatManager.exitMic();
    }

    /**
     * The public notify* methods forward to the private handlers, so code outside this class that
     * holds this fragment can apply seat changes.
     */
    public void notifySeatOutMic(SeatModel seat) {
        onSeatOutMic(seat);
    }

    public void notifySeatAdd(SeatModel seat) {
        handleSeatAdd(seat);
    }

    public void notifySeatRemove(SeatModel seat) {
        handleSeatRemove(seat);
    }

    public void notifySeatUpdate(SeatModel seat) {
        handleSeatUpdate(seat);
    }

    public void notifySeatSwap(SeatModel from, SeatModel to) {
        handleSeatSwap(from, to);
    }

    public void notifySeatLock(SeatModel seat) {
        handleSeatLock(seat);
    }

    public void notifySeatOpen(SeatModel seat) {
        handleSeatOpen(seat);
    }

    public void notifySeatLeft(SeatModel seat) {
        onSeatLeftByUser(seat);
    }

    /**
     * RoomInfo Updated Callback
     */
    @Override
    public void onRoomInfoRefreshed() {
        final VoiceRoomModel roomModelSingle = VoiceRoomModelSingle.IT.get();
        if (!roomModelSingle.isRoomValid()) {
            onRoomDestroy(String.valueOf(roomModelSingle.getRoomInfo().getRoomNum()));
            return;
        }
        List<SeatModel> seatModels = roomModel.getSeatManager().getSeats();
        SeatCache.getInstance().setSeats(seatModels);
        seatsAdapter.setItems(seatModels);
        refreshCurrentUserMic();
        roomView.onRoomInfoRefreshed();
    }

    /**
     * Runs when room data arrives. It wires the panel to the grid, joins the room right away when
     * no IM login is needed, and gets chatManager. It refreshes the room, sends the created stat,
     * opens a pending gift panel, and then either waits for IM login or enters directly. The IM
     * branch does not call onRoomEntered here.
     */
    @Override
    public void onRoomInfoLoaded(boolean needLoginIm) {
        if (!isAvailable()) {
            return;
        }
        final VoiceRoomModel roomModelSingle = VoiceRoomModelSingle.IT.get();
        if (!roomModelSingle.isRoomValid()) {
            onRoomDestroy(String.valueOf(roomModelSingle.getRoomInfo().getRoomNum()));
            return;
        }
        roomView = liveFunctionFragment.getRoomPanel();
        roomView.setLayoutManager(layoutManager);
        roomView.setRoomInfo(roomId, trackPage);
        roomView.setSeatsView(seatsRecycler);
        // The panel is 308dp high while the heart feature is open and 269dp otherwise.
        // onRoomHeartUpdated uses the same values.
        roomView.setPanelHeight(DensityUtils.dip2px(requireContext(), heartModel.isHeartOpen() ? 308 : 269));

        if (!needLoginIm) {
            // 加入房间
            findPresenter(RoomPresenter.class).joinRoom(roomId, roomPassword);
        }

        // chatManager must be set before the refresh below, because refreshCurrentUserMic calls
        // enterMic and muteLocalAudio when the user already holds a seat.
        chatManager = ChatManager.getInstance(requireContext());
        // 房间信息拉取获得后直接刷新
        onRoomInfoRefreshed();

        if (newCreated) {
            StatsTracker.trackRoomCreated(roomId, roomInfo.getRoomNum(), roomInfo.getRoomName(), "");
        }

        if (needLoginIm) {
            // record enter time
            roomInfo.setEnterTime(System.currentTimeMillis());
        }

        if (StringUtils.isNotEmpty(giftCate)) {
            // The gift panel opens with an empty recipient model, since no target user is known at
            // this point.
            ProtocolUserModel to = new ProtocolUserModel();
            roomView.showGiftPanel(roomInfo.getRoomNum(), roomId, to, giftCate);
            giftCate = null;
        }

        if (needLoginIm) {
            // Login
            EventBus.get().observeForever("imLoginResult", ImLoginResult.class, new Observer<ImLoginResult>() {
                @Override
                public void onChanged(@Nullable ImLoginResult result) {
                    EventBus.get().removeObserver("imLoginResult", this);
                    if (!isAvailable()) {
                        return;
                    }
                    if (result == null) {
                        findPresenter(RoomPresenter.class).endLive(getString(R.string.live_im_login_error), roomInfo.getRoomNum());
                        return;
                    }
                    if (result.getCode() == 0) {
                        // im login success
                        chatManager.login(currentUser.getUserName(), currentUser.getAvatar(), roleModel.getIdentity(), null);
                        VoiceRoomService.start(getContext(), newCreated, roomInfo.getCover(), roomInfo.getRoomNum());
                    } else {
                        findPresenter(RoomPresenter.class).endLive(result.getMessage(), roomInfo.getRoomNum());
                    }
                }
            });
            // IM login is started through the router with the account's IM signature. Its outcome
            // comes back only through the imLoginResult event observed above.
            new RouterBuilder(AppContextHolder.getContext(), "/imLoginIn")
                    .withString("sign", AccountManager.getInstance().getImSign())
                    .navigate();
        } else {
            onRoomEntered();
        }
    }

    private void setupRoomState() {
    }

    /**
     * 房间加入成功
     */
    @Override
    public void onRoomEntered() {
        if (!isAvailable()) {
            return;
        }
        EventBus.get().post("enterRoomSuccess", "");
        roomEntered = true;
        setupRoomState();
        registerEventListeners();
        refreshMusicControls();
        refreshCurrentUserMic();
        seatController = new SeatController(chatManager, seatsAdapter);
        roomApi = new VoiceRoomApi(requireContext(), this);
    }

    /**
     * 房间销毁回调
     */
    @Override
    public void onRoomDestroy(String reason) {
        if (StringUtils.equals(roleModel.getRole(), "anchor")) {
            if (!isAvailable()) {
                return;
            }
            startActivity(AnchorFinishLiveActivity.getIntent(requireContext(), roomInfo.getRoomNum(), roomId, roomInfo.getRoomName()));
            finish();
        } else {
            if (chatManager != null && seatsAdapter.findByUserId(currentUser.getUserID()) != null) {
                StatsTracker.trackOutMic(
                    roomId,
                    roomInfo.getRoomNum(),
                    roomInfo.getRoomName(),
                    System.currentTimeMillis() - enterTime,
                    getString(R.string.track_out_mic),
                    ownerUser.getUserID(),
                    "");
            }
            if (!isAvailable()) {
                return;
            }
            VoiceRoomService.stop(requireContext());
            liveHaveEnded(roomId);
        }
    }

    /**
     * 跨房或者返回首页
     */
    private void exitRoom(int newRoomId, String extraRoomData) {
        if (newRoomId == roomId) {
            showToastRes(R.string.in_room);
            return;
        }

        if (chatManager != null) {
            chatManager.exitMic();
        }
        // stats
        StatsTracker.trackOutMic(roomId, roomInfo.getRoomNum(), roomInfo.getRoomName(), (System.currentTimeMillis() - enterTime) / 1000, getString(R.string.track_normal), currentUser.getUserID(), "");
        enterTime = 0;

        LiveMusicController.getInstance().stop();
        finish();
    }

    /**
     * 注册房间消息事件
     */
    private void registerEventListeners() {
        EventBus.get().observe(this, "onMicByServer", String.class, this::onMicByServer);
        EventBus.get().observe(this, "outMicByCurrentUser", String.class, this::onOutMicByCurrentUser);
        EventBus.get().observe(this, "musicStart", String.class, this::onMusicStarted);
        EventBus.get().observe(this, "musicResume", String.class, this::onMusicResumed);
        EventBus.get().observe(this, "musicPause", String.class, this::onMusicPaused);
        EventBus.get().observe(this, "musicStop", String.class, this::onMusicStopped);
        EventBus.get().observe(this, "showBottomDetail", ProtocolUserModel.class, this::showSeatDetail);
        EventBus.get().observe(this, "managerAdded", String.class, this::onManagerAdded);
        EventBus.get().observe(this, "in_mic", InMicEvent.class, this::onInMicEvent);
        EventBus.get().observe(this, "liveAuthSuccess", String.class, this::onLiveAuthSuccess);
        EventBus.get().observe(this, "changeRoom", Integer.class, this::onChangeRoom);
        EventBus.get().observe(this, "liveRankSeatDetailClick", Pair.class, this::onSeatPermissionPair);
        EventBus.get().observe(this, "seatEmoji", Pair.class, this::onSeatEmoji);
        EventBus.get().observe(this, "showHeartDialog", String.class, this::showHeartDialog);
        EventBus.get().observe(this, "onHeartStatusChanged", Integer.class, this::onHeartStatusChanged);
        EventBus.get().observe(this, "outMicByDeleteManager", String.class, this::onOutMicByDeleteManager);
        EventBus.get().observe(this, "roomInfoRefreshed", String.class, this::onRoomInfoRefreshedEvent);
        EventBus.get().observe(this, "roomEnded", Integer.class, this::liveHaveEnded);
        EventBus.get().observe(this, "roomError", String.class, this::roomError);
        // 观众礼物触发心动
        EventBus.get().observe(this, "sendGiftRoomCustomMsg", List.class, this::applyGiftHeart);
        // 嵌套的消息列表
        EventBus.get().observe(this, "showMessageList", String.class, this::openMessageList);
        EventBus.get().observeSticky(this, "roomChat", String.class, this::openRoomChat);
        // 踢人
        EventBus.get().observe(this, "kickOut", SeatModel.class, this::handleKickOut);
        // 全局礼物点击
        EventBus.get().observe(this, "globalGiftClick", Pair.class, this::handleGlobalGift);
        // 房间进入
        EventBus.get().observe(this, "liveRoomInto", Integer.class, this::onLiveRoomInto);
    }

    /**
     * Each resume asks the presenter to enter the room again with the stored password. It also
     * starts VoiceRoomService and binds to it with a new connection that, once connected,
     * registers this fragment as the service callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isAvailable()) {
            return;
        }
        findPresenter(RoomPresenter.class).enterRoom(roomId, roomPassword);

        Intent intent = new Intent(requireContext(), VoiceRoomService.class);
        requireContext().startService(intent);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceBinder = ((VoiceRoomService.RoomBinder) service);
                serviceBinder.getService().setCallback(VoiceRoomFragment.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceBinder.getService().setCallback(null);
            }
        };
        requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Drops the service callback when the binder has connected. It unbinds only while the fragment
     * is still usable and the connection has not been nulled by the kick-out path.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 服务可能尚未连接
        if (serviceBinder != null) {
            serviceBinder.getService().setCallback(null);
        }
        if (serviceConnection != null) {
            if (isAvailable()) {
                requireContext().unbindService(serviceConnection);
            }
        }
    }

    /**
     * Ending the live is passed straight to the presenter with the message and room number.
     */
    @Override
    public void onEndLive(String message, int roomNum) {
        findPresenter(RoomPresenter.class).endLive(message, roomNum);
    }

    /**
     * 所有由房主发起的所有操作，如改麦位开麦消麦等操作，都会产生消息
     * 由这里统一进行处理
     */
    @Override
    public void onRecvRoomCustomMsg(String cmd, String userId, ImUser imMessage) {
        roomView.onCustomMessage(cmd, userId, imMessage);

        // 房间指令消息
        switch (cmd) {
            // These commands only change how a seat looks, so the parsed seat is handed to the
            // adapter as-is.
            case "albevo://request_seat":
            case "albevo://enable_seat":
            case "albevo://leave_seat":
                seatsAdapter.updateSeat(JsonUtils.fromJson(userId, SeatModel.class));
                break;
            case "albevo://in_mic":
                // userId 实际是麦位的 JSON
                final SeatModel seat = JsonUtils.fromJson(userId, SeatModel.class);
                ProtocolUserModel model = seat.getProtocolUserModel();
                // When the current user has been put on a seat, a non-cancelable dialog asks them
                // to start talking or leave. The stat and enterTime are set before the
                // availability check, so they are recorded even when no dialog can be shown.
                if (StringUtils.equals(model.getUserID(), currentUser.getUserID())) {
                    // stats
                    StatsTracker.trackInMic(
                        roomId,
                        roomInfo.getRoomNum(),
                        roomInfo.getRoomName(),
                        getString(R.string.track_in_mic),
                        imMessage.userId,
                        "");
                    enterTime = System.currentTimeMillis();

                    if (!isAvailable()) {
                        return;
                    }
                    new LiveTipDialog.Builder(requireContext())
                            .setMessage(R.string.in_mic_tip)
                            .setCancelable(false)
                            .setPositiveButton(R.string.in_mic_chat, view -> onInMicChatClicked(seat, view))
                            .setNegativeButton(R.string.in_mic_out, view -> onInMicLeaveClicked(seat, view))
                            .setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                            .show();
                }
                seatsAdapter.updateSeat(seat);
                break;
            case "albevo://out_mic":
                // userId 实际是麦位的 JSON
                final SeatModel outtedSeat = JsonUtils.fromJson(userId, SeatModel.class);
                ProtocolUserModel outtedUserModel = outtedSeat.getProtocolUserModel();
                // When the current user is taken off mic, they leave the mic channel and local
                // audio follows the seat's mute flag. On-mic seconds are recorded, enterTime is
                // reset, and the bottom bar and music view are cleared.
                if (StringUtils.equals(outtedUserModel.getUserID(), currentUser.getUserID())) {
                    chatManager.exitMic();
                    chatManager.muteLocalAudio(outtedSeat.isMute());

                    // stats
                    StatsTracker.trackOutMic(
                        roomId,
                        roomInfo.getRoomNum(),
                        roomInfo.getRoomName(),
                        (System.currentTimeMillis() - enterTime) / 1000,
                        getString(R.string.track_out_mic),
                        imMessage.userId,
                        "");
                    enterTime = 0;

                    roomView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);

                    roomView.getMusicView().reset();
                }
                // The parsed seat still names the user who was taken off. Blanking the id lets the
                // adapter show the seat as empty.
                outtedUserModel.setUserID("");
                seatsAdapter.updateSeat(outtedSeat);
                break;
            case "albevo://disable_mic":
                final SeatModel mutedSeat = JsonUtils.fromJson(userId, SeatModel.class);
                ProtocolUserModel mutedUserModel = mutedSeat.getProtocolUserModel();
                // Muting the current user mutes local audio and disables the mic for the music
                // view and controller. It does not leave the mic channel.
                if (StringUtils.equals(mutedUserModel.getUserID(), currentUser.getUserID())) {
                    // 被禁麦
                    roomView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                    chatManager.muteLocalAudio(true);
                    roomView.getMusicView().setMicEnable(false);
                    LiveMusicController.getInstance().setMicEnabled(false);
                }
                seatsAdapter.updateSeat(mutedSeat);
                break;
            case "albevo://enable_mic":
                final SeatModel unmutedSeat = JsonUtils.fromJson(userId, SeatModel.class);
                final ProtocolUserModel unmutedUser = unmutedSeat.getProtocolUserModel();
                // Unmuting the current user reverses every step of the disable_mic case.
                if (StringUtils.equals(unmutedUser.getUserID(), currentUser.getUserID())) {
                    roomView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                    chatManager.muteLocalAudio(false);
                    roomView.getMusicView().setMicEnable(true);
                    LiveMusicController.getInstance().setMicEnabled(true);
                }
                seatsAdapter.updateSeat(unmutedSeat);
                break;
            case "albevo://disable_seat":
                final SeatModel lockedSeat = JsonUtils.fromJson(userId, SeatModel.class);
                ProtocolUserModel lockedUserModel = lockedSeat.getProtocolUserModel();
                // Closing a seat held by the current user takes them off mic, stops background
                // music and hides the music view. Unlike most out-mic stats, the duration here is
                // in milliseconds, as it is not divided by 1000.
                if (StringUtils.equals(lockedUserModel.getUserID(), currentUser.getUserID())) {
                    chatManager.exitMic();
                    roomView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                    LiveMusicController.getInstance().stop();
                    roomView.getMusicView().pause();
                    roomView.getMusicView().setVisibility(View.GONE);

                    // stats
                    StatsTracker.trackOutMic(
                        roomId,
                        roomInfo.getRoomNum(),
                        roomInfo.getRoomName(),
                        System.currentTimeMillis() - enterTime,
                        getString(R.string.track_out_mic),
                        imMessage.userId,
                        "");
                }
                // The id is blanked before the update so the closed seat shows no occupant.
                lockedUserModel.setUserID("");
                seatsAdapter.updateSeat(lockedSeat);
                break;
            case "albevo://kick_out":
                // 管理员踢某人下麦
                if (StringUtils.equals(userId, currentUser.getUserID())) {
                    final VoiceRoomModel single = VoiceRoomModelSingle.IT.get();
                    final SeatModel kickedSeat = single.getSeatManager().findByUserId(currentUser.getUserID());
                    if (kickedSeat != null) {
                        // stats
                        StatsTracker.trackOutMic(
                            roomId,
                            roomInfo.getRoomNum(),
                            roomInfo.getRoomName(),
                            (System.currentTimeMillis() - enterTime) / 1000,
                            getString(R.string.track_kick),
                            imMessage.userId,
                            "");
                    }
                    roomView.getMusicView().reset();
                    StatsTracker.trackLeaveRoom(
                        roomInfo.getLiveId(),
                        roomInfo.getRoomNum(),
                        roomInfo.getRoomName(),
                        (System.currentTimeMillis() - roomInfo.getEnterTime()) / 1000,
                        getString(R.string.track_kick),
                        single.getCurrentUser().getUserID(),
                        ""
                    );
                    roomInfo.setEnterTime(0);

                    // 释放掉当前房间资源
                    if (!isAvailable()) {
                        return;
                    }
                    requireContext().unbindService(serviceConnection);
                    // Nulling the connection keeps onPause from unbinding the same connection a
                    // second time.
                    serviceConnection = null;
                    VoiceRoomService.stop(requireContext());

                    // 提示被踢
                    new LiveTipDialog.Builder(requireContext())
                            .setMessage(R.string.kicked_out)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, view -> onKickedConfirmed(view))
                            .setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK)
                            .show();
                    // Returning here skips the break, which only matters for the cases below, none
                    // of which this path reaches.
                    return;
                } else {
                    // Another user was kicked. Their seat, if found, is blanked field by field
                    // (id, name, avatar, heart) so the adapter shows it empty.
                    final SeatModel kickedOutSeat = VoiceRoomModelSingle.IT.get().getSeatManager().findByUserId(userId);
                    if (kickedOutSeat != null) {
                        kickedOutSeat.getProtocolUserModel().setUserID("");
                        kickedOutSeat.getProtocolUserModel().setUserName("");
                        kickedOutSeat.getProtocolUserModel().setAvatar("");
                        kickedOutSeat.getProtocolUserModel().setHeart("");
                        seatsAdapter.updateSeat(kickedOutSeat);
                    }
                }
                break;
            case "albevo://clear_ghost_mic":
                // 僵尸麦位
                SeatModel ghostBusterSeat = VoiceRoomModelSingle.IT.get().getSeatManager().findByUserId(currentUser.getUserID());
                if (ghostBusterSeat != null) {
                    ghostBusterSeat.getProtocolUserModel().setUserID("");
                    ghostBusterSeat.getProtocolUserModel().setUserName("");
                    ghostBusterSeat.getProtocolUserModel().setAvatar("");
                    ghostBusterSeat.getProtocolUserModel().setHeart("");
                    seatsAdapter.updateSeat(ghostBusterSeat);
                    // stats
                    StatsTracker.trackOutMic(
                        roomId,
                        roomInfo.getRoomNum(),
                        roomInfo.getRoomName(),
                        (System.currentTimeMillis() - enterTime) / 1000,
                        getString(R.string.track_kick),
                        imMessage.userId,
                        "");
                }
                enterTime = 0;
                roomView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                roomView.getMusicView().reset();
                break;
            default:
                break;
        }
    }

    /**
     * Declining the in-mic invitation sends leave_seat for the seat the user was put on, and
     * InMicLeaveCallback applies the result.
     */
    @SensorsDataInstrumented
    private void onInMicLeaveClicked(SeatModel seat, View view) {
        roomApi.operateSeat("leave_seat", roomInfo.getRoomNum(), seat.getIndex(),
            seat.getProtocolUserModel().getUserID(), new InMicLeaveCallback(this, seat));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * OK on the kicked-out dialog closes the screen, because the service was already stopped
     * before the dialog was shown.
     */
    @SensorsDataInstrumented
    private void onKickedConfirmed(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Audience Enter
     */
    @Override
    public void onAudienceEnter(ImUser imMessage) {
        if (chatManager == null) {
            return;
        }
        chatManager.queryMembers(Collections.singletonList(imMessage.userId), (errorCode, errorMsg, data) -> onAudienceLoaded(errorCode, errorMsg, data));
        if (StringUtils.equals(imMessage.userId, currentUser.getUserID())) {
            StatsTracker.trackAudienceEnter(
                roomId,
                roomInfo.getRoomNum(),
                roomInfo.getRoomName(),
                "");
        }
    }

    /**
     * A non-zero error code shows nothing. When several profiles come back, only the first is
     * shown.
     */
    private void onAudienceLoaded(int errorCode, String errorMsg, List data) {
        if (errorCode != 0) {
            return;
        }
        // 只展示第一个
        if (ListUtils.size(data) > 0) {
            roomView.showAudienceEnter((ImUser) data.get(0));
        }
    }

    /**
     * Null items are dropped before the panel sees them.
     */
    @Override
    public void onScreenMessage(RoomItem item) {
        if (item == null) {
            return;
        }
        roomView.onScreenMessage(item);
    }

    /**
     * Any presenter error shows its message and closes the screen.
     */
    @Override
    public void onError(int code, String msg) {
        showToast(msg);
        finish();
    }

    /**
     * Shows a password dialog for the room. The entered password goes to enterRoom through
     * onPasswordEntered.
     */
    @Override
    public void passwordRequired(int roomId) {
        if (!isAvailable()) {
            return;
        }
        // Ask Password
        InputPasswordDialog inputPasswordDialog = new InputPasswordDialog(requireContext(), roomInfo.getRoomName(), password -> onPasswordEntered(roomId, password));
        inputPasswordDialog.show();
    }

    /**
     * InputPasswordHelper decides whether another attempt is allowed for this room id. When it is
     * not, the screen closes.
     */
    @Override
    public void passwordIncorrect(int roomId) {
        if (!isAvailable()) {
            return;
        }
        if (InputPasswordHelper.INSTANCE.incorrect(roomId)) {
            InputPasswordDialog dialog = new InputPasswordDialog(requireContext(), roomInfo.getRoomName(), password -> onPasswordRetry(roomId, password));
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * 重连成功，重加房间
     */
    @Override
    public void onConnectionRecovery() {
        if (StringUtils.equals(roleModel.getRole(), "audience")) {
            return;
        }

        List<String> strings = new ArrayList<>();
        strings.add(currentUser.getUserID());
        findPresenter(RoomPresenter.class).rejoinRoom(roomId, roomPassword, strings);
    }

    /**
     * 跨房
     */
    private void onChangeRoom(Integer roomId) {
        exitRoom(roomId, null);
    }

    /**
     * The new room id is handed to the presenter's third-room entry.
     */
    @Override
    public void onThirdCreateSuccess(int roomId) {
        findPresenter(RoomPresenter.class).enterThirdRoom(roomId);
    }

    /**
     * 添加管理员
     */
    private void onManagerAdded(String uid) {
        chatManager.sendRoomCustomMsg("albevo://add_admin", uid, null);
    }

    /**
     * Both the live and the anchor authorisation flags are set on the shared role model.
     */
    private void onLiveAuthSuccess(String roomId) {
        roleModel.setLiveAuthed(true);
        roleModel.setAnchorAuthed(true);
    }

    /**
     * These send-result callbacks ignore the code and message. Clearing resets the current user's
     * heart to "0" and every seat's hearts. Closing clears the seats' hearts. All three then
     * refresh the grid and the panel height.
     */
    private void onHeartCleared(int code, String errorMsg) {
        currentUser.setHeart("0");
        VoiceRoomModelSingle.IT.get().getSeatManager().clearHearts();
        onRoomHeartUpdated();
    }

    private void onHeartOpened(int code, String errorMsg) {
        onRoomHeartUpdated();
    }

    private void onHeartClosed(int code, String errorMsg) {
        VoiceRoomModelSingle.IT.get().getSeatManager().clearHearts();
        onRoomHeartUpdated();
    }

    /**
     * Ignored once the fragment is unusable. It rebinds the whole grid, because heart values may
     * have changed on every seat, and resizes the panel for the heart state.
     */
    @Override
    public void onRoomHeartUpdated() {
        if (!isAvailable()) {
            return;
        }
        seatsAdapter.notifyDataSetChanged();
        roomView.setPanelHeight(DensityUtils.dip2px(requireContext(), heartModel.isHeartOpen() ? 308 : 269));
    }

    /**
     * A single seat's heart change rebinds only that seat in the adapter.
     */
    @Override
    public void onSeatHeartUpdated(SeatModel seatModel) {
        seatsAdapter.updateSeat(seatModel);
    }

    /**
     * Only while the heart feature is open. Each gift adds count times the gift's heart value. For
     * example, 3 gifts worth "5" add 15, and a non-numeric value parses to 0, adding nothing. The
     * hearts go to the current user's own model when they are the recipient, and to the
     * recipient's seat when that user is seated.
     */
    private void applyGiftHeart(final List<ProtocolGiveGiftModel> giftModels) {
        if (!heartModel.isHeartOpen()) {
            return;
        }

        for (ProtocolGiveGiftModel giftModel : giftModels) {
            int increasedHeart = giftModel.getCount() * StringUtils.parseInt(giftModel.getGift().getHeart(), 0);
            ProtocolUserModel protocolUserModel = giftModel.getTo();
            if (StringUtils.equals(currentUser.getUserID(), protocolUserModel.getUserID())) {
                currentUser.appendHeart(increasedHeart);
            }
            final SeatModel targetSeat = VoiceRoomModelSingle.IT.get().getSeatManager().findByUserId(protocolUserModel.getUserID());
            if (targetSeat != null) {
                targetSeat.getProtocolUserModel().appendHeart(increasedHeart);
                onSeatHeartUpdated(targetSeat);
            }
        }
    }

    /**
     * Opens the user detail sheet for a user picked outside the grid, with 1 as the last argument.
     */
    private void showSeatDetail(ProtocolUserModel user) {
        SeatDetailBottomFragment.forUser(user, roomInfo.getRoomNum(), roomId, roleModel.getRole(), currentUser.getUserID(), 1).show(getContext(), this);
    }

    /**
     * Admin, anchor and root each open the heart sheet with their own permission set from
     * AccountManager. Any other role sees nothing.
     */
    private void showHeartDialog(String userId) {
        if (!isAvailable()) {
            return;
        }
        BottomHeartFragment fragment = new BottomHeartFragment();
        if (StringUtils.equals(roleModel.getRole(), "admin")) { // 管理员心动点击展示
            fragment.show(getChildFragmentManager(), roomInfo.getRoomNum(), heartModel.isHeartOpen(), AccountManager.getInstance().getAdminPermissions());
        } else if (StringUtils.equals(roleModel.getRole(), "anchor")) {  // 主持人心动点击展示
            fragment.show(getChildFragmentManager(), roomInfo.getRoomNum(), heartModel.isHeartOpen(), AccountManager.getInstance().getAnchorPermissions());
        } else if (StringUtils.equals(roleModel.getRole(), "root")) { // root可点击
            fragment.show(getChildFragmentManager(), roomInfo.getRoomNum(), heartModel.isHeartOpen(), AccountManager.getInstance().getRootPermissions());
        }
    }

    /**
     * 0 clears hearts, 1 opens the feature and 2 closes it. Other values do nothing. Open and
     * close update heartModel before the message is sent, and close also zeroes the current user's
     * heart, so local state changes even if sending fails.
     */
    private void onHeartStatusChanged(Integer event) {
        if (event.intValue() == 0) {
            chatManager.sendRoomCustomMsg("albevo://clear_heart", "", (code, errorMsg) -> onHeartCleared(code, errorMsg));
        } else if (event.intValue() == 1) {
            heartModel.setHeartOpen(true);
            chatManager.sendRoomCustomMsg("albevo://open_heart", "", (code, errorMsg) -> onHeartOpened(code, errorMsg));
        } else if (event.intValue() == 2) {
            currentUser.setHeart("0");
            heartModel.setHeartOpen(false);
            chatManager.sendRoomCustomMsg("albevo://close_heart", "", (code, errorMsg) -> onHeartClosed(code, errorMsg));
        }
    }

    /**
     * A value other than 1 is treated as another room being entered, so this room's seat is
     * released and the screen closes.
     */
    private void onLiveRoomInto(Integer intoRoomBy) {
        if (intoRoomBy.intValue() != 1) {
            leaveSeatIfOn();
        }
    }

    /**
     * The pair's first value is the seated user's id and its second is the emoji, which is sent as
     * a partial-rebind payload.
     */
    private void onSeatEmoji(Pair seatEmojiPair) {
        String tag = (String) seatEmojiPair.first;
        String emoji = (String) seatEmojiPair.second;
        refreshSeatPayload(tag, emoji);
    }

    /**
     * Seat actions chosen from the rank list's seat detail go through the same dispatch as the
     * grid, and are dropped when either half of the pair is null.
     */
    private void onSeatPermissionPair(Pair seatPermissionPair) {
        SeatModel seat = (SeatModel) seatPermissionPair.first;
        PermissionModel permission = (PermissionModel) seatPermissionPair.second;
        if (seat == null || permission == null) {
            return;
        }
        onSeatPermissionClicked(seat, permission);
    }

    /**
     * The event's message is ignored, and the refresh runs as if the room info had been reloaded.
     */
    private void onRoomInfoRefreshedEvent(final String message) {
        onRoomInfoRefreshed();
    }

    /**
     * 强制下麦
     *
     * @param userId 目标用户ID
     */
    private void onOutMicByDeleteManager(String userId) {
        final SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatManager().findByUserId(userId);
        if (seat != null) {
            roomApi.operateSeat("out_mic", roomInfo.getRoomNum(), seat.getIndex(), userId, new VoiceRoomApi.SeatCallback() {
                @Override
                public void callback() {
                    seatController.lockSeat(seat);
                }
            });
        }
    }

    /**
     * 本地下麦
     *
     * @param message message
     */
    private void onOutMicByCurrentUser(String message) {
        final SeatModel userSeat = VoiceRoomModelSingle.IT.get().getSeatManager().findByUserId(currentUser.getUserID());
        if (userSeat != null) {
            leaveSeat(userSeat);
        }
    }

    /**
     * 观众或者主持人自由上麦
     *
     * @param message message
     */
    private void onMicByServer(String message) {
        synchronized (this) {
            if (seatRequesting) {
                return;
            }
            seatRequesting = true;
            roomApi.autoTakeSeat(roomInfo.getRoomNum(), currentUser.getUserID(), new VoiceRoomApi.AutoSeatCallback() {
                @Override
                public void onFailed() {
                    seatRequesting = false;
                }

                @Override
                public void onSeatTaken(int seatIndex) {
                    // The server picks the seat, and the index is resolved through SeatCache,
                    // which onRoomInfoRefreshed fills. If the index is unknown, the method clears
                    // seatRequesting and returns.
                    final SeatModel seat = SeatCache.getInstance().getSeat(seatIndex);
                    if (seat == null) {
                        seatRequesting = false;
                        return;
                    }
                    StatsTracker.trackInMic(
                        roomId,
                        roomInfo.getRoomNum(),
                        roomInfo.getRoomName(),
                        getString(R.string.track_request_seat),
                        currentUser.getUserID(),
                        "");
                    enterTime = System.currentTimeMillis();

                    StatsTracker.trackClick(
                        trackPage,
                        getString(R.string.track_request_seat),
                        roomInfo.getRoomNum(),
                        "");
                    // 上麦
                    seatController.takeSeat(seat, currentUser);

                    if (seat.isMute()) {
                        roomView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                        roomView.getMusicView().setMicEnable(false);
                        LiveMusicController.getInstance().setMicEnabled(false);
                    } else {
                        roomView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                        roomView.getMusicView().setMicEnable(true);
                        LiveMusicController.getInstance().setMicEnabled(true);
                    }
                    seatRequesting = false;
                }
            });
        }
    }

    /**
     * All four music events lead to the same full refresh from the controller's state, so the
     * order of events does not matter.
     */
    private void onMusicStarted(String message) {
        refreshMusicControls();
    }

    private void onMusicResumed(String message) {
        refreshMusicControls();
    }

    private void onMusicPaused(String message) {
        refreshMusicControls();
    }

    private void onMusicStopped(String message) {
        refreshMusicControls();
    }

    /**
     * 麦位上的TA
     */
    @Override
    public void onUserVolumeUpdate(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes) {
        if (ListUtils.isEmpty(userVolumes)) {
            return;
        }

        List<SeatModel> seats = SeatCache.getInstance().getSeats();
        if (ListUtils.isNotEmpty(userVolumes)) {
            for (int i = 0; i < seats.size(); i++) {
                boolean speaking = false;
                for (TRTCCloudDef.TRTCVolumeInfo trtcVolumeInfo : userVolumes) {
                    if (StringUtils.equals(seats.get(i).getProtocolUserModel().getUserID(), trtcVolumeInfo.userId)) {
                        if (trtcVolumeInfo.volume > 20) {
                            speaking = true;
                            break;
                        }
                    }
                }
                seatsAdapter.notifyItemChanged(i, speaking);
            }
        }

        // Audience members stop here. Other roles pass the reported user ids to the presenter's
        // reportVolume.
        if (StringUtils.equals(roleModel.getRole(), "audience")) {
            return;
        }

        List<String> userIds = new ArrayList<>();
        for (TRTCCloudDef.TRTCVolumeInfo userVolume : userVolumes) {
            userIds.add(userVolume.userId);
            findPresenter(RoomPresenter.class).reportVolume(roomId, roomPassword, userIds);
        }
    }

    @Override
    public void onTRTCAnchorEnter(String userId) {
    }

    @Override
    public void onTRTCAnchorExit(String userId) {
    }

    /**
     * Clears the speaking indicator on every position, counted from SeatCache's seat list.
     */
    @Override
    public void onUserVoiceEnd() {
        for (int i = 0; i < SeatCache.getInstance().getSeats().size(); i++) {
            seatsAdapter.notifyItemChanged(i, false);
        }
    }

    /**
     * 密码错误后重新输入密码进房
     */
    private void onPasswordRetry(int roomId, String password) {
        findPresenter(RoomPresenter.class).enterRoom(roomId, password);
    }

    /**
     * 输入密码后进房
     */
    private void onPasswordEntered(int roomId, String password) {
        findPresenter(RoomPresenter.class).enterRoom(roomId, password);
    }

    /**
     * For an anchor, a room error is handled as a room destroy and leads to the finish screen.
     * Other roles see the message and the screen closes.
     */
    @Override
    public void roomError(String message) {
        if (StringUtils.equals(roleModel.getRole(), "anchor")) {
            onRoomDestroy("");
        } else {
            showToast(message);
            finish();
        }
    }

    /**
     * 退出房间，当前用户在麦上时先下麦
     */
    private void leaveSeatIfOn() {
        final SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatManager().findByUserId(currentUser.getUserID());
        if (seat != null) {
            synchronized (this) {
                if (seatRequesting) {
                    return;
                }
                seatRequesting = true;
            }
            roomApi.operateSeat("leave_seat", roomInfo.getRoomNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new VoiceRoomApi.SeatCallback() {
                @Override
                public void onFailed() {
                    seatRequesting = false;
                }

                @Override
                public void callback() {
                    roomView.getMusicView().reset();
                    roomView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                    seatController.leaveSeat(seat);
                    StatsTracker.trackOutMic(
                        roomId,
                        roomInfo.getRoomNum(),
                        roomInfo.getRoomName(),
                        (System.currentTimeMillis() - enterTime) / 1000,
                        getString(R.string.track_normal),
                        currentUser.getUserID(),
                        "");
                    VoiceRoomService.stop(getContext());
                    finish();
                }
            });
        } else {
            VoiceRoomService.stop(getContext());
            finish();
        }
    }

    /**
     * Accepting the invite does nothing except tracking when the user is no longer seated. After
     * RECORD_AUDIO is granted it enters the mic, applies the seat's mute flag, and for an unmuted
     * seat reports the mic as on to LiveApi. Denial sets OFF_MIC.
     */
    @SensorsDataInstrumented
    private void onInMicChatClicked(SeatModel seat, View view) {
        if (VoiceRoomModelSingle.IT.get().getSeatManager().findByUserId(currentUser.getUserID()) == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        chatManager.enterMic();
                        if (seat.isMute()) {
                            roomView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                            roomView.getMusicView().setMicEnable(false);
                            LiveMusicController.getInstance().setMicEnabled(false);
                        } else {
                            ModuleManager.getInstance().get(LiveApi.class)
                                    .updateMicState(currentUser.getUserID(), true);
                            roomView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                        }
                        chatManager.muteLocalAudio(seat.isMute());
                    }

                    @Override
                    public void onDenied() {
                        roomView.getBottomBar().setMicState(RoomBottomBar.MicState.OFF_MIC);
                        ToastUtils.showLong(getContext(), R.string.miss_audio_permission);
                    }
                }).request();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Puts the user from the event on the adapter's seat at the given index. A taken seat gets a
     * toast and no server call. After the server agrees, a user model is built from the event's
     * fields and assigned locally. Failure changes nothing.
     */
    private void onInMicEvent(InMicEvent event) {
        if (event == null) {
            return;
        }
        final int seatIndex = event.getSeatIndex();
        // find seat
        final SeatModel seat = seatsAdapter.getItem(seatIndex);
        if (seat.isTaken()) {
            showToastRes(R.string.seat_is_taken);
            return;
        }
        roomApi.operateSeat("in_mic", roomInfo.getRoomNum(), seatIndex, event.getUserId(), new VoiceRoomApi.SeatCallback() {
            @Override
            public void callback() {
                final ProtocolUserModel user = new ProtocolUserModel();
                user.setAvatar(event.getAvatar());
                user.setUserName(event.getUserName());
                user.setUserID(event.getUserId());
                user.setAvatarPendant(event.getAvatarPendant());
                user.setHeart(event.getHeart());

                seatController.assignUser(seat, user);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Both chat entries need an IM login and otherwise show a toast. Room chat opens a chat sheet
     * for this room with the given message, and the message list opens the conversation sheet.
     */
    private void openRoomChat(String chatMessage) {
        if (!ConversationHelper.INSTANCE.isLogined()) {
            ToastUtils.show(getContext(), R.string.im_not_login);
            return;
        }
        BottomChatFragment.newInstance(roomId, chatMessage).show(requireContext());
    }

    private void openMessageList(String to) {
        if (!ConversationHelper.INSTANCE.isLogined()) {
            ToastUtils.show(getContext(), R.string.im_not_login);
            return;
        }
        // 消息列表
        BottomConversationFragment.newInstance(roomId).show(getChildFragmentManager());
    }

    /**
     * Back first closes an open bottom sheet. When none is showing, back minimizes the room
     * instead of leaving it.
     */
    public void handleBackPress() {
        if (bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
        } else {
            minimizeRoom();
        }
    }

    /**
     * Posts minimizeRoom before finishing, so listeners learn the room is minimized rather than
     * left.
     */
    private void minimizeRoom() {
        EventBus.get().post("minimizeRoom", "");
        finish();
    }

    /**
     * 全局礼物浮层点击回调
     */
    private void handleGlobalGift(Pair<Integer, Integer> jumpRule) {
        if (jumpRule.first.intValue() == roomId) {
            showToastRes(R.string.in_room);
            return;
        }
        // 只处理语音房(1)和视频房(3)
        if (jumpRule.second.intValue() != 1 && jumpRule.second.intValue() != 3) {
            showLongToastRes(R.string.live_room_default);
            return;
        }
        if (chatManager != null) {
            chatManager.exitMic();
        }
        // stats
        StatsTracker.trackOutMic(roomId, roomInfo.getRoomNum(), roomInfo.getRoomName(), (System.currentTimeMillis() - enterTime) / 1000, getString(R.string.track_normal), currentUser.getUserID(), "");
        enterTime = 0;
        LiveMusicController.getInstance().stop();
        finish();
        if (jumpRule.second.intValue() != 1 && jumpRule.second.intValue() == 3) {
            // 跳转视频房
            new RouterBuilder(this, "/live/video/audience")
                    .withInt("roomNum", jumpRule.first)
                    .navigate();
        }
    }
}
