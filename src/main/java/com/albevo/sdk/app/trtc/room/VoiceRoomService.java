/*
 * Keeps a voice-room session alive apart from any screen. Static helpers pack intents, and
 * onStartCommand either stops the service or leaves the current room and joins or creates another
 * through the shared AudioEngine. In onCreate the service registers as that engine's delegate, and
 * then turns engine and IM events into changes of the shared VoiceRoomModelSingle state and calls
 * on the bound screen's RoomEventListener. When no listener is set, several events go to
 * LiveMirror posts or to seat-state edits instead. The flags logoutRequested and anchorDestroyed
 * are taken from each intent, and later exitRoom and onDestroy read them to choose between
 * destroying and leaving the room.
 */
package com.albevo.sdk.app.trtc.room;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.ExamineAlertContentActivity;
import com.albevo.sdk.app.live.home.LiveInvitationManager;
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.track.LiveRoomTrack;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.app.ui.room.RoomsActivity;
import com.albevo.sdk.app.ui.room.report.LiveReportWorker;
import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.business.business.live.model.IMUserInfoConfig;
import com.albevo.sdk.business.business.live.model.MessageContentDataModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.UserGradeInfo;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolClearGhostMicModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolDollMachineModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolHotModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolRankModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolTreasureBoxModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.main.model.MsgUserInfoExt;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.business.business.model.room.RoomDetailModel;
import com.albevo.sdk.business.protocol.ProtocolExamineAlertModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import app.live.sdk.core.engine.voice.AudioEngine;
import app.live.sdk.core.engine.voice.VoiceRoomDelegate;
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks;
import app.account.UserSession;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Implements VoiceRoomDelegate so that, after setDelegate(this) in onCreate, AudioEngine calls the
 * on... handlers below until onDestroy sets the delegate to null.
 */
public class VoiceRoomService extends Service implements VoiceRoomDelegate {

    private static final String TAG = "VoiceRoomService";

    /**
     * Intent extra keys shared by the static starters and onStartCommand. A key missing from an
     * intent reads there as false, -1 or null.
     */
    private static final String EXTRA_STOP_SELF = "stopSelf";
    private static final String EXTRA_LOGOUT = "logout";
    private static final String EXTRA_IS_NEW_CREATE = "isNewCreate";
    private static final String EXTRA_LAST_ROOM_ID = "lastRoomId";
    private static final String EXTRA_ENTER_ROOM_ID = "enterRoomId";
    /**
     * Only startService puts the token. Intents from startServiceLegacy carry none, so
     * onStartCommand reads null and passes it on to enterRoom.
     */
    private static final String EXTRA_ZEGO_TOKEN = "zegoToken";
    private static final String EXTRA_ANCHOR_DESTROY = "anchorDestroy";

    /**
     * Assigned in onCreate from AudioEngine.sharedInstance(this), the same shared engine that
     * quitAndEnterRoom also reaches directly; it is null until then.
     */
    private AudioEngine voiceManager;
    /**
     * Listener of the screen that is bound at present. Null means no screen is attached: exitRoom
     * and onDestroy clear it, and most handlers then take a fallback path or drop the event.
     */
    private RoomEventListener roomCallback;
    /**
     * Set to true once a create or enter result comes back with code 0. quitAndEnterRoom reads it
     * to decide whether to exit a room before joining and whether to quit the old IM group.
     */
    private boolean roomEntered;
    /**
     * Overwritten from every intent in onStartCommand, so it is true only after a logout() intent
     * and until the next start. When true, exit results trigger voiceManager.logout and the
     * destroy branch is never chosen.
     */
    private boolean logoutRequested;
    /**
     * Overwritten from every intent like logoutRequested. It is true only after
     * stopForAnchorDestroy, and only then may exitRoom or onDestroy destroy the room rather than
     * leave it.
     */
    private boolean anchorDestroyed;
    /**
     * Created in onCreate and handed out unchanged by onBind.
     */
    private LocalBinder binder;
    /**
     * Holds at most one running report: onEntered cancels and replaces it, and onRoomExited
     * cancels it and clears the field while reporting is enabled.
     */
    private LiveReportWorker reportWorker;

    /**
     * 停止服务
     * @param context Context
     */
    public static void stopForAnchorDestroy(Context context) {
        // onStartCommand stores anchorDestroyed = true from this intent before calling stopSelf.
        // If the current user is the host and no logout was requested, onDestroy then destroys the
        // room instead of leaving it.
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra(EXTRA_STOP_SELF, true);
        intent.putExtra(EXTRA_ANCHOR_DESTROY, true);
        context.startService(intent);
    }

    /**
     * 停止服务
     *
     * @param context Context
     */
    public static void stopFromActivity(Context context) {
        // The instanceof test also rules out null. The activity's flag is set before the stop
        // request is sent.
        if (context != null && context instanceof RoomsActivity) {
            ((RoomsActivity) context).setFinishLive(true);
        }
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra(EXTRA_STOP_SELF, true);
        context.startService(intent);
    }

    /**
     * 启动服务
     *
     * @param context Context
     * @param token   Token
     * @param isNewCreate Whether to create
     * @param lastRoomId Previous room ID
     * @param enterRoomId Room ID to enter
     */
    public static void startService(Context context, String token, boolean isNewCreate, int lastRoomId, int enterRoomId) {
        // onStartCommand acts on these only when lastRoomId >= 0 and enterRoomId > 0. For example,
        // lastRoomId 0 with enterRoomId 1001 proceeds to quitAndEnterRoom, while enterRoomId 0 is
        // ignored.
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra(EXTRA_IS_NEW_CREATE, isNewCreate);
        intent.putExtra(EXTRA_LAST_ROOM_ID, lastRoomId);
        intent.putExtra(EXTRA_ENTER_ROOM_ID, enterRoomId);
        intent.putExtra(EXTRA_ZEGO_TOKEN, token);
        context.startService(intent);
    }

    /**
     * 启动服务
     *
     * @param context Context
     * @param isNewCreate Whether to create
     * @param lastRoomId Previous room ID
     * @param enterRoomId Room ID to enter
     */
    @Deprecated
    public static void startServiceLegacy(Context context, boolean isNewCreate, int lastRoomId, int enterRoomId) {
        // Same intent as startService but without the token extra, so the later create or enter
        // call receives a null token.
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra(EXTRA_IS_NEW_CREATE, isNewCreate);
        intent.putExtra(EXTRA_LAST_ROOM_ID, lastRoomId);
        intent.putExtra(EXTRA_ENTER_ROOM_ID, enterRoomId);
        context.startService(intent);
    }

    /**
     * Leaves the audio channel at once, then leaves the previous room through exitRoom when one
     * was entered, and joins the new room from that exit's result callback. When nothing was
     * entered yet, the join starts at once instead.
     */
    private void quitAndEnterRoom(String zegoToken, boolean isNewCreate, int lastRoomId, int enterRoomId) {
        AudioEngine.sharedInstance(this).leaveChannel(-1);
        // The old IM group is quit and music stopped only when switching to another id.
        // Re-entering the same id (last 1001, enter 1001) keeps the group and the music, even
        // though the room is still exited and joined again.
        if (lastRoomId != enterRoomId && roomEntered) {
            V2TIMManager.getInstance().quitGroup(String.valueOf(lastRoomId), null);

            LiveMusicController.getInstance().stop();
        }
        // Wrapping enterRoom in the exit callback makes the join wait until the engine reports the
        // old room as left.
        VoiceRoomCallbacks.ResultCallback enterRoomResultCallback = (errorCode, errorMsg) ->
                enterRoom(isNewCreate, enterRoomId, zegoToken, errorCode, errorMsg);

        // Without a prior room the callback is invoked directly with code 0 and an empty message,
        // so enterRoom runs on this thread before the method returns.
        if (roomEntered) {
            voiceManager.exitRoom(enterRoomResultCallback);
        } else {
            enterRoomResultCallback.onResult(0, "");
        }
    }

    /**
     * Result of createAndEnterRoom. On code 0 it marks the room entered, enables audio evaluation
     * and sets quality 0, then tells the listener, in this order: stream stopped, room entered and
     * create success with the room id. On failure the listener gets the state change and then
     * onEndLive with the message and room id.
     */
    private void onRoomCreated(int enterRoomId, int errorCode, String errorMsg) {
        if (errorCode == 0) {
            roomEntered = true;
            voiceManager.enableAudioEvaluation(true);
            voiceManager.setAudioQuality(0);
            if (roomCallback != null) {
                roomCallback.onStreamStopped();
                roomCallback.onRoomEntered();

                roomCallback.onThirdCreateSuccess(enterRoomId);
            }
        } else {
            if (roomCallback != null) {
                roomCallback.onRoomStateChanged(errorMsg, errorCode);
            }
            if (roomCallback != null) {
                roomCallback.onEndLive(errorMsg, enterRoomId);
            }
        }
    }

    /**
     * Result of enterRoom4Zego. Success does the same steps as onRoomCreated except
     * onThirdCreateSuccess. Failure only reports the state change and does not end the live.
     */
    private void onRoomEnteredResult(int errorCode, String errorMsg) {
        if (errorCode == 0) {
            roomEntered = true;
            voiceManager.enableAudioEvaluation(true);
            voiceManager.setAudioQuality(0);
            if (roomCallback != null) {
                roomCallback.onStreamStopped();
                roomCallback.onRoomEntered();
            }
        } else {
            if (roomCallback != null) {
                roomCallback.onRoomStateChanged(errorMsg, errorCode);
            }
        }
    }

    /**
     * Called from quitAndEnterRoom's exit callback. It resets voice effects and then either
     * creates the room or joins it, and the outcome arrives in onRoomCreated or
     * onRoomEnteredResult.
     */
    private void enterRoom(boolean isNewCreate, int enterRoomId, String zegoToken, int errorCode, String errorMsg) {
        voiceManager.resetVoiceEffect();
        // A new room is created with its id as the name and the token in its RoomParam. An existing
        // room is joined through enterRoom4Zego with the same token.
        if (isNewCreate) {
            RoomModels.RoomParam roomParam = new RoomModels.RoomParam();
            roomParam.roomName = String.valueOf(enterRoomId);
            roomParam.token = zegoToken;
            // enterRoomId is captured so that onRoomCreated can pass it to onThirdCreateSuccess or
            // onEndLive.
            voiceManager.createAndEnterRoom(enterRoomId, roomParam, (errorCode1, errorMsg1) ->
                    onRoomCreated(enterRoomId, errorCode1, errorMsg1));
        } else {
            voiceManager.enterRoom4Zego(enterRoomId, zegoToken, (errorCode1, errorMsg1) ->
                    onRoomEnteredResult(errorCode1, errorMsg1));
        }
    }

    /**
     * Exit result for exits started by exitRoom. A requested logout runs only after this result
     * arrives. Tracking happens only when start was true, with the success label and empty detail
     * on code 0, otherwise the failure label and detail such as "code:1002, msg:timeout" for code
     * 1002 and message "timeout".
     */
    private void onExitRoomResult(boolean start, int roomId, int liveNum, long duration, int code, String errMsg) {
        if (logoutRequested) {
            voiceManager.logout(null);
        }
        if (code == 0) {
            if (start) {
                LiveRoomTrack.INSTANCE.trackLeaveRoomResult("成功", "", roomId, liveNum, "语音", duration);
            }
        } else {
            if (start) {
                LiveRoomTrack.INSTANCE.trackLeaveRoomResult("失败", "code:" + code + ", msg:" + errMsg, roomId, liveNum, "语音", duration);
            }
        }

    }

    /**
     * Decides how an audience member announced by the engine is shown, using the first user of the
     * lookup. Level comes from the "ext" grade, or -1 if that grade has no icon. A user passing
     * hasLevel is announced through onAudienceEnter unless invisible. A user who does not pass
     * gets an enter line on the public screen whenever the screen is enabled, whether invisible or
     * not.
     */
    private void onUserInfoLoaded(int errCode, String message, List<RoomModels.UserInfo> users) {
        if (errCode != 0 || CollectionUtils.size(users) <= 0) {
            // 错误处理，暂时不处理
        } else {
            int level = -1;
            // customInfo values are byte arrays; new String(byte[]) decodes them with the platform
            // default charset before JSON parsing.
            if (users.get(0).customInfo != null && users.get(0).customInfo.get("ext") != null) {
                MsgUserInfoExt ext = JsonUtils.fromJson(new String(users.get(0).customInfo.get("ext")), MsgUserInfoExt.class);
                if (ext != null && ext.getUserGrade() != null && StringUtils.isNotEmpty(ext.getUserGrade().getCurIcon())) {
                    level = ext.getUserGrade().getCurLevel();
                }
            }

            boolean invisible = false;
            // Invisibility is read from the "APIConf" entry; only a value of exactly 1 counts. A
            // missing entry, a failed parse or any other value leaves the user visible.
            if (users.get(0).customInfo != null && users.get(0).customInfo.get("APIConf") != null) {
                IMUserInfoConfig imUserInfoConfig = JsonUtils.fromJson(new String(users.get(0).customInfo.get("APIConf")), IMUserInfoConfig.class);
                if (imUserInfoConfig != null && imUserInfoConfig.getInvisible() == 1) {
                    invisible = true;
                }
            }

            // This check comes after both parses, so when the current user's flag is not 1 the
            // parsed level and visibility are discarded and nothing is shown.
            if (VoiceRoomModelSingle.IT.get().getCurrentUser().getDoImCallback() != 1) {
                return;
            }

            if (roomCallback != null) {
                // level stays -1 when "ext" is missing, unparsable or has an empty icon, and that
                // -1 is what hasLevel receives.
                if (RoomConfigModel.getInstance().hasLevel("jftx", level)) {
                    if (!invisible) {
                        roomCallback.onAudienceEnter(users.get(0));
                    }
                } else {
                    if (VoiceRoomModelSingle.IT.get().getRoomUserState().isScreenEnabled()) {
                        RoomModels.UserInfo userInfo = users.get(0);
                        MultiModel msgModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildEnterMessage(userInfo);
                        roomCallback.onScreenMessage(msgModel);
                    }
                }
            }
        }
    }

    /**
     * This mirrors onExitRoomResult and is used for the exit started from onDestroy.
     */
    private void onDestroyExitResult(boolean start, int roomId, int liveNum, long duration, int code, String errMsg) {
        // Same handling as onExitRoomResult, for the exit started by onDestroy. The logout waits
        // for the exit result, and tracking again depends on start.
        if (logoutRequested) {
            voiceManager.logout(null);
        }
        if (code == 0) {
            if (start) {
                LiveRoomTrack.INSTANCE.trackLeaveRoomResult("成功", "", roomId, liveNum, "语音", duration);
            }
        } else {
            if (start) {
                LiveRoomTrack.INSTANCE.trackLeaveRoomResult("失败", "code:" + code + ", msg:" + errMsg, roomId, liveNum, "语音", duration);
            }
        }
    }

    /**
     * onStartCommand stores logoutRequested = true and stops. Because the flag is set, onDestroy
     * takes the exitRoom branch, and onDestroyExitResult then calls voiceManager.logout once the
     * exit result arrives.
     */
    public static void logout(Context context) {
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra(EXTRA_STOP_SELF, true);
        intent.putExtra(EXTRA_LOGOUT, true);
        context.startService(intent);
    }

    /**
     * Lets in-process clients that bind get this instance and call setRoomCallback or exitRoom on
     * it directly.
     */
    public class LocalBinder extends Binder {

        public VoiceRoomService getService() {
            return VoiceRoomService.this;
        }
    }

    /**
     * Passing null detaches the screen, and handlers switch to their fallback paths.
     */
    public void setRoomCallback(RoomEventListener roomCallback) {
        this.roomCallback = roomCallback;
    }

    /**
     * Called by onStartCommand right after the join is requested, before any join result, so
     * reporting starts even if the join later fails. An earlier worker is cancelled before the new
     * one starts.
     */
    public void onEntered() {
        Logger.debug(TAG, "enterRoomed");
        if (UserSession.AppConfig.isReportEnabled()) {
            if (reportWorker != null) {
                reportWorker.cancelReport();
            }
            reportWorker = new LiveReportWorker();
            reportWorker.startReport();
        }
    }

    /**
     * With isPause true the room stays joined: only the quit tracking runs (when the room had
     * started) and the listener is cleared. With isPause false it also records the leave, stops
     * music, exits or destroys the room, and marks the user out of the room.
     */
    public void exitRoom(boolean isPause) {
        Logger.debug(TAG, "exitRoom onPause = " + isPause);
        RoomDetailModel model = VoiceRoomModelSingle.IT.get().getRoomDetail();
        int roomId = model.getRoomNum();
        int liveNum = model.getLiveNum();
        // Seconds since creation, using integer division: 125_400 ms elapsed gives 125. With
        // createTime 0 the value is the whole current epoch in seconds, but start is then false
        // and no tracking uses it.
        long duration = (System.currentTimeMillis() - VoiceRoomModelSingle.IT.get().getRoomDetail().getCreateTime()) / 1000;
        // start is true only when both liveNum and createTime are positive. For example, liveNum 0
        // makes it false, and no leave or leave-result events are recorded.
        boolean start = true;
        if (model.getLiveNum() > 0 && model.getCreateTime() > 0) {
            start = true;
        } else {
            start = false;
        }

        if (model.getLiveNum() > 0 && model.getCreateTime() > 0) {
            // The quit event computes its own duration from a fresh clock reading rather than
            // reusing duration.
            TrackReporter.trackRoomQuit(model.getRoomNum(),
                    model.getLiveNum(),
                    model.getLiveName(),
                    (System.currentTimeMillis() - model.getCreateTime()) / 1000,
                    VoiceRoomService.this.getString(R.string.track_normal),
                    VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(),
                    "");
        }

        //上报 退出房间事件
        if (!isPause && start) {
            LiveRoomTrack.INSTANCE.trackLeaveRoom(roomId, liveNum, "语音", duration);
        }

        if (!isPause) {
            LiveMusicController.getInstance().stop();

            // The room is destroyed only when all three hold: no logout requested, anchorDestroyed
            // set, and the current user is the host. A host stopped through stopForAnchorDestroy
            // destroys it; a host logging out, or any non-host, just exits.
            if (logoutRequested || !anchorDestroyed || !StringUtils.equals(VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(),
                    VoiceRoomModelSingle.IT.get().getHostUser().getUserID())) {
                boolean finalStart = start;
                voiceManager.exitRoom((errorCode, desc) -> {
                    onExitRoomResult(finalStart, roomId, liveNum, duration, errorCode, desc);

                });
            } else {
                boolean finalStart1 = start;
                // The destroy result is only tracked. No logout is needed because this branch is
                // reached only when logoutRequested is false.
                voiceManager.destroyRoom((errorCode, desc) -> {
                    if (errorCode == 0) {
                        if (finalStart1) {
                            LiveRoomTrack.INSTANCE.trackLeaveRoomResult("成功", "", roomId, liveNum, "语音", duration);
                        }
                    } else {
                        if (finalStart1) {
                            LiveRoomTrack.INSTANCE.trackLeaveRoomResult("失败", "code:" + errorCode + ", msg:" + desc, roomId, liveNum, "语音", duration);
                        }
                    }
                });
            }

            // These run right after the exit or destroy request, without waiting for its result
            // callback.
            VoiceRoomModelSingle.IT.get().setInRoom(false);
            onRoomExited();
        }

        // Cleared for both pause and full exit, so later engine events take the fallback paths
        // until a screen sets a listener again.
        setRoomCallback(null);
    }

    /**
     * reportWorker is nulled only while reporting is enabled. A worker started before reporting
     * was turned off is left in place.
     */
    public void onRoomExited() {
        // The debug log and the clearing happen only while reporting is enabled.
        if (UserSession.AppConfig.isReportEnabled()) {
            Logger.debug(TAG, "exitRoomed");
            if (reportWorker != null) {
                reportWorker.cancelReport();
            }
            reportWorker = null;
        }
    }

    @Override
    public void onSeatEnter(int index, RoomModels.UserInfo user) {
        // This and the other seat and signal handlers hand their arguments unchanged to
        // RoomSignalDispatcher, with this service as the first argument; roomCallback is not used.
        RoomSignalDispatcher.dispatchSeatInfo(this, index, user);
    }

    @Override
    public void onSeatInfoUpdate(List<RoomModels.SeatInfo> seatInfoList) {
        RoomSignalDispatcher.dispatchVolumes(this, seatInfoList);
    }

    @Override
    public void onSeatExit(int index, RoomModels.UserInfo user) {
        RoomSignalDispatcher.dispatchSeatStatus(this, index, user);
    }

    @Override
    public void onAudienceEnter(RoomModels.UserInfo userInfo) {
        // Without the engine no lookup is made and the event is dropped. Otherwise the user's
        // details are fetched for that one id, and onUserInfoLoaded decides what to show.
        if (voiceManager == null) {
            return;
        }
        voiceManager.getUserInfoList(Collections.singletonList(userInfo.userId),
                (errorCode, desc, users) -> onUserInfoLoaded(errorCode, desc, users));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the LocalBinder made in onCreate; before onCreate this is null.
        return binder;
    }

    @Override
    public void onConnectionRecovery() {
        if (roomCallback != null) {
            roomCallback.onConnectionRecovery();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder exists before onBind can be called, as the service lifecycle runs onCreate
        // first.
        binder = new LocalBinder();

        voiceManager = AudioEngine.sharedInstance(this);
        // From here on the shared engine reports events to this service; onDestroy removes the
        // registration with setDelegate(null).
        voiceManager.setDelegate(this);

    }

    @Override
    public void onDestroy() {
        // Tears down in a fixed order. Report worker and listener are cleared first, so engine
        // events during teardown take fallback paths. Then come music stop, tracking, destroy or
        // exit, the minimized-room dismissal, the shared-state reset and removal as delegate.
        // Unlike exitRoom it always records the leave when the room had started.
        super.onDestroy();
        onRoomExited();
        setRoomCallback(null);

        LiveMusicController.getInstance().stop();

        RoomDetailModel model = VoiceRoomModelSingle.IT.get().getRoomDetail();
        int roomId = model.getRoomNum();
        int liveNum = model.getLiveNum();
        // Computed like exitRoom's duration, in whole seconds since createTime.
        long duration = (System.currentTimeMillis() - VoiceRoomModelSingle.IT.get().getRoomDetail().getCreateTime()) / 1000;
        boolean start = true;
        if (model.getLiveNum() > 0 && model.getCreateTime() > 0) {
            start = true;
        } else {
            start = false;
        }

        if (model.getLiveNum() > 0 && model.getCreateTime() > 0) {
            TrackReporter.trackRoomQuit(model.getRoomNum(),
                    model.getLiveNum(),
                    model.getLiveName(),
                    (System.currentTimeMillis() - model.getCreateTime()) / 1000,
                    VoiceRoomService.this.getString(R.string.track_normal),
                    VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(),
                    "");
        }

        //上报 退出房间事件
        if (start) {
            LiveRoomTrack.INSTANCE.trackLeaveRoom(roomId, liveNum, "语音", duration);
        }

        // 处理退出房间的逻辑
        if (!logoutRequested && anchorDestroyed
                && StringUtils.equals(VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(),
                VoiceRoomModelSingle.IT.get().getHostUser().getUserID())) {
            // This is the negation of exitRoom's exit condition, so both places choose destroyRoom
            // in exactly the same case: no logout, anchorDestroyed set, and current user equal to
            // the host.
            boolean finalStart = start;

            voiceManager.destroyRoom((errorCode, desc) -> {
                if (errorCode == 0) {
                    if (finalStart) {
                        LiveRoomTrack.INSTANCE.trackLeaveRoomResult("成功", "", roomId, liveNum, "语音", duration);
                    }
                } else {
                    if (finalStart) {
                        LiveRoomTrack.INSTANCE.trackLeaveRoomResult("失败", "code:" + errorCode + ", msg:" + desc, roomId, liveNum, "语音", duration);
                    }
                }
            });
        } else {
            boolean finalStart1 = start;
            // The exit result goes to onDestroyExitResult, which performs the logout when one was
            // requested.
            voiceManager.exitRoom((errorCode, desc) -> {
                onDestroyExitResult(finalStart1, roomId, liveNum, duration, errorCode, desc);
            });
        }

        // Posts the "disMissMinimizeRoom" event with an empty payload to LiveMirror subscribers.
        LiveMirror.getInstance().post("disMissMinimizeRoom", "");

        // The room left behind is cleared, as the video room service does, so that entering it
        // again loads and joins it anew; the user is no longer in a room.
        VoiceRoomModelSingle.IT.get().fullReset(false);
        VoiceRoomModelSingle.IT.get().setInRoom(false);
        // Both the shared room model and the app config are marked as out of the room.
        UserSession.AppConfig.setInRoom(false);
        // Exit and destroy results still arrive through the lambdas passed above, not through
        // delegate methods.
        voiceManager.setDelegate(null);
        // Reports the service's destruction to UserSession.AppConfig as the last step.
        UserSession.AppConfig.onServiceDestroy(this);
    }

    @Override
    public void onError(int errCode, String message) {
        // Engine errors reach the screen only while a listener is attached; otherwise they are
        // dropped.
        if (roomCallback != null) {
            roomCallback.onError(errCode, message);
        }
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        // The live number is used as the room id for group matching, here and in clear_ghost_mic.
        // Only messages with element type 3 whose group id equals that value reach the screen.
        int roomId = VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum();
        if (msg != null && msg.getElemType() == 3 && StringUtils.equals(msg.getGroupID(), String.valueOf(roomId))) {
            // The builder may return null, which is checked before anything goes on the screen.
            MultiModel multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildImageMessage(msg);
            if (roomCallback != null && multiModel != null) {
                roomCallback.onScreenMessage(multiModel);
            }
        }
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, RoomModels.UserInfo userInfo) {
        String logMessage = "onRecvRoomCustomMsg: " + cmd + ", " + message;
        // Dispatches on the command string; commands without a case fall through and are ignored.
        // Because switch on a String calls hashCode, a null cmd throws NullPointerException.
        switch (cmd) {
            // These four are only forwarded to the attached screen; with no listener they are
            // dropped and no shared state changes.
            case "albevo://give_tarot":
            case "albevo://global_gift":
            case "albevo://need_auth":
            case "albevo://global_lucky_bag": {
                if (roomCallback != null) { // 房间内
                    roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            }

            // Seat commands go to the screen when one is attached. Otherwise the minimized view is
            // told through LiveMirror and the shared seat state is updated from the payload, so
            // the seat list stays current while no screen listens.
            case "albevo://enable_seat":
            case "albevo://disable_seat":
            case "albevo://in_mic":
            case "albevo://enable_mic":
            case "albevo://disable_mic":
            case "albevo://out_mic":
            case "albevo://leave_seat":
            case "albevo://request_seat": {
                if (roomCallback != null) { //房间内
                    roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                } else { // 非当前房间
                    // 通知浮窗更新麦位信息
                    LiveMirror.getInstance().post("liveMinimizeSeatEvent", new Pair<>(cmd, message));

                    SeatModel seatModel = JsonUtils.fromJson(message, SeatModel.class);
                    if (seatModel != null) {
                        // For these two commands the seat's user id is emptied before updateSeat,
                        // so the seat is stored as unoccupied rather than holding the previous
                        // user.
                        if (StringUtils.equals(cmd, "albevo://disable_seat")
                                || StringUtils.equals(cmd, "albevo://out_mic")) { // 麦位被禁用或者用户已被下麦
                            seatModel.getProtocolUserModel().setUserID("");
                        }
                        VoiceRoomModelSingle.IT.get().getSeatState().updateSeat(seatModel);
                    }
                }
                break;
            }
            // The raw command is forwarded first, then the payload is parsed as a list of gifts.
            // Each gift gets a screen line and, while hearts are on, adds hearts to the recipient.
            case "albevo://give_gift": // 送礼物
                if (roomCallback != null) {
                    roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                Type giftType = new TypeToken<List<ProtocolGiveGiftModel>>() {
                }.getType();
                List<ProtocolGiveGiftModel> giftModels = (List<ProtocolGiveGiftModel>) JsonUtils.fromJsonType(message, giftType);
                if (CollectionUtils.isNotEmpty(giftModels)) {
                    for (ProtocolGiveGiftModel giveGiftModel : giftModels) {
                        // 送礼物通知
                        MultiModel multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildGiftMessage(giveGiftModel);
                        if (roomCallback != null) {
                            roomCallback.onScreenMessage(multiModel);
                        }
                        if (VoiceRoomModelSingle.IT.get().getRoomUserState().isHeartOpen()) {
                            // Hearts equal count times the gift's heart value parsed as an int
                            // with default 0: count 3 with heart "20" gives 60, while a
                            // non-numeric heart gives 0.
                            int heartNumber = giveGiftModel.getCount() * StringUtils.toInt(giveGiftModel.getGift().getHeart(), 0);
                            ProtocolUserModel toUser = giveGiftModel.getTo();
                            // 增加心动值（接收人变化心动值）
                            ProtocolUserModel userModel = VoiceRoomModelSingle.IT.get().getCurrentUser();
                            // The current user's own total is raised only when that user received
                            // the gift.
                            if (StringUtils.equals(userModel.getUserID(), toUser.getUserID())) {
                                userModel.appendHeart(heartNumber);
                            }
                            if (roomCallback != null) {
                                // Seat hearts are raised only while a screen listens; without one
                                // the seat state keeps its old heart values.
                                SeatModel targetSeat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(toUser.getUserID());
                                if (targetSeat != null) {
                                    targetSeat.getProtocolUserModel().appendHeart(heartNumber);
                                    roomCallback.onSeatHeartUpdated(targetSeat);
                                }
                            }
                        }
                    }
                }
                break;
            case "albevo://open_lucky_bag": // 打开福袋
                // Nothing happens when the payload does not parse; otherwise the lucky-bag line
                // and the raw command both go to the attached screen.
                ProtocolOpenLuckyBagModel openLuckyBagModel = JsonUtils.fromJson(message, ProtocolOpenLuckyBagModel.class);
                if (openLuckyBagModel != null) {
                    MultiModel multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.openLuckyBagText(this, openLuckyBagModel));
                    if (roomCallback != null) {
                        roomCallback.onScreenMessage(multiModel);
                        roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            // With a listener the command is forwarded and the method returns, skipping the
            // LiveMirror post below. Without one, the kicked user's seat is blanked and the
            // minimized view is notified.
            case "albevo://kick_out":
                if (roomCallback != null) { //房间内
                    roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                    return;
                } else {
                    // The payload is the kicked user's id. If it is the current user the service
                    // stops itself, which later runs onDestroy and its exit.
                    if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) { // 被踢出房间
                        stopSelf();
                    }
                    // 通知浮窗更新麦位信息
                    if (roomCallback != null) {
                        roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                    } else {
                        // The seat stays in the seat state, but its user id, name, avatar and
                        // heart become empty strings.
                        SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(message);
                        if (seatModel != null) {
                            seatModel.getProtocolUserModel().setUserID("");
                            seatModel.getProtocolUserModel().setUserName("");
                            seatModel.getProtocolUserModel().setAvatar("");
                            seatModel.getProtocolUserModel().setHeart("");
                        }
                    }
                }
                // Reached only when no listener was attached, because the in-room path returned
                // above.
                LiveMirror.getInstance().post("liveMinimizeSeatEvent", new Pair<>(cmd, message));
                break;
            case "albevo://open_heart":
                // Only the flag changes; existing heart values are kept.
                VoiceRoomModelSingle.IT.get().getRoomUserState().setHeartOpen(true);
                if (roomCallback != null) {
                    roomCallback.onRoomHeartUpdated();
                }
                break;
            case "albevo://close_heart":
                // Closing clears the current user's hearts to "0", resets seat hearts and turns
                // the feature off.
                VoiceRoomModelSingle.IT.get().getCurrentUser().setHeart("0");
                VoiceRoomModelSingle.IT.get().getSeatState().resetHeart();
                VoiceRoomModelSingle.IT.get().getRoomUserState().setHeartOpen(false);
                if (roomCallback != null) {
                    roomCallback.onRoomHeartUpdated();
                }
                break;
            case "albevo://clear_heart":
                // Same clearing as close_heart, but the heart feature stays on.
                VoiceRoomModelSingle.IT.get().getSeatState().resetHeart();
                VoiceRoomModelSingle.IT.get().getCurrentUser().setHeart("0");
                if (roomCallback != null) {
                    roomCallback.onRoomHeartUpdated();
                }
                break;
            case "albevo://doll_machine": // 玩娃娃机
                // The doll-machine and treasure-box results only produce a screen line; the raw
                // command is not forwarded, and a payload that fails to parse is ignored.
                ProtocolDollMachineModel dollMachineModel = JsonUtils.fromJson(message, ProtocolDollMachineModel.class);
                if (dollMachineModel != null) {
                    MultiModel multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.dollMachineDrawText(this, dollMachineModel));
                    if (roomCallback != null) {
                        roomCallback.onScreenMessage(multiModel);
                    }
                }
                break;
            case "albevo://treasure_box": // 宝箱
                ProtocolTreasureBoxModel treasureBoxModel = JsonUtils.fromJson(message, ProtocolTreasureBoxModel.class);
                if (treasureBoxModel != null) {
                    MultiModel multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.treasureBoxText(this, treasureBoxModel));
                    if (roomCallback != null) {
                        roomCallback.onScreenMessage(multiModel);
                    }
                }
                break;
            case "albevo://followed_anchor": // 用户关注了主播
                // The payload is inserted into the followed_anchor string as its format argument.
                // The line is built even when no screen listens.
                MultiModel multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.colorFollowed(getString(R.string.followed_anchor, message)));
                if (roomCallback != null) {
                    roomCallback.onScreenMessage(multiModel);
                }
                break;
            case "albevo://edit_room_name": // 主播修改房间名称
                // The new name is stored in the shared room detail before forwarding, so it holds
                // even when no screen is attached.
                VoiceRoomModelSingle.IT.get().getRoomDetail().setLiveName(message);
                if (roomCallback != null) {
                    roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            case "albevo://edit_room_notice": { // 修改房间公告
                // Stored first as well; the screen gets the notice line and then the raw command.
                VoiceRoomModelSingle.IT.get().getRoomDetail().setNotice(message);
                MultiModel noticeMultiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.twoColorText(getString(R.string.room_notice), message));
                if (roomCallback != null) {
                    roomCallback.onScreenMessage(noticeMultiModel);
                    roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            }
            case "albevo://on_public_screen": // 开启公屏
                // The builder reset and the screen flag apply even without a listener. With one,
                // the tip names the anchor when the payload is exactly "anchor", and the manager
                // otherwise.
                VoiceRoomModelSingle.IT.get().getChatMessageBuilder().reset();
                VoiceRoomModelSingle.IT.get().getRoomUserState().setScreenEnabled(true);
                if (roomCallback != null) {
                    String owner = getString(R.string.manager);
                    if (StringUtils.equals(message, "anchor")) {
                        owner = getString(R.string.anchor);
                    }
                    String text = getString(R.string.open_room_msg_tips, owner);
                    VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.highlightText(text));
                    String notice = RoomConfigModel.getInstance().getPublicNotice();
                    if (StringUtils.isNotEmpty(notice)) {
                        VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.twoColorText(getString(R.string.public_notice), notice));
                    }
                    RoomDetailModel roomModel = VoiceRoomModelSingle.IT.get().getRoomDetail();
                    // The room detail's cover value is used as the text under the room-notice
                    // label, and only when non-empty.
                    if (StringUtils.isNotEmpty(roomModel.getCover())) {
                        VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.twoColorText(getString(R.string.room_notice), roomModel.getCover()));
                    }
                    roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            case "albevo://off_public_screen": // 关闭公屏
                // Same reset as on_public_screen, but the flag is turned off and only the closing
                // tip is built.
                VoiceRoomModelSingle.IT.get().getChatMessageBuilder().reset();
                VoiceRoomModelSingle.IT.get().getRoomUserState().setScreenEnabled(false);
                if (roomCallback != null) {
                    String owner = getString(R.string.manager);
                    if (StringUtils.equals(message, "anchor")) {
                        owner = getString(R.string.anchor);
                    }
                    String text = getString(R.string.close_room_msg_tips, owner);
                    VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.highlightText(text));
                    roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            case "albevo://add_admin": // 添加管理员
                // The payload is a comma-separated id list. For example, "12,34,56" with current
                // user "34" makes that user admin and forwards once, as the loop stops at the
                // first match. A user with role "root" keeps it.
                String[] managers = message.split(",");
                for (String id : managers) {
                    if (StringUtils.equals(id, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())
                            && !StringUtils.equals(VoiceRoomModelSingle.IT.get().getRoleInfo().getRole(), "root")) {
                        VoiceRoomModelSingle.IT.get().getRoleInfo().setRole("admin");
                        if (roomCallback != null) {
                            roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                        }
                        break;
                    }
                }
                break;
            case "albevo://del_admin": // 删除管理员
                // Unlike add_admin, the payload is a single id. A matching non-root user drops to
                // "audience".
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())
                        && !StringUtils.equals(VoiceRoomModelSingle.IT.get().getRoleInfo().getRole(), "root")) {
                    VoiceRoomModelSingle.IT.get().getRoleInfo().setRole("audience");
                    if (roomCallback != null) {
                        roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            case "albevo://refresh_hot": //更新热度
                // The heat value is stored in the shared user state even without a screen, and
                // forwarded only if one is attached.
                ProtocolHotModel protocolHotModel = JsonUtils.fromJson(message, ProtocolHotModel.class);
                if (protocolHotModel != null) {
                    VoiceRoomModelSingle.IT.get().getRoomUserState().setHot(protocolHotModel.getHot());
                    if (roomCallback != null) {
                        roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            case "albevo://refresh_rank_list": // 刷新排行榜
                // The rank list is stored on the shared model first, so a screen attached later
                // can read it.
                ProtocolRankModel protocolRankModel = JsonUtils.fromJson(message, ProtocolRankModel.class);
                if (protocolRankModel != null) {
                    VoiceRoomModelSingle.IT.get().getRankInfo().setRankList(protocolRankModel.getRankList());
                    if (roomCallback != null) {
                        roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            case "albevo://enable_msg": // 启用消息
                // Only a payload equal to the current user's id changes that user's message
                // permission and adds a tip line; disable_msg below does the same in reverse.
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    VoiceRoomModelSingle.IT.get().getRoleInfo().setMsgEnabled(true);
                    MultiModel tipsMultiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.enable_msg)));
                    if (roomCallback != null) {
                        roomCallback.onScreenMessage(tipsMultiModel);
                    }
                }
                break;
            case "albevo://disable_msg": // 禁用消息
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    VoiceRoomModelSingle.IT.get().getRoleInfo().setMsgEnabled(false);
                    MultiModel tipsMultiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.disabled_msg)));
                    if (roomCallback != null) {
                        roomCallback.onScreenMessage(tipsMultiModel);
                    }
                }
                break;
            case "albevo://clear_ghost_mic": // 清除麦位
                ProtocolClearGhostMicModel clearGhostMicModel = JsonUtils.fromJson(message, ProtocolClearGhostMicModel.class);
                if (clearGhostMicModel != null) {
                    // uids is a comma-separated list. The room check compares the live number with
                    // roomID, so for uids "7,8", liveNum 500, roomID 500 and current user "8", the
                    // user is switched to audience and the command forwarded. A different roomID
                    // changes nothing.
                    String[] updateUids = clearGhostMicModel.getUids().split(",");
                    for (String id : updateUids) {
                        // 是否房间内清除麦位
                        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum() == clearGhostMicModel.getRoomID()) {
                            if (StringUtils.equals(VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(), id)) {
                                // 当前用户下麦
                                voiceManager.switchToAudience(); // 下麦
                                if (roomCallback != null) {
                                    roomCallback.onRecvRoomCustomMsg(cmd, message, userInfo);
                                }
                                // The break ends the loop over ids, so the switch and forward
                                // happen at most once.
                                break;
                            }
                        }
                    }
                }
                break;
            case "albevo://examine_alert": // 接收官方通知
            {
                ProtocolExamineAlertModel alertModel = JsonUtils.fromJson(message, ProtocolExamineAlertModel.class);
                if (alertModel != null) {
                    // In the background the alert opens its own activity, but only for a user who
                    // holds a seat. In the foreground it goes to the screen through
                    // onExamineAlertMessage, and is dropped when none is attached.
                    if (LiveInvitationManager.getInstance().isPaused()) {//退到后台时
                        if (VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID()) != null) {
                            Intent intent = new Intent(this, ExamineAlertContentActivity.class);
                            // The activity is started from a Service context, which has no task of
                            // its own, so Android requires FLAG_ACTIVITY_NEW_TASK here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("key_dialog_content", alertModel.getAlertContent());
                            startActivity(intent);
                        }
                    } else {
                        if (roomCallback != null) {
                            roomCallback.onExamineAlertMessage(cmd, alertModel.getRoomType(), alertModel.getAlertContent());
                        }
                    }
                }
                break;
            }
            case "albevo://join_live_session": { // 用户进入直播间
                // Builds a UserInfo from the payload's uid, nickname and first small grade icon,
                // stored as JSON under "ext" like the data onUserInfoLoaded reads. An empty icon
                // list returns from the whole method and shows nothing.
                MessageContentDataModel.MessageModel messageModel = JsonUtils.fromJson(message, MessageContentDataModel.MessageModel.class);
                if (messageModel != null) {
                    int wealthLevel = messageModel.getGrade().getWealthLevel();
                    if (roomCallback != null) {
                        RoomModels.UserInfo enterUser = new RoomModels.UserInfo();
                        enterUser.userId = messageModel.getUid();
                        enterUser.userName = messageModel.getNickname();
                        UserGradeInfo gradeInfo = new UserGradeInfo();
                        if (CollectionUtils.isEmpty(messageModel.getGrade().getIcon())) {
                            return;
                        }
                        gradeInfo.setCurIcon(messageModel.getGrade().getIcon().get(0).getIconSmall());
                        MsgUserInfoExt ext = new MsgUserInfoExt();
                        ext.setUserGrade(gradeInfo);
                        enterUser.customInfo.put("ext", JsonUtils.toJson(ext).getBytes());
                        // 主播进入时直接上公屏
                        if (StringUtils.equals(VoiceRoomModelSingle.IT.get().getHostUser().getUserID(), enterUser.userId)) {
                            if (roomCallback != null) {
                                MultiModel enterMultiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildEnterMessage(enterUser);
                                roomCallback.onScreenMessage(enterMultiModel);
                            }
                            break;
                        }
                        // A visitor whose wealth level passes hasLevel is announced through
                        // onAudienceEnter. Unlike onUserInfoLoaded, no invisibility check is made
                        // here.
                        if (RoomConfigModel.getInstance().hasLevel("jftx", wealthLevel)) {
                            roomCallback.onAudienceEnter(enterUser);
                            break;
                        }
                        if (VoiceRoomModelSingle.IT.get().getRoomUserState().isScreenEnabled()) {
                            MultiModel enterMultiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildEnterMessage(enterUser);
                            roomCallback.onScreenMessage(enterMultiModel);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRecvRoomTextMsg(String message, RoomModels.UserInfo userInfo) {
        // The text is parsed with the sender's id; a null result, or no listener, leaves the
        // screen unchanged.
        MultiModel multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().parseTextMessage(userInfo.userId, message, userInfo);
        if (roomCallback != null && multiModel != null) {
            roomCallback.onScreenMessage(multiModel);
        }
    }

    @Override
    public void onRoomDestroy(String roomId) {
        // The shared model is reset before anyone is told, so listeners see the cleared state.
        VoiceRoomModelSingle.IT.get().fullReset(false);
        if (roomCallback != null) {
            roomCallback.onRoomDestroy(roomId);
        } else {
            // With this service as context the RoomsActivity step in stopFromActivity is skipped,
            // and only the stop intent is sent to the service itself.
            stopFromActivity(this);
        }
        // After the reset the user is no longer in a room.
        if (VoiceRoomModelSingle.IT.get() != null) {
            VoiceRoomModelSingle.IT.get().setInRoom(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each intent overwrites logoutRequested and anchorDestroyed, so a later start without
        // those extras sets both back to false.
        boolean stopSelf = intent.getBooleanExtra(EXTRA_STOP_SELF, false);
        logoutRequested = intent.getBooleanExtra(EXTRA_LOGOUT, false);
        anchorDestroyed = intent.getBooleanExtra(EXTRA_ANCHOR_DESTROY, false);
        if (stopSelf) {
            stopSelf();
            // START_NOT_STICKY tells Android not to restart the service after it is killed unless
            // new start intents are pending.
            return START_NOT_STICKY;
        }

        boolean isNewCreate = intent.getBooleanExtra(EXTRA_IS_NEW_CREATE, false);
        int lastRoomId = intent.getIntExtra(EXTRA_LAST_ROOM_ID, -1);
        int enterRoomId = intent.getIntExtra(EXTRA_ENTER_ROOM_ID, -1);
        String zegoToken = intent.getStringExtra(EXTRA_ZEGO_TOKEN);

        // For example, lastRoomId -1 (the default when the extra is absent) or enterRoomId 0 falls
        // into the empty branch: no join, no report worker.
        if (lastRoomId < 0 || enterRoomId <= 0) {   // 参数不合法

        } else {    // 退出当前房间，进入新房间
            quitAndEnterRoom(zegoToken, isNewCreate, lastRoomId, enterRoomId);
            // Runs right after the join is requested, without waiting for its result.
            onEntered();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTRTCAnchorEnter(String userId) {
        // The anchor enter and exit events, and token expiry below, are only forwarded to an
        // attached screen; with none they are dropped.
        if (roomCallback != null) {
            roomCallback.onTRTCAnchorEnter(userId);
        }
    }

    @Override
    public void onTRTCAnchorExit(String userId) {
        if (roomCallback != null) {
            roomCallback.onTRTCAnchorExit(userId);
        }
    }

    @Override
    public void onTokenPrivilegeWillExpire() {
        if (roomCallback != null) {
            roomCallback.onTokenPrivilegeWillExpire();
        }
    }

    @Override
    public void onUserVoiceEnd() {
        // Without a screen, the minimized view receives a "liveMinimizeVoiceEvent" post with false
        // here and true on volume updates below.
        if (roomCallback != null) {
            roomCallback.onUserVoiceEnd();
        } else {
            LiveMirror.getInstance().post("liveMinimizeVoiceEvent", false);
        }
    }

    @Override
    public void onUserVolumeUpdate(List<RTCVolumeInfo> list) {
        if (roomCallback != null) {
            roomCallback.onUserVolumeUpdate(list);
        } else {
            LiveMirror.getInstance().post("liveMinimizeVoiceEvent", true);
        }
    }

    @Override
    public void onAudienceExit(RoomModels.UserInfo userInfo) {
        // Like the seat handlers, this and the invitation, room-info, seat-state and warning
        // handlers below pass their arguments unchanged to RoomSignalDispatcher.
        RoomSignalDispatcher.dispatchRoomInfo(this, userInfo);
    }

    @Override
    public void onDebugLog(String message) {
        RoomSignalDispatcher.dispatchRoomId(this, message);
    }

    @Override
    public void onInvitationCancelled(String inviteId, String invitee) {
        RoomSignalDispatcher.dispatchPairA(this, inviteId, invitee);
    }

    @Override
    public void onInviteeAccepted(String inviteId, String identifier) {
        RoomSignalDispatcher.dispatchPairB(this, inviteId, identifier);
    }

    @Override
    public void onInviteeRejected(String inviteId, String identifier) {
        RoomSignalDispatcher.dispatchPairC(this, inviteId, identifier);
    }

    @Override
    public void onReceiveNewInvitation(String inviteId, String inviter, String cmd, String content) {
        // All four invitation values go to the dispatcher in the order the engine supplies them.
        RoomSignalDispatcher.dispatchQuad(this, inviteId, inviter, cmd, content);
    }

    @Override
    public void onRoomInfoChange(RoomModels.TXRoomInfo2 txRoomInfo2) {
        RoomSignalDispatcher.dispatchList(this, txRoomInfo2);
    }

    @Override
    public void onSeatClose(int index, boolean isClose) {
        RoomSignalDispatcher.dispatchMuteState(this, index, isClose);
    }

    @Override
    public void onSeatMute(int index, boolean isMute) {
        RoomSignalDispatcher.dispatchSpeakState(this, index, isMute);
    }

    @Override
    public void onWarning(int warningCode, String message) {
        // The warning code and message are passed on unchanged, with no listener call.
        RoomSignalDispatcher.dispatchIndexed(this, warningCode, message);
    }
}
