/*
 * Keeps a live video room session alive in an Android service that is both started and bound, and
 * relays room events to a single UI listener. The static helpers build intents that onStartCommand
 * reads. An intent either asks the service to stop, or asks it to switch rooms: leave the previous
 * room if one was entered, then create or join the target. As the shared RoomController's
 * delegate, the service turns incoming text, image and custom protocol messages into updates on
 * the shared VoiceRoomModelSingle state and its screen-message list, then forwards them to the
 * listener when one is set. onDestroy records the exit, destroys or leaves the room, clears the
 * shared model and detaches the delegate.
 */
package com.albevo.live.video.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.reflect.TypeToken;
import com.albevo.live.R;
import com.albevo.live.business.model.protocol.ProtocolGiveGiftModel;
import com.albevo.live.business.model.protocol.ProtocolHotModel;
import com.albevo.live.business.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.live.business.model.protocol.ProtocolRankModel;
import com.albevo.live.business.model.protocol.ProtocolTreasureBoxModel;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.live.video.ui.music.LiveMusicController;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import foundation.base.core.event.EventHub;
import foundation.base.util.common.ListTools;
import foundation.base.util.common.Texts;
import foundation.base.widget.chat.model.ScreenMessage;
import foundation.live.common.support.json.JsonTools;
import foundation.live.common.support.track.live.LiveTracker;
import foundation.live.voice.config.remote.LiveConfig;
import foundation.live.voice.data.def.RoomDef;
import foundation.live.voice.data.message.ScreenMessageFactory;
import foundation.live.voice.data.model.room.state.RoomInfoModel;
import foundation.live.voice.data.model.room.state.ScreenMessageManager;
import foundation.live.voice.engine.room.RoomCallbacks;
import foundation.live.voice.engine.room.RoomController;
import foundation.live.voice.engine.room.RoomDelegate;
import foundation.live.voice.engine.room.RoomDelegateDefaults;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The roomEntered flag decides whether a new enter request must first exit the current room. The
 * binder lets a bound component reach this instance and attach its listener.
 */
public class VideoRoomService extends Service implements RoomDelegate {
    private static final String TAG = "VideoRoomService";
    /**
     * Intent extra keys shared by the static helpers and onStartCommand; both sides must use these
     * same constants for the values to arrive.
     */
    private static final String EXTRA_STOP_SELF = "stopSelf";
    private static final String EXTRA_IS_NEW_CREATE = "isNewCreate";
    private static final String EXTRA_ENTER_ROOM_ID = "enterRoomId";
    private static final String EXTRA_LAST_ROOM_ID = "lastRoomId";
    private static final String EXTRA_ANCHOR_DESTROY = "anchorDestroy";
    private LocalBinder binder;
    private RoomController roomController;
    /**
     * Only one UI callback target at a time. Most handlers copy it into a local first, so the null
     * check and the call use the same read.
     */
    private VideoRoomListener listener;
    /**
     * Set true only after a successful create or join, and nothing here sets it back to false.
     * After the first success, every later enter request therefore exits the current room first.
     */
    private boolean roomEntered;
    /**
     * Overwritten from each incoming intent. onDestroy reads it to choose between destroying and
     * merely exiting the room.
     */
    private boolean anchorDestroyed;

    /**
     * Sends a stop intent that also carries the anchor flag. onDestroy then destroys the room
     * instead of just leaving it, but only if the self user is the room's anchor.
     */
    public static void stopForAnchorDestroy(Context context) {
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(EXTRA_STOP_SELF, true);
        intent.putExtra(EXTRA_ANCHOR_DESTROY, true);
        context.startService(intent);
    }

    /**
     * Plain stop: the anchor flag reads as false, so onDestroy only exits the room.
     */
    public static void stopRoomService(Context context) {
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(EXTRA_STOP_SELF, true);
        context.startService(intent);
    }

    /**
     * onStartCommand acts on this only when lastRoomId >= 0 and enterRoomId > 0. For example, (0,
     * 15) enters room 15, while (-1, 15) or (3, 0) is silently ignored.
     */
    public static void startRoomService(Context context, boolean isNewCreate, int lastRoomId, int enterRoomId) {
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(EXTRA_IS_NEW_CREATE, isNewCreate);
        intent.putExtra(EXTRA_LAST_ROOM_ID, lastRoomId);
        intent.putExtra(EXTRA_ENTER_ROOM_ID, enterRoomId);
        context.startService(intent);
    }

    /**
     * Two paths converge here. If a room is already entered, an exit is requested and entering
     * continues in its callback. Otherwise the callback runs immediately with code 0. Either way,
     * handleEnterRoom starts only after any previous session has been torn down.
     */
    private void enterRoom(boolean isNewCreate, int lastRoomId, int enterRoomId) {
        String enterLog = "enterRoom, isNewCreate: " + isNewCreate + ", " + lastRoomId + " -> " + enterRoomId;
        //如果要进入与之前不同的房间，先道别群
        if (lastRoomId != enterRoomId && roomEntered) {
            // Leaves the old room's IM group, with no result callback, and stops background music,
            // only when switching to a different room. Re-entering the same id keeps the group but
            // still exits and re-enters the room below.
            V2TIMManager.getInstance().quitGroup(String.valueOf(lastRoomId), null);
            LiveMusicController.getInstance().stop();
        }
        // Captures isNewCreate and enterRoomId for later use. handleEnterRoom receives the exit's
        // code and message but does not check them, so entering proceeds even after a failed exit.
        RoomCallbacks.ActionCallback onEnterRoomCallback = (code, msg) -> handleEnterRoom(isNewCreate, enterRoomId, code, msg);

        if (roomEntered) {
            roomController.exitRoom(onEnterRoomCallback, true);
        } else {
            onEnterRoomCallback.onCallback(0, "");
        }
    }

    /**
     * Calls prepare on the controller before any room call. A new room is created with a RoomParam
     * whose roomId is the numeric id as text (15 becomes "15"). An existing room is joined
     * instead. Results route to onCreateRoomResult or onJoinRoomResult respectively.
     */
    private void handleEnterRoom(boolean isNewCreate, int enterRoomId, int code, String msg) {
        roomController.prepare();
        if (isNewCreate) {
            RoomDef.RoomParam model = new RoomDef.RoomParam();
            model.roomId = String.valueOf(enterRoomId);
            roomController.createRoom(enterRoomId, model, (createCode, createMsg) -> onCreateRoomResult(enterRoomId, createCode, createMsg));
        } else {
            roomController.enterRoom(enterRoomId, (joinCode, joinMsg) -> onJoinRoomResult(joinCode, joinMsg));
        }
    }

    /**
     * Code 0 means success. On success the listener hears onRoomEntered and then
     * onThirdCreateSuccess, in that order. On failure onEndLive gets the message and the room id,
     * and roomEntered keeps its previous value.
     */
    private void onCreateRoomResult(int enterRoomId, int code, String msg) {
        if (code == 0) {
            roomEntered = true;
            VideoRoomListener listener = this.listener;
            if (listener != null) {
                listener.onRoomEntered();
                listener.onThirdCreateSuccess(enterRoomId);
            }
        } else {
            VideoRoomListener listener = this.listener;
            if (listener != null) {
                listener.onEndLive(msg, enterRoomId);
            }
        }
    }

    /**
     * A failed join leaves roomEntered false and tells the listener the error.
     */
    private void onJoinRoomResult(int code, String msg) {
        // A successful join marks the room entered, so the next enter request exits it first.
        if (code == 0) {
            roomEntered = true;
            VideoRoomListener listener = this.listener;
            if (listener != null) {
                listener.onRoomEntered();
            }
        } else {
            VideoRoomListener listener = this.listener;
            if (listener != null) {
                listener.onError(code, msg);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the single LocalBinder created in onCreate; every bind gets the same instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
        // The controller is a shared instance, so registering this service as its delegate routes
        // all room callbacks here until onDestroy clears it.
        roomController = RoomController.sharedInstance(this);
        roomController.setDelegate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared first, so any callbacks delivered while tearing down find no UI
        // to notify.
        setListener(null);
        //停止背景音乐
        LiveMusicController.getInstance().stop();
        VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
        RoomInfoModel roomModel = roomModelSingle.get().getRoomInfo();
        // Tracks the exit only when a real room id and an enter time are recorded. Duration is
        // whole seconds from milliseconds: entering 90,500 ms earlier reports 90.
        if (roomModel.getRoomId() > 0 && roomModel.getEnterTime() > 0) {
            LiveTracker.trackExitRoom(
                    roomModel.getRoomName(),
                    roomModel.getRoomId(),
                    roomModel.getRoomType(),
                    (System.currentTimeMillis() - roomModel.getEnterTime()) / 1000,
                    getString(R.string.track_normal),
                    roomModelSingle.get().getSelfUser().getUserID(),
                    "");
        }
        // The room is destroyed only when the stop came from stopForAnchorDestroy and the self
        // user id equals the anchor's id. In every other case it is just exited, with no callback.
        if (anchorDestroyed && Texts.equals(roomModelSingle.get().getSelfUser().getUserID(), roomModelSingle.get().getAnchorUser().getUserID())) {
            roomController.destroyRoom(null);
        } else {
            roomController.exitRoom(null, true);
        }
        // Clearing the shared model happens after tracking and the destroy/exit decision, because
        // both read user and room data from it. The delegate is detached last.
        EventHub.getInstance().post("disMissMinimizeRoom", "");
        roomModelSingle.get().clear();
        roomController.setDelegate(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // anchorDestroyed is read before the stop check, so a stop intent's flag survives into
        // onDestroy. An enter intent resets the flag to false.
        boolean needStopSelf = intent.getBooleanExtra(EXTRA_STOP_SELF, false);
        anchorDestroyed = intent.getBooleanExtra(EXTRA_ANCHOR_DESTROY, false);
        if (needStopSelf) {
            stopSelf();
            return START_NOT_STICKY;
        }
        boolean isNewCreate = intent.getBooleanExtra(EXTRA_IS_NEW_CREATE, false);
        int lastRoomId = intent.getIntExtra(EXTRA_LAST_ROOM_ID, -1);
        int enterRoomId = intent.getIntExtra(EXTRA_ENTER_ROOM_ID, -1);
        // Ids default to -1 when missing, which fails this check and skips entering.
        // START_NOT_STICKY is returned either way.
        if (lastRoomId >= 0 && enterRoomId > 0) {
            enterRoom(isNewCreate, lastRoomId, enterRoomId);
        }
        return START_NOT_STICKY;
    }

    /**
     * A component that bound through LocalBinder calls this to receive room events. Passing null
     * detaches it.
     */
    public void setListener(VideoRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Audience departures change nothing here.
     */
    @Override
    public void onAudienceExit(RoomDef.UserInfo userInfo) {
    }

    /**
     * Appends the text to the shared message list under the sender's id, then pushes the created
     * item to the listener.
     */
    @Override
    public void onRecvRoomTextMsg(String message, RoomDef.UserInfo userInfo) {
        VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
        ScreenMessage screenModel = roomModelSingle.get().getMessageManager().addTextMessage(userInfo.userId, message, userInfo);
        VideoRoomListener listener = this.listener;
        if (listener != null) {
            listener.onScreenMessage(screenModel);
        }
        String textLog = "onRecvRoomTextMsg: " + ListTools.size(roomModelSingle.get().getMessageManager().getMessages());
    }

    @Override
    public void onRecvRoomMessage(V2TIMMessage msg) {
        VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
        // The room id is compared as text to the message's group id, so room 15 matches group
        // "15".
        int roomId = roomModelSingle.get().getRoomInfo().getRoomId();
        // Only image messages addressed to the current room's group are added to the
        // screen; messages from other groups are dropped.
        if (msg != null && msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE && Texts.equals(msg.getGroupID(), String.valueOf(roomId))) {
            ScreenMessage screenModel = roomModelSingle.get().getMessageManager().addImageMessage(msg);
            VideoRoomListener listener = this.listener;
            if (listener != null) {
                listener.onScreenMessage(screenModel);
            }
        }
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, RoomDef.UserInfo userInfo) {
        String customLog = "onRecvRoomCustomMsg: " + cmd + ", " + message;
        switch (cmd) {
            case "albevo://refresh_rank_list": {
                // When parsing yields null, neither the rank list nor the listener is touched.
                ProtocolRankModel rankModel = JsonTools.fromJson(message, ProtocolRankModel.class);
                if (rankModel != null) {
                    VoiceRoomModelSingle.IT.get().getRankModel().setRankList(rankModel.getRankList());
                    VideoRoomListener listener = this.listener;
                    if (listener != null) {
                        listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            }
            case "albevo://refresh_hot": {
                // The hot value is stored in the shared room state before the raw command is
                // forwarded, so the listener can read the updated state.
                ProtocolHotModel hotModel = JsonTools.fromJson(message, ProtocolHotModel.class);
                if (hotModel != null) {
                    VoiceRoomModelSingle.IT.get().getRoomState().setHot(hotModel.getHot());
                    VideoRoomListener listener = this.listener;
                    if (listener != null) {
                        listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            }
            // Here the listener gets the raw payload before parsing. The payload is a JSON array
            // read as a list through a TypeToken, and each gift becomes its own screen message: an
            // array of three gifts yields three onScreenMessage calls. The listener is re-read for
            // every item.
            case "albevo://give_gift": {
                VideoRoomListener listener = this.listener;
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                Type giftListType = new TypeToken<List<ProtocolGiveGiftModel>>() {
                }.getType();
                List<ProtocolGiveGiftModel> giftModels = (List<ProtocolGiveGiftModel>) JsonTools.fromJsonType(message, giftListType);
                if (giftModels != null) {
                    for (ProtocolGiveGiftModel giftModel : giftModels) {
                        ScreenMessage screenModel = VoiceRoomModelSingle.IT.get().getMessageManager().addGiftMessage(giftModel);
                        VideoRoomListener currentListener = VideoRoomService.this.listener;
                        if (currentListener != null) {
                            currentListener.onScreenMessage(screenModel);
                        }
                    }
                }
                break;
            }
            case "albevo://open_lucky_bag": {
                // A lucky-bag system message is appended first, then both the screen item and the
                // raw command reach the listener.
                ProtocolOpenLuckyBagModel bagModel = JsonTools.fromJson(message, ProtocolOpenLuckyBagModel.class);
                if (bagModel != null) {
                    ScreenMessage screenModel = VoiceRoomModelSingle.IT.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createLuckyBag(this, bagModel));
                    VideoRoomListener listener = this.listener;
                    if (listener != null) {
                        listener.onScreenMessage(screenModel);
                        listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            }
            case "albevo://edit_room_name": {
                // The whole payload text becomes the new room name.
                VoiceRoomModelSingle.IT.get().getRoomInfo().setRoomName(message);
                VideoRoomListener listener = this.listener;
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            }
            case "albevo://global_gift": {
                VideoRoomListener listener = this.listener;
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            }
            // Stores the payload as the room notice, then appends a notice message titled with the
            // room-notice string.
            case "albevo://edit_room_notice": {
                VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
                roomModelSingle.get().getRoomInfo().setNotice(message);
                ScreenMessage screenModel = roomModelSingle.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createNotice(getString(R.string.room_notice), message));
                VideoRoomListener listener = this.listener;
                if (listener != null) {
                    listener.onScreenMessage(screenModel);
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            }
            // Clears the screen list and marks the public screen open. Rebuilding happens only
            // when a listener is present: a tip naming the anchor (payload "anchor") or otherwise
            // the manager, then the configured public notice if non-empty, then the room notice if
            // non-empty. These items are not pushed through onScreenMessage; only the raw command
            // is forwarded.
            case "albevo://on_public_screen": {
                VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
                roomModelSingle.get().getMessageManager().clear();
                roomModelSingle.get().getRoomState().setPublicScreenOpen(true);
                if (this.listener != null) {
                    String role = Texts.equals(message, "anchor") ? getString(R.string.anchor) : getString(R.string.manager);
                    roomModelSingle.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createSystemTip(getString(R.string.open_room_msg_tips, role)));
                    String text = LiveConfig.getInstance().getPublicNotice();
                    if (Texts.isNotEmpty(text)) {
                        roomModelSingle.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createNotice(getString(R.string.public_notice), text));
                    }
                    RoomInfoModel roomModel = roomModelSingle.get().getRoomInfo();
                    if (Texts.isNotEmpty(roomModel.getNotice())) {
                        roomModelSingle.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createNotice(getString(R.string.room_notice), roomModel.getNotice()));
                    }
                    this.listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            }
            // Clears the screen list and marks it closed. The closing tip is added only when a
            // listener is present, and then the raw command is forwarded.
            case "albevo://off_public_screen": {
                VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
                roomModelSingle.get().getMessageManager().clear();
                roomModelSingle.get().getRoomState().setPublicScreenOpen(false);
                if (this.listener != null) {
                    String role = Texts.equals(message, "anchor") ? getString(R.string.anchor) : getString(R.string.manager);
                    roomModelSingle.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createSystemTip(getString(R.string.close_room_msg_tips, role)));
                    this.listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            }
            // Acts only when the payload equals the self user's id; changes aimed at other members
            // are ignored.
            case "albevo://enable_msg": {
                VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
                if (Texts.equals(message, roomModelSingle.get().getSelfUser().getUserID())) {
                    roomModelSingle.get().getMemberState().setMessageEnabled(true);
                    ScreenMessage screenModel = roomModelSingle.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createSystemTip(getString(R.string.enable_msg)));
                    VideoRoomListener listener = this.listener;
                    if (listener != null) {
                        listener.onScreenMessage(screenModel);
                    }
                }
                break;
            }
            // Same self-id check as enabling. Messaging is switched off for this user only, and a
            // tip is shown.
            case "albevo://disable_msg": {
                VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
                if (Texts.equals(message, roomModelSingle.get().getSelfUser().getUserID())) {
                    roomModelSingle.get().getMemberState().setMessageEnabled(false);
                    ScreenMessage screenModel = roomModelSingle.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createSystemTip(getString(R.string.disabled_msg)));
                    VideoRoomListener listener = this.listener;
                    if (listener != null) {
                        listener.onScreenMessage(screenModel);
                    }
                }
                break;
            }
            // When a listener exists, the UI receives the command and decides what to do. Without
            // one, the service stops itself if the payload is the self user's id.
            case "albevo://kick_out": {
                VideoRoomListener listener = this.listener;
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                } else {
                    if (Texts.equals(message, VoiceRoomModelSingle.IT.get().getSelfUser().getUserID())) {
                        stopSelf();
                    }
                    VideoRoomListener currentListener = this.listener;
                    if (currentListener != null) {
                        currentListener.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            }
            case "albevo://add_admin": {
                // The payload is a comma-separated id list, for example "7,12,30". If the self id
                // is in it and the current role is not "root", the role becomes "admin" and the
                // command is forwarded once. The inner break ends the scan at the first match.
                String[] uids = message.split(",");
                for (String uid : uids) {
                    if (Texts.equals(uid, VoiceRoomModelSingle.IT.get().getSelfUser().getUserID())
                            && !Texts.equals(VoiceRoomModelSingle.IT.get().getMemberState().getRole(), "root")) {
                        VoiceRoomModelSingle.IT.get().getMemberState().setRole("admin");
                        VideoRoomListener listener = this.listener;
                        if (listener != null) {
                            listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                        }
                        break;
                    }
                }
                break;
            }
            // Expects a single id. A "root" role is never demoted; any other matching role becomes
            // "audience".
            case "albevo://del_admin": {
                VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
                if (Texts.equals(message, roomModelSingle.get().getSelfUser().getUserID())
                        && !Texts.equals(roomModelSingle.get().getMemberState().getRole(), "root")) {
                    roomModelSingle.get().getMemberState().setRole("audience");
                    VideoRoomListener listener = this.listener;
                    if (listener != null) {
                        listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            }
            case "albevo://treasure_box": {
                // A parsed treasure-box payload becomes a system screen message. A null parse
                // result is dropped.
                ProtocolTreasureBoxModel treasureBoxModel = JsonTools.fromJson(message, ProtocolTreasureBoxModel.class);
                if (treasureBoxModel != null) {
                    ScreenMessage screenModel = VoiceRoomModelSingle.IT.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createTreasureBox(this, treasureBoxModel));
                    VideoRoomListener listener = this.listener;
                    if (listener != null) {
                        listener.onScreenMessage(screenModel);
                    }
                }
                break;
            }
            // Forwarded unchanged; this service keeps no state for it.
            case "albevo://need_auth": {
                VideoRoomListener listener = this.listener;
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            }
            // Forwarded unchanged, like global_gift.
            case "albevo://global_lucky_bag": {
                VideoRoomListener listener = this.listener;
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            }
            case "albevo://followed_anchor": {
                // The payload fills the follow-tip text, which is appended and pushed to the
                // listener.
                ScreenMessage screenModel = VoiceRoomModelSingle.IT.get().getMessageManager().addSystemMessage(ScreenMessageFactory.createFollowTip(getString(R.string.followed_anchor, message)));
                VideoRoomListener listener = this.listener;
                if (listener != null) {
                    listener.onScreenMessage(screenModel);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAudienceEnter(RoomDef.UserInfo msg) {
        VoiceRoomModelSingle roomModelSingle = VoiceRoomModelSingle.IT;
        ScreenMessageManager msgManager = roomModelSingle.get().getMessageManager();
        ScreenMessage screenModel = msgManager.createEnterMessage(msg);
        if (roomModelSingle.get().getRoomState().isPublicScreenOpen()) {
            msgManager.addMessage(screenModel);
        }
        VideoRoomListener listener = this.listener;
        if (listener != null) {
            listener.onAudienceEnter(msg);
            if (roomModelSingle.get().getRoomState().isPublicScreenOpen()) {
                listener.onScreenMessage(screenModel);
            }
        }
    }

    @Override
    public void onWarning(int code, String msg) {
        // Warnings go to the shared default handling, with this service as the context.
        RoomDelegateDefaults.onWarning(this, code, msg);
    }

    @Override
    public void onError(int code, String msg) {
        // Controller errors only reach the UI; the service state is unchanged.
        VideoRoomListener listener = this.listener;
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public void onRoomInfoChange(RoomDef.RoomInfo msg) {
        RoomDelegateDefaults.onRoomInfoChange(this, msg);
    }

    @Override
    public void onDebugLog(String roomId) {
        RoomDelegateDefaults.onDebugLog(this, roomId);
    }

    @Override
    public void onRoomDestroy(String roomId) {
        // The shared model is marked destroyed before the listener is told, so the listener
        // already sees that state.
        VoiceRoomModelSingle.IT.get().markDestroyed();
        VideoRoomListener listener = this.listener;
        if (listener != null) {
            listener.onRoomDestroy(roomId);
        }
    }

    /**
     * Gives an in-process caller this service instance, mainly so it can call setListener.
     */
    public class LocalBinder extends Binder {
        public VideoRoomService getService() {
            return VideoRoomService.this;
        }
    }

    /**
     * Implemented by the UI. onScreenMessage delivers items already appended to the shared list,
     * while onRecvRoomCustomMsg passes the raw command and payload for cases the UI handles
     * itself.
     */
    public interface VideoRoomListener {
        void onScreenMessage(ScreenMessage screenModel);

        void onAudienceEnter(RoomDef.UserInfo msg);

        void onRecvRoomCustomMsg(String cmd, String message, RoomDef.UserInfo msg);

        void onError(int businessID, String errorMsg);

        void onRoomDestroy(String reason);

        void onRoomEntered();

        void onEndLive(String reason, int roomId);

        void onThirdCreateSuccess(int roomId);
    }
}
