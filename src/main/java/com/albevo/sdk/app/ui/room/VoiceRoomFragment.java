/*
 * Runs one voice room screen. Entry starts in onActivated, which calls RoomInfoPresenter.enterRoom
 * and binds VoiceRoomService. The result arrives in onRoomInfoLoaded, where a first entry logs
 * into IM, gets a token and starts the service, and a re-entry goes straight to onRoomEntered.
 * onRoomEntered creates the seat controllers and registers the LiveMirror observers that other
 * screens post to. Seat actions go through SeatController and, once confirmed,
 * SeatStateController; the current user's own seat moves are serialized by the shared
 * seatOperationBusy flag. Room custom messages delivered by the service update VoiceMicView and
 * the mic state, while the room data lives in VoiceRoomModelSingle and is cached in fields.
 */
package com.albevo.sdk.app.ui.room;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.app.live.LiveBackgroundView;
import com.albevo.sdk.app.live.event.LiveRoomState;
import com.albevo.sdk.app.live.event.ImLoginResult;
import com.albevo.sdk.app.live.control.SeatNotifier;
import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.live.dialog.PasswordDialog;
import com.albevo.sdk.app.live.home.close.KyLiveCloseFragment;
import com.albevo.sdk.app.live.msg.comment.MentionWatcher;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.live.seatbottom.SeatDetailBottomFragment;
import com.albevo.sdk.app.track.LiveRoomTrack;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.finish.AnchorFinishLiveActivity;
import com.albevo.sdk.app.trtc.inmic.InMicListActivity;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.app.trtc.room.BottomHeartFragment;
import com.albevo.sdk.app.trtc.room.InputPasswordHelper;
import com.albevo.sdk.app.trtc.room.LiveFunctionFragment;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.trtc.room.RoomEventListener;
import com.albevo.sdk.app.trtc.room.presenter.RoomInfoPresenter;
import com.albevo.sdk.app.trtc.room.presenter.RoomInfoView;
import com.albevo.sdk.app.trtc.room.presenter.RoomMvpView;
import com.albevo.sdk.app.trtc.room.presenter.SeatStateController;
import com.albevo.sdk.app.trtc.room.presenter.TokenPresenter;
import com.albevo.sdk.app.trtc.room.presenter.TokenView;
import com.albevo.sdk.app.ui.dialog.CommonDialog;
import com.albevo.sdk.app.ui.im.chat.BottomChatFragment;
import com.albevo.sdk.app.ui.im.conversation.BottomConversationFragment;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.video.audience.AudienceStatusFragment;
import com.albevo.sdk.app.video.audience.BackPressable;
import com.albevo.sdk.app.view.PermissionGroup;
import com.albevo.live.trtc.widget.RoomBottomBar;
import com.albevo.sdk.app.view.RoomLoadingView;
import com.albevo.sdk.app.view.voice.VoiceMicFollowView;
import com.albevo.sdk.app.view.voice.VoiceMicView;
import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.basic.live.rtc.RtcContext;
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.MessageContentDataModel;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.SeatsModel;
import com.albevo.sdk.business.business.live.model.UserGradeInfo;
import com.albevo.sdk.business.business.live.model.WrapperModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.main.model.MsgUserInfoExt;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.business.business.model.room.RoomUserStateModel;
import com.albevo.sdk.business.business.model.room.RoomDetailModel;
import com.albevo.sdk.business.business.model.room.RoomPermissionModel;
import com.albevo.sdk.business.business.model.room.RoomState;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import app.account.UserSession;
import app.login.room.RoomEntryHelper;
import app.live.sdk.core.engine.voice.AudioEngine;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRoomFragment extends RoomsFragment implements RoomInfoView, VoiceMicView.OnSeatItemClickListener, RoomEventListener, BackPressable, PermissionGroup.SeatPermissionListener, TokenView {
    private static final String TAG = "VoiceRoomFragment";

    public static final String ROOM_PARAMS_KEY = "roomParams";

    /**
     * Static, so every instance shares it. It is set when the current user goes on a mic and reset
     * to 0 when they leave or are found off-seat. Quit tracking uses now minus this value, e.g. a
     * start of 10000 ms and a quit at 70000 ms gives (70000 - 10000) / 1000 = 60 seconds where the
     * code divides by 1000.
     */
    public static long lastInMicTime;
    /**
     * Starts as the room ID from the launch parameters and is replaced by roomInfo.getLiveNum() in
     * refreshRoomModels. It filters pulled IM messages and onRoomDestroy, and it is the ID used to
     * fetch tokens.
     */
    private int liveId;
    /**
     * Owner room number from the launch parameters. A value of -1 aborts onCreate. It is kept
     * separate from liveId and is the ID passed to RoomInfoPresenter.enterRoom and loadRoomDetail.
     */
    int roomId;
    private String roomCover;
    private String roomCode;
    /**
     * A non-zero value makes the next onRoomInfoRefreshed fill the follow view. It is then set to
     * 0, so later refreshes hide that view.
     */
    private int followUserId;
    /**
     * When true, the first refreshSeatState that finds the current user off-seat clears it and
     * asks for RECORD_AUDIO. A grant then posts onMicByServer.
     */
    private boolean needAutoInMic;
    private boolean isNewRoom;
    /**
     * A non-empty value opens the gift panel on this category once in onRoomInfoLoaded, after
     * which it is set to null so re-entries do not reopen the panel.
     */
    private String giftCategory;

    private View rootView;
    private RoomLoadingView loadingView;
    private LiveFunctionFragment liveFunctionFragment;
    VoiceMicView voiceMicView;
    private LiveBackgroundView backgroundView;
    private VoiceMicFollowView micFollowView;
    String pageTrackName;

    private KyLiveCloseFragment closeFragment;
    private AudienceStatusFragment audienceStatusFragment;

    private RoomState roomModel;
    /**
     * These initializers run at construction. The assignment inside the expression fills roomModel
     * before the following initializers read it. refreshRoomModels repeats the same reads once
     * room info has loaded.
     */
    RoomDetailModel roomInfo = (roomModel = VoiceRoomModelSingle.IT.get()).getRoomDetail();
    private RoomUserStateModel heartInfo = roomModel.getRoomUserState();
    private RoomPermissionModel roleInfo = roomModel.getRoleInfo();
    private ProtocolUserModel anchorUserModel = roomModel.getHostUser();
    ProtocolUserModel currentUserModel = roomModel.getCurrentUser();

    /**
     * Null until onRoomInfoLoaded takes it from LiveFunctionFragment. Its bottom bar and music
     * panel can also be null, which is why most UI paths check all three before use.
     */
    RoomMvpView roomMvpView;
    /**
     * Created in onRoomEntered with the engine and VoiceMicView. Successful seat operations route
     * their local seat changes through it, so paths that reach it earlier would find it null.
     */
    SeatStateController seatStateController;
    /**
     * Set in onRoomInfoLoaded once the fragment is activated, or lazily by getLiveEngine. Message
     * handlers that call it directly depend on one of these having run.
     */
    private AudioEngine liveEngine;
    /**
     * Filled in onServiceConnected. onRoomLeave, onRoomDestroy and kick-out reach the service
     * through it only after checking it and its service for null.
     */
    private VoiceRoomService.LocalBinder voiceServiceBinder;
    private ServiceConnection voiceServiceConnection;
    /**
     * Result of bindService. unbindVoiceService unbinds only while it is true and then clears it,
     * so a second call does nothing.
     */
    private boolean serviceBound;

    /**
     * Permission signs offered for each seat state. showSeatMenu and onSeatItemClick choose one
     * array and pass it, together with the configured admin permissions, to the permission views.
     * Taken arrays apply to occupied seats, closed arrays to closed seats, and the muted variants
     * swap disable_mic for enable_mic.
     */
    private final String[] takenPermissions = new String[]{"disable_mic", "out_mic", "disable_seat", "kick_out"};
    private final String[] takenMutedPermissions = new String[]{"enable_mic", "out_mic", "disable_seat", "kick_out"};
    private final String[] audienceIdlePermissions = new String[]{"disable_seat", "disable_mic", "in_mic", "request_seat"};
    /**
     * The InRoom variants leave out request_seat and are picked when the current user already
     * holds a seat, because that user cannot request a second one.
     */
    private final String[] audienceIdlePermissionsInRoom = new String[]{"disable_seat", "disable_mic", "in_mic"};
    private final String[] closedSeatPermissions = new String[]{"enable_seat"};
    private final String[] audienceMutedPermissions = new String[]{"disable_seat", "enable_mic", "in_mic", "request_seat"};
    private final String[] audienceMutedPermissionsInRoom = new String[]{"disable_seat", "enable_mic", "in_mic"};
    /**
     * Host-seat arrays hold fewer signs than the ordinary arrays; for example, an occupied host
     * seat offers neither out_mic nor kick_out.
     */
    private final String[] hostTakenPermissions = new String[]{"disable_mic", "disable_seat"};
    private final String[] hostTakenMutedPermissions = new String[]{"enable_mic", "disable_seat"};
    private final String[] hostIdlePermissions = new String[]{"disable_seat", "disable_mic", "request_seat"};
    private final String[] hostIdlePermissionsInRoom = new String[]{"disable_seat", "disable_mic"};
    private final String[] closedHostPermissions = new String[]{"enable_seat"};
    private final String[] hostMutedPermissions = new String[]{"disable_seat", "enable_mic", "request_seat"};
    private final String[] hostMutedPermissionsInRoom = new String[]{"disable_seat", "enable_mic"};
    /**
     * Created in onRoomEntered. It sends seat operations by sign string and reports back through
     * SimpleCallback or SeatCallback, so handlers that use it assume entry has completed.
     */
    SeatController seatPresenter;

    /**
     * Serializes the current user's own seat moves: per-seat request, server-assigned request, and
     * leaving. Each path returns early while the flag is set, sets it before sending, and clears
     * it in its callbacks. The exit path through leaveSeat closes the activity on success instead
     * of clearing it.
     */
    boolean seatOperationBusy = false;
    /**
     * False until onRoomEntered. Seat taps before that only show a not-ready toast.
     */
    private boolean seatsReady;

    private String zegoToken;
    /**
     * Set when a type-0 status page is shown. It stops showAudienceStatus from adding a second
     * status fragment and makes onRoomLeave call removeRoom.
     */
    private boolean audienceStatusShown = false;
    /**
     * Keeps repeated onRoomEntered calls from registering the same LiveMirror observers twice.
     */
    private boolean listenersRegistered = false;
    private String joinLiveSource = "";
    /**
     * True from onActivated until onRoomLeave. onRoomInfoLoaded stops after its UI setup while
     * this is false.
     */
    private boolean fragmentStarted = false;
    /**
     * Copy of firstEnter from the last onRoomInfoLoaded. onRoomEntered pulls pending
     * join_live_session messages only when it is true.
     */
    private boolean joinOnEnter = false;
    /**
     * True from onRoomEntered until onHide. It decides whether a new token renews the engine or
     * starts entry, and it stops onSelected from covering a live room with the loading view.
     */
    private boolean roomEntered = false;

    /**
     * The parameters are stored as a Parcelable argument so they outlive fragment recreation;
     * onCreate reads them back under the same key.
     */
    public static VoiceRoomFragment newInstance(LiveFeedItemModel params) {
        Bundle args = new Bundle();
        args.putParcelable(ROOM_PARAMS_KEY, params);
        VoiceRoomFragment fragment = new VoiceRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing parameters close the host activity. onCreate then returns before any field is
        // read, so every launch-parameter field keeps its default.
        if (getArguments() == null || (getArguments()
                .getParcelable(ROOM_PARAMS_KEY) == null)) {
            showToastRes(R.string.room_error);
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        LiveFeedItemModel params = getArguments().getParcelable(ROOM_PARAMS_KEY);
        followUserId = params.getFollowUserId();
        roomId = params.getOwnerRoomID();
        roomCover = params.getRoomCover();
        liveId = params.getRoomID();
        zegoToken = params.getZegoToken();
        String roomName = params.getRoomName();
        // The launch name fills the cached room name only when the loaded detail has none, so a
        // name from the server takes precedence.
        if (StringUtils.isNotEmpty(roomName) && StringUtils.isEmpty(roomInfo.getLiveName())) {
            roomInfo.setLiveName(roomName);
        }
        isNewRoom = params.getIsNewCreated();
        giftCategory = params.getGiftCate();
        needAutoInMic = params.isNeedAutoInMic();
        pageTrackName = getString(R.string.track_page_voice_room);
        // An owner room ID of -1 is handled like missing parameters: toast, finish, and no
        // tracking info is set.
        if (roomId == -1) {
            showToastRes(R.string.room_error);
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        String pageTitle = getString(R.string.track_channel_room_banner_voice);
        setTrackInfo(pageTitle, pageTitle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.voice_room_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MentionWatcher is reached through getInstance, so its state is reset when this room's
        // fragment is destroyed instead of carrying over to the next room.
        MentionWatcher.getInstance().reset();
    }

    /**
     * Used for automatic on-mic. A grant posts onMicByServer, which reaches onMicByServer only
     * through the observer registered in registerLiveMessageListeners, that is, after
     * onRoomEntered.
     */
    private void requestRecordAudioPermission() {
        PermissionUtils.create("android.permission.RECORD_AUDIO")
                .setGrantCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        LiveMirror.getInstance().post("onMicByServer", "");
                    }

                    @Override
                    public void onDenied() {
                        showToastRes(R.string.miss_audio_permission);
                    }
                })
                .request();
    }

    /**
     * Per-seat path: after the prompt, SeatRequestPermissionCallback checks that the user is not
     * already seated, takes the busy flag and sends request_seat for this model.
     */
    private void requestSeatWithPermission(SeatModel model) {
        PermissionUtils.create("android.permission.RECORD_AUDIO")
                .setGrantCallback(new SeatRequestPermissionCallback(this, model))
                .request();
    }

    /**
     * Shows the loading view over the launch cover until onRoomInfoLoaded hides it. It also
     * attaches the LiveFunctionFragment that later supplies roomMvpView, and fills the seat view
     * with whatever seats the singleton holds at this moment.
     */
    private void initViews() {
        loadingView = rootView.findViewById(R.id.viewLoading);
        loadingView.setCover(roomCover);
        loadingView.setVisibility(View.VISIBLE);
        liveFunctionFragment = LiveFunctionFragment.newInstance(1);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(liveFunctionFragment);
        ft.commitNowAllowingStateLoss();

        ft.add(R.id.liveFunctionContainer, liveFunctionFragment)
                .commit();
        voiceMicView = rootView.findViewById(R.id.seats);
        voiceMicView.setOnSeatItemClick(this);
        // These are the seats cached before loading; onRoomInfoRefreshed replaces them with the
        // loaded list.
        voiceMicView.setData(roomModel.getSeatState().getSeats());
        micFollowView = rootView.findViewById(R.id.seatFollowView);

        // The more button opens the same close dialog that the back key opens.
        rootView.findViewById(R.id.voiceRoomBarMore)
                .setOnClickListener(this::onMoreClick);
        backgroundView = rootView.findViewById(R.id.ivBackground);
    }

    private void onMoreClick(View view) {
        showCloseDialog();
    }

    /**
     * findPresenter(RoomInfoPresenter.class) and findPresenter(TokenPresenter.class) elsewhere in
     * this class return these two instances.
     */
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new RoomInfoPresenter(this), new TokenPresenter(this),};
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Clearing this makes the next onSelected show the loading view, and makes the next token
        // start a fresh entry instead of renewing.
        roomEntered = false;
    }

    @Override
    protected void onRoomLeave(boolean isDebounce) {
        // Teardown when the room is left. The status-page room is removed, the PK panel is
        // dropped, and the service leaves the room before the binding is released.
        super.onRoomLeave(isDebounce);
        fragmentStarted = false;
        if (audienceStatusShown && liveId > 0) {
            removeRoom(liveId);
        }
        if (liveFunctionFragment != null) {
            liveFunctionFragment.removePkPanel();
        }
        // exitRoom and the unbind both sit in this branch, so they run only once the binder has
        // connected and the fragment is still attached.
        if (getActivity() != null && voiceServiceBinder != null && voiceServiceBinder.getService() != null) {
            voiceServiceBinder.getService().exitRoom(isDebounce);
            unbindVoiceService();
        }
    }

    @Override
    protected void onActivated() {
        // Entry needs the inflated views, e.g. loadingView below, so a fragment without a live
        // view does nothing.
        if (!isViewAlive()) {
            return;
        }
        if (getActivity() instanceof RoomsActivity) {
            RoomsActivity roomsActivity = (RoomsActivity) getActivity();
            joinLiveSource = roomsActivity.getJoinLiveSource();
        }
        LiveRoomTrack.INSTANCE.trackJoinRoom(roomId, liveId, "语音", joinLiveSource);
        // The result of enterRoom comes back through onRoomInfoLoaded, passwordRequired,
        // passwordIncorrect or roomError.
        findPresenter(RoomInfoPresenter.class).enterRoom(roomId, roomCode, followUserId, joinLiveSource);
        // onRoomInfoLoaded goes past its UI setup only while this is true.
        fragmentStarted = true;
        loadingView.setScrollOrientation(RoomLoadingView.DEFAULT_ORIENTATION);
        // The service is started as well as bound, so it keeps running after unbindVoiceService
        // until it is stopped explicitly.
        Intent intent = new Intent(requireContext(), VoiceRoomService.class);
        requireContext().startService(intent);
        voiceServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                // From here on the service delivers room events, such as custom messages and
                // volume updates, to this fragment.
                voiceServiceBinder = (VoiceRoomService.LocalBinder) iBinder;
                voiceServiceBinder.getService().setRoomCallback(VoiceRoomFragment.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the callback is cleared when the connection drops; voiceServiceBinder keeps
                // its old value.
                voiceServiceBinder.getService().setRoomCallback(null);
            }
        };
        serviceBound = requireContext().bindService(intent, voiceServiceConnection, Context.BIND_AUTO_CREATE);
        if (liveFunctionFragment != null) {
            liveFunctionFragment.notifyContent();
        }
    }

    /**
     * Public so code outside this class can release the binding. The connection and serviceBound
     * checks make later calls do nothing.
     */
    public void unbindVoiceService() {
        if (getContext() != null && voiceServiceConnection != null && serviceBound) {
            getContext().unbindService(voiceServiceConnection);
            serviceBound = false;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back key to the activity while the status page is visible, or
        // when the view is not alive and resumed.
        if (audienceStatusFragment != null && audienceStatusFragment.isVisibleToUser()) {
            return false;
        }
        if (!isViewAlive() || !isResumed()) {
            return false;
        }
        // Otherwise the back key toggles the close dialog, dismissing it if open and showing it if
        // not, and is always consumed.
        if (closeFragment != null && closeFragment.isVisible()) {
            closeFragment.dismiss();
        } else {
            showCloseDialog();
        }
        return true;
    }

    @Override
    public void onTokenError(int error, @Nullable Throwable e) {
        // A failed token fetch is tracked as a failed join, shows the status page with status 1
        // and type 0, and sends the error details as a separate tracking event.
        LiveRoomTrack.INSTANCE.trackJoinRoomResult("失败", e != null ? e.getMessage() : "", roomId, liveId, "语音", joinLiveSource);
        showAudienceStatus(roomId, 1, 0);
        JSONObject data = new JSONObject();
        try {
            data.put("onErrorMessage", e != null && StringUtils.isNotEmpty(e.getMessage()) ? e.getMessage() : "");
            data.put("onErrorType", "" + error);
            sendTrack("getZegoTokenError", liveId, data);
        } catch (JSONException error2) {
            error2.printStackTrace();
        }
    }

    @Override
    public void onRoomStateChanged(String message, int code) {
        // Tracking only; the screen is left as it is.
        LiveRoomTrack.INSTANCE.trackJoinRoomResult("失败", "errCode:" + code + ", msg:" + message, roomId, liveId, "语音", joinLiveSource);
    }

    @Override
    public void onError(int error, String message) {
        // Same status page as a token error, followed by a tracking event that carries the engine
        // error code and message.
        showAudienceStatus(roomId, 1, 0);
        JSONObject data = new JSONObject();
        try {
            data.put("onErrorMessage", message);
            data.put("onErrorCode", "" + error);
            sendTrack("onError", liveId, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void liveHaveEnded(int room) {
        // Also registered for the roomEnded event. The given room number goes to both the status
        // page and the tracking event.
        if(!isViewAlive()){
            return;
        }
        showAudienceStatus(room, 1, 0);
        JSONObject data = new JSONObject();
        sendTrack("liveHaveEnded", room, data);
    }

    private void showAudienceStatus(int id, int status, int type) {
        // Scrolling is re-enabled before the view checks, so the user can swipe away even when the
        // status page cannot be shown.
        LiveMirror.getInstance().post("roomsEnableScroll", true);
        if (isViewAlive() && getContext() != null && isAdded()) {
            if (getView() == null) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            View view = requireView();
            view.findViewById(R.id.statusContainer).setVisibility(View.VISIBLE);
            // The container is made visible before this check, so repeated calls still reveal an
            // already added status fragment.
            if (audienceStatusShown) {
                return;
            }
            // Only type 0 marks the page as shown. Other types leave the flag clear, so a later
            // call replaces the fragment.
            if (type == 0) {
                audienceStatusShown = true;
            }
            // The channel stays empty unless the host is RoomsActivity and returns a non-empty
            // channel.
            String channel = "";
            if (getActivity() instanceof RoomsActivity) {
                String activityChannel = ((RoomsActivity) getActivity()).getChannel();
                if (!StringUtils.isEmpty(activityChannel)) {
                    channel = activityChannel;
                }
            }
            audienceStatusFragment = AudienceStatusFragment.newInstance(channel, status, id, 0);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.statusContainer, audienceStatusFragment)
                    .commitAllowingStateLoss();
            if (roomMvpView != null) {
                roomMvpView.preparePkPanel();
            }
            // A close dialog left open would sit over the status page, so it is dismissed.
            if (closeFragment != null && closeFragment.isVisible()) {
                closeFragment.dismiss();
            }
        }
    }

    /**
     * Clearing the flag lets a later error show a fresh status page.
     */
    private void removeAudienceStatusFragment() {
        if (audienceStatusFragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(audienceStatusFragment)
                    .commitAllowingStateLoss();
            audienceStatusFragment = null;
            audienceStatusShown = false;
        }
    }

    @Override
    public void onSelected(int orientation) {
        // While the room is not entered, selecting it shows the loading view in the given
        // orientation and removes any old status page.
        if (loadingView != null && !roomEntered) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setScrollOrientation(orientation);
            removeAudienceStatusFragment();
        }
    }

    @Override
    public void onTokenReceived(String token) {
        // The token is stored first so enterRoomWithToken reads it. Once entered, later tokens,
        // e.g. after onTokenPrivilegeWillExpire, only renew the engine's token.
        zegoToken = token;
        if (roomEntered) {
            liveEngine.renewToken(token);
        } else {
            enterRoomWithToken();
        }
    }

    private void enterRoomWithToken() {
        // With a token, the user's profile is set on the engine and VoiceRoomService is started.
        // Without one, a token is fetched and onTokenReceived calls back into this method.
        if (StringUtils.isNotEmpty(zegoToken)) {
            reportRtcParams(zegoToken);
            UserGradeInfo gradeInfoModel = new UserGradeInfo();
            gradeInfoModel.setCurLevel(currentUserModel.getWealthLevel());
            // Only the first user icon is used; an empty icon list leaves the icon unset, and the
            // level is always copied.
            if (CollectionUtils.isNotEmpty(currentUserModel.getUserIcons())) {
                gradeInfoModel.setCurIcon(currentUserModel.getUserIcons().get(0).getIcon());
            }

            MsgUserInfoExt gradeDataModelEx = new MsgUserInfoExt();
            gradeDataModelEx.setUserGrade(gradeInfoModel);

            // The grade travels as MsgUserInfoExt JSON; onJoinLiveSessionResult builds the same
            // structure for users who join.
            liveEngine.setSelfProfile(currentUserModel.getUserName(),
                    currentUserModel.getAvatar(),
                    roleInfo.getColor(),
                    JsonUtils.toJson(gradeDataModelEx), null);
            VoiceRoomService.startService(getContext(), zegoToken, isNewRoom, roomInfo.getCurrentLiveNum(), roomInfo.getLiveNum());
        } else {
            findPresenter(TokenPresenter.class).fetchToken(liveId, true);
        }
    }

    /**
     * Sends room and live numbers, the token, the role, whether the current user holds a seat, the
     * room type and the app UID to the RTC engine as extra info. A JSONException is printed, and
     * nothing is sent.
     */
    private void reportRtcParams(String token) {
        try {
            JSONObject params = new JSONObject();
            params.put("liveNum", liveId);
            params.put("roomNum", roomId);
            params.put("token", token);
            VoiceRoomModelSingle single = VoiceRoomModelSingle.IT;
            params.put("ROLE", single.get().getRoleInfo().getRole());
            params.put("isOnMic", single.get().getSeatState().findSeatByUserId(currentUserModel.getUserID()) != null);
            params.put("roomType", "VOICE");
            params.put("uid", UserSession.AppConfig.getUid());
            RtcContext.INSTANCE.rtcEngine().sendExtraInfo(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exit path from the close dialog. A seated user first sends leave_seat and the activity
     * finishes in its success callback. An unseated user finishes at once.
     */
    private void leaveSeat() {
        SeatModel model = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(currentUserModel.getUserID());
        if (model != null) {
            // 离开麦位前检查是否在执行操作
            synchronized (this) {
                // Another seat move is pending, so this exit request is dropped and the user stays
                // in the room.
                if (seatOperationBusy) {
                    return;
                }
                seatOperationBusy = true;
            }
            // seatPresenter exists only after onRoomEntered; before that the room is simply
            // closed.
            if (seatPresenter == null) {
                if (getActivity() != null) {
                    VoiceRoomService.stopFromActivity(getActivity());
                    getActivity().finish();
                }
                return;
            }
            seatPresenter.operateSeat("leave_seat",
                    roomInfo.getLiveNum(),
                    model.getIndex(),
                    model.getProtocolUserModel().getUserID(),
                    new SeatController.SimpleCallback() {

                        @Override
                        public void callback() {
                            // The music panel and bottom bar are reset before the local seat
                            // update, and each is skipped if absent.
                            if (roomMvpView != null) {
                                if (roomMvpView.getMusicPanel() != null) {
                                    roomMvpView.getMusicPanel().stopAndHide();
                                }
                                if (roomMvpView.getBottomBar() != null) {
                                    roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                                }
                            }
                            seatStateController.leaveSeat(model);
                            // The duration argument is in seconds: milliseconds since
                            // lastInMicTime divided by 1000.
                            TrackReporter.trackMicQuit(roomId,
                                    roomInfo.getLiveNum(),
                                    roomInfo.getLiveName(),
                                    (System.currentTimeMillis() - lastInMicTime) / 1000,
                                    getString(R.string.track_normal),
                                    currentUserModel.getUserID(), "");
                            if (getActivity() != null) {
                                VoiceRoomService.stopFromActivity(getActivity());
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // On failure only the flag is cleared; the user stays seated and in
                            // the room.
                            seatOperationBusy = false;
                        }
                    });
        } else {
            if (getActivity() != null) {
                VoiceRoomService.stopFromActivity(getActivity());
                getActivity().finish();
            }
        }
    }

    /**
     * Confirm action of the kicked-out dialog: stops the service and finishes the activity.
     */
    private void exitRoom(View view) {
        if (getActivity() != null) {
            VoiceRoomService.stopFromActivity(getActivity());
            getActivity().finish();
        }
    }

    private void showCloseDialog() {
        if (!isViewAlive()) {
            return;
        }
        // A new close fragment is built on each call. Option clicks go to onCloseOptionClick, and
        // dismissal clears the field through clearCloseFragment.
        closeFragment = new KyLiveCloseFragment();
        String role = roleInfo.getRole();
        // An empty role is passed to the dialog as audience.
        String closeRole = StringUtils.isEmpty(role) ? "audience" : role;
        String source = getActivity() instanceof RoomsActivity ? ((RoomsActivity) getActivity()).getSource() : "";
        closeFragment.setup(requireContext(), 1, closeRole, false, pageTrackName, roomInfo.getLiveNum(), 0, source,
                this::onCloseOptionClick, this::clearCloseFragment);
        closeFragment.showDialog(requireContext());
    }

    private void onCloseOptionClick(View view) {
        // Options are told apart by comparing the view tag with localized string resources, so
        // each tag must equal its resource text.
        if (view.getTag() != null && view.getTag() instanceof String) {
            String tag = (String) view.getTag();
            if (StringUtils.isEquals(tag, getResources().getString(R.string.share))) {
                Bundle bundle = new Bundle();
                // Share data comes from the singleton's share info and is handed to the app's
                // share sheet as a Bundle.
                bundle.putString("url", roomModel.getShareInfo().getUrl());
                bundle.putString("title", roomModel.getShareInfo().getTitle());
                bundle.putString("cover", roomModel.getShareInfo().getImage());
                bundle.putString("desc", roomModel.getShareInfo().getDesc());
                UserSession.AppConfig.showShare(getChildFragmentManager(), bundle);
            } else if (StringUtils.isEquals(tag, getResources().getString(R.string.live_video_screen_exit))) {
                TrackReporter.trackElementWithCode(pageTrackName, getString(R.string.track_close_report), roomInfo.getLiveNum(), "");
                // When RoomEntryHelper reports the user as anchor in a room, a confirm dialog
                // comes first. Others leave through leaveSeat directly.
                if (RoomEntryHelper.isAnchorInRoom()) {
                    CommonDialog dialog = new CommonDialog();
                    dialog.setContentText(getString(R.string.live_voice_anchor_ugc_tip));
                    dialog.setOnCancelClick(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(@NonNull View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnConfirmClick(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(@NonNull View v) {
                            dialog.dismiss();
                            // leaveSeat sends its request and returns. The finish page is started
                            // and the activity finished right away, without waiting for the seat
                            // result.
                            leaveSeat();
                            if (getActivity() != null) {
                                Intent intent = AnchorFinishLiveActivity.getIntent(getActivity(),
                                        roomInfo.getLiveNum(), roomId, roomInfo.getLiveName());
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    });
                    dialog.showDialog(getContext());
                } else {
                    leaveSeat();
                }
            } else if (StringUtils.isEquals(tag, getResources().getString(R.string.live_video_screen_exit_anchor))) {
                VoiceRoomModelSingle single = VoiceRoomModelSingle.IT;
                // Ending the live. The tracked duration is seconds since the room's start time,
                // e.g. a start of 1000 s and a current time of 1600 s gives "600". The label is
                // chosen by whether the anchor type is 2.
                int anchorType = single.get().getHostUser().getAnchorType();
                int type = single.get() != null && single.get().getHostUser() != null
                        ? single.get().getHostUser().getAnchorType() : anchorType;
                long startTime = single.get() != null && single.get().getRoomDetail() != null
                        ? single.get().getRoomDetail().getLiveStartTime() : 0L;
                TrackReporter.trackElementClickSimple(getString(R.string.live_track_live_end_button), getString(R.string.live_track_voice_live),
                        getString(R.string.live_track_live_end_result, type == 2 ? "个人" : "公会",
                                "" + (System.currentTimeMillis() / 1000L - startTime)));
                // Music is stopped before the finish page opens, and the activity is finished
                // behind it.
                if (roomMvpView != null && roomMvpView.getMusicPanel() != null) {
                    roomMvpView.getMusicPanel().stopAndHide();
                }
                if (getActivity() != null) {
                    startActivity(AnchorFinishLiveActivity.getIntent(getActivity(), roomInfo.getLiveNum(), roomId, roomInfo.getLiveName()));
                    getActivity().finish();
                }
            }
        }
    }

    private void clearCloseFragment() {
        closeFragment = null;
    }

    /**
     * A plain user tapping an empty seat: an open seat starts the permission-then-request path, a
     * closed one only shows a toast.
     */
    private void onEmptySeatClick(View view, SeatModel model) {
        if (!model.isClosed()) {
            requestSeatWithPermission(model);
        } else {
            showToastRes(R.string.audience_seat_is_closed);
        }
    }

    /**
     * Returns the first seat, in list order, that is not taken, not closed and not the host seat,
     * or null when none qualifies. in_mic uses it to place an audience user.
     */
    private SeatModel findIdleSeat() {
        for (SeatModel model : roomModel.getSeatState().getSeats()) {
            if (!model.isTaken() && !model.isClosed() && !model.isHost()) {
                return model;
            }
        }
        return null;
    }

    /**
     * Payload of the seatHeartUpdated event. Entries that are not SeatModel are skipped, and each
     * remaining seat is redrawn.
     */
    private void onSeatHeartsUpdated(List wrappers) {
        for (int i = 0; i < wrappers.size(); i++) {
            if (wrappers.get(i) instanceof SeatModel) {
                onSeatHeartUpdated((SeatModel) wrappers.get(i));
            }
        }
    }

    /**
     * An in_mic event from elsewhere in the app.
     */
    private void onInMicRequest(LiveRoomState state) {
        if (!isViewAlive()) {
            return;
        }
        if (state == null) {
            return;
        }
        int index = state.getSeatIndex();
        // The seat is looked up in the seat view by index. An occupied seat stops the action with
        // a toast.
        SeatModel model = voiceMicView.findSeatByIndex(index);
        if (model.isTaken()) {
            showToastRes(R.string.seat_is_taken);
            return;
        }
        // Before onRoomEntered there is no seatPresenter, so the event is dropped.
        if (seatPresenter != null) {
            seatPresenter.operateSeat("in_mic",
                    roomInfo.getLiveNum(),
                    index,
                    state.getUserId(), new SeatController.SimpleCallback() {
                        @Override
                        public void callback() {
                            // On success the seat is filled with a user built from the event's
                            // profile fields.
                            ProtocolUserModel userModel = new ProtocolUserModel();
                            userModel.setAvatar(state.getAvatarUrl());
                            userModel.setUserName(state.getNickName());
                            userModel.setUserID(state.getUserId());
                            userModel.setAvatarPendant(state.getAvatarPendant());
                            userModel.setHeart(state.getHeart());
                            seatStateController.occupySeat(model, userModel);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    /**
     * Thin wrappers that pass confirmed seat changes to seatStateController; the public on-methods
     * near the end forward to them.
     */
    private void kickFromMic(SeatModel model) {
        seatStateController.kickFromMic(model);
    }

    private void enableMic(SeatModel model) {
        seatStateController.enableMic(model);
    }

    private void disableSeat(SeatModel model) {
        seatStateController.disableSeat(model);
    }

    private void swapSeatUser(SeatModel from, SeatModel to) {
        // Puts the user of to onto the seat from; the seat to is not cleared here.
        seatStateController.occupySeat(from, to.getProtocolUserModel());
    }

    private void disableMic(SeatModel model) {
        seatStateController.disableMic(model);
    }

    private void seatUnfreeze(SeatModel model) {
        seatStateController.enableSeat(model);
    }

    @Override
    public void roomError(String msg) {
        if (!isViewAlive()) {
            return;
        }
        LiveRoomTrack.INSTANCE.trackJoinRoomResult("失败", "msg:" + msg, roomId, liveId, "语音", joinLiveSource);
        // Also registered for the roomError event. For the anchor any error ends the room. The
        // message "initial room error" shows a retry button. Any other message is toasted and the
        // room closes.
        if (StringUtils.isEquals(roleInfo.getRole(), "anchor")) {
            onRoomDestroy("");
        } else if (StringUtils.isEquals("initial room error", msg)) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showRetry();
        } else {
            showToast2(msg);
            if (getActivity() != null) {
                VoiceRoomService.stopFromActivity(getActivity());
                getActivity().finish();
            }
        }
    }

    /**
     * firstEnter true means the IM/RTC join is still to be done: IM login runs first, and only
     * then is the token entered. firstEnter false enters the room through the presenter and
     * finishes with onRoomEntered.
     */
    @Override
    public void onRoomInfoLoaded(boolean firstEnter) {
        if (!isViewAlive()) {
            return;
        }
        // Scrolling is re-enabled while the loaded state is applied; refreshSeatState turns it off
        // again for a seated user.
        LiveMirror.getInstance().post("roomsEnableScroll", true);
        joinOnEnter = firstEnter;
        loadingView.setVisibility(View.GONE);
        VoiceRoomModelSingle single = VoiceRoomModelSingle.IT;
        // isLive false is taken as the room no longer being live.
        if (!single.get().isLive()) {
            // onRoomDestroy acts only when this text is empty or equals liveId, which still holds
            // the launch value because refreshRoomModels has not run yet.
            onRoomDestroy(String.valueOf(single.get().getRoomDetail().getLiveNum()));
            return;
        }
        // Must run before the lines below, which read roomInfo and heartInfo from the freshly
        // loaded state.
        refreshRoomModels();
        if (backgroundView != null) {
            backgroundView.applyBackground(roomInfo.getBackground().getColor(), roomInfo.getBackground().getImg());
        }
        // roomMvpView is assigned here for the first time, so calls made before this point skip
        // their UI work.
        roomMvpView = liveFunctionFragment.getContentFragment();
        roomMvpView.attachPanel(voiceMicView);
        roomMvpView.onRoomEntered(roomId, pageTrackName);
        // The bottom panel height depends on the heart state: 308dp when isHeartOpen, otherwise
        // 269dp.
        roomMvpView.setSeatsHeight(heartInfo.isHeartOpen() ?
                DensityUtils.dpToPx(requireContext(), 308.0F) :
                DensityUtils.dpToPx(requireContext(), 269.0F));
        // not activated yet
        if (!fragmentStarted) {
            return;
        }
        // A re-entry reloads the room detail. A first entry instead goes through IM login and the
        // token below.
        if (!firstEnter) {
            findPresenter(RoomInfoPresenter.class).loadRoomDetail(roomId, roomCode, joinLiveSource);
        }
        // Created here so onRoomInfoRefreshed and refreshSeatState can switch the engine role for
        // a seated user.
        liveEngine = AudioEngine.sharedInstance(requireContext());
        // Runs with roomMvpView already set, so the bottom bar and mic state are refreshed along
        // with the seats.
        onRoomInfoRefreshed();
        if (isNewRoom) {
            TrackReporter.trackRoomOpen(roomId, roomInfo.getLiveNum(), roomInfo.getLiveName(), "");
        }
        if (firstEnter) {
            // The creation time is stamped only on first entry; kick-out tracking later subtracts
            // it to get the seconds spent in the room.
            roomInfo.setCreateTime(System.currentTimeMillis());
        }
        if (StringUtils.isNotEmpty(giftCategory)) {
            roomMvpView.openGiftPanel(roomInfo.getLiveNum(), roomId, new ProtocolUserModel(), giftCategory);
            giftCategory = null;
        }
        if (firstEnter) {
            // seatHeartUpdated is observed only on first entry, tied to this fragment's lifecycle.
            LiveMirror.getInstance().observe(this, "seatHeartUpdated", List.class, this::onSeatHeartsUpdated);
            LiveMirror.getInstance()
                    .observeOnce("imLoginResult", ImLoginResult.class, new Observer<ImLoginResult>() {
                        @Override
                        public void onChanged(@Nullable ImLoginResult result) {
                            // The handler also removes itself on its first result, so a later IM
                            // login result cannot restart entry.
                            LiveMirror.getInstance().removeObserver("imLoginResult", this);
                            if (!isViewAlive()) {
                                return;
                            }
                            if (result == null) {
                                // IM登录回调是null
                                findPresenter(RoomInfoPresenter.class).closeRoom(getString(R.string.live_im_login_error), roomInfo.getLiveNum());
                                return;
                            }
                            // Code 0 continues to the token and the service. Any other code, or a
                            // null result, closes the room with a message. Tracking runs for
                            // non-null results in both cases.
                            if (result.getCode() == 0) {
                                enterRoomWithToken();
                            } else {
                                findPresenter(RoomInfoPresenter.class).closeRoom(result.getMessage(), roomInfo.getLiveNum());
                            }
                            JSONObject data = new JSONObject();
                            try {
                                data.put("result", result.getCode() == 0 ? "success" : "failed");
                                data.put("code", result.getCode());
                                data.put("message", result.getMessage());
                                sendTrack("imLoginResult", roomId, data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // The IM login starts only after the observer is in place, so the result cannot arrive
            // before it.
            new CompassRequestBuilder(AppContext.getAppContext(), "/imLoginIn")
                    .putString("sign", RoomConfigModel.getInstance().getSign())
                    .start();
        } else {
            // A re-entry skips IM login and the token and finishes entry directly.
            onRoomEntered();
        }
    }

    /**
     * Re-reads every cached sub-model from the singleton. Fields captured before this call keep
     * pointing at the old objects. liveId is taken from getLiveNum.
     */
    private void refreshRoomModels() {
        roomInfo = (roomModel = VoiceRoomModelSingle.IT.get()).getRoomDetail();
        heartInfo = roomModel.getRoomUserState();
        roleInfo = roomModel.getRoleInfo();
        anchorUserModel = roomModel.getHostUser();
        currentUserModel = roomModel.getCurrentUser();
        liveId = roomInfo.getLiveNum();
    }

    @Override
    public void onCheckImPullMessageInfo(List<WrapperModel> wrappers, int liveId) {
        // Messages pulled for another live number are ignored, e.g. a reply for 1001 while liveId
        // is 1002.
        if (liveId != this.liveId) {
            return;
        }
        if (!isResumed() || !isViewAlive()) {
            return;
        }
        if (CollectionUtils.isEmpty(wrappers)) {
            return;
        }
        // Only join_live_session messages are forwarded. Each MessageModel is sent to the room as
        // its own custom message, and onJoinLiveSessionResult shows it locally once sent.
        for (WrapperModel wrapper : wrappers) {
            MessageContentDataModel data = wrapper.getContent().getData();
            if (!StringUtils.isEquals(data.getCmd(), "albevo://join_live_session")) {
                continue;
            }
            List<MessageContentDataModel.MessageModel> models = data.getMessageModels();
            if (CollectionUtils.isEmpty(models)) {
                continue;
            }
            for (MessageContentDataModel.MessageModel model : models) {
                AudioEngine.sharedInstance(getContext())
                        .sendRoomCustomMsg("albevo://join_live_session",
                                JsonUtils.toJson(model),
                                (error, requestId) -> onJoinLiveSessionResult(model, error, requestId));
            }
        }
    }

    /**
     * Successful sends are shown locally. The host's own join goes to the screen feed. Users with
     * the "jftx" level go to onAudienceEnter. Others are shown only while the public screen is on.
     */
    private void onJoinLiveSessionResult(MessageContentDataModel.MessageModel model, int error, String requestId) {
        if (error == 0 && isViewAlive()) {
            // The wealth level decides below whether the user gets an audience-enter effect.
            int grade = model.getGrade().getWealthLevel();
            if (liveEngine == null) {
                return;
            }
            if (roomMvpView == null) {
                return;
            }
            RoomModels.UserInfo userInfo = new RoomModels.UserInfo();
            userInfo.userId = model.getUid();
            userInfo.userName = model.getNickname();

            UserGradeInfo gradeInfoModel = new UserGradeInfo();
            // A grade without icons drops the whole notice, so that join is not shown locally.
            if (CollectionUtils.isEmpty(model.getGrade().getIcon())) {
                return;
            }
            gradeInfoModel.setCurIcon(model.getGrade().getIcon().get(0).getIconSmall());
            MsgUserInfoExt gradeDataModelEx = new MsgUserInfoExt();
            gradeDataModelEx.setUserGrade(gradeInfoModel);
            // The ext entry carries the same MsgUserInfoExt JSON shape that enterRoomWithToken
            // sets for the local user, stored as bytes.
            userInfo.customInfo.put("ext", JsonUtils.toJson(gradeDataModelEx)
                    .getBytes());
            VoiceRoomModelSingle single = VoiceRoomModelSingle.IT;
            if (StringUtils.isEquals(single.get().getHostUser()
                    .getUserID(), userInfo.userId)) {
                // 主播滚屏
                if (roomMvpView != null) {
                    MultiModel message = single.get().getChatMessageBuilder().buildEnterMessage(userInfo);
                    roomMvpView.onScreenMessage(message);
                }
            } else if (RoomConfigModel.getInstance().hasLevel("jftx", grade)) {
                roomMvpView.onAudienceEnter(userInfo);
            } else if (single.get().getRoomUserState().isScreenEnabled() && roomMvpView != null) {
                MultiModel message = single.get().getChatMessageBuilder().buildEnterMessage(userInfo);
                roomMvpView.onScreenMessage(message);
            }
        }
    }

    /**
     * Pushes the music controller's current item into the panel. All four music events route here.
     */
    private void loadLiveMusicState() {
        if (!isViewAlive()) {
            return;
        }
        RecyclerItemModel music = LiveMusicController.getInstance()
                .getCurrentMusic();
        if (roomMvpView != null) {
            roomMvpView.updateMusicPanel(music);
        }
    }

    @Override
    public void onRoomInfoRefreshed() {
        // Also triggered by the roomInfoRefreshed event. A room that is no longer live ends here
        // before any seat work.
        VoiceRoomModelSingle single = VoiceRoomModelSingle.IT;
        if (!single.get().isLive()) {
            onRoomDestroy(String.valueOf(single.get().getRoomDetail().getLiveNum()));
            return;
        }
        // Seats come from roomModel, the cached reference that refreshRoomModels updates. The same
        // list is handed to SeatsModel, which volume updates and server-assigned seats index into.
        List<SeatModel> seats = roomModel.getSeatState().getSeats();
        SeatsModel.getInstance().setSeatModels(seats);
        voiceMicView.setData(seats);
        refreshSeatState();

        // A follow target is shown once; after it is consumed, followUserId is 0 and later
        // refreshes hide the follow view.
        if (followUserId == 0) {
            micFollowView.setVisibility(View.GONE);
        } else {
            micFollowView.setData(roomModel.getSeatState().getSeats(), followUserId);
            followUserId = 0;
            single.get().resetFollowStatus();
        }
        if (roomMvpView != null) {
            roomMvpView.onRoomInfoRefreshed();
        }
    }

    @Override
    public void onRoomDestroy(String roomId) {
        if (!isViewAlive()) {
            return;
        }
        // An empty ID applies to this room. A non-empty one must equal liveId as text, e.g. liveId
        // 1234 matches only "1234".
        if (StringUtils.isNotEmpty(roomId) && !StringUtils.isEquals("" + liveId, roomId)) {
            return;
        }
        // The anchor goes to the finish page. Everyone else gets a mic-quit event when seated, a
        // stopped service and the ended status page.
        if (StringUtils.isEquals(roleInfo.getRole(), "anchor")) {
            startActivity(AnchorFinishLiveActivity.getIntent(requireContext(), roomInfo.getLiveNum(), this.roomId, roomInfo.getLiveName()));
            if (getActivity() != null) {
                VoiceRoomService.stopFromActivity(getActivity());
                getActivity().finish();
            }
        } else {
            if (liveEngine != null) {
                SeatModel mySeat = voiceMicView.findSeatByUserId(currentUserModel.getUserID());
                if (mySeat != null) {
                    TrackReporter.trackMicQuit(this.roomId, roomInfo.getLiveNum(), roomInfo.getLiveName(), System.currentTimeMillis() - lastInMicTime, getString(R.string.track_out_mic), anchorUserModel.getUserID(), "");
                }
            }
            if (voiceServiceBinder != null && voiceServiceBinder.getService() != null) {
                voiceServiceBinder.getService().stopSelf();
            }
            liveHaveEnded(this.roomId);
        }
    }

    @Override
    public void onRoomEntered() {
        if (!isViewAlive()) {
            return;
        }
        // Marks the session as in a room and opens the seats to taps before the controllers below
        // are built.
        UserSession.AppConfig.setInRoom(true);
        roomEntered = true;
        seatsReady = true;
        // Observers are registered before seatPresenter exists, so events arriving in between find
        // it null.
        registerLiveMessageListeners();
        loadLiveMusicState();
        seatPresenter = new SeatController(requireContext(), this);
        // Runs before seatStateController is created. A seated user is switched to anchor here,
        // using the liveEngine set in onRoomInfoLoaded.
        refreshSeatState();
        seatStateController = new SeatStateController(liveEngine, voiceMicView);
        if (joinOnEnter) {
            // Only on first entry are pending join_live_session messages pulled; they come back in
            // onCheckImPullMessageInfo.
            findPresenter(RoomInfoPresenter.class).checkImPullMessage(VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum(), "join_live_session");
        }
        LiveRoomTrack.INSTANCE.trackJoinRoomResult("成功", "", roomId, liveId, "语音", joinLiveSource);
    }

    private void refreshSeatState() {
        // Returns before any work, including the auto on-mic check, while the bottom bar is
        // missing.
        if (roomMvpView == null || roomMvpView.getBottomBar() == null) {
            return;
        }
        // The bar is told the current user before refreshing so it can compute that user's state.
        roomMvpView.getBottomBar().setCurrentUserID(currentUserModel.getUserID());
        roomMvpView.getBottomBar().setVoiceState(currentUserModel.getUserID());
        roomMvpView.getBottomBar().refreshState();
        // Whether the current user is seated is read from the singleton's seat state, not from the
        // view.
        SeatModel selfSeat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(currentUserModel.getUserID());
        if (selfSeat != null) {
            // the current user is already on Mic, switch role to speaker
            boolean isMuted = selfSeat.isMute();
            // A user who already holds a seat, e.g. after reconnecting, is switched to anchor. A
            // muted seat also disables the music mic, and scrolling is locked while seated.
            liveEngine.switchToAnchor();
            if (isMuted) {
                roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                if (roomMvpView.getMusicPanel() != null) {
                    roomMvpView.getMusicPanel().setMicEnable(false);
                }
                LiveMusicController.getInstance().setMicEnabled(false);
            } else {
                roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
            }
            LiveMirror.getInstance().post("roomsEnableScroll", false);
        } else {
            // Off-seat users get no running on-mic time, OUT_MIC on the bar and scrolling enabled.
            lastInMicTime = 0;
            roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
            LiveMirror.getInstance().post("roomsEnableScroll", true);
            if(needAutoInMic){
                // Cleared before the permission request so automatic on-mic is attempted only once
                // per fragment.
                needAutoInMic = false;
                requestRecordAudioPermission();
            }
        }
    }

    private void registerLiveMessageListeners() {
        // Observers are tied to this fragment's lifecycle. The flag stops a second onRoomEntered
        // from adding duplicates.
        if (listenersRegistered) {
            return;
        }
        LiveMirror.getInstance().observe(this, "onMicByServer", String.class, this::onMicByServer);
        LiveMirror.getInstance()
                .observe(this, "outMicByCurrentUser", String.class, this::onOutMicByCurrentUser);
        LiveMirror.getInstance().observe(this, "musicStart", String.class, this::onMusicStart);
        LiveMirror.getInstance().observe(this, "musicResume", String.class, this::onMusicResume);
        LiveMirror.getInstance().observe(this, "musicPause", String.class, this::onMusicPause);
        LiveMirror.getInstance().observe(this, "musicStop", String.class, this::onMusicStop);
        LiveMirror.getInstance().observe(this, "showBottomDetail", ProtocolUserModel.class, this::showSeatDetail);
        LiveMirror.getInstance().observe(this, "in_mic", LiveRoomState.class, this::onInMicRequest);
        LiveMirror.getInstance().observe(this, "liveAuthSuccess", String.class, this::onLiveAuthSuccess);
        LiveMirror.getInstance()
                .observe(this, "liveRankSeatDetailClick", Pair.class, this::onRankSeatDetailClick);
        LiveMirror.getInstance().observe(this, "seatEmoji", Pair.class, this::onSeatEmojiEvent);
        LiveMirror.getInstance().observe(this, "showHeartDialog", String.class, this::showHeartDialog);
        LiveMirror.getInstance()
                .observe(this, "onHeartStatusChanged", Integer.class, this::onHeartStatusChanged);
        LiveMirror.getInstance().observe(this, "outMicByDeleteManager", String.class, this::onOutMicByDeleteManager);
        LiveMirror.getInstance().observe(this, "roomInfoRefreshed", String.class, this::onRoomInfoRefreshedEvent);
        LiveMirror.getInstance().observe(this, "roomEnded", Integer.class, this::liveHaveEnded);
        LiveMirror.getInstance().observe(this, "roomError", String.class, this::roomError);
        LiveMirror.getInstance()
                .observe(this, "sendGiftRoomCustomMsg", List.class, this::onGiftSent);
        LiveMirror.getInstance().observe(this, "showMessageList", String.class, this::showConversation);
        LiveMirror.getInstance().observeSticky(this, "roomChat", String.class, this::showChat);
        LiveMirror.getInstance().observe(this, "kickOut", SeatModel.class, this::onKickOut);
        LiveMirror.getInstance().observe(this, "globalGiftClick", Pair.class, this::onGlobalGiftClick);
        listenersRegistered = true;
    }

    private void onGlobalGiftClick(Pair obj) {
        if (!isViewAlive() || !isResumed()) {
            return;
        }
        // The pair holds the target room ID and room type. Tapping a gift for the current room
        // only shows a toast.
        final Pair<Integer, Integer> info = obj;
        if (info.first == roomId) {
            // 当前房间
            showToastRes(R.string.in_room);
            return;
        }
        // Room types other than 1, 2 and 3 show a default alert and do not switch rooms.
        if (info.second != 1 && info.second != 3 && info.second != 2) {
            showAlertRes(R.string.live_room_default);
            return;
        }
        // An anchor in a room must confirm, and the switch then runs inside
        // RoomEntryHelper.requestExit. Everyone else switches at once.
        if (RoomEntryHelper.isAnchorInRoom()) {
            CommonDialog dialog = new CommonDialog();
            dialog.setContentText(getString(R.string.live_voice_anchor_ugc_tip));
            dialog.setOnCancelClick(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(@NonNull View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnConfirmClick(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(@NonNull View v) {
                    dialog.dismiss();
                    RoomEntryHelper.requestExit(requireContext(), () -> {
                        if (liveEngine != null) {
                            liveEngine.switchToAudience();
                        }
                        // Before switching, the user becomes audience, the on-mic time is tracked
                        // and reset, and music stops. The non-anchor path below repeats the same
                        // steps.
                        TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(), roomInfo.getLiveName(), (System.currentTimeMillis() - lastInMicTime) / 1000, getString(R.string.track_normal), currentUserModel.getUserID(), "");
                        lastInMicTime = 0;
                        LiveMusicController.getInstance().stop();
                        switchRoom(info.first, info.second, "global_gift");
                    });
                }
            });
            dialog.showDialog(getContext());
            return;
        }
        if (liveEngine != null) {
            liveEngine.switchToAudience();
        }
        TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(), roomInfo.getLiveName(), (System.currentTimeMillis() - lastInMicTime) / 1000, getString(R.string.track_normal), currentUserModel.getUserID(), "");
        lastInMicTime = 0;
        LiveMusicController.getInstance().stop();
        switchRoom(info.first, info.second, "global_gift");
    }

    @Override
    public void onTRTCAnchorEnter(String userId) {
        // Remote streams are started per user ID when that user enters as anchor. getLiveEngine
        // covers events that arrive before onRoomInfoLoaded.
        getLiveEngine().startPlayingStream(userId);
    }

    @Override
    public void onTRTCAnchorExit(String userId) {
        getLiveEngine().stopPlayingStream(userId);
    }

    @Override
    public void onThirdCreateSuccess(int roomId) {
        findPresenter(RoomInfoPresenter.class).reportRoomEnter(roomId);
    }

    /**
     * Creates the engine from the application context when the field is still null, so early RTC
     * callbacks still reach an engine.
     */
    private AudioEngine getLiveEngine() {
        if (liveEngine == null) {
            liveEngine = AudioEngine.sharedInstance(AppContext.getAppContext());
        }
        return liveEngine;
    }

    private void onOutMicByDeleteManager(String userId) {
        if (!isViewAlive()) {
            return;
        }
        // Sends out_mic for the seat held by the given user and disables that seat's mic once
        // confirmed. It relies on seatPresenter from onRoomEntered.
        SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(userId);
        if (seatModel != null) {
            seatPresenter.operateSeat("out_mic",
                    roomInfo.getLiveNum(),
                    seatModel.getIndex(),
                    userId, new SeatController.SimpleCallback() {
                        @Override
                        public void callback() {
                            seatStateController.disableMic(seatModel);
                        }

                        @Override
                        public void onFailure() {
                            // Failure is passed to SeatCallbacks.onFailure together with this
                            // callback.
                            SeatCallbacks.onFailure(this);
                        }
                    });
        }
    }

    private void onOutMicByCurrentUser(String data) {
        // The current user's own leave request from elsewhere. It goes through onLeaveSeat, so the
        // busy flag applies.
        if (isViewAlive() && isResumed()) {
            SeatModel model = VoiceRoomModelSingle.IT.get()
                    .getSeatState()
                    .findSeatByUserId(currentUserModel.getUserID());
            if (model != null) {
                onLeaveSeat(model);
            }
        }
    }

    private void onMicByServer(String data) {
        // Server-assigned seat: requestSeat lets the server choose the index, which arrives in
        // onSeatChanged and is looked up in SeatsModel. The steps there mirror
        // RequestSeatCallback.callback.
        if (isViewAlive() && isResumed()) {
            // 上麦前检查是否在执行操作
            synchronized (this) {
                if (seatOperationBusy) {
                    return;
                }
                seatOperationBusy = true;
                seatPresenter.requestSeat(roomInfo.getLiveNum(),
                        currentUserModel.getUserID(),
                        new SeatController.SeatCallback() {
                            @Override
                            public void callback() {
                                // This only notifies SeatNotifier and leaves the busy flag set;
                                // onSeatChanged or onFailure clears it.
                                SeatNotifier.notifyEntered(this);
                            }

                            @Override
                            public void onSeatChanged(int index) {
                                SeatModel model = SeatsModel.getInstance().getModelByIndex(index);
                                // If the index is not in the SeatsModel list, the method clears
                                // seatOperationBusy and returns.
                                if (model == null) {
                                    seatOperationBusy = false;
                                    return;
                                }
                                // Locals shadow the fields so the tracking call reads the live
                                // number and name from roomInfo.
                                int roomId = VoiceRoomFragment.this.roomId;
                                int liveId = roomInfo.getLiveNum();
                                String announcement = roomInfo.getLiveName();
                                TrackReporter.trackMicInter(roomId, liveId, announcement, getString(R.string.track_request_seat), currentUserModel.getUserID(), "");
                                lastInMicTime = System.currentTimeMillis();
                                TrackReporter.trackElementWithCode(pageTrackName, getString(R.string.track_request_seat), roomInfo.getLiveNum(), "");
                                seatStateController.requestSeat(model, currentUserModel);
                                if (roomMvpView != null && roomMvpView.getBottomBar() != null && roomMvpView.getMusicPanel() != null) {
                                    if (model.isMute()) {
                                        roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                                        roomMvpView.getMusicPanel().setMicEnable(false);
                                        LiveMusicController.getInstance().setMicEnabled(false);
                                    } else {
                                        roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                                        roomMvpView.getMusicPanel().setMicEnable(true);
                                        LiveMusicController.getInstance().setMicEnabled(true);
                                    }
                                }
                                // Scrolling is locked while the user holds a seat, as in
                                // refreshSeatState.
                                LiveMirror.getInstance().post("roomsEnableScroll", false);
                                seatOperationBusy = false;
                            }

                            @Override
                            public void onFailure() {
                                seatOperationBusy = false;
                            }
                        });
            }
        }
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String msg, RoomModels.UserInfo user) {
        // Every message first goes to roomMvpView. The seat commands below also need the bottom
        // bar and music panel, and are skipped without them.
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (roomMvpView == null) {
            return;
        }
        roomMvpView.onCustomMessage(cmd, msg, user);
        if (roomMvpView.getBottomBar() == null) {
            return;
        }
        if (roomMvpView.getMusicPanel() == null) {
            return;
        }
        switch (cmd) {
            case "albevo://in_mic": {
                // The current user being placed on a seat by someone else: tracking starts, and a
                // dialog asks whether to talk or leave. The seat view updates either way.
                SeatModel seatModel = JsonUtils.fromJson(msg, SeatModel.class);
                if (seatModel != null) {
                    if (StringUtils.isEquals(seatModel.getProtocolUserModel()
                            .getUserID(), currentUserModel.getUserID())) {
                        TrackReporter.trackMicInter(roomId,
                                roomInfo.getLiveNum(),
                                roomInfo.getLiveName(),
                                getString(R.string.track_in_mic),
                                user.userId, "");
                        lastInMicTime = System.currentTimeMillis();
                        // The view check comes after tracking, so the on-mic start time is
                        // recorded even when no dialog can be shown.
                        if (!isViewAlive()) {
                            return;
                        }
                        new LiveTipDialog.Builder(requireContext())
                                .setMessageRes(R.string.in_mic_tip)
                                .setShowClose(false)
                                .setHeight(isResumed() ? 0.0F : 152.0F)
                                .setConfirmButton(R.string.in_mic_chat, view -> onInMicConfirm(seatModel, view))
                                .setCancelButton(R.string.in_mic_out, view -> onInMicOut(seatModel, view))
                                .setOnKeyListener(
                                        (dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                                .build();
                    }
                    voiceMicView.updateSeat(seatModel);
                }
                break;
            }
            case "albevo://leave_seat":
            case "albevo://request_seat": {
                // These two commands only redraw the seat from the payload; mic state is left to
                // the sender's own flow.
                SeatModel seatModel = JsonUtils.fromJsonOrNull(msg, SeatModel.class);
                if (seatModel != null) {
                    voiceMicView.updateSeat(seatModel);
                }
                break;
            }
            case "albevo://out_mic": {
                // When the current user is the target, the engine drops to audience, seconds on
                // mic are tracked, the bar shows OUT_MIC and music stops.
                SeatModel seatModel = JsonUtils.fromJson(msg, SeatModel.class);
                if (seatModel != null) {
                    if (StringUtils.isEquals(seatModel.getProtocolUserModel()
                            .getUserID(), currentUserModel.getUserID())) {
                        liveEngine.switchToAudience();
                        TrackReporter.trackMicQuit(roomId,
                                roomInfo.getLiveNum(),
                                roomInfo.getLiveName(),
                                (System.currentTimeMillis() - lastInMicTime) / 1000,
                                getString(R.string.track_out_mic), user.userId, "");
                        lastInMicTime = 0;
                        roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                        roomMvpView.getMusicPanel().stopAndHide();
                    }
                    // The user ID is blanked on the parsed model before the view update, so the
                    // redrawn seat carries no user.
                    seatModel.getProtocolUserModel()
                            .setUserID("");
                    voiceMicView.updateSeat(seatModel);
                }
                break;
            }
            case "albevo://clear_ghost_mic": {
                // Acts on the current user's own seat whatever the payload. The bar and music are
                // reset even when no seat is found.
                SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(currentUserModel.getUserID());
                if (seatModel != null) {
                    seatModel.getProtocolUserModel().setUserID("");
                    seatModel.getProtocolUserModel().setUserName("");
                    seatModel.getProtocolUserModel().setAvatar("");
                    seatModel.getProtocolUserModel().setHeart("");
                    voiceMicView.updateSeat(seatModel);
                    TrackReporter.trackMicQuit(roomId,
                            roomInfo.getLiveNum(),
                            roomInfo.getLiveName(),
                            (System.currentTimeMillis() - lastInMicTime) / 1000,
                            getString(R.string.track_kick),
                            user.userId, "");
                }
                lastInMicTime = 0;
                roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                roomMvpView.getMusicPanel().stopAndHide();
                break;
            }
            case "albevo://enable_mic": {
                SeatModel seatModel = JsonUtils.fromJson(msg, SeatModel.class);
                // Only the current user's own mic state follows the seat; other users' seats are
                // just redrawn.
                if (seatModel != null) {
                    if (StringUtils.isEquals(seatModel.getProtocolUserModel()
                            .getUserID(), currentUserModel.getUserID())) {
                        roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                        roomMvpView.getMusicPanel().setMicEnable(true);
                        LiveMusicController.getInstance().setMicEnabled(true);
                    }
                    voiceMicView.updateSeat(seatModel);
                }
                break;
            }
            case "albevo://disable_mic": {
                SeatModel seatModel = JsonUtils.fromJson(msg, SeatModel.class);
                if (seatModel != null) {
                    if (StringUtils.isEquals(seatModel.getProtocolUserModel()
                            .getUserID(), currentUserModel.getUserID())) {
                        roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                        roomMvpView.getMusicPanel().setMicEnable(false);
                        LiveMusicController.getInstance().setMicEnabled(false);
                    }
                    voiceMicView.updateSeat(seatModel);
                }
                break;
            }
            case "albevo://kick_out": {
                // 若是自己被移出房间，则先清掉引用再离开
                if (StringUtils.isEquals(msg, currentUserModel.getUserID())) {
                    VoiceRoomModelSingle single = VoiceRoomModelSingle.IT;
                    // 如果自己在麦上就通知埋点踢出麦位
                    if (single.get().getSeatState().findSeatByUserId(currentUserModel.getUserID()) != null) {
                        TrackReporter.trackMicQuit(roomId,
                                roomInfo.getLiveNum(),
                                roomInfo.getLiveName(),
                                (System.currentTimeMillis() - lastInMicTime) / 1000,
                                getString(R.string.track_kick),
                                user.userId, "");
                    }
                    roomMvpView.getMusicPanel().stopAndHide();
                    // Seconds in the room come from the createTime stamped in onRoomInfoLoaded; it
                    // is zeroed afterwards.
                    TrackReporter.trackRoomQuit(roomInfo.getRoomNum(), roomInfo.getLiveNum(), roomInfo.getLiveName(), (System.currentTimeMillis() - roomInfo.getCreateTime()) / 1000, getString(R.string.track_kick),
                            single.get().getCurrentUser().getUserID(), "");
                    roomInfo.setCreateTime(0);
                    if (!isViewAlive()) {
                        return;
                    }
                    unbindVoiceService();
                    // Nulling the connection after unbinding makes later unbindVoiceService calls
                    // do nothing.
                    voiceServiceConnection = null;
                    if (voiceServiceBinder != null && voiceServiceBinder.getService() != null) {
                        voiceServiceBinder.getService().stopSelf();
                    }
                    new LiveTipDialog.Builder(requireContext())
                            .setMessageRes(R.string.kicked_out)
                            .setShowClose(false)
                            .setConfirmButton(R.string.ok, view -> exitRoom(view))
                            .setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK)
                            .build();
                } else {
                    // For another user, only that user's seat has its user fields blanked and
                    // redrawn.
                    SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(msg);
                    if (seatModel != null) {
                        seatModel.getProtocolUserModel().setUserID("");
                        seatModel.getProtocolUserModel().setUserName("");
                        seatModel.getProtocolUserModel().setAvatar("");
                        seatModel.getProtocolUserModel().setHeart("");
                        voiceMicView.updateSeat(seatModel);
                    }
                }
                break;
            }
            case "albevo://disable_seat": {
                SeatModel seatModel = JsonUtils.fromJson(msg, SeatModel.class);
                // A closed seat ejects its holder. For the current user the engine drops to
                // audience, music stops, the panel hides and the quit is tracked.
                if (seatModel != null) {
                    if (StringUtils.isEquals(seatModel.getProtocolUserModel()
                            .getUserID(), currentUserModel.getUserID())) {
                        liveEngine.switchToAudience();
                        roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                        LiveMusicController.getInstance().stop();
                        roomMvpView.getMusicPanel().stopAndHide();
                        roomMvpView.getMusicPanel().setVisibility(View.GONE);
                        TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(), roomInfo.getLiveName(), (System.currentTimeMillis() - lastInMicTime) / 1000, getString(R.string.track_out_mic), user.userId, "");
                    }
                    seatModel.getProtocolUserModel().setUserID("");
                    voiceMicView.updateSeat(seatModel);
                }
                break;
            }
            case "albevo://enable_seat": {
                SeatModel seatModel = JsonUtils.fromJsonOrNull(msg, SeatModel.class);
                if (seatModel != null) {
                    voiceMicView.updateSeat(seatModel);
                }
                break;
            }
            default:
                break;
        }
    }

    private void onInMicConfirm(SeatModel model, View view) {
        // Proceeds only while the current user still holds a seat in the singleton; otherwise the
        // confirm does nothing.
        if (VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(currentUserModel.getUserID()) == null) {
            return;
        }
        PermissionUtils.create("android.permission.RECORD_AUDIO")
                .setGrantCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.OFF_MIC);
                        showToastRes(R.string.miss_audio_permission);
                    }

                    @Override
                    public void onGranted() {
                        // After the grant the engine switches to anchor. A muted seat keeps the
                        // mic disabled, and an unmuted one stores mic-enabled for this user in the
                        // persistent store.
                        liveEngine.switchToAnchor();
                        if (model.isMute()) {
                            roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                            roomMvpView.getMusicPanel().setMicEnable(false);
                            LiveMusicController.getInstance().setMicEnabled(false);
                        } else {
                            DBContext.INSTANCE.getPersistent().setMicEnabled(currentUserModel.getUserID(), true);
                            roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                        }
                    }
                })
                .request();
    }

    private void onInMicOut(SeatModel model, View view) {
        // Declining the in_mic invitation sends leave_seat for that seat, and SeatApplyCallback
        // handles the result.
        seatPresenter.operateSeat("leave_seat",
                roomInfo.getLiveNum(),
                model.getIndex(),
                model.getProtocolUserModel().getUserID(), new SeatApplyCallback(this, model));
    }

    private void onRoomInfoRefreshedEvent(String data) {
        onRoomInfoRefreshed();
    }

    /**
     * STATUS_CLEARED clears all hearts, STATUS_OPENED opens the heart feature, STATUS_CLOSED
     * closes it and zeroes the user's own hearts. Local state changes before the message is sent, and the views refresh in the send
     * callback.
     */
    private void onHeartStatusChanged(Integer status) {
        if (!isViewAlive() || !isResumed()) {
            return;
        }
        if (status == BottomHeartFragment.STATUS_CLEARED) {
            liveEngine.sendRoomCustomMsg("albevo://clear_heart", "", this::onClearHeartResult);
        } else if (status == BottomHeartFragment.STATUS_OPENED) {
            heartInfo.setHeartOpen(true);
            liveEngine.sendRoomCustomMsg("albevo://open_heart", "", this::onOpenHeartResult);
        } else if (status == BottomHeartFragment.STATUS_CLOSED) {
            currentUserModel.setHeart("0");
            heartInfo.setHeartOpen(false);
            liveEngine.sendRoomCustomMsg("albevo://close_heart", "", this::onCloseHeartResult);
        }
    }

    private void sendAddAdminMsg(String data) {
        if (isViewAlive() && isResumed()) {
            // Sent with a null callback, so the result is not handled.
            liveEngine.sendRoomCustomMsg("albevo://add_admin", data, null);
        }
    }

    private void showHeartDialog(String data) {
        if (!isViewAlive() || !isResumed()) {
            return;
        }
        BottomHeartFragment fragment = new BottomHeartFragment();
        // The dialog gets the permission list for admin, anchor or root; any other role gets no
        // dialog.
        if (StringUtils.isEquals(roleInfo.getRole(), "admin")) {
            fragment.showWithPermissions(getChildFragmentManager(),
                    roomInfo.getLiveNum(),
                    heartInfo.isHeartOpen(),
                    RoomConfigModel.getInstance().getAdminPermissions());
        } else if (StringUtils.isEquals(roleInfo.getRole(), "anchor")) {
            fragment.showWithPermissions(getChildFragmentManager(),
                    roomInfo.getLiveNum(),
                    heartInfo.isHeartOpen(),
                    RoomConfigModel.getInstance().getAnchorPermissions());
        } else if (StringUtils.isEquals(roleInfo.getRole(), "root")) {
            fragment.showWithPermissions(getChildFragmentManager(),
                    roomInfo.getLiveNum(),
                    heartInfo.isHeartOpen(),
                    RoomConfigModel.getInstance().getRootPermissions());
        }
    }

    private void onKickOut(SeatModel data) {
        seatStateController.resetSeatUser(data);
    }

    private void showChat(String userId) {
        // IM login is checked before the view state, so the toast can appear while the fragment is
        // paused.
        if (!ConversationHelper.INSTANCE.isLogined()) {
            ToastUtils.show(getContext(), R.string.im_not_login);
            return;
        }
        if (!isViewAlive() || !isResumed()) {
            return;
        }
        BottomChatFragment
                .newInstance(roomId, userId)
                .showDialog(requireContext());
    }

    private void showConversation(String data) {
        if (!ConversationHelper.INSTANCE.isLogined()) {
            ToastUtils.show(getContext(), R.string.im_not_login);
            return;
        }
        if (!isViewAlive() || !isResumed()) {
            return;
        }
        BottomConversationFragment
                .newInstance(roomId)
                .show(getChildFragmentManager());
    }

    private void onGiftSent(List params) {
        if (!isViewAlive() || !isResumed()) {
            return;
        }
        // Hearts are counted only while the heart feature is open.
        if (!heartInfo.isHeartOpen()) {
            return;
        }
        List<ProtocolGiveGiftModel> list = params;
        for (ProtocolGiveGiftModel model : list) {

            // Each gift adds count times the gift's heart value, e.g. 3 gifts with heart "10" add
            // 30; a non-numeric value counts as 0. The current user and the receiver's seat each
            // get the sum.
            int heartCount = model.getCount() * StringUtils.toIntOrDefault(model.getGift()
                    .getHeart(), 0);
            ProtocolUserModel user = model.getTo();
            if (StringUtils.isEquals(currentUserModel.getUserID(), user.getUserID())) {
                currentUserModel.appendHeart(heartCount);
            }
            SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(user.getUserID());
            if (seatModel != null) {
                seatModel.getProtocolUserModel().appendHeart(heartCount);
                onSeatHeartUpdated(seatModel);
            }
        }
    }

    private void onRankSeatDetailClick(Pair data) {
        if (!isViewAlive()) {
            return;
        }
        // The pair holds a seat and a permission. Both must be present, and they go through the
        // same handler as seat-menu clicks.
        SeatModel model = (SeatModel) data.first;
        PermissionModel permission = (PermissionModel) data.second;
        if (model != null && permission != null) {
            onSeatPermissionClicked(model, permission);
        }
    }

    private void onSeatEmojiEvent(Pair data) {
        // The pair holds a user ID and an emoji string.
        updateSeatEmoji((String) data.first, (String) data.second);
    }

    private void onLiveAuthSuccess(String data) {
        if (isViewAlive() && isResumed()) {
            // A successful authentication marks the role as certified and mobile-bound in the
            // cached role info.
            roleInfo.setCertified(true);
            roleInfo.setMobileBound(true);
        }
    }

    private void showSeatDetail(ProtocolUserModel params) {
        if (!isViewAlive() || !isResumed()) {
            return;
        }
        // Opens the user detail sheet; the final argument 1 is passed unchanged.
        SeatDetailBottomFragment
                .newInstanceForUser(params, roomInfo.getLiveNum(), roomId, roleInfo.getRole(), currentUserModel.getUserID(), 1)
                .attachWithListener(getContext(), this);
    }

    private void onMusicStart(String data) {
        loadLiveMusicState();
    }

    private void onMusicPause(String data) {
        loadLiveMusicState();
    }

    private void onMusicResume(String data) {
        loadLiveMusicState();
    }

    private void onMusicStop(String data) {
        loadLiveMusicState();
    }

    @Override
    public void onSeatItemClick(View view, SeatModel model, int index) {
        // Taps before onRoomEntered only toast, because seat controllers do not exist yet.
        if (!seatsReady) {
            showToastRes(R.string.audience_seat_not_ready);
            return;
        }
        if (roomMvpView != null) {
            roomMvpView.dismissAnchorMenu();
        }
        // Occupied seats open a detail sheet. An admin tapping the host seat gets the regular
        // taken set, other roles get the host set, and non-host seats get the regular set. The
        // mute flag picks the muted variant.
        if (model.isTaken()) {
            TrackReporter.trackElementWithCode(pageTrackName, getString(R.string.track_element_click_avatar_in_mic), roomInfo.getLiveNum(), model.getProtocolUserModel()
                    .getUserID());
            String[] permissionsTaken;
            if (model.isHost()) {
                if (StringUtils.isEquals(roleInfo.getRole(), "admin")) {
                    permissionsTaken = model.isMute() ? takenMutedPermissions : takenPermissions;
                } else {
                    permissionsTaken = model.isMute() ? hostTakenMutedPermissions : hostTakenPermissions;
                }
            } else {
                permissionsTaken = model.isMute() ? takenMutedPermissions : takenPermissions;
            }
            SeatDetailBottomFragment
                    .newInstanceForRoom(roomInfo.getLiveNum(), roomId, model, roleInfo.getRole(), currentUserModel.getUserID(), permissionsTaken)
                    .attachWithListener(getContext(), this);
        } else {
            // Empty seats show the management menu to anchor, admin and root. Other users cannot
            // take the host seat and otherwise start a seat request.
            if (StringUtils.isEquals(roleInfo.getRole(), "anchor") || StringUtils.isEquals(roleInfo.getRole(), "admin") || StringUtils.isEquals(roleInfo.getRole(), "root")) {
                showSeatMenu(view, model, index);
            } else {
                if (model.isHost()) {
                    showAlertRes(R.string.cannnot_take_host_seat);
                } else {
                    onEmptySeatClick(view, model);
                }
            }
        }
    }

    private void showSeatMenu(View view, SeatModel model, int index) {
        if (!isViewAlive()) {
            return;
        }
        String[] permissions2Show;
        PermissionGroup layout = new PermissionGroup(requireContext());
        layout.setListener(this, model);
        // The seat's closed, taken and mute flags choose the array. Empty seats also check whether
        // the current user is seated, to pick the InRoom variant without request_seat.
        if (model.isHost()) {
            if (model.isClosed()) {
                permissions2Show = closedHostPermissions;
            } else if (model.isTaken() && model.isMute()) {
                permissions2Show = hostTakenMutedPermissions;
            } else if (model.isTaken() && !model.isMute()) {
                permissions2Show = hostTakenPermissions;
            } else if (!model.isTaken() && model.isMute()) {
                SeatModel selfSeat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(currentUserModel.getUserID());
                permissions2Show = selfSeat != null ? hostMutedPermissionsInRoom : hostMutedPermissions;
            } else if (!model.isTaken() && !model.isMute()) {
                SeatModel selfSeat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(currentUserModel.getUserID());
                permissions2Show = selfSeat != null ? hostIdlePermissionsInRoom : hostIdlePermissions;
            } else {
                return;
            }

        } else {
            if (model.isClosed()) {
                permissions2Show = closedSeatPermissions;
            } else if (model.isTaken() && model.isMute()) {
                permissions2Show = takenMutedPermissions;
            } else if (model.isTaken() && !model.isMute()) {
                permissions2Show = takenPermissions;
            } else if (!model.isTaken() && model.isMute()) {
                SeatModel selfSeat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(currentUserModel.getUserID());
                permissions2Show = selfSeat != null ? audienceMutedPermissionsInRoom : audienceMutedPermissions;
            } else if (!model.isTaken() && !model.isMute()) {
                SeatModel selfSeat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(currentUserModel.getUserID());
                permissions2Show = selfSeat != null ? audienceIdlePermissionsInRoom : audienceIdlePermissions;
            } else {
                return;
            }
        }
        // Nothing is shown when addPermissions reports that no entries were added.
        if (!layout.addPermissions(RoomConfigModel.getInstance().getAdminPermissions(), permissions2Show)) {
            return;
        }
        View seatHead = view.findViewById(R.id.seatHead);
        // Half the measured avatar width is the minimum slot width, so the menu is never narrower
        // than half the avatar.
        int minWidth = seatHead.getMeasuredWidth() / 2;
        if (roomMvpView != null) {
            // Indexes 0, 1, 2, 5 and 6 count as left side and get a start slot, e.g. index 3 opens
            // an end slot.
            boolean isLeftSide = index == 0 || index == 1 || index == 2 || index == 5 || index == 6;
            roomMvpView.showAnchorMenu(isLeftSide, seatHead,
                    isLeftSide ? layout.createStartSlot(minWidth) : layout.createEndSlot(minWidth),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onSeatPermissionClicked(SeatModel model, PermissionModel permission) {
        if (roomMvpView != null) {
            // roomMvpView is told about every permission click before the sign picks the seat
            // operation.
            roomMvpView.onSeatPermissionClicked(model, permission);
        }
        switch (permission.getSign()) {
            // 下麦
            case "out_mic":
                // Mic-quit tracking and the lastInMicTime reset happen before out_mic is sent, so
                // they run even if the operation fails.
                TrackReporter.trackElementWithCode(pageTrackName, getString(R.string.track_out_mic), roomInfo.getLiveNum(), model.getProtocolUserModel().getUserID());
                TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(), roomInfo.getLiveName(), System.currentTimeMillis() - lastInMicTime, getString(R.string.track_normal), currentUserModel.getUserID(), "");
                lastInMicTime = 0;
                seatPresenter.operateSeat(permission.getSign(),
                        roomInfo.getLiveNum(),
                        model.getIndex(),
                        model.getProtocolUserModel().getUserID(),
                        new SeatMuteCallback(this, model));
                break;
            // 上麦
            case "in_mic":
                TrackReporter.trackElementWithCode(pageTrackName, getString(R.string.track_in_mic), roomInfo.getLiveNum(), model.getProtocolUserModel().getUserID());

                // An audience-type model is sent to the first idle seat, and the toast appears
                // when no seat is free. Otherwise InMicListActivity picks a user for this seat.
                if (model.isAudience()) {
                    SeatModel idleSeat = findIdleSeat();
                    if (idleSeat == null) {
                        showToastRes(R.string.no_idle_seat);
                        return;
                    }
                    seatPresenter.operateSeat(permission.getSign(),
                            roomInfo.getLiveNum(),
                            idleSeat.getIndex(),
                            model.getProtocolUserModel().getUserID(),
                            new SeatSwapCallback(this, idleSeat, model));
                } else {
                    // The list passed on holds every user ID found on a seat plus the anchor.
                    ArrayList<String> uidList = new ArrayList<>();
                    List<SeatModel> list = roomModel.getSeatState().getSeats();
                    for (SeatModel seatModel : list) {
                        String uid = seatModel.getProtocolUserModel().getUserID();
                        if (StringUtils.isNotEmpty(uid)) {
                            uidList.add(uid);
                        }
                    }
                    uidList.add(anchorUserModel.getUserID());
                    if (!isViewAlive()) {
                        return;
                    }
                    InMicListActivity.launch(requireContext(), roomInfo.getLiveNum(), model.getIndex(), uidList);
                }
                break;
            // 封麦
            case "disable_mic":
                TrackReporter.trackElementWithCode(pageTrackName, getString(R.string.track_disable_mic_action), roomInfo.getLiveNum(), model.getProtocolUserModel().getUserID());
                // Each operation's result is handled by a callback class built with this fragment
                // and the seat.
                seatPresenter.operateSeat(permission.getSign(),
                        roomInfo.getLiveNum(),
                        model.getIndex(),
                        model.getProtocolUserModel().getUserID(),
                        new SeatInviteCallback(this, model));
                break;
            // 解封麦
            case "enable_mic":
                TrackReporter.trackElementWithCode(pageTrackName, getString(R.string.track_enable_mic_action), roomInfo.getLiveNum(), model.getProtocolUserModel().getUserID());
                seatPresenter.operateSeat(permission.getSign(),
                        roomInfo.getLiveNum(),
                        model.getIndex(),
                        model.getProtocolUserModel().getUserID(),
                        new SeatLeaveCallback(this, model));
                break;
            // 封座
            case "disable_seat":
                TrackReporter.trackElementWithCode(pageTrackName, getString(R.string.track_disable_seat_action), roomInfo.getLiveNum(), model.getProtocolUserModel().getUserID());
                seatPresenter.operateSeat(permission.getSign(),
                        roomInfo.getLiveNum(),
                        model.getIndex(),
                        model.getProtocolUserModel().getUserID(),
                        new SeatLockCallback(this, model));
                break;
            // 解封座
            case "enable_seat":
                TrackReporter.trackElementWithCode(pageTrackName, getString(R.string.track_enable_seat_action), roomInfo.getLiveNum(), model.getProtocolUserModel().getUserID());
                seatPresenter.operateSeat(permission.getSign(),
                        roomInfo.getLiveNum(),
                        model.getIndex(),
                        model.getProtocolUserModel().getUserID(),
                        new SeatKickCallback(this, model));
                break;
            // 请求上麦
            case "request_seat":
                // Same permission-then-request path as a plain user tapping an empty seat.
                requestSeatWithPermission(model);
                break;
            // 离开麦位
            case "leave_seat":
                onLeaveSeat(model);
                break;
            default:
                break;
        }
    }

    /**
     * Needs roomMvpView with a bottom bar, seatStateController and liveEngine all set.
     */
    void outMicAndSwitch(SeatModel seatModel) {
        roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
        seatStateController.leaveSeat(seatModel);
        liveEngine.switchToAudience();
    }

    /**
     * Leaves the seat but stays in the room, unlike leaveSeat. Success tracks the time on mic,
     * updates the seat, drops the engine to audience and resets the music panel and bar.
     */
    private void onLeaveSeat(SeatModel model) {
        if (model == null) {
            return;
        }
        // 离开麦位前检查是否在执行操作
        if (seatOperationBusy) {
            return;
        }
        seatOperationBusy = true;
        seatPresenter.operateSeat("leave_seat",
                roomInfo.getLiveNum(),
                model.getIndex(),
                model.getProtocolUserModel().getUserID(),
                new SeatController.SimpleCallback() {

                    @Override
                    public void callback() {
                        TrackReporter.trackMicQuit(roomId,
                                roomInfo.getLiveNum(),
                                roomInfo.getLiveName(),
                                (System.currentTimeMillis() - lastInMicTime) / 1000,
                                getString(R.string.track_normal), model.getProtocolUserModel().getUserID(), "");
                        seatStateController.leaveSeat(model);
                        // Dropping to audience after the local seat update stops this client's
                        // audio publishing.
                        liveEngine.switchToAudience();
                        // The music panel may be absent, so it is only stopped when present.
                        if (roomMvpView != null && roomMvpView.getMusicPanel() != null) {
                            roomMvpView.getMusicPanel().stopAndHide();
                        }
                        if (roomMvpView != null && roomMvpView.getBottomBar() != null) {
                            roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                        }
                        // Cleared only after the UI reset, so another seat move cannot start while
                        // the bar still shows the old state.
                        seatOperationBusy = false;
                    }

                    @Override
                    public void onFailure() {
                        seatOperationBusy = false;
                    }
                });
    }

    private void submitRoomPasswordRequired(int roomId, String password) {
        RoomInfoPresenter presenter = findPresenter(RoomInfoPresenter.class);
        // Retries entry with the typed password in place of roomCode; the result comes back
        // through the same view callbacks as the first attempt.
        presenter.enterRoom(roomId, password, followUserId, joinLiveSource);
    }

    @Override
    public void passwordRequired(int roomId) {
        if (!isViewAlive() || !isResumed()) {
            return;
        }
        // The loading view is hidden so the password dialog is not covered.
        loadingView.setVisibility(View.GONE);
        new PasswordDialog(requireContext(), roomInfo.getLiveName(), password -> submitRoomPasswordRequired(roomId, password)).show();
    }

    private void submitRoomPassword(int roomId, String password) {
        findPresenter(RoomInfoPresenter.class).enterRoom(roomId, password, followUserId, joinLiveSource);
    }

    @Override
    public void passwordIncorrect(int roomId) {
        if (!isViewAlive()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // InputPasswordHelper decides whether another attempt is offered. Without one, the service
        // stops and the activity closes.
        if (InputPasswordHelper.INSTANCE.incorrect(roomId)) {
            new PasswordDialog(requireContext(), roomInfo.getLiveName(), password -> submitRoomPassword(roomId, password)).show();
        } else {
            if (getActivity() != null) {
                VoiceRoomService.stopFromActivity(getActivity());
                getActivity().finish();
            }
        }
    }

    @Override
    public void onAudienceEnter(RoomModels.UserInfo user) {
        if (isViewAlive() && isResumed()) {
            // Nothing is shown before the engine exists. The current user's own entry is also
            // tracked as entering the room.
            if (liveEngine == null) {
                return;
            }
            if (roomMvpView != null) {
                roomMvpView.onAudienceEnter(user);
            }
            if (StringUtils.isEquals(user.userId, currentUserModel.getUserID())) {
                TrackReporter.trackRoomInter(roomId, roomInfo.getLiveNum(), roomInfo.getLiveName(), "");
            }
        }
    }

    @Override
    public void onConnectionRecovery() {
        if (!isViewAlive()) {
            return;
        }
        List<String> uids = new ArrayList<>();
        // After reconnecting, the room detail is reloaded for the current user's ID so the seat
        // state can be rebuilt.
        uids.add(currentUserModel.getUserID());
        findPresenter(RoomInfoPresenter.class).loadRoomDetail(roomId, roomCode, uids, joinLiveSource);
    }

    @Override
    public void onUserVolumeUpdate(List<RTCVolumeInfo> volumeList) {
        if (CollectionUtils.isEmpty(volumeList)) {
            return;
        }
        List<SeatModel> seatModels = SeatsModel.getInstance().getSeatModels();
        if (CollectionUtils.isNotEmpty(volumeList)) {
            // Seat i is marked speaking when its user is in the list with volume above 20, e.g. 35
            // lights the seat and 20 does not. Indexes follow SeatsModel, which must match the
            // view's item order.
            for (int i = 0; i < seatModels.size(); i++) {
                boolean speaking = false;
                for (RTCVolumeInfo rtcVolumeInfo : volumeList) {
                    if (StringUtils.isEquals(seatModels.get(i)
                                    .getProtocolUserModel()
                                    .getUserID(),
                            rtcVolumeInfo.getUserId()) && rtcVolumeInfo.getVolume() > 20) {
                        speaking = true;
                        break;
                    }
                }
                voiceMicView.setItemSpeaking(i, speaking);
            }
        }
        // Audience members and empty roles stop here. Other roles trigger a throttled detail
        // reload with the reported user IDs.
        if (StringUtils.isEmpty(roleInfo.getRole()) || StringUtils.isEquals(roleInfo.getRole(), "audience")) {
            return;
        }
        if (findPresenter(RoomInfoPresenter.class) == null) {
            return;
        }
        List<String> uids = new ArrayList<>();
        for (RTCVolumeInfo v : volumeList) {
            uids.add(v.getUserId());
        }
        findPresenter(RoomInfoPresenter.class).loadRoomDetailThrottled(roomId, roomCode, uids, joinLiveSource);
    }

    @Override
    public void onUserVoiceEnd() {
        if (isViewAlive() && isResumed()) {
            // Clears the speaking mark on every seat in SeatsModel.
            for (int i = 0; i < SeatsModel.getInstance()
                    .getSeatModels()
                    .size(); i++) {
                voiceMicView.setItemSpeaking(i, false);
            }
        }
    }

    @Override
    public void onCheckImPullMessageError(String message) {
        showToast2(message);
    }

    @Override
    public void onScreenMessage(MultiModel item) {
        // A null message is dropped before it reaches the room view.
        if (item == null) {
            return;
        }
        if (roomMvpView != null) {
            roomMvpView.onScreenMessage(item);
        }
    }

    @Override
    public void onSeatHeartUpdated(SeatModel model) {
        voiceMicView.updateSeat(model);
    }

    @Override
    public void onExamineAlertMessage(String cmd, int roomType, String message) {
        if (roomMvpView == null) {
            return;
        }
        roomMvpView.onExamineAlertMessage(cmd, roomType, message);
    }

    @Override
    public void onRoomHeartUpdated() {
        if(!isViewAlive()){
            return;
        }
        // All items are redrawn because opening or closing hearts changes every seat.
        voiceMicView.refreshAllItems();
        if(roomMvpView==null){
            return;
        }
        // Same height rule as onRoomInfoLoaded: 308 dp with hearts open, otherwise 269 dp.
        roomMvpView.setSeatsHeight(heartInfo.isHeartOpen() ?
                DensityUtils.dpToPx(requireContext(), 308.0F) :
                DensityUtils.dpToPx(requireContext(), 269.0F));
    }

    private void updateSeatEmoji(String key, String emoji) {
        if(!isViewAlive() || !isResumed()){
            return;
        }
        // The position comes from indexOf on the view's list, which works because the singleton
        // and the view hold the same SeatModel objects. An unknown user gives null and position
        // -1, which is passed on as is.
        SeatModel model = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(key);
        int pos = voiceMicView.getData().indexOf(model);
        voiceMicView.setItemEmoji(pos, emoji);
    }

    private void onOpenHeartResult(int error, String requestId) {
        onRoomHeartUpdated();
    }

    private void onCloseHeartResult(int error, String requestId) {
        // Closing hearts resets seat hearts in the singleton before the redraw.
        VoiceRoomModelSingle.IT.get().getSeatState().resetHeart();
        onRoomHeartUpdated();
    }

    private void onClearHeartResult(int error, String requestId) {
        // Clearing hearts zeroes both the current user's hearts and every seat's hearts.
        currentUserModel.setHeart("0");
        VoiceRoomModelSingle.IT.get().getSeatState().resetHeart();
        onRoomHeartUpdated();
    }

    @Override
    public void onEndLive(String message, int roomId) {
        // Closes the room through RoomInfoPresenter with the given message.
        findPresenter(RoomInfoPresenter.class).closeRoom(message, roomId);
    }

    @Override
    public void onTokenPrivilegeWillExpire() {
        TokenPresenter presenter = findPresenter(TokenPresenter.class);
        // With a presenter, a fresh token is fetched; onTokenReceived then renews it on the engine
        // while the room is entered.
        if (null == presenter) {
            return;
        }
        presenter.fetchToken(liveId, true);
    }

    /**
     * Public forwarders to the private seat wrappers above, so classes outside this one can apply
     * confirmed seat changes.
     */
    public void onKickedFromMic(SeatModel model) {
        kickFromMic(model);
    }

    public void onMicEnabled(SeatModel model) {
        enableMic(model);
    }

    public void onSeatDisabled(SeatModel model) {
        disableSeat(model);
    }

    public void onSeatUserSwapped(SeatModel from, SeatModel to) {
        swapSeatUser(from, to);
    }

    public void onMicDisabled(SeatModel model) {
        disableMic(model);
    }

    public void onSeatUnfreeze(SeatModel model) {
        seatUnfreeze(model);
    }

    @Override
    public void onStreamStopped() {
    }

    public void onOutMicAndSwitch(SeatModel model) {
        outMicAndSwitch(model);
    }
}
