/*
 * Keeps a live video room running inside an Android service, so the room survives page changes,
 * and relays its events to one attached page. Callers start it through the static helpers, whose
 * intent extras onStartCommand reads. A start request quits the previous room if needed, then
 * joins or creates the new one through the shared LiveRoomManager, and starts the report worker.
 * Room events arrive through the RoomDelegate callbacks. Those callbacks update the shared
 * VoiceRoomModelSingle state and turn messages into screen items for the RoomCallback listener.
 * Teardown runs from leaveRoom or onDestroy.
 */
package com.albevo.sdk.app.ui.room;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.track.LiveRoomTrack;
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.app.ui.room.report.LiveReportWorker;
import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.basic.live.video.zego.ZegoVideoRoom;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.business.business.live.model.IMUserInfoConfig;
import com.albevo.sdk.business.business.live.model.MessageContentDataModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.UserGradeInfo;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolDollMachineModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolHotModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolPkStatus;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolRankModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolTreasureBoxModel;
import com.albevo.sdk.business.business.main.model.MsgUserInfoExt;
import com.albevo.sdk.business.business.model.room.RoomDetailModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.business.protocol.ProtocolExamineAlertModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.account.UserSession;
import app.live.room.LiveRoomCallbacks;
import app.live.room.LiveRoomManager;
import app.live.room.RoomDelegate;
import app.live.room.RoomEventHelper;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public class VideoRoomService extends Service implements RoomDelegate {

    private static final String logTag = "VideoRoomService";

    /**
     * Intent extra keys. The static helpers write them and onStartCommand reads them back, so a
     * key must match on both sides.
     */
    private static final String extraStopSelf = "stopSelf";
    private static final String extraIsNewCreate = "isNewCreate";
    private static final String extraLastRoomId = "lastRoomId";
    private static final String extraEnterRoomId = "enterRoomId";
    private static final String extraAnchorDestroy = "anchorDestroy";

    /**
     * Sends a stop request that also sets anchorDestroy. When the current user is the host,
     * onDestroy then destroys the room instead of only exiting it.
     */
    public static void stopForAnchorDestroy(Context context) {
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(extraStopSelf, true);
        intent.putExtra(extraAnchorDestroy, true);
        context.startService(intent);
    }

    public static void stopByHost(Context context) {
        // Only a RoomsActivity caller gets the finish flag; any other context just sends the stop
        // request.
        if (context != null && context instanceof RoomsActivity) {
            ((RoomsActivity) context).setFinishLive(true);
        }

        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(extraStopSelf, true);
        context.startService(intent);
    }

    /**
     * Asks the service to move from lastRoomId into enterRoomId. onStartCommand ignores the
     * request unless lastRoomId >= 0 and enterRoomId > 0. For example (false, 0, 1234) is
     * accepted, while (false, 5, 0) is dropped.
     */
    public static void startRoomService(Context context, boolean isNewCreate, int lastRoomId, int enterRoomId) {
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(extraIsNewCreate, isNewCreate);
        intent.putExtra(extraLastRoomId, lastRoomId);
        intent.putExtra(extraEnterRoomId, enterRoomId);
        context.startService(intent);
    }

    /**
     * Created in onCreate and returned from onBind. Callers in the same process use it to reach
     * this service instance directly.
     */
    private LocalBinder binder;

    /**
     * The single page that receives room events. Every callback checks it for null, because events
     * can arrive while no page is attached.
     */
    private RoomCallback listener;

    /**
     * A shared instance taken from ZegoVideoRoom. This service becomes its delegate in onCreate
     * and stops being its delegate in onDestroy.
     */
    private LiveRoomManager roomManager;
    /**
     * Set to true after a create or enter succeeds. switchRoom reads it to decide whether the
     * current room must be exited before joining the next one.
     */
    private boolean roomEntered;
    /**
     * The running report worker, or null. enterRoomed replaces it and onExitRoomed cancels it,
     * both only when reporting is enabled.
     */
    private LiveReportWorker roomReport;
    /**
     * Rewritten by every start command. A plain start request after stopForAnchorDestroy resets it
     * to false.
     */
    private boolean anchorDestroy;

    // ---------------------------------------------------------------------------------------------
    // Service
    // ---------------------------------------------------------------------------------------------

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();

        roomManager = ZegoVideoRoom.sharedInstance(AppContext.getContext());
        // Registering as delegate routes all room engine events to the RoomDelegate overrides
        // below.
        roomManager.setDelegate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isStopSelf = intent.getBooleanExtra(extraStopSelf, false);
        // Read before the stop check, so both stop and start commands set it. onDestroy and
        // leaveRoom read it later to choose between destroying the room and exiting it.
        anchorDestroy = intent.getBooleanExtra(extraAnchorDestroy, false);
        if (isStopSelf) {
            // stopSelf leads to onDestroy, which holds all the teardown. Nothing is torn down
            // here.
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        boolean isNewCreate = intent.getBooleanExtra(extraIsNewCreate, false);
        int lastRoomId = intent.getIntExtra(extraLastRoomId, -1);
        int enterRoomId = intent.getIntExtra(extraEnterRoomId, -1);
        // Missing extras default to -1, so an intent that carries no room ids is ignored. For
        // example, a start with lastRoomId -1 returns without touching the room.
        if (lastRoomId < 0 || enterRoomId <= 0) {
            return Service.START_NOT_STICKY;
        }

        // switchRoom works asynchronously. enterRoomed starts the report worker right away,
        // without waiting for the join result.
        switchRoom(isNewCreate, lastRoomId, enterRoomId);
        enterRoomed();

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The report worker stops and the listener detaches first, so no page receives callbacks
        // while the room is torn down below.
        onExitRoomed();
        setListener(null);
        LiveMusicController.getInstance().stop();
        VoiceRoomModelSingle roomModel = VoiceRoomModelSingle.IT;
        RoomDetailModel detailModel = roomModel.get().getRoomDetail();
        // A quit is tracked only when both the live number and the create time are positive. The
        // duration is in whole seconds: 95,400 ms since createTime gives 95, because integer
        // division truncates.
        if (detailModel.getLiveNum() > 0 && detailModel.getCreateTime() > 0) {
            TrackReporter.trackRoomQuit(detailModel.getRoomNum(), detailModel.getLiveNum(), detailModel.getLiveName(), (System.currentTimeMillis() - detailModel.getCreateTime()) / 1000, getString(R.string.track_normal), roomModel.get().getCurrentUser().getUserID(), "");
        }
        // The room is destroyed only when a stop came through stopForAnchorDestroy and the current
        // user id equals the host id. Every other case just exits.
        if (anchorDestroy && StringUtils.equals(roomModel.get().getCurrentUser().getUserID(), roomModel.get().getHostUser().getUserID())) {
            roomManager.destroyRoom(null);
        } else {
            roomManager.exitRoom(null, true);
        }
        if (roomModel.get() != null) {
            // fullReset(true) here, whereas onRoomDestroy calls fullReset(false).
            roomModel.get().fullReset(true);
        }
        //关闭最小化窗口
        LiveMirror.get().post("disMissMinimizeRoom", "");
        // The delegate is cleared after destroyRoom or exitRoom has been issued. Engine events
        // that come after this line no longer reach the service.
        roomManager.setDelegate(null);
        UserSession.AppConfig.onServiceDestroy(this);
    }

    public void setListener(RoomCallback listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener only while it is the given one, so a page going away does not drop the
     * listener that another page set since.
     */
    public void removeListener(RoomCallback listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Hands the running service instance to bound callers, which can then call setListener,
     * leaveRoom and the other public methods.
     */
    public class LocalBinder extends Binder {
        public VideoRoomService getService() {
            return VideoRoomService.this;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Room
    // ---------------------------------------------------------------------------------------------

    public void enterRoomed() {
        // Any running worker is cancelled before a new one starts, so repeated start commands
        // leave at most one report worker. When reporting is disabled, nothing happens.
        Logger.log(logTag, "enterRoomed");
        if (UserSession.AppConfig.isReportEnabled()) {
            if (roomReport != null) {
                roomReport.cancelReport();
            }
            roomReport = new LiveReportWorker();
            roomReport.startReport();
        }
    }

    /**
     * Mirrors enterRoomed. Both leaveRoom and onDestroy call it, and a second call finds the
     * worker already null.
     */
    public void onExitRoomed() {
        if (UserSession.AppConfig.isReportEnabled()) {
            Logger.log(logTag, "exitRoomed");
            if (roomReport != null) {
                roomReport.cancelReport();
            }
            roomReport = null;
        }
    }

    private void switchRoom(boolean isNewCreate, int lastRoomId, int enterRoomId) {
        // When the ids differ, the IM group named after the previous room id is left and music
        // stops. When they match, for example 1234 to 1234, the group membership and the music are
        // kept.
        if (lastRoomId != enterRoomId) {
            V2TIMManager.getInstance().quitGroup(String.valueOf(lastRoomId), null);
            LiveMusicController.getInstance().stop();
        }

        // The join is wrapped in a callback so that, when a room is already entered, it runs only
        // after exitRoom reports back.
        LiveRoomCallbacks.ResultCallback resultCallback = (code, msg) -> joinRoom(isNewCreate, enterRoomId, code, msg);

        if (roomEntered) {
            roomManager.exitRoom(resultCallback, false);
        } else {
            // With no room entered yet, there is nothing to exit, so the join runs at once with a
            // success code.
            resultCallback.onResult(0, "");
        }
    }

    private void joinRoom(boolean isNewCreate, int enterRoomId, int code, String msg) {

        // The voice effect is reset before every join, so settings from a previous room do not
        // carry over.
        roomManager.resetVoiceEffect();
        if (isNewCreate) {
            RoomModels.RoomParam roomParam = new RoomModels.RoomParam();
            // A newly created room is named by its id as text; for example, 1234 becomes "1234".
            roomParam.roomName = String.valueOf(enterRoomId);
            roomManager.createAndEnterRoom(enterRoomId, roomParam, (errorCode, errorMessage) -> onCreateRoomResult(enterRoomId, errorCode, errorMessage));
        } else {
            roomManager.enterRoom(enterRoomId, (errorCode, errorMessage) -> onEnterRoomResult(errorCode, errorMessage));
        }
    }

    /**
     * On failure the page gets onEndLive with the engine message. On success, roomEntered is set
     * even when no page is attached, and the page then gets onRoomEntered followed by
     * onThirdCreateSuccess.
     */
    private void onCreateRoomResult(int roomId, int errorCode, String errorMessage) {
        if (errorCode != 0) {
            if (listener != null) {
                listener.onEndLive(errorMessage, roomId);
            }
        } else {
            roomEntered = true;
            if (listener != null) {
                listener.onRoomEntered();
                listener.onThirdCreateSuccess(roomId);
            }
        }
    }

    /**
     * An enter result goes to the page as onRoomEntered or as onError carrying the engine's code
     * and message. Only success changes roomEntered.
     */
    private void onEnterRoomResult(int code, String msg) {
        if (code == 0) {
            roomEntered = true;
            if (listener != null) {
                listener.onRoomEntered();
            }
        } else {
            if (listener != null) {
                listener.onError(code, msg);
            }
        }
    }

    /**
     * Required by RoomDelegate; this service does nothing with token events.
     */
    @Override
    public void onRequestToken() {

    }

    @Override
    public void onTokenPrivilegeWillExpire() {

    }

    /**
     * Engine errors go straight to the page and change no state in this service.
     */
    @Override
    public void onError(int error, String errMsg) {
        if (listener != null) {
            listener.onError(error, errMsg);
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg) {
        // Warnings and debug logs go to RoomEventHelper, with this service as the context.
        RoomEventHelper.onWarning(this, warningCode, warningMsg);
    }

    @Override
    public void onDebugLog(String msg) {
        RoomEventHelper.onDebugLog(this, msg);
    }

    /**
     * These channel and user-join events have no effect in this service.
     */
    @Override
    public void onJoinChannelSuccess(@NonNull String channel, int uid, int elapsed) {

    }

    @Override
    public void onJoinChannelFail(@NonNull String channel, int uid, int errorCode) {

    }

    @Override
    public void onRtcLeaveChannel() {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {

    }

    @Override
    public void onRoomInfoChange(RoomModels.TXRoomInfo2 info) {
        // Room info changes go to RoomEventHelper, with this service as the context.
        RoomEventHelper.onRoomInfoChange(this, info);
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage message) {
        VoiceRoomModelSingle roomModel = VoiceRoomModelSingle.IT;
        // The room detail's live number is used as the IM group id, so only messages from the
        // current room's group pass.
        int roomId = roomModel.get().getRoomDetail().getLiveNum();
        // Only messages whose element type is 3 are shown, and they are built as image messages. A
        // null build result is dropped.
        if (message != null && message.getElemType() == 3 && StringUtils.equals(message.getGroupID(), String.valueOf(roomId))) {
            MultiModel multiModel = roomModel.get().getChatMessageBuilder().buildImageMessage(message);
            if (listener != null && multiModel != null) {
                listener.onScreenMessage(multiModel);
            }
        }
    }

    @Override
    public void onAudienceEnter(RoomModels.UserInfo userInfo) {
        // Guards against events that arrive before onCreate has set the manager.
        if (roomManager == null) {
            return;
        }
        // Looks up the entering user's profile asynchronously. Only the first returned entry is
        // used; a failed lookup or an empty list does nothing.
        roomManager.getUserInfoList(Collections.singletonList(userInfo.userId), (code, msg, list) -> {
            if (code == 0 && CollectionUtils.size(list) > 0) {
                // The grade stays -1 unless the "ext" data parses and carries a non-empty current
                // icon. The level is then taken from that same grade.
                int userGrade = -1;
                if (list.get(0).customInfo != null && list.get(0).customInfo.get("ext") != null) {
                    // The stored value is raw bytes, turned into a String with the platform
                    // default charset before JSON parsing.
                    MsgUserInfoExt msgUserInfoExt = JsonUtils.fromJson(new String(list.get(0).customInfo.get("ext")), MsgUserInfoExt.class);
                    if (msgUserInfoExt != null && msgUserInfoExt.getUserGrade() != null && StringUtils.isNotEmpty(msgUserInfoExt.getUserGrade().getCurIcon())) {
                        userGrade = msgUserInfoExt.getUserGrade().getCurLevel();
                    }

                }

                boolean invisible = false;
                // A user counts as invisible only when the "APIConf" data parses and its invisible
                // flag equals 1.
                if (list.get(0).customInfo != null && list.get(0).customInfo.get("APIConf") != null) {
                    IMUserInfoConfig imUserInfoConfig = JsonUtils.fromJson(new String(list.get(0).customInfo.get("APIConf")), IMUserInfoConfig.class);
                    if (imUserInfoConfig != null && imUserInfoConfig.getInvisible() == 1) {
                        invisible = true;
                    }
                }
                // The current user's doImCallback setting must be 1, or the entry is ignored. The
                // check runs inside the callback, after the profile lookup has already been made.
                boolean isOpen = VoiceRoomModelSingle.IT.get().getCurrentUser().getDoImCallback() == 1;
                if (!isOpen) {
                    return;
                }

                if (listener != null) {
                    // Users whose grade passes the "jftx" level check get the onAudienceEnter
                    // effect, unless they are invisible. Everyone else gets a plain enter line,
                    // and only while the public screen is enabled.
                    if (RoomConfigModel.getInstance().hasLevel("jftx", userGrade)) {
                        if (!invisible) {
                            listener.onAudienceEnter(list.get(0));
                        }
                    } else {
                        if (VoiceRoomModelSingle.IT.get().getRoomUserState().isScreenEnabled()) {
                            MultiModel multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildEnterMessage(list.get(0));
                            listener.onScreenMessage(multiModel);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onAudienceExit(RoomModels.UserInfo userInfo) {
    }

    /**
     * Dispatches room commands by exact string. Unknown commands are ignored, and a null command
     * throws NullPointerException from the String switch. Most branches update the shared room
     * model first and then notify the page.
     */
    @Override
    public void onRecvRoomCustomMsg(String command, String message, RoomModels.UserInfo sender) {
        MultiModel multiModel;
        switch (command) {
            case "albevo://disable_msg":
                //禁言
                VoiceRoomModelSingle roomModel = VoiceRoomModelSingle.IT;
                // The message body is the target user id. Only the matching user's message
                // permission changes, and only that user sees the notice.
                if (StringUtils.equals(message, roomModel.get().getCurrentUser().getUserID())) {
                    roomModel.get().getRoleInfo().setMsgEnabled(false);
                    multiModel = roomModel.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.disabled_msg)));
                    if (listener != null) {
                        listener.onScreenMessage(multiModel);
                    }
                }
                break;
            case "albevo://enable_msg":
                //取消禁言
                roomModel = VoiceRoomModelSingle.IT;
                if (StringUtils.equals(message, roomModel.get().getCurrentUser().getUserID())) {
                    roomModel.get().getRoleInfo().setMsgEnabled(true);
                    multiModel = roomModel.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.enable_msg)));
                    if (listener != null) {
                        listener.onScreenMessage(multiModel);
                    }
                }
                break;
            case "albevo://refresh_hot":
                ProtocolHotModel protocolHotModel = JsonUtils.fromJson(message, ProtocolHotModel.class);
                if (protocolHotModel != null) {
                    VoiceRoomModelSingle.IT.get().getRoomUserState().setHot(protocolHotModel.getHot());
                    if (listener != null) {
                        listener.onRecvRoomCustomMsg(command, message, sender);
                    }
                }
                break;
            case "albevo://add_admin":
                // The body is a comma-separated list of ids. For "12,34", a current user with id
                // "34" matches the second token, and the loop stops at the first match. A "root"
                // role is never lowered to "admin".
                for (String s : message.split(",")) {
                    roomModel = VoiceRoomModelSingle.IT;
                    if (StringUtils.equals(s, roomModel.get().getCurrentUser().getUserID())) {
                        if (!StringUtils.equals(roomModel.get().getRoleInfo().getRole(), "root")) {
                            roomModel.get().getRoleInfo().setRole("admin");
                            if (listener != null) {
                                listener.onRecvRoomCustomMsg(command, message, sender);
                            }
                        }
                        break;
                    }
                }
                break;
            // The body is a single id. The matching user drops to "audience" unless the user's
            // role is "root".
            case "albevo://del_admin":
                roomModel = VoiceRoomModelSingle.IT;
                if (StringUtils.equals(message, roomModel.get().getCurrentUser().getUserID())) {
                    if (!StringUtils.equals(roomModel.get().getRoleInfo().getRole(), "root")) {
                        roomModel.get().getRoleInfo().setRole("audience");
                        if (listener != null) {
                            listener.onRecvRoomCustomMsg(command, message, sender);
                        }
                    }
                }
                break;
            // The page gets the raw command first. Then each gift in the parsed JSON list becomes
            // its own screen line, so a list of three gifts gives three lines.
            case "albevo://give_gift":
                //收到礼物通知
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                List<ProtocolGiveGiftModel> protocolGiveGiftModels = JsonUtils.fromJsonType(message, new TypeToken<List<ProtocolGiveGiftModel>>() {
                }.getType());
                if (protocolGiveGiftModels != null) {
                    for (ProtocolGiveGiftModel protocolGiveGiftModel : protocolGiveGiftModels) {
                        multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildGiftMessage(protocolGiveGiftModel);
                        if (listener != null) {
                            listener.onScreenMessage(multiModel);
                        }
                    }
                }
                break;
            case "albevo://treasure_box":
                // If the body fails to parse, nothing is shown. The same holds for the doll
                // machine and lucky bag branches below.
                ProtocolTreasureBoxModel protocolTreasureBoxModel = JsonUtils.fromJson(message, ProtocolTreasureBoxModel.class);
                if (protocolTreasureBoxModel != null) {
                    multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.treasureBoxText(this, protocolTreasureBoxModel));
                    if (listener != null) {
                        listener.onScreenMessage(multiModel);
                    }
                }
                break;
            case "albevo://doll_machine":
                ProtocolDollMachineModel protocolDollMachineModel = JsonUtils.fromJson(message, ProtocolDollMachineModel.class);
                if (protocolDollMachineModel != null) {
                    multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.dollMachineDrawText(this, protocolDollMachineModel));
                    if (listener != null) {
                        listener.onScreenMessage(multiModel);
                    }
                }
                break;
            case "albevo://open_lucky_bag":
                ProtocolOpenLuckyBagModel protocolOpenLuckyBagModel = JsonUtils.fromJson(message, ProtocolOpenLuckyBagModel.class);
                if (protocolOpenLuckyBagModel != null) {
                    multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.openLuckyBagText(this, protocolOpenLuckyBagModel));
                    if (listener != null) {
                        listener.onScreenMessage(multiModel);
                        listener.onRecvRoomCustomMsg(command, message, sender);
                    }
                }
                break;
            // The new name is stored in the room detail before the page hears of it, so the page
            // reads the updated value.
            case "albevo://edit_room_name":
                //房间重命名
                VoiceRoomModelSingle.IT.get().getRoomDetail().setLiveName(message);
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            case "albevo://edit_room_notice":
                //房间公告
                VoiceRoomModelSingle.IT.get().getRoomDetail().setNotice(message);
                multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.twoColorText(getString(R.string.room_notice), message));
                if (listener != null) {
                    listener.onScreenMessage(multiModel);
                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            // Clears the chat builder and turns the screen off. A body of "anchor" names the
            // anchor as the one who closed it; any other body names a manager. The page receives
            // the raw command.
            case "albevo://off_public_screen":
                //关闭直播间消息
                roomModel = VoiceRoomModelSingle.IT;
                roomModel.get().getChatMessageBuilder().reset();
                roomModel.get().getRoomUserState().setScreenEnabled(false);
                if (listener != null) {
                    boolean isAnchor = StringUtils.equals(message, "anchor");
                    String showMsg;
                    if (isAnchor) {
                        showMsg = getString(R.string.anchor);
                    } else {
                        showMsg = getString(R.string.manager);
                    }
                    multiModel = roomModel.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.close_room_msg_tips, showMsg)));

                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            // Clears the chat builder and turns the screen back on. The tip text, the site-wide
            // public notice and the room notice are built in that order, each only when it exists,
            // and the page receives the raw command.
            case "albevo://on_public_screen":
                //打开直播间消息
                roomModel = VoiceRoomModelSingle.IT;
                roomModel.get().getChatMessageBuilder().reset();
                roomModel.get().getRoomUserState().setScreenEnabled(true);
                if (listener != null) {
                    boolean isAnchor = StringUtils.equals(message, "anchor");
                    String showMsg;
                    if (isAnchor) {
                        showMsg = getString(R.string.anchor);
                    } else {
                        showMsg = getString(R.string.manager);
                    }
                    multiModel = roomModel.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.open_room_msg_tips, showMsg)));

                    String publicNotice = RoomConfigModel.getInstance().getPublicNotice();

                    if (StringUtils.isNotEmpty(publicNotice)) {
                        //显示公告
                        multiModel = roomModel.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.twoColorText(getString(R.string.public_notice), publicNotice));
                    }

                    RoomDetailModel detailModel = roomModel.get().getRoomDetail();
                    if (StringUtils.isNotEmpty(detailModel.getNotice())) {
                        //房间公告
                        multiModel = roomModel.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.twoColorText(getString(R.string.room_notice), detailModel.getNotice()));
                    }

                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            case "albevo://pk_status":
                // pk状态
                ProtocolPkStatus protocolPkStatus = JsonUtils.fromJson(message, ProtocolPkStatus.class);
                if (protocolPkStatus != null && listener != null) {
                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            case "albevo://refresh_rank_list":
                //排行榜变化
                ProtocolRankModel protocolRankModel = JsonUtils.fromJson(message, ProtocolRankModel.class);
                if (protocolRankModel != null) {
                    // The new rank list is stored in the shared model before the page is told to
                    // refresh.
                    VoiceRoomModelSingle.IT.get().getRankInfo().setRankList(protocolRankModel.getRankList());
                    if (listener != null) {
                        listener.onRecvRoomCustomMsg(command, message, sender);
                    }
                }
                break;
            case "albevo://global_lucky_bag":
                //全站幸运礼物
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            case "albevo://need_auth":
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            case "albevo://kick_out":
                //踢出房间
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(command, message, sender);
                    return;
                }
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    stopSelf();
                }
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            case "albevo://global_gift":
                //全站礼物
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            case "albevo://examine_alert":
                //审核上报消息
                ProtocolExamineAlertModel protocolExamineAlertModel = JsonUtils.fromJson(message, ProtocolExamineAlertModel.class);
                if (protocolExamineAlertModel != null && listener != null) {
                    listener.onExamineAlertMessage(command, protocolExamineAlertModel.getRoomType(), protocolExamineAlertModel.getAlertContent());
                }
                break;
            case "albevo://give_tarot":
                //卡牌赠送消息
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(command, message, sender);
                }
                break;
            case "albevo://followed_anchor":
                // The body is put into the followed-anchor string as its argument.
                multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(LiveSpanBuilder.colorFollowed(getString(R.string.followed_anchor, message)));
                if (listener != null) {
                    listener.onScreenMessage(multiModel);
                }
                break;
            case "albevo://join_live_session":
                //进公屏
                MessageContentDataModel.MessageModel messageModel = JsonUtils.fromJson(message, MessageContentDataModel.MessageModel.class);
                if (messageModel != null) {
                    int userLevel = messageModel.getGrade().getWealthLevel();
                    if (listener != null) {
                        RoomModels.UserInfo userInfo = new RoomModels.UserInfo();
                        userInfo.userId = messageModel.getUid();
                        userInfo.userName = messageModel.getNickname();
                        UserGradeInfo userGradeInfo = new UserGradeInfo();
                        userGradeInfo.setCurIcon(messageModel.getGrade().getIcon().get(0).getIconSmall());
                        MsgUserInfoExt msgUserInfoExt = new MsgUserInfoExt();
                        msgUserInfoExt.setUserGrade(userGradeInfo);
                        // Builds the same "ext" JSON shape that onAudienceEnter reads back. Unlike
                        // that path, there is no invisible or doImCallback check here, and the
                        // level used is the wealth level.
                        userInfo.customInfo.put("ext", JsonUtils.toJson(msgUserInfoExt).getBytes());
                        if (RoomConfigModel.getInstance().hasLevel("jftx", userLevel)) {
                            listener.onAudienceEnter(userInfo);
                        } else {
                            if (VoiceRoomModelSingle.IT.get().getRoomUserState().isScreenEnabled()) {
                                multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildEnterMessage(userInfo);
                                listener.onScreenMessage(multiModel);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRecvRoomTextMsg(String message, RoomModels.UserInfo sender) {
        // Text is parsed by the chat builder with the sender's id. A null result, for example from
        // text the builder rejects, is not shown.
        MultiModel multiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().parseTextMessage(sender.userId, message, sender);
        if (listener != null && multiModel != null) {
            listener.onScreenMessage(multiModel);
        }
    }

    @Override
    public void onRoomDestroy(String roomId) {
        VoiceRoomModelSingle roomModel = VoiceRoomModelSingle.IT;
        // Clears the shared room state with fullReset(false) before the page is told the room is
        // gone.
        roomModel.get().fullReset(false);
        if (listener != null) {
            listener.onRoomDestroy(roomId);
        }
    }

    /**
     * Leaves the room while the service keeps running, so a later start command can enter another
     * room. It stops music, records the quit, then destroys or exits the room.
     */
    public void leaveRoom() {
        LiveMusicController.getInstance().stop();
        VoiceRoomModelSingle roomModel = VoiceRoomModelSingle.IT;
        RoomDetailModel roomDetailModel = roomModel.get().getRoomDetail();
        int roomNum = roomDetailModel.getRoomNum();
        int liveNum = roomDetailModel.getLiveNum();
        // Computed once in whole seconds and reused inside the async callbacks, so the success or
        // failure report carries the same duration as the leave event.
        long duration = (System.currentTimeMillis() - roomModel.get().getRoomDetail().getCreateTime()) / 1000;
        boolean isTrackRoomEnter = false;
        if (roomDetailModel.getLiveNum() > 0 && roomDetailModel.getCreateTime() > 0) {
            isTrackRoomEnter = true;
        }
        if (roomDetailModel.getLiveNum() > 0 && roomDetailModel.getCreateTime() > 0) {
            TrackReporter.trackRoomQuit(roomDetailModel.getRoomNum(), roomDetailModel.getLiveNum(), roomDetailModel.getLiveName(), (System.currentTimeMillis() - roomDetailModel.getCreateTime()) / 1000, getString(R.string.track_normal), roomModel.get().getCurrentUser().getUserID(), "");
        }
        // The flag is assigned after its declaration, so it is not effectively final. This final
        // copy lets the lambdas below capture it.
        final boolean isTrackRoomEnter1 = isTrackRoomEnter;
        if (isTrackRoomEnter) {
            LiveRoomTrack.INSTANCE.trackLeaveRoom(roomNum, liveNum, "视频", duration);
        }
        // The same destroy-or-exit rule as onDestroy. Either way, the result is reported as
        // success or as failure with its code and message.
        if (anchorDestroy && StringUtils.equals(roomModel.get().getCurrentUser().getUserID(), roomModel.get().getHostUser().getUserID())) {
            roomManager.destroyRoom((code, msg) -> {
                if (code == 0) {
                    if (isTrackRoomEnter1) {
                        LiveRoomTrack.INSTANCE.trackLeaveRoomResult("成功", "", roomNum, liveNum, "视频", duration);
                    }
                } else {
                    if (isTrackRoomEnter1) {
                        LiveRoomTrack.INSTANCE.trackLeaveRoomResult("失败", "code:" + code + ", msg:" + msg, roomNum, liveNum, "视频", duration);
                    }
                }
            });
        } else {
            // The exit flag here is false, whereas onDestroy passes true.
            roomManager.exitRoom((code, msg) -> {
                if (code == 0) {
                    if (isTrackRoomEnter1) {
                        LiveRoomTrack.INSTANCE.trackLeaveRoomResult("成功", "", roomNum, liveNum, "视频", duration);
                    }
                } else {
                    if (isTrackRoomEnter1) {
                        LiveRoomTrack.INSTANCE.trackLeaveRoomResult("失败", "code:" + code + ", msg:" + msg, roomNum, liveNum, "视频", duration);
                    }
                }
            }, false);
        }
        // The report worker stops and the page detaches at once, without waiting for the exit
        // callback.
        onExitRoomed();
        setListener(null);
    }

    /**
     * Events the service sends to its one attached page. Every call site checks that a listener is
     * set.
     */
    public interface RoomCallback {
        void onRoomEntered();

        /**
         * Called only after a create succeeds, right after onRoomEntered, with the new room id.
         */
        void onThirdCreateSuccess(int roomId);

        void onError(int error, String errMsg);

        void onScreenMessage(MultiModel multiModel);

        /**
         * Receives audience entries that pass the "jftx" level check; all other entries arrive as
         * onScreenMessage lines.
         */
        void onAudienceEnter(RoomModels.UserInfo userInfo);

        /**
         * Receives custom commands still in raw form, for the page to parse and act on.
         */
        void onRecvRoomCustomMsg(String command, String message, RoomModels.UserInfo sender);

        void onRoomDestroy(String roomId);

        void onExamineAlertMessage(String command, int roomType, String message);

        /**
         * Called when creating a room fails, with the engine's error message and the room id.
         */
        void onEndLive(String message, int roomId);
    }

}
