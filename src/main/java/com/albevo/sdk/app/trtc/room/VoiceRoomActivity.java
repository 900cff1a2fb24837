/*
 * Runs a multi-seat voice room screen. It reads the room id and options from the launching intent,
 * asks RoomInfoPresenter to enter the room, and starts and binds VoiceRoomService so the service
 * can call back into this activity. When room info loads, the content fragment of
 * LiveFunctionFragment is wired to the seat grid and the shared AudioEngine is fetched; then
 * either an IM login is awaited or the room is entered directly, which registers the LiveMirror
 * bus observers. Seat clicks, menu choices and custom room messages go through SeatController for
 * server requests and SeatStateController for local seat and audio state. Both read the room
 * singleton's models and share the seatOperationPending flag.
 */
package com.albevo.sdk.app.trtc.room;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.loader.LiveLoadInterceptor;
import com.albevo.sdk.app.compass.interceptor.LoginFlow;
import com.albevo.sdk.app.live.event.ImLoginResult;
import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.app.live.control.SeatNotifier;
import com.albevo.sdk.app.live.event.LiveRoomState;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.live.dialog.PasswordDialog;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.live.home.close.KyLiveCloseFragment;
import com.albevo.sdk.app.live.msg.comment.MentionWatcher;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.live.seatbottom.SeatDetailBottomFragment;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.finish.AnchorFinishLiveActivity;
import com.albevo.sdk.app.trtc.finish.LiveEndedActivity;
import com.albevo.sdk.app.trtc.inmic.InMicListActivity;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.app.trtc.room.presenter.RoomInfoPresenter;
import com.albevo.sdk.app.trtc.room.presenter.RoomInfoView;
import com.albevo.sdk.app.trtc.room.presenter.RoomMvpView;
import com.albevo.sdk.app.trtc.room.presenter.SeatStateController;
import com.albevo.sdk.app.ui.im.chat.BottomChatFragment;
import com.albevo.sdk.app.ui.im.conversation.BottomConversationFragment;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.PermissionGroup;
import com.albevo.live.trtc.widget.RoomBottomBar;
import com.albevo.sdk.app.view.voice.VoiceMicView;
import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.SeatsModel;
import com.albevo.sdk.business.business.live.model.UserGradeInfo;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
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
import com.lanrenex.base.compass.annotation.Angle;

import app.account.UserSession;
import app.live.sdk.core.engine.voice.AudioEngine;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音房
 */
@Angle(interceptors = {LoginFlow.class, LiveLoadInterceptor.class}, locations = "/live/voice")
public class VoiceRoomActivity extends MVPActivity implements RoomInfoView, VoiceMicView.OnSeatItemClickListener,
        RoomEventListener, PermissionGroup.SeatPermissionListener {

    // Intent extra keys. KEY_ROOM_ID may carry an int or a numeric string, and is also used when
    // this screen relaunches itself for another room.
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ROOM_NAME = "roomName";
    public static final String FROM_PAGE_TITLE = "fromPageTitle";
    public static final String KEY_GIFT_CATE = "cate";
    public static final String KEY_SOURCE = "source";
    private static final String TAG = "VoiceRoomActivity";
    private GridLayoutManager gridLayoutManager;
    // Hosts the room content. roomFragment is taken from it in onRoomInfoLoaded, so it must be
    // attached before then.
    private LiveFunctionFragment liveBaseFragment;
    private String fromPageTitle;
    private String category;
    // Set from KEY_IS_NEW_CREATED. It triggers the room-open tracking event and is passed to the
    // service start after a successful IM login.
    private boolean newlyCreated;
    // True between onStop and onResume. A kicked-out user who is in the background gets an
    // immediate finish instead of a dialog.
    private boolean inBackground;
    // Consumed once by refreshMicState: the first refresh that finds the user without a seat
    // clears it and starts an automatic seat request.
    private boolean autoInMic;
    public static final String KEY_IS_NEW_CREATED = "isNewCreated";
    public static final String KEY_AUTO_IN_MIC = "autoInMic";
    // Static, so it is shared by every instance of this screen. It is set when the current user
    // takes a seat and reset to 0 on leaving; quit tracking uses now minus this value.
    public static long micEnterTime = 0;
    // -1 means the extra was missing or not a number, and onCreate then finishes.
    int roomId;
    private String password;
    @Nullable
    RoomMvpView roomFragment;
    VoiceMicView micView;
    private KyLiveCloseFragment closeFragment;
    String trackPageName;
    // Sends seat operations to the server and reports back through callbacks. Created in
    // onRoomEntered, so seat actions before room entry have no sender; onSeatItemClick guards
    // against this with roomEntered.
    SeatController seatActionSender;
    // Applies seat changes locally to micView and the audio engine. It is created together with
    // seatActionSender in onRoomEntered.
    SeatStateController seatController;
    // Kept so doUnbindService can unbind. The kick-out path sets it to null so a later unbind in
    // onPause does nothing.
    private ServiceConnection serviceConnection;
    private VoiceRoomService.LocalBinder serviceBinder;
    // Result of bindService. doUnbindService only unbinds when this is true, and clears it
    // afterwards.
    private boolean serviceBound;
    // Assigned in onRoomInfoLoaded. Handlers that run before that, such as onAudienceEnter, check
    // it for null or must not be reached earlier.
    private AudioEngine trtcManager;
    // Set before a seat request or a leave request is sent, and cleared by its callbacks. While it
    // is true, further requests from onMicByServer, requestSeat and leaveSeatAndExit return at
    // once.
    boolean seatOperationPending = false;

    // These references are read from the room singleton in the constructor. They are the objects
    // the singleton held when this activity was created.
    final RoomDetailModel roomInfo;
    private final RoomState roomModel;
    private final RoomUserStateModel heartInfo;
    private final RoomPermissionModel roomRole;
    private final ProtocolUserModel roomOwner;
    final ProtocolUserModel currentUser;
    private String sourceFrom = "";

    // Becomes true in onRoomEntered. Until then seat taps only show a not-ready toast.
    private boolean roomEntered;

    // Runs before onCreate. It captures the current room state object and its sub-models, which
    // every later handler reads and mutates.
    public VoiceRoomActivity() {
        roomModel = VoiceRoomModelSingle.IT.get();
        roomInfo = roomModel.getRoomDetail();
        heartInfo = roomModel.getRoomUserState();
        roomRole = roomModel.getRoleInfo();
        roomOwner = roomModel.getHostUser();
        currentUser = roomModel.getCurrentUser();
    }

    // Tries the int extra first and falls back to parsing a string extra. For example, an int
    // extra 42 gives 42; a string extra "42" fails the int read (default -1) and parses to 42; a
    // missing or non-numeric value gives -1.
    private int parseRoomId(Intent intent) {
        int value = intent.getIntExtra(KEY_ROOM_ID, -1);
        if (value == -1) {
            return StringUtils.parseIntOrDefault(intent.getStringExtra(KEY_ROOM_ID), -1);
        }
        return value;
    }

    // The only presenter. Every findPresenter(RoomInfoPresenter.class) call in this class depends
    // on it being created here.
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new RoomInfoPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.voice_room_activity);
        roomId = parseRoomId(getIntent());

        password = getIntent().getStringExtra(KEY_PASSWORD);
        String roomName = getIntent().getStringExtra(KEY_ROOM_NAME);
        // The intent name only fills a blank live name and never overwrites a name already in the
        // shared room detail.
        if (StringUtils.isNotEmpty(roomName) && StringUtils.isEmpty(roomInfo.getLiveName())) {
            roomInfo.setLiveName(roomName);
        }
        fromPageTitle = getIntent().getStringExtra(FROM_PAGE_TITLE);
        newlyCreated = getIntent().getBooleanExtra(KEY_IS_NEW_CREATED, false);
        category = getIntent().getStringExtra(KEY_GIFT_CATE);
        autoInMic = getIntent().getBooleanExtra(KEY_AUTO_IN_MIC, false);
        sourceFrom = getIntent().getStringExtra(KEY_SOURCE);
        // Normalised to "" so the enterRoom, detail loads and relaunch extras always receive a
        // non-null source.
        if (StringUtils.isEmpty(sourceFrom)) {
            sourceFrom = "";
        }
        trackPageName = getString(R.string.track_page_voice_room);
        // The id check comes after reading the extras but before any bus post, engine preparation
        // or presenter call, so nothing starts for an invalid room.
        if (roomId == -1) {
            ToastUtils.showErrorToast(this, R.string.room_error);
            finish();
            return;
        }
        // Observers of liveRoomInto receive 1. onRoomIntoEvent treats 1 as staying, and any other
        // value as a request to leave.
        LiveMirror.getInstance().post("liveRoomInto", 1);
        initializeViews();
        // Pauses other audio playback and prepares the engine before the enter request is made.
        UserSession.INSTANCE.pauseAudio();
        UserSession.INSTANCE.prepareAudioEngine();
        // Enter request with the intent password and 0 as the third argument. The presenter
        // answers through this activity's view methods, such as the password callbacks,
        // onRoomInfoLoaded and onError.
        findPresenter(RoomInfoPresenter.class).enterRoom(roomId, password, 0, sourceFrom);

        // startService keeps the service alive on its own, while the binding is only used to
        // register this activity as the service's room callback.
        Intent intent = new Intent(this, VoiceRoomService.class);
        startService(intent);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast relies on the service returning its LocalBinder from onBind.
                serviceBinder = (VoiceRoomService.LocalBinder) service;
                serviceBinder.getService().setRoomCallback(VoiceRoomActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceBinder.getService().setRoomCallback(null);
            }
        };
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    // commitNowAllowingStateLoss attaches the function fragment synchronously, so its content
    // fragment can be fetched later in onRoomInfoLoaded. The seat grid first shows the singleton's
    // current seat list.
    private void initializeViews() {
        liveBaseFragment = LiveFunctionFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.liveFunctionContainer, liveBaseFragment)
                .commitNowAllowingStateLoss();

        micView = findViewById(R.id.seats);
        micView.setOnSeatItemClick(this);
        micView.setData(roomModel.getSeatState().getSeats());

        View menuButton = findViewById(R.id.voiceRoomBarMore);
        menuButton.setOnClickListener(this::openMoreMenu);
    }

    // The more button opens the same close dialog as the back key.
    private void openMoreMenu(View menuButton) {
        showCloseDialog();
    }

    // Keeps the dialog in closeFragment so onBackPressed can dismiss it. clearCloseFragment is
    // passed as the dismiss callback so the field is nulled when the dialog goes away, and
    // onCloseMenuClick receives each menu tap.
    private void showCloseDialog() {
        (closeFragment = new KyLiveCloseFragment()).setup(this, 1, roomRole.getRole(), false, trackPageName,
                roomInfo.getLiveNum(), 0, sourceFrom, this::onCloseMenuClick, this::clearCloseFragment);
        closeFragment.showDialog(this);
    }

    // Called from onRoomEntered. Every observer is bound to this activity's lifecycle, so bus
    // events are only handled after the room is entered.
    private void registerLiveEvents() {
        LiveMirror mirror = LiveMirror.getInstance();
        mirror.observe(this, "onMicByServer", String.class, this::onMicByServer);
        mirror.observe(this, "outMicByCurrentUser", String.class, this::outMicByCurrentUser);
        mirror.observe(this, "musicStart", String.class, this::onMusicStart);
        mirror.observe(this, "musicResume", String.class, this::onMusicResume);
        mirror.observe(this, "musicPause", String.class, this::onMusicPause);
        mirror.observe(this, "musicStop", String.class, this::onMusicStop);
        mirror.observe(this, "showBottomDetail", ProtocolUserModel.class, this::showSeatDetail);
        mirror.observe(this, "managerAdded", String.class, this::addManager);
        mirror.observe(this, "in_mic", LiveRoomState.class, this::onInMicEvent);
        mirror.observe(this, "liveAuthSuccess", String.class, this::onAuthSuccess);
        mirror.observe(this, "changeRoom", Integer.class, this::changeRoomById);
        mirror.observe(this, "liveRankSeatDetailClick", Pair.class, this::onRankSeatDetail);
        mirror.observe(this, "seatEmoji", Pair.class, this::onSeatEmoji);
        mirror.observe(this, "showHeartDialog", String.class, this::showHeartDialog);
        mirror.observe(this, "onHeartStatusChanged", Integer.class, this::onHeartStatusChanged);
        mirror.observe(this, "outMicByDeleteManager", String.class, this::outMicByDeleteManager);
        mirror.observe(this, "roomInfoRefreshed", String.class, this::onRoomInfoRefreshedEvent);
        mirror.observe(this, "roomEnded", Integer.class, this::liveHaveEnded);
        mirror.observe(this, "roomError", String.class, this::roomError);
        mirror.observe(this, "sendGiftRoomCustomMsg", List.class, this::onGiftSent);
        mirror.observe(this, "showMessageList", String.class, this::openConversation);
        mirror.observe(this, "kickOut", SeatModel.class, this::kickSeat);
        mirror.observe(this, "globalGiftClick", Pair.class, this::jumpToRoom);
        mirror.observe(this, "liveRoomInto", Integer.class, this::onRoomIntoEvent);
        mirror.observe(this, "roomChat", String.class, this::openChat);
    }

    // Asks the server to assign a seat. This is reached through the onMicByServer bus event, for
    // example from requestRecordAndMic after the audio permission is granted.
    private void onMicByServer(String event) {
        synchronized (this) {
            if (seatOperationPending) {
                return;
            }
            // The flag is set inside the lock and cleared in onFailure or in onSeatChanged. If
            // neither runs, later seat requests are ignored.
            seatOperationPending = true;
            // The server picks the seat, and onSeatChanged receives its index.
            seatActionSender.requestSeat(roomInfo.getLiveNum(), currentUser.getUserID(),
                    new SeatController.SeatCallback() {
                        @Override
                        public void onFailure() {
                            seatOperationPending = false;
                        }

                        @Override
                        public void onSeatChanged(int index) {
                            // The server may return an index with no local seat model. In that
                            // case this clears seatOperationPending and returns.
                            SeatModel seat = SeatsModel.getInstance().getModelByIndex(index);
                            if (seat == null) {
                                seatOperationPending = false;
                                return;
                            }
                            // After the local seat is found, the entry is tracked, micEnterTime
                            // starts the on-mic timer, and seatController marks the seat as taken
                            // by the current user.
                            TrackReporter.trackMicInter(roomId, roomInfo.getLiveNum(),
                                    roomInfo.getLiveName(),
                                    getString(R.string.track_request_seat), currentUser.getUserID(), "");
                            micEnterTime = System.currentTimeMillis();
                            TrackReporter.trackElementWithCode(trackPageName,
                                    getString(R.string.track_request_seat), roomInfo.getLiveNum(), "");
                            seatController.requestSeat(seat, currentUser);
                            // The bottom bar, music panel and music controller follow the seat's
                            // mute flag. A muted seat shows DISABLE_MIC and disables music mic
                            // input; otherwise IN_MIC is shown and mic input is enabled.
                            if (roomFragment != null && roomFragment.getBottomBar() != null
                                    && roomFragment.getMusicPanel() != null) {
                                if (seat.isMute()) {
                                    roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                                    roomFragment.getMusicPanel().setMicEnable(false);
                                    LiveMusicController.getInstance().setMicEnabled(false);
                                } else {
                                    roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                                    roomFragment.getMusicPanel().setMicEnable(true);
                                    LiveMusicController.getInstance().setMicEnabled(true);
                                }
                            }
                            seatOperationPending = false;
                        }

                        @Override
                        public void callback() {
                            // Completion is handed to SeatNotifier.notifyDone.
                            SeatNotifier.notifyDone(this);
                        }
                    });
        }
    }

    // Used as the confirm action of the kicked-out dialog.
    private void finishOnClick(View v) {
        finish();
    }

    // Re-syncs the UI after the room singleton is refreshed. A room that is no longer live goes to
    // onRoomDestroy instead.
    @Override
    public void onRoomInfoRefreshed() {
        VoiceRoomModelSingle voiceRoomModel = VoiceRoomModelSingle.IT;
        if (!voiceRoomModel.get().isLive()) {
            onRoomDestroy(String.valueOf(voiceRoomModel.get().getRoomDetail().getLiveNum()));
            return;
        }
        List<SeatModel> seats = roomModel.getSeatState().getSeats();
        // The same seat list goes into the SeatsModel singleton and into micView, so indexes in
        // the volume handlers and the onMicByServer lookup match the grid items.
        SeatsModel.getInstance().setSeatModels(seats);
        micView.setData(seats);
        // Runs before the fragment is notified, so the bottom bar already shows the current user's
        // mic state.
        refreshMicState();
        if (roomFragment != null) {
            roomFragment.onRoomInfoRefreshed();
        }
    }

    // Pushes the music controller's current item, possibly null, to the fragment's music panel.
    private void refreshMusicState() {
        RecyclerItemModel currentPlaying =
                LiveMusicController.getInstance().getCurrentMusic();
        if (roomFragment != null) {
            roomFragment.updateMusicPanel(currentPlaying);
        }
    }

    // Syncs the bottom bar, the audio engine role and mute state with the current user's seat. If
    // the user holds no seat, the mic-entry timer is cleared, and with autoInMic set, one automatic
    // seat request starts.
    private void refreshMicState() {
        if (roomFragment == null || roomFragment.getBottomBar() == null) {
            return;
        }

        roomFragment.getBottomBar().setCurrentUserID(currentUser.getUserID());
        roomFragment.getBottomBar().setVoiceState(currentUser.getUserID());
        SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatState()
                .findSeatByUserId(currentUser.getUserID());
        if (seat != null) {
            boolean isMute = seat.isMute();
            // Holding a seat means the engine is put in the anchor role. Local audio mute then
            // follows the seat's mute flag.
            trtcManager.switchToAnchor();
            if (isMute) {
                roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                if (roomFragment.getMusicPanel() != null) {
                    roomFragment.getMusicPanel().setMicEnable(false);
                }
                LiveMusicController.getInstance().setMicEnabled(false);
            } else {
                // The unmuted branch only updates the bottom bar; the music panel and music
                // controller are left as they are.
                roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
            }
            trtcManager.muteLocalAudio(isMute);
        } else {
            // Without a seat there is no on-mic time to measure, so the timer is reset.
            micEnterTime = 0;
            roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
            if (autoInMic) {
                // Cleared before the request so that later refreshes never start a second
                // automatic request.
                autoInMic = false;
                requestRecordAndMic();
            }
        }
    }

    // Close-menu items are identified by their String tag, compared with localized strings. Share
    // builds a bundle from the room's share info. The plain exit leaves the seat first. The anchor
    // exit stops music, opens the anchor finish screen and finishes.
    private void onCloseMenuClick(View v) {
        if (v.getTag() == null || !(v.getTag() instanceof String)) {
            return;
        }
        String tag = (String) v.getTag();
        // Tags that are not strings, or that match none of the three texts, are ignored.
        if (StringUtils.equals(tag, getResources().getString(R.string.share))) {
            Bundle bundle = new Bundle();
            bundle.putString("url", roomModel.getShareInfo().getUrl());
            bundle.putString("title", roomModel.getShareInfo().getTitle());
            bundle.putString("cover", roomModel.getShareInfo().getImage());
            bundle.putString("desc", roomModel.getShareInfo().getDesc());
            UserSession.AppConfig.showShare(getSupportFragmentManager(), bundle);
        } else if (
                StringUtils.equals(tag, getResources().getString(R.string.live_video_screen_exit))) {
            TrackReporter.trackElementWithCode(trackPageName,
                    getString(R.string.track_close_report), roomInfo.getLiveNum(), "");
            leaveSeatAndExit();
        } else if (StringUtils.equals(tag,
                getResources().getString(R.string.live_video_screen_exit_anchor))) {
            TrackReporter.trackElementWithCode(trackPageName,
                    getString(R.string.track_close_finish), roomInfo.getLiveNum(), "");
            if (roomFragment != null && roomFragment.getMusicPanel() != null) {
                roomFragment.getMusicPanel().stopAndHide();
            }
            startActivity(
                    AnchorFinishLiveActivity.getIntent(this, roomInfo.getLiveNum(), roomId,
                            roomInfo.getLiveName()));
            finish();
        }
    }

    // Handles a tap on a global gift banner. The pair is (target room id, room type). Room type 1
    // relaunches this voice-room route and type 3 goes through LiveRoomNavigator; other types only
    // show a toast. For example, (42, 3) while in room 7 leaves room 7 and opens room 42 as type
    // 3.
    private void jumpToRoom(Pair<Integer, Integer> params) {
        int tagRoomId = params.first;
        int tagRoomType = params.second;
        // Tapping the room the user is already in only shows a toast.
        if (tagRoomId == roomId) {
            ToastUtils.showToast(this, R.string.in_room);
            return;
        }
        if (tagRoomType != 1 && tagRoomType != 3) {
            ToastUtils.showErrorToast(this, R.string.live_room_default);
            return;
        }

        // The leave steps come before the new room is opened: audience role, mic-quit tracking,
        // timer reset, music stop and finish.
        if (trtcManager != null) {
            trtcManager.switchToAudience();
        }
        TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(),
                roomInfo.getLiveName(),
                (System.currentTimeMillis() - micEnterTime) / 1000,
                getString(R.string.track_normal), currentUser.getUserID(), "");
        micEnterTime = 0;
        LiveMusicController.getInstance().stop();
        finish();
        // finish only schedules the close, so this activity can still be used as the context for
        // starting the next screen.
        if (tagRoomType == 1) {
            new CompassRequestBuilder(this, "/live/voice")
                    .putSerializable(KEY_ROOM_ID, tagRoomId)
                    .putString(KEY_SOURCE, sourceFrom)
                    .start();
        } else if (tagRoomType == 3) {
            LiveRoomNavigator.startRoom(this, tagRoomId, 3, sourceFrom);
        }
    }

    // A room change from the bus carries no gift category.
    private void changeRoomById(Integer changeRoomId) {
        switchRoom(changeRoomId, null);
    }

    private void clearCloseFragment() {
        closeFragment = null;
    }

    // The pair is (user id, local emoji path).
    private void onSeatEmoji(Pair<String, String> emoji) {
        updateSeatEmoji(emoji.first, emoji.second);
    }

    @Override
    public boolean isWhiteStateTextColor() {
        return true;
    }

    @Override
    public void onStreamStopped() {
        RoomEventNotifier.notifyStreamStopped(this);
    }

    @Override
    public void onRoomStateChanged(String message, int code) {
        RoomEventNotifier.notifyRoomStateChanged(this, message, code);
    }

    // Auth success sets both the certified and mobile-bound flags locally.
    private void onAuthSuccess(String type) {
        roomRole.setCertified(true);
        roomRole.setMobileBound(true);
    }

    // A JSONException is only printed, and the debug event is still sent with whatever parameters
    // were added.
    private void reportImLogin(String from) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", UserSession.AppConfig.getUid());
            params.put("roomNum", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackReporter.trackLiveDebug(TAG, params, from, null);
    }

    // Opens the ended-room screen with type 1 and closes this one.
    @Override
    public void liveHaveEnded(int roomId) {
        LiveEndedActivity.launch(this, roomId, 1);
        finish();
    }

    private void onRoomInfoRefreshedEvent(String type) {
        onRoomInfoRefreshed();
    }

    // The pair is raw: first must be the SeatModel and second the PermissionModel. If either is
    // null the event is ignored.
    private void onRankSeatDetail(Pair param) {
        SeatModel seat = (SeatModel) param.first;
        PermissionModel permissionModel = (PermissionModel) param.second;
        if (seat == null || permissionModel == null) {
            return;
        }
        onSeatPermissionClicked(seat, permissionModel);
    }

    // Broadcasts the add-admin command with the new manager's user id to the room.
    private void addManager(String uid) {
        trtcManager.sendRoomCustomMsg("albevo://add_admin", uid, null);
    }

    // Moves to another voice room by relaunching the same route. It runs the same leave steps as
    // jumpToRoom and passes the optional gift category, so the new screen can open the gift panel
    // after loading.
    private void switchRoom(int newRoomId, String gift) {
        if (newRoomId == roomId) {
            ToastUtils.showToast(this, R.string.in_room);
            return;
        }

        if (trtcManager != null) {
            trtcManager.switchToAudience();
        }
        TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(),
                roomInfo.getLiveName(),
                (System.currentTimeMillis() - micEnterTime) / 1000,
                getString(R.string.track_normal), currentUser.getUserID(), "");
        micEnterTime = 0;
        LiveMusicController.getInstance().stop();
        finish();
        new CompassRequestBuilder(this, "/live/voice")
                .putInt(KEY_ROOM_ID, newRoomId)
                .putString(KEY_GIFT_CATE, gift)
                .putString(KEY_SOURCE, sourceFrom)
                .start();
    }

    // Only the local seat state is reset here; no server request is sent.
    private void kickSeat(SeatModel seat) {
        seatController.resetSeatUser(seat);
    }

    // Back toggles the close dialog and never calls super, so the back key alone never closes the
    // room.
    @Override
    public void onBackPressed() {
        if (this.closeFragment != null && this.closeFragment.isVisible()) {
            this.closeFragment.dismiss();
        } else {
            showCloseDialog();
        }
    }

    // A new intent for a different room switches rooms, which finishes this screen. The same room
    // with a gift category only opens the gift panel, and only once the content fragment exists.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int newRoomId = parseRoomId(intent);
        String category = intent.getStringExtra(KEY_GIFT_CATE);
        if (newRoomId != this.roomId) {
            switchRoom(newRoomId, category);
        } else if (StringUtils.isNotEmpty(category)) {
            if (roomFragment != null) {
                roomFragment.openGiftPanel(roomInfo.getLiveNum(),
                        newRoomId, new ProtocolUserModel(), category);
            }
        }
    }

    // Resets the MentionWatcher singleton so mention state does not carry over into the next room.
    @Override
    public void onDestroy() {
        super.onDestroy();
        MentionWatcher.getInstance().reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    // The service is detached only when this screen is really finishing. The room callback is
    // cleared before unbinding so the service stops calling a closing activity. The started
    // service itself keeps running.
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()
                && serviceBinder != null
                && serviceBinder.getService() != null) {
            serviceBinder.getService().setRoomCallback(null);
            doUnbindService();
        }
    }

    // Can be called more than once: serviceBound limits it to one unbind per successful bind.
    public void doUnbindService() {
        if (serviceConnection != null && serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    // Chooses the reaction to a seat tap. Taken seats open a detail sheet with a menu picked by
    // host seat, caller role and mute flag. Empty seats show the permission popup to anchor, admin
    // and root. Other users get a toast for the host seat, and a seat request (or a closed-seat
    // toast) for any other seat.
    @Override
    public void onSeatItemClick(View view, SeatModel seat, int position) {
        if (!roomEntered) {
            ToastUtils.showToast(this, R.string.audience_seat_not_ready);
            return;
        }
        if (roomFragment != null) {
            roomFragment.dismissAnchorMenu();
        }
        if (seat.isTaken()) {
            TrackReporter.trackElementWithCode(trackPageName,
                    getString(R.string.track_element_click_avatar_in_mic),
                    roomInfo.getLiveNum(), seat.getProtocolUserModel().getUserID());
            String[] menu;
            // On the host seat an admin gets the same menus as on an ordinary taken seat; other
            // viewers get the shorter host menus without out_mic and kick_out.
            if (seat.isHost()) {
                if (StringUtils.equals(roomRole.getRole(), "admin")) {
                    menu = seat.isMute() ? takenMutedMenu : takenUnmutedMenu;
                } else {
                    menu = seat.isMute() ? hostMutedMenu : hostUnmutedMenu;
                }
            } else {
                menu = seat.isMute() ? takenMutedMenu : takenUnmutedMenu;
            }
            SeatDetailBottomFragment.newInstanceForRoom(
                    roomInfo.getLiveNum(),
                    roomId,
                    seat,
                    roomRole.getRole(),
                    currentUser.getUserID(),
                    menu)
                    .attachWithListener(this, this);
        } else if (StringUtils.equals(roomRole.getRole(), "anchor")
                || StringUtils.equals(roomRole.getRole(), "admin")
                || StringUtils.equals(roomRole.getRole(), "root")) {
            showSeatPermissionMenu(view, seat, position);
        } else if (seat.isHost()) {
            ToastUtils.showErrorToast(this, R.string.cannnot_take_host_seat);
        } else {
            onAudienceSeatClick(view, seat);
        }
    }

    // The fragment sees each choice first; then the sign selects the server operation. Each branch
    // tracks the click and sends operateSeat with the sign, live number, seat index and seat user
    // id, plus the callback class given in that case. Signs with no case, such as kick_out, stop
    // after the fragment call.
    @Override
    public void onSeatPermissionClicked(SeatModel seat, PermissionModel permissionModel) {
        if (roomFragment != null) {
            roomFragment.onSeatPermissionClicked(seat, permissionModel);
        }

        switch (permissionModel.getSign()) {
            case "enable_seat":
                TrackReporter.trackElementWithCode(trackPageName,
                        getString(R.string.track_enable_seat_action),
                        roomInfo.getLiveNum(), seat.getProtocolUserModel().getUserID());
                seatActionSender.operateSeat(permissionModel.getSign(), roomInfo.getLiveNum(),
                        seat.getIndex(), seat.getProtocolUserModel().getUserID(),
                        new SeatBlockCallback(this,
                                seat));
                break;
            case "disable_seat":
                TrackReporter.trackElementWithCode(trackPageName,
                        getString(R.string.track_disable_seat_action),
                        roomInfo.getLiveNum(), seat.getProtocolUserModel().getUserID());
                seatActionSender.operateSeat(permissionModel.getSign(), roomInfo.getLiveNum(),
                        seat.getIndex(), seat.getProtocolUserModel().getUserID(),
                        new SeatLeaveCallback(this,
                                seat));
                break;
            case "enable_mic":
                TrackReporter.trackElementWithCode(trackPageName,
                        getString(R.string.track_enable_mic_action),
                        roomInfo.getLiveNum(), seat.getProtocolUserModel().getUserID());
                seatActionSender.operateSeat(permissionModel.getSign(), roomInfo.getLiveNum(),
                        seat.getIndex(), seat.getProtocolUserModel().getUserID(),
                        new VoiceRoomSeatCallback(
                                this, seat));
                break;
            case "out_mic":
                TrackReporter.trackElementWithCode(trackPageName,
                        getString(R.string.track_out_mic),
                        roomInfo.getLiveNum(), seat.getProtocolUserModel().getUserID());

                // Logs the mic-quit event for this out_mic choice and resets the on-mic timer
                // before the request is sent.
                TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(),
                        roomInfo.getLiveName(),
                        System.currentTimeMillis() - micEnterTime,
                        getString(R.string.track_normal), currentUser.getUserID(), "");
                micEnterTime = 0;
                seatActionSender.operateSeat(permissionModel.getSign(), roomInfo.getLiveNum(),
                        seat.getIndex(), seat.getProtocolUserModel().getUserID(),
                        new SeatMuteCallback(this,
                                seat));
                break;
            case "disable_mic":
                TrackReporter.trackElementWithCode(trackPageName,
                        getString(R.string.track_disable_mic_action),
                        roomInfo.getLiveNum(), seat.getProtocolUserModel().getUserID());
                seatActionSender.operateSeat(permissionModel.getSign(), roomInfo.getLiveNum(),
                        seat.getIndex(), seat.getProtocolUserModel().getUserID(),
                        new SeatLockCallback(this,
                                seat));
                break;
            case "in_mic":
                TrackReporter.trackElementWithCode(trackPageName,
                        getString(R.string.track_in_mic),
                        roomInfo.getLiveNum(), seat.getProtocolUserModel().getUserID());
                // Rejects placing a user who already holds another seat. An empty or "0" user id
                // skips this check.
                if (StringUtils.isNotEmpty(seat.getProtocolUserModel().getUserID())
                        && !StringUtils.equals("0",
                        seat.getProtocolUserModel().getUserID())
                        && micView.findSeatByUserId(seat.getProtocolUserModel().getUserID()) != null) {
                    ToastUtils.showToast(this, R.string.self_is_taken);
                    return;
                }
                // For an audience seat the user is moved to the first idle seat, and the callback
                // gets both the idle seat and the original seat. Other seats open
                // InMicListActivity with the ids of everyone seated plus the room owner.
                if (seat.isAudience()) {
                    SeatModel idleSeat = findIdleSeat();
                    if (idleSeat == null) {
                        ToastUtils.showToast(this, R.string.no_idle_seat);
                        return;
                    }
                    seatActionSender.operateSeat(permissionModel.getSign(), roomInfo.getLiveNum(),
                            idleSeat.getIndex(), seat.getProtocolUserModel().getUserID(),
                            new SwapSeatCallback(this, idleSeat, seat));
                } else {
                    ArrayList<String> seatSelfId = new ArrayList<>();
                    for (SeatModel seatModel : roomModel.getSeatState().getSeats()) {
                        String uid = seatModel.getProtocolUserModel().getUserID();
                        if (StringUtils.isNotEmpty(uid)) {
                            seatSelfId.add(uid);
                        }
                    }
                    seatSelfId.add(roomOwner.getUserID());
                    InMicListActivity.launch(this, roomInfo.getLiveNum(),
                            seat.getIndex(), seatSelfId);
                }
                break;
            case "request_seat":
                requestSeat(seat);
                break;
            case "leave_seat":
                leaveSeat(seat);
                break;
            default:
                break;
        }
    }

    // Confirm action of the in-mic invitation dialog. It does nothing if the current user no
    // longer holds a seat.
    private void requestMicPermission(SeatModel seatModel, View view) {
        if (VoiceRoomModelSingle.IT.get().getSeatState()
                .findSeatByUserId(currentUser.getUserID()) == null) {
            return;
        }
        PermissionUtils.create(Manifest.permission.RECORD_AUDIO)
                .setGrantCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // After the permission is granted: anchor role, then the seat's mute flag
                        // chooses DISABLE_MIC with music mic off, or IN_MIC with the mic-enabled
                        // flag saved for this user. Local audio mute follows the flag.
                        trtcManager.switchToAnchor();
                        if (seatModel.isMute()) {
                            roomFragment.getBottomBar()
                                    .setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                            roomFragment.getMusicPanel().setMicEnable(false);
                            LiveMusicController.getInstance().setMicEnabled(false);
                        } else {
                            DBContext.INSTANCE.getPersistent().setMicEnabled(currentUser.getUserID(), true);
                            roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                        }
                        trtcManager.muteLocalAudio(seatModel.isMute());
                    }

                    @Override
                    public void onDenied() {
                        // Without the permission the bar shows OFF_MIC, a state separate from
                        // OUT_MIC.
                        roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.OFF_MIC);
                        ToastUtils.showToast(getContext(), R.string.miss_audio_permission);
                    }
                })
                .request();
    }

    // Sends leave_seat for the given seat with SeatInviteCallback. A null seat is ignored.
    private void leaveSeat(SeatModel seat) {
        if (seat == null) {
            return;
        }

        seatActionSender.operateSeat("leave_seat", roomInfo.getLiveNum(),
                seat.getIndex(), seat.getProtocolUserModel().getUserID(),
                new SeatInviteCallback(this, seat));
    }

    // Self-service seat request on a chosen seat, behind the RECORD_AUDIO permission. It refuses
    // if the user already shows on a seat in micView, and it uses the pending flag to block a
    // second request while one is in flight. On success it does the same local steps as
    // onMicByServer: tracking, timer, local occupy and mic UI by the seat's mute flag.
    private void requestSeat(SeatModel seat) {
        PermissionUtils.create(Manifest.permission.RECORD_AUDIO)
                .setGrantCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (micView.findSeatByUserId(currentUser.getUserID()) != null) {
                            ToastUtils.showErrorToast(VoiceRoomActivity.this, R.string.is_on_mic);
                            return;
                        }
                        synchronized (this) {
                            if (seatOperationPending) {
                                return;
                            }
                            seatOperationPending = true;
                            seatActionSender.operateSeat("request_seat", roomInfo.getLiveNum(),
                                    seat.getIndex(), currentUser.getUserID(),
                                    new SeatController.SimpleCallback() {
                                        @Override
                                        public void callback() {
                                            TrackReporter.trackMicInter(roomId, roomInfo.getLiveNum(),
                                                    roomInfo.getLiveName(),
                                                    getString(R.string.track_request_seat), currentUser.getUserID(), "");
                                            micEnterTime = System.currentTimeMillis();
                                            TrackReporter.trackElementWithCode(trackPageName,
                                                    getString(R.string.track_request_seat), roomInfo.getLiveNum(),
                                                    "");
                                            seatController.requestSeat(seat, currentUser);
                                            if (roomFragment != null && roomFragment.getBottomBar() != null &&
                                                    roomFragment.getMusicPanel() != null) {
                                                if (seat.isMute()) {
                                                    roomFragment.getBottomBar()
                                                            .setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                                                    roomFragment.getMusicPanel().setMicEnable(false);
                                                    LiveMusicController.getInstance().setMicEnabled(false);
                                                } else {
                                                    roomFragment.getBottomBar()
                                                            .setMicState(RoomBottomBar.MicState.IN_MIC);
                                                    roomFragment.getMusicPanel().setMicEnable(true);
                                                    LiveMusicController.getInstance().setMicEnabled(true);
                                                }
                                            }
                                            seatOperationPending = false;
                                        }

                                        @Override
                                        public void onFailure() {
                                            seatOperationPending = false;
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showToast(getContext(), R.string.miss_audio_permission);
                    }
                }).request();
    }

    @Override
    public void passwordIncorrect(int roomId) {
        // InputPasswordHelper decides whether another attempt is allowed for this room. If not,
        // the screen finishes without a dialog.
        if (InputPasswordHelper.INSTANCE.incorrect(roomId)) {
            new PasswordDialog(this, roomInfo.getLiveName(), (p) -> {
                onIncorrectPasswordSubmitted(roomId, p);
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public void passwordRequired(int roomId) {
        new PasswordDialog(this, roomInfo.getLiveName(), (p) -> { onPasswordSubmitted(roomId, p);}).show();
    }

    private void onMusicStart(String name) {
        refreshMusicState();
    }

    private void onMusicResume(String name) {
        refreshMusicState();
    }

    // Retries entry with the typed password. The password field keeps the intent value, and the
    // later detail reloads use that field.
    private void enterWithPassword(int roomId, String p) {
        findPresenter(RoomInfoPresenter.class).enterRoom(roomId, p, 0, sourceFrom);
    }

    private void onIncorrectPasswordSubmitted(int roomId, String p) {
        enterWithPassword(roomId, p);
    }

    // Completes entry once room info is loaded and, on first entry, once IM login succeeds. It
    // needs trtcManager, which onRoomInfoLoaded sets before this can run. The controllers are
    // created last, and roomEntered then allows seat taps.
    @Override
    public void onRoomEntered() {
        // Async callbacks may arrive after the activity is destroyed, so nothing is set up in that
        // case.
        if (this.isDestroyed()) {
            return;
        }
        UserSession.AppConfig.setInRoom(false);
        LiveMirror.getInstance().post("enterRoomSuccess", "");
        roomEntered = true;
        shareRoom();
        registerLiveEvents();
        refreshMusicState();
        refreshMicState();
        seatController = new SeatStateController(trtcManager, micView);
        seatActionSender = new SeatController(this, this);
    }

    // firstEnter selects the path. When false, the room detail is loaded and onRoomEntered runs
    // at once. When true, the IM login result is awaited first and onRoomEntered is not called
    // from here.
    @Override
    public void onRoomInfoLoaded(boolean firstEnter) {
        VoiceRoomModelSingle voiceRoomModel = VoiceRoomModelSingle.IT;
        // isLive false is treated as the room no longer existing, and the destroy flow
        // runs instead of building the UI.
        if (!voiceRoomModel.get().isLive()) {
            onRoomDestroy(String.valueOf(voiceRoomModel.get().getRoomDetail().getLiveNum()));
            return;
        }
        // From here the fragment is live: layout manager, room id, seat panel and seat area height
        // are passed to it.
        roomFragment = liveBaseFragment.getContentFragment();
        roomFragment.setSeatLayoutManager(gridLayoutManager);
        roomFragment.onRoomEntered(roomId, trackPageName);
        roomFragment.attachPanel(micView);
        // The seat area is 308dp high with heart counting on and 269dp with it off, the same rule
        // as onRoomHeartUpdated.
        roomFragment.setSeatsHeight(DensityUtils.dpToPx(this,
                heartInfo.isHeartOpen() ? 308.0F : 269.0F));
        if (!firstEnter) {
            findPresenter(RoomInfoPresenter.class).loadRoomDetail(roomId, password, sourceFrom);
        }
        // Fetched before onRoomInfoRefreshed, because refreshMicState calls the engine when the
        // current user already holds a seat.
        trtcManager = AudioEngine.sharedInstance(this);
        onRoomInfoRefreshed();
        // Only a freshly created room reports the room-open event.
        if (newlyCreated) {
            TrackReporter.trackRoomOpen(roomId,
                    roomInfo.getLiveNum(),
                    roomInfo.getLiveName(), "");
        }

        if (firstEnter) {
            // Marks the room entry time. The kick-out path measures the room-quit duration from
            // it.
            roomInfo.setCreateTime(System.currentTimeMillis());
        }

        // The gift category from the intent opens the panel once and is then cleared so later
        // loads do not reopen it.
        if (StringUtils.isNotEmpty(category)) {
            roomFragment.openGiftPanel(roomInfo.getLiveNum(), roomId,
                    new ProtocolUserModel(), category);
            category = null;
        }
        if (firstEnter) {
            LiveMirror.getInstance().observe(this, "seatHeartUpdated", SeatModel.class,
                    this::onSeatHeartUpdated);
            // This observer has no lifecycle owner. It therefore removes itself on its first
            // result and checks isDestroyed before acting.
            LiveMirror.getInstance().observe("imLoginResult", ImLoginResult.class,
                    new Observer<ImLoginResult>() {
                        @Override
                        public void onChanged(@Nullable ImLoginResult imLoginResult) {
                            LiveMirror.getInstance().removeObserver("imLoginResult", this);
                            if (isDestroyed()) {
                                return;
                            }
                            // A null result or a non-zero code closes the room through the
                            // presenter. A failure with code 6014, for example, is reported as
                            // imLoginFailedCode6014 with the server's message.
                            if (imLoginResult == null) {
                                String error = getString(R.string.live_im_login_error);
                                findPresenter(RoomInfoPresenter.class)
                                        .closeRoom(error, roomInfo.getLiveNum());
                                return;
                            }
                            if (imLoginResult.getCode() == 0) {
                                reportImLogin("imLoginSuc");
                                // The profile extension carries the wealth level and, when
                                // present, the first user icon, serialized to JSON for
                                // setSelfProfile.
                                UserGradeInfo gradeInfo = new UserGradeInfo();
                                gradeInfo.setCurLevel(currentUser.getWealthLevel());
                                if (CollectionUtils.isNotEmpty(currentUser.getUserIcons())) {
                                    gradeInfo.setCurIcon(currentUser.getUserIcons().get(0).getIcon());
                                }
                                MsgUserInfoExt ExMap = new MsgUserInfoExt();
                                ExMap.setUserGrade(gradeInfo);

                                trtcManager
                                        .setSelfProfile(
                                                currentUser.getUserName(),
                                                currentUser.getAvatar(),
                                                roomRole.getColor(),
                                                JsonUtils.toJson(ExMap),
                                                null);
                                VoiceRoomService.startServiceLegacy(getContext(),
                                        newlyCreated,
                                        roomInfo.getCurrentLiveNum(),
                                        roomInfo.getLiveNum());

                            } else {
                                reportImLogin("imLoginFailedCode" + imLoginResult.getCode());
                                findPresenter(RoomInfoPresenter.class)
                                        .closeRoom(imLoginResult.getMessage(),
                                        roomInfo.getLiveNum());
                            }
                        }
                    });
            // Starts the IM login route with the room config sign. Its result arrives through the
            // observer above.
            new CompassRequestBuilder(AppContext.getAppContext(), "/imLoginIn")
                    .putString("sign", RoomConfigModel.getInstance().getSign())
                    .start();
        } else {
            onRoomEntered();
        }
    }

    @Override
    public void onSeatHeartUpdated(SeatModel seat) {
        micView.updateSeat(seat);
    }

    // Forwards each custom room message to the fragment, then applies seat changes only when both
    // the bottom bar and music panel exist. The payload is a SeatModel JSON for every seat
    // command; for kick-out it is a plain user id. A payload that does not parse to a seat is
    // skipped.
    @Override
    public void onRecvRoomCustomMsg(String cmd, String msg, RoomModels.UserInfo senderInfo) {
        if (roomFragment == null) {
            return;
        }
        roomFragment.onCustomMessage(cmd, msg, senderInfo);
        if (roomFragment.getBottomBar() == null) {
            return;
        }
        if (roomFragment.getMusicPanel() == null) {
            return;
        }
        switch (cmd) {
            // Another user is unmuted by only redrawing their seat. When the current user is the
            // target, the bar shows IN_MIC and local audio and music mic input are enabled.
            case "albevo://enable_mic": {
                SeatModel seat =
                        JsonUtils.fromJson(msg, SeatModel.class);
                if (seat != null) {
                    if (StringUtils.equals(seat.getProtocolUserModel().getUserID(), currentUser.getUserID())) {
                        roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                        trtcManager.muteLocalAudio(false);
                        roomFragment.getMusicPanel().setMicEnable(true);
                        LiveMusicController.getInstance().setMicEnabled(true);
                    }
                    micView.updateSeat(seat);
                }
                break;
            }

            case "albevo://disable_mic": {
                SeatModel seat =
                        JsonUtils.fromJson(msg, SeatModel.class);
                if (seat != null) {
                    if (StringUtils.equals(seat.getProtocolUserModel().getUserID(), currentUser.getUserID())) {
                        roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                        trtcManager.muteLocalAudio(true);
                        roomFragment.getMusicPanel().setMicEnable(false);
                        LiveMusicController.getInstance().setMicEnabled(false);
                    }
                    micView.updateSeat(seat);
                }
                break;
            }

            // Clears the current user's seat locally, whoever sent it. Timer, bar and music panel
            // are reset even when no seat is found.
            case "albevo://clear_ghost_mic": {
                SeatModel currentUserSeat =
                        VoiceRoomModelSingle.IT.get()
                                .getSeatState()
                                .findSeatByUserId(currentUser.getUserID());
                if (currentUserSeat != null) {
                    currentUserSeat.getProtocolUserModel().setUserID("");
                    currentUserSeat.getProtocolUserModel().setUserName("");
                    currentUserSeat.getProtocolUserModel().setAvatar("");
                    currentUserSeat.getProtocolUserModel().setHeart("");
                    micView.updateSeat(currentUserSeat);
                    TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(),
                            roomInfo.getLiveName(),
                            (System.currentTimeMillis() - micEnterTime) / 1000,
                            getString(R.string.track_kick), senderInfo.userId, "");
                }
                micEnterTime = 0;
                roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                roomFragment.getMusicPanel().stopAndHide();
                break;
            }

            // When the current user is placed on a seat by someone else, a dialog asks whether to
            // use the mic or leave. The back key's release is consumed so the dialog cannot be
            // dismissed with back.
            case "albevo://in_mic": {
                SeatModel seat =
                        JsonUtils.fromJson(msg, SeatModel.class);
                if (seat != null) {
                    if (StringUtils.equals(seat.getProtocolUserModel().getUserID(), currentUser.getUserID())) {
                        TrackReporter.trackMicInter(roomId,
                                roomInfo.getLiveNum(),
                                roomInfo.getLiveName(),
                                getString(R.string.track_in_mic), senderInfo.userId, "");
                        micEnterTime = System.currentTimeMillis();
                        LiveTipDialog.Builder builder = new LiveTipDialog.Builder(this)
                                .setMessageRes(R.string.in_mic_tip)
                                .setShowClose(false)
                                .setConfirmButton(R.string.in_mic_chat,
                                        (View v) -> requestMicPermission(seat, v))
                                .setCancelButton(R.string.in_mic_out,
                                        (View v) -> leaveSeatFromMenu(seat, v))
                                .setOnKeyListener((dialog, keyCode, event) -> {
                                    return keyCode == KeyEvent.KEYCODE_BACK
                                            && event.getAction() == KeyEvent.ACTION_UP;
                                });
                        builder.build();
                    }
                    micView.updateSeat(seat);
                }
                break;
            }

            // These seat changes only need the seat redrawn from the message payload.
            case "albevo://enable_seat":
            case "albevo://request_seat":
            case "albevo://leave_seat":
                SeatModel seat =
                        JsonUtils.fromJson(msg, SeatModel.class);
                if (seat != null) {
                    micView.updateSeat(seat);
                }
                break;

            // A disabled seat that held the current user drops them to audience, stops music and
            // hides the panel. The parsed seat's user id is cleared either way so the grid shows
            // it empty.
            case "albevo://disable_seat":
                seat = JsonUtils.fromJson(msg, SeatModel.class);
                if (seat != null) {
                    if (StringUtils.equals(seat.getProtocolUserModel().getUserID(), currentUser.getUserID())) {
                        trtcManager.switchToAudience();
                        roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                        LiveMusicController.getInstance().stop();
                        roomFragment.getMusicPanel().stopAndHide();
                        roomFragment.getMusicPanel().setVisibility(View.GONE);
                        TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(),
                                roomInfo.getLiveName(),
                                (System.currentTimeMillis() - micEnterTime) / 1000,
                                getString(R.string.track_out_mic), senderInfo.userId, "");
                    }

                    seat.getProtocolUserModel().setUserID("");
                    micView.updateSeat(seat);
                }
                break;

            // The current user sent off the mic becomes audience, with local mute following the
            // seat flag, and the timer reset. The seat is then shown empty.
            case "albevo://out_mic":
                seat =
                        JsonUtils.fromJson(msg, SeatModel.class);
                if (seat != null) {
                    if (StringUtils.equals(seat.getProtocolUserModel().getUserID(), currentUser.getUserID())) {
                        trtcManager.switchToAudience();
                        trtcManager.muteLocalAudio(seat.isMute());
                        TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(),
                                roomInfo.getLiveName(),
                                (System.currentTimeMillis() - micEnterTime) / 1000,
                                getString(R.string.track_out_mic), senderInfo.userId, "");
                        micEnterTime = 0;
                        roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                        roomFragment.getMusicPanel().stopAndHide();
                    }
                    seat.getProtocolUserModel().setUserID("");
                    micView.updateSeat(seat);
                }
                break;

            // The payload is the kicked user's id. For the current user this tracks mic and room
            // quit, where the room duration is now minus the entry time in seconds (entered at
            // 1,000,000 ms, kicked at 1,090,000 ms gives 90). It then unbinds, drops the
            // connection, stops the service, and either finishes silently in background or shows a
            // dialog whose back key is swallowed.
            case "albevo://kick_out":
                if (StringUtils.equals(msg, currentUser.getUserID())) {
                    VoiceRoomModelSingle voiceRoomModel = VoiceRoomModelSingle.IT;
                    SeatModel currentSeat =
                            voiceRoomModel.get().getSeatState()
                                    .findSeatByUserId(currentUser.getUserID());
                    if (currentSeat != null) {
                        TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(),
                                roomInfo.getLiveName(),
                                (System.currentTimeMillis() - micEnterTime) / 1000,
                                getString(R.string.track_kick), senderInfo.userId, "");
                    }
                    roomFragment.getMusicPanel().stopAndHide();
                    TrackReporter.trackRoomQuit(roomInfo.getRoomNum(), roomInfo.getLiveNum(),
                            roomInfo.getLiveName(),
                            (System.currentTimeMillis() - roomInfo.getCreateTime()) / 1000,
                            getString(R.string.track_kick),
                            voiceRoomModel.get().getCurrentUser().getUserID(), "");
                    roomInfo.setCreateTime(0);
                    doUnbindService();
                    serviceConnection = null;
                    if (serviceBinder != null && serviceBinder.getService() != null) {
                        serviceBinder.getService().stopSelf();
                    }
                    if (inBackground) {
                        finish();
                        return;
                    }
                    LiveTipDialog.Builder builder =
                            new LiveTipDialog.Builder(this)
                                    .setMessageRes(R.string.kicked_out)
                                    .setShowClose(false)
                                    .setConfirmButton(R.string.ok,
                                            (View v) -> finishOnClick(v))
                                    .setOnKeyListener((dialog, keyCode, event) -> {
                                        return keyCode == KeyEvent.KEYCODE_BACK;
                                    });
                    builder.build();
                } else {
                    // Another user's seat is only emptied locally: id, name, avatar and heart are
                    // cleared.
                    seat =
                            VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(msg);
                    if (seat != null) {
                        seat.getProtocolUserModel().setUserID("");
                        seat.getProtocolUserModel().setUserName("");
                        seat.getProtocolUserModel().setAvatar("");
                        seat.getProtocolUserModel().setHeart("");
                        micView.updateSeat(seat);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScreenMessage(MultiModel item) {
        // Null screen messages are dropped before they reach the fragment.
        if (item == null) {
            return;
        }
        if (roomFragment != null) {
            roomFragment.onScreenMessage(item);
        }
    }

    @Override
    public void onExamineAlertMessage(String title, int type, String content) {
        if (roomFragment == null) {
            return;
        }
        roomFragment.onExamineAlertMessage(title, type, content);
    }

    // These public entry points apply a finished seat operation to local state through
    // seatController, so they need onRoomEntered to have run.
    public void onSeatEnabled(SeatModel seat) {
        seatController.enableSeat(seat);
    }

    public void onSeatDisabled(SeatModel seat) {
        seatController.disableSeat(seat);
    }

    public void onSeatSwap(SeatModel current, SeatModel target) {
        seatController.occupySeat(current, target.getProtocolUserModel());
    }

    public void onKickedFromMic(SeatModel seat) {
        seatController.kickFromMic(seat);
    }

    public void onMicDisabled(SeatModel seat) {
        seatController.disableMic(seat);
    }

    public void onMicEnabled(SeatModel seat) {
        seatController.enableMic(seat);
    }

    @Override
    public void onTokenPrivilegeWillExpire() {
        RoomEventNotifier.notifyTokenExpiring(this);
    }

    // After a reconnect, non-audience roles reload the room detail with their own user id.
    // Audience members do nothing.
    @Override
    public void onConnectionRecovery() {
        if (isWorkViewDestroyed()) {
            return;
        }

        if (!StringUtils.equals(roomRole.getRole(), "audience")) {
            List<String> localIds = new ArrayList<>();
            localIds.add(currentUser.getUserID());
            findPresenter(RoomInfoPresenter.class).loadRoomDetail(roomId, password, localIds, sourceFrom);
        }
    }

    // Passes the third-party room id to the presenter to report room entry.
    @Override
    public void onThirdCreateSuccess(int id) {
        findPresenter(RoomInfoPresenter.class).reportRoomEnter(id);
    }

    private void onMusicPause(String name) {
        refreshMusicState();
    }

    private void onPasswordSubmitted(int roomId, String p) {
        enterWithPassword(roomId, p);
    }

    private void onMusicStop(String name) {
        refreshMusicState();
    }

    // Adds gift hearts only while heart counting is on. Each gift adds count × the gift's heart
    // value, where a non-numeric value counts as 0. For example, 3 gifts worth "10" add 30 to the
    // recipient's seat and also to the current user when they are the recipient.
    private void onGiftSent(List<ProtocolGiveGiftModel> gifts) {
        if (!heartInfo.isHeartOpen()) {
            return;
        }
        for (ProtocolGiveGiftModel global : gifts) {
            int heart =
                    global.getCount()
                            * StringUtils.parseIntOrDefault(global.getGift().getHeart(), 0);
            ProtocolUserModel giftTo = global.getTo();
            if (StringUtils.equals(currentUser.getUserID(), giftTo.getUserID())) {
                currentUser.appendHeart(heart);
            }
            SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatState()
                    .findSeatByUserId(giftTo.getUserID());
            if (seat != null) {
                seat.getProtocolUserModel().appendHeart(heart);
                onSeatHeartUpdated(seat);
            }
        }
    }

    // Public wrappers over the private seat-left handlers; one tracks and stops music, the other
    // does not.
    public void onSeatLeftPublic(SeatModel seat) {
        onSeatLeft(seat);
    }

    public void onSeatLeftPermission(SeatModel seat) {
        onSeatLeftByPermission(seat);
    }

    // The anchor goes through the destroy flow to the finish screen. Everyone else sees the error,
    // the service is stopped and the screen finishes.
    @Override
    public void roomError(String error) {
        if (StringUtils.equals(roomRole.getRole(), "anchor")) {
            onRoomDestroy("");
        } else {
            ToastUtils.showMessage(AppContext.getAppContext(), error);
            VoiceRoomService.stopFromActivity(getContext());
            finish();
        }
    }

    @Override
    public void onError(int errorCode, String description) {
        String errorMsg = description;
        // Code -1 replaces the description with a fixed message; every error then stops the
        // service and finishes.
        if (-1 == errorCode) {
            errorMsg = "此房间建设中,请选择其他房间";
        }
        ToastUtils.showMessage(AppContext.getAppContext(), errorMsg);
        VoiceRoomService.stopFromActivity(getContext());
        finish();
    }

    // 0 clears, 1 opens and 2 closes the heart counting of the room
    private void onHeartStatusChanged(Integer status) {
        // Open sets the local flag before broadcasting. Close clears the current user's heart and
        // the flag. Clear only broadcasts, and its callback resets the hearts.
        if (status == BottomHeartFragment.STATUS_CLEARED) {
            trtcManager.sendRoomCustomMsg("albevo://clear_heart", "", this::onClearHeart);
        } else if (status == BottomHeartFragment.STATUS_OPENED) {
            heartInfo.setHeartOpen(true);
            trtcManager.sendRoomCustomMsg("albevo://open_heart", "", this::onOpenHeart);
        } else if (status == BottomHeartFragment.STATUS_CLOSED) {
            currentUser.setHeart("0");
            heartInfo.setHeartOpen(false);
            trtcManager.sendRoomCustomMsg("albevo://close_heart", "", this::onCloseHeart);
        }
    }

    // Applies the local reset without checking errCode: the current user's heart becomes "0", the
    // seat state's resetIdle runs, and the grid and seat height are refreshed.
    private void onClearHeart(int errCode, String errMsg) {
        currentUser.setHeart("0");
        VoiceRoomModelSingle.IT.get().getSeatState().resetIdle();
        onRoomHeartUpdated();
    }

    private void onOpenHeart(int errCode, String errMsg) {
        onRoomHeartUpdated();
    }

    private void onCloseHeart(int errCode, String errMsg) {
        VoiceRoomModelSingle.IT.get().getSeatState().resetIdle();
        onRoomHeartUpdated();
    }

    // Redraws every seat and resizes the seat area: 308dp with heart counting on, 269dp off.
    @Override
    public void onRoomHeartUpdated() {
        micView.refreshAllItems();
        if (roomFragment != null) {
            roomFragment.setSeatsHeight(DensityUtils.dpToPx(this,
                    heartInfo.isHeartOpen() ? 308.0F : 269.0F));
        }
    }

    // Cancel action of the in-mic invitation dialog. It sends leave_seat for the seat the user was
    // placed on.
    private void leaveSeatFromMenu(SeatModel seat, View v) {
        seatActionSender.operateSeat("leave_seat", roomInfo.getLiveNum(),
                seat.getIndex(), seat.getProtocolUserModel().getUserID(), new VoiceRoomSeatOpCallback(this, seat));
    }

    // These events need no handling on this screen and are left empty.
    @Override
    public void onCheckImPullMessageError(String msg) {

    }

    @Override
    public void onCheckImPullMessageInfo(List<WrapperModel> items, int liveId) {

    }

    @Override
    public void onTRTCAnchorEnter(String s) {

    }

    @Override
    public void onTRTCAnchorExit(String s) {

    }

    // Seat menu entries by seat state; the host* ones are used for the host seat
    private final String[] takenUnmutedMenu =
            {"disable_mic", "out_mic", "disable_seat", "kick_out"};
    private final String[] takenMutedMenu =
            {"enable_mic", "out_mic", "disable_seat", "kick_out"};
    // Menus for an empty seat. The OnMic variants drop request_seat because the current user
    // already holds a seat, and a closed seat only offers enable_seat.
    private final String[] emptyMenu = {"disable_seat", "disable_mic", "in_mic", "request_seat"};
    private final String[] emptyMenuOnMic = {"disable_seat", "disable_mic", "in_mic"};
    private final String[] closedSeatMenu = {"enable_seat"};

    private final String[] mutedEmptyMenu =
            {"disable_seat", "enable_mic", "in_mic", "request_seat"};
    private final String[] mutedEmptyMenuOnMic = {"disable_seat", "enable_mic", "in_mic"};

    private final String[] hostUnmutedMenu = {"disable_mic", "disable_seat"};
    private final String[] hostMutedMenu = {"enable_mic", "disable_seat"};

    private final String[] hostEmptyMenu = {"disable_seat", "disable_mic", "request_seat"};
    private final String[] hostEmptyMenuOnMic = {"disable_seat", "disable_mic"};
    private final String[] hostClosedMenu = {"enable_seat"};

    private final String[] hostMutedEmptyMenu = {"disable_seat", "enable_mic", "request_seat"};
    private final String[] hostMutedEmptyMenuOnMic = {"disable_seat", "enable_mic"};

    // Builds the management popup for a seat tapped by anchor, admin or root. The menu comes from
    // host seat, closed, taken, mute and whether the current user is seated. For example, an
    // empty, unmuted, non-host seat while the user holds no seat gives emptyMenu.
    private void showSeatPermissionMenu(View from, SeatModel seat, int position) {
        PermissionGroup groups = new PermissionGroup(VoiceRoomActivity.this);
        groups.setListener(this, seat);
        String[] menus;

        if (seat.isHost()) {
            if (seat.isClosed()) {
                menus = hostClosedMenu;
            } else if (seat.isTaken() && seat.isMute()) {
                menus = hostMutedMenu;
            } else if (seat.isTaken() && !seat.isMute()) {
                menus = hostUnmutedMenu;
            } else if (!seat.isTaken() && seat.isMute()) {
                if (VoiceRoomModelSingle.IT.get().getSeatState()
                        .findSeatByUserId(currentUser.getUserID()) != null) {
                    menus = hostMutedEmptyMenuOnMic;
                } else {
                    menus = hostMutedEmptyMenu;
                }
            } else if (!seat.isTaken() && !seat.isMute()) {
                if (VoiceRoomModelSingle.IT.get().getSeatState()
                        .findSeatByUserId(currentUser.getUserID()) != null) {
                    menus = hostEmptyMenuOnMic;
                } else {
                    menus = hostEmptyMenu;
                }
            } else {
                return;
            }
        } else {
            if (seat.isClosed()) {
                menus = closedSeatMenu;
            } else if (seat.isTaken() && seat.isMute()) {
                menus = takenMutedMenu;
            } else if (seat.isTaken() && !seat.isMute()) {
                menus = takenUnmutedMenu;
            } else if (!seat.isTaken() && seat.isMute()) {
                if (VoiceRoomModelSingle.IT.get().getSeatState()
                        .findSeatByUserId(currentUser.getUserID()) != null) {
                    menus = mutedEmptyMenuOnMic;
                } else {
                    menus = mutedEmptyMenu;
                }
            } else if (!seat.isTaken() && !seat.isMute()) {
                if (VoiceRoomModelSingle.IT.get().getSeatState()
                        .findSeatByUserId(currentUser.getUserID()) != null) {
                    menus = emptyMenuOnMic;
                } else {
                    menus = emptyMenu;
                }
            } else {
                return;
            }
        }
        // The chosen entries are filtered by the admin permission list for every role that gets
        // here. When addPermissions returns false, no popup is shown.
        if (!groups.addPermissions(RoomConfigModel.getInstance()
                .getAdminPermissions(), menus)) {
            return;
        }
        // The popup is anchored to the seat avatar and offset by half its measured width.
        View calibrateLeft = from.findViewById(R.id.seatHead);
        final int xOff = calibrateLeft.getMeasuredWidth() / 2;
        if (roomFragment != null) {
            // Grid positions 0, 1, 2, 5 and 6 use the start slot; every other position, such as 3,
            // uses the end slot.
            boolean isLeft = position == 0
                    || position == 1
                    || position == 2
                    || position == 5
                    || position == 6;
            roomFragment.showAnchorMenu(
                    isLeft,
                    calibrateLeft,
                    isLeft ? groups.createStartSlot(xOff) : groups.createEndSlot(xOff),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    // Opens the detail sheet for a user from a bus event, with 1 as the last argument.
    private void showSeatDetail(ProtocolUserModel userInfo) {
        SeatDetailBottomFragment.newInstanceForUser(
                userInfo,
                roomInfo.getLiveNum(),
                roomId,
                roomRole.getRole(),
                currentUser.getUserID(),
                1)
                .attachWithListener(this,
                        this);
    }

    // Both chat entry points need an IM login and only show an error toast without one.
    private void openChat(String uuid) {
        if (!ConversationHelper.INSTANCE.isLogined()) {
            ToastUtils.showErrorToast(getContext(), R.string.im_not_login);
            return;
        }
        BottomChatFragment.newInstance(roomId, uuid).showDialog(this);
    }

    private void openConversation(String uuid) {
        if (!ConversationHelper.INSTANCE.isLogined()) {
            ToastUtils.showErrorToast(getContext(), R.string.im_not_login);
            return;
        }
        BottomConversationFragment.newInstance(roomId).showDialog(getContext());
    }

    // Opens heart settings with the permission list for admin, anchor or root. For any other role
    // the fragment is created and left unused.
    private void showHeartDialog(String event) {
        BottomHeartFragment fragment = new BottomHeartFragment();
        if (StringUtils.equals(roomRole.getRole(), "admin")) {
            fragment.initWithPermissions(this,
                    roomInfo.getLiveNum(), heartInfo.isHeartOpen(),
                    RoomConfigModel.getInstance().getAdminPermissions());
        } else if (StringUtils.equals(roomRole.getRole(), "anchor")) {
            fragment.initWithPermissions(this,
                    roomInfo.getLiveNum(), heartInfo.isHeartOpen(),
                    RoomConfigModel.getInstance().getAnchorPermissions());
        } else if (StringUtils.equals(roomRole.getRole(), "root")) {
            fragment.initWithPermissions(this,
                    roomInfo.getLiveNum(), heartInfo.isHeartOpen(),
                    RoomConfigModel.getInstance().getRootPermissions());
        }
    }

    // Leaving on the current user's own request reuses leaveSeat for the seat they hold, if any.
    private void outMicByCurrentUser(String event) {
        SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatState()
                .findSeatByUserId(currentUser.getUserID());
        if (seat != null) {
            leaveSeat(seat);
        }
    }

    // When a manager is removed, that user is sent off the mic. On success the seat is emptied
    // locally; failure is handed to SeatCallbacks.
    private void outMicByDeleteManager(String uid) {
        SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(uid);
        if (seat != null) {
            seatActionSender.operateSeat("out_mic", roomInfo.getLiveNum(), seat.getIndex(),
                    uid,
                    new SeatController.SimpleCallback() {
                        @Override
                        public void callback() {
                            seatController.kickFromMic(seat);
                        }

                        @Override
                        public void onFailure() {
                            SeatCallbacks.onFailure(this);
                        }
                    });
        }
    }

    // Finds the user's seat in the singleton, then its index in micView's data by list equality,
    // and shows the emoji at that index.
    private void updateSeatEmoji(String accId, String localPath) {
        SeatModel seat =
                VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(accId);
        List<SeatModel> list = micView.getData();
        int index = list.indexOf(seat);
        micView.setItemEmoji(index, localPath);
    }

    // A normal leave: mic-quit tracking with the seat user's id, OUT_MIC on the bar, a local seat
    // clear, the audience role, and music stopped.
    private void onSeatLeft(SeatModel seat) {
        TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(), roomInfo.getLiveName(),
                (System.currentTimeMillis() - micEnterTime) / 1000, getString(R.string.track_normal),
                seat.getProtocolUserModel().getUserID(), "");
        if (roomFragment != null && roomFragment.getBottomBar() != null) {
            roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
        }
        seatController.leaveSeat(seat);
        trtcManager.switchToAudience();
        if (roomFragment != null && roomFragment.getMusicPanel() != null) {
            roomFragment.getMusicPanel().stopAndHide();
        }
    }

    // Same as onSeatLeft without tracking or music handling. It uses roomFragment without a null
    // check.
    private void onSeatLeftByPermission(SeatModel seat) {
        roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
        seatController.leaveSeat(seat);
        trtcManager.switchToAudience();
    }

    // Audience taps on an ordinary empty seat request it unless the seat is closed.
    private void onAudienceSeatClick(View v, final SeatModel seat) {
        if (!seat.isClosed()) {
            requestSeat(seat);
        } else {
            ToastUtils.showToast(this, R.string.audience_seat_is_closed);
        }
    }

    // Ignored until the engine exists. Room-entry tracking fires only when the entering user is
    // the current user.
    @Override
    public void onAudienceEnter(RoomModels.UserInfo userInfo) {
        if (trtcManager == null) {
            return;
        }
        if (roomFragment != null) {
            roomFragment.onAudienceEnter(userInfo);
        }
        if (StringUtils.equals(userInfo.userId, currentUser.getUserID())) {
            TrackReporter.trackRoomInter(roomId,
                    roomInfo.getLiveNum(),
                    roomInfo.getLiveName(), "");
        }
    }

    // Returns the first seat in list order that is not taken, closed or the host seat, or null
    // when none is free.
    private SeatModel findIdleSeat() {
        for (SeatModel seatModel : roomModel.getSeatState().getSeats()) {
            if (!seatModel.isTaken()
                    && !seatModel.isClosed()
                    && !seatModel.isHost()) {
                return seatModel;
            }
        }
        return null;
    }

    private void shareRoom() {
        UserSession.INSTANCE.shareRoomInfo(this, roomInfo);
    }

    // On grant this posts onMicByServer, and the observer registered in registerLiveEvents then
    // asks the server for a seat.
    private void requestRecordAndMic() {
        PermissionUtils.create(Manifest.permission.RECORD_AUDIO)
                .setGrantCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        ToastUtils.showToast(getContext(), R.string.miss_audio_permission);
                    }

                    @Override
                    public void onGranted() {
                        LiveMirror.getInstance().post("onMicByServer", "");
                    }
                })
                .request();
    }

    @Override
    public void onUserVoiceEnd() {
        // Clears the speaking mark for as many grid items as SeatsModel holds.
        for (int i = 0; i < SeatsModel.getInstance().getSeatModels().size(); i++) {
            micView.setItemSpeaking(i, false);
        }
    }

    @Override
    public void onUserVolumeUpdate(List<RTCVolumeInfo> volumeInfos) {
        // A seat is speaking only when an entry for its user has volume above 20. For example, 35
        // marks it speaking, and exactly 20 does not.
        if (CollectionUtils.isEmpty(volumeInfos)) {
            return;
        }
        List<SeatModel> list = SeatsModel.getInstance().getSeatModels();
        if (CollectionUtils.isNotEmpty(volumeInfos)) {
            for (int i = 0; i < list.size(); i++) {
                boolean speaking = false;
                for (RTCVolumeInfo info : volumeInfos) {
                    if (StringUtils.equals(list.get(i).getProtocolUserModel().getUserID(), info.getUserId())
                            && info.getVolume() > 20) {
                        speaking = true;
                        break;
                    }
                }
                // A seat with no matching volume entry above the threshold ends up not speaking.
                micView.setItemSpeaking(i, speaking);
            }
        }

        // Non-audience roles also send every reported user id to a throttled room detail reload.
        if (StringUtils.equals(roomRole.getRole(), "audience")) {
            return;
        }

        if (findPresenter(RoomInfoPresenter.class) == null) {
            return;
        }
        List<String> uidList = new ArrayList<>();
        for (RTCVolumeInfo info : volumeInfos) {
            uidList.add(info.getUserId());
        }
        findPresenter(RoomInfoPresenter.class).loadRoomDetailThrottled(roomId, password, uidList, sourceFrom);
    }

    @Override
    public Context getContext() {
        return this;
    }

    // Places a given user on a given seat index from the in_mic bus event. A taken seat only shows
    // a toast: self_is_taken when it is that same user, otherwise seat_is_taken. On success the
    // event's profile fills the seat locally; if it is the current user, they become anchor, are
    // unmuted, have mic-enabled saved and see IN_MIC. A failure is silent.
    private void onInMicEvent(LiveRoomState event) {
        if (event == null) {
            return;
        }
        int seatIndex = event.getSeatIndex();
        SeatModel seat = micView.findSeatByIndex(seatIndex);
        if (seat != null && seat.isTaken()) {
            if (StringUtils.isNotEmpty(event.getUserId())
                    && StringUtils.equals(event.getUserId(), seat.getProtocolUserModel().getUserID())) {
                ToastUtils.showToast(this, R.string.self_is_taken);
            } else {
                ToastUtils.showToast(this, R.string.seat_is_taken);
            }
            return;
        }
        seatActionSender.operateSeat("in_mic", roomInfo.getLiveNum(), seatIndex,
                event.getUserId(), new SeatController.SimpleCallback() {
                    @Override
                    public void callback() {
                        ProtocolUserModel userProfile = new ProtocolUserModel();
                        userProfile.setAvatar(event.getAvatarUrl());
                        userProfile.setUserName(event.getNickName());
                        userProfile.setUserID(event.getUserId());
                        userProfile.setAvatarPendant(event.getAvatarPendant());
                        userProfile.setHeart(event.getHeart());
                        seatController.occupySeat(seat, userProfile);
                        if (StringUtils.equals(userProfile.getUserID(), currentUser.getUserID())) {
                            trtcManager.switchToAnchor();
                            trtcManager.muteLocalAudio(false);
                            DBContext.INSTANCE.getPersistent().setMicEnabled(currentUser.getUserID(), true);
                            roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    // Any value other than 1 leaves the seat and exits.
    private void onRoomIntoEvent(Integer restState) {
        if (restState != 1) {
            leaveSeatAndExit();
        }
    }

    // Exit path for the close menu and the liveRoomInto event. A seated user first sends
    // leave_seat under the pending guard. On success it stops music, shows OUT_MIC, clears the
    // seat, tracks the quit, stops the service and finishes; on failure only the flag is cleared
    // and the screen stays. Without a seat it stops the service and finishes at once.
    private void leaveSeatAndExit() {
        SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatState()
                .findSeatByUserId(currentUser.getUserID());
        if (seat != null) {
            synchronized (this) {
                if (seatOperationPending) {
                    return;
                }
                seatOperationPending = true;
            }
            seatActionSender.operateSeat("leave_seat", roomInfo.getLiveNum(),
                    seat.getIndex(), seat.getProtocolUserModel().getUserID(),
                    new SeatController.SimpleCallback() {
                        @Override
                        public void callback() {
                            if (roomFragment != null) {
                                if (roomFragment.getMusicPanel() != null) {
                                    roomFragment.getMusicPanel().stopAndHide();
                                }
                                if (roomFragment.getBottomBar() != null) {
                                    roomFragment.getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
                                }
                            }
                            seatController.leaveSeat(seat);
                            TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(),
                                    roomInfo.getLiveName(),
                                    (System.currentTimeMillis() - micEnterTime) / 1000,
                                    getString(R.string.track_normal), currentUser.getUserID(), "");
                            VoiceRoomService.stopFromActivity(getContext());
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            seatOperationPending = false;
                        }
                    });
        } else {
            VoiceRoomService.stopFromActivity(getContext());
            finish();
        }
    }

    // Posts minimizeRoom on the bus and closes this screen.
    private void minimizeRoom() {
        LiveMirror.getInstance().post("minimizeRoom", "");
        finish();
    }

    // The presenter closes the room with the given message and room id.
    @Override
    public void onEndLive(String msg, int enterRoomId) {
        findPresenter(RoomInfoPresenter.class).closeRoom(msg, enterRoomId);
    }

    // The anchor goes to the finish screen. Others log a mic quit if they still sit on a seat,
    // stop the service and go through liveHaveEnded. The destroyed room id is not read here.
    @Override
    public void onRoomDestroy(String destroyedRoomId) {
        if (StringUtils.equals(roomRole.getRole(), "anchor")) {
            startActivity(
                    AnchorFinishLiveActivity
                            .getIntent(this, roomInfo.getLiveNum(), roomId,
                                    roomInfo.getLiveName()));
            finish();
        } else {
            if (trtcManager != null && micView.findSeatByUserId(currentUser.getUserID()) != null) {
                TrackReporter.trackMicQuit(roomId, roomInfo.getLiveNum(), roomInfo.getLiveName(),
                        System.currentTimeMillis() - micEnterTime,
                        getString(R.string.track_out_mic), roomOwner.getUserID(), "");
            }
            if (serviceBinder != null && serviceBinder.getService() != null) {
                serviceBinder.getService().stopSelf();
            }
            liveHaveEnded(roomId);
        }
    }
}
