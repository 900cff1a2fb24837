/*
 * Runs an Android service that owns one voice-room session: it creates, enters, switches and
 * leaves rooms through TrtcVoiceRoom, and it receives that manager's callbacks as its listener.
 * Callers use the static helpers, which pack intent extras; onStartCommand reads them and either
 * stops the service or exits the current room before joining the next one. Incoming room events
 * update the shared state in VoiceRoomModelSingle and are passed to an optional RoomStateListener,
 * which a bound client attaches through LocalBinder. When no listener is attached, seat and voice
 * events are posted on LiveMirrorBus instead. onDestroy records the stay time, destroys or exits
 * the room, clears the shared state and detaches from the manager.
 */
package com.albevo.live.trtc.ui.room;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.albevo.live.R;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.business.model.protocol.ProtocolClearGhostMicModel;
import com.albevo.live.business.model.protocol.ProtocolGiveGiftModel;
import com.albevo.live.business.model.protocol.ProtocolHotModel;
import com.albevo.live.business.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.live.business.model.protocol.ProtocolRankModel;
import com.albevo.live.business.model.protocol.ProtocolTreasureBoxModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.helper.TrtcMessageHelper;
import com.albevo.live.trtc.model.TrtcRoomListener;
import com.albevo.live.trtc.model.TrtcVoiceRoom;
import com.albevo.live.trtc.model.callback.TrtcCallback;
import com.albevo.live.trtc.model.data.RoomJoinParams;
import com.albevo.live.trtc.model.data.RoomTextMessage;
import com.albevo.live.trtc.ui.music.LiveMusicController;
import com.albevo.live.trtc.ui.room.model.RoomInfo;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.utils.JsonUtils;
import com.albevo.player.v2.utils.LogUtils;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.widgets.recycler.multi.MultiItem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomService extends Service implements VoiceRoomCallback {

    private static final String TAG = "VoiceRoomService";

    /**
     * The static helpers write these extra keys and onStartCommand reads them, so a key must stay
     * the same on both sides.
     */
    private static final String KEY_STOP_SELF = "stopSelf";
    private static final String KEY_IS_NEW_CREATE = "isNewCreate";
    private static final String KEY_LOGOUT = "logout";
    private static final String KEY_ANCHOR_DESTROY = "anchorDestroy";
    private static final String KEY_LAST_ROOM_ID = "lastRoomId";
    private static final String KEY_ENTER_ROOM_ID = "enterRoomId";

    /**
     * Created in onCreate; onBind returns this same instance to every client.
     */
    private LocalBinder binder;
    /**
     * Overwritten by every start intent and read in onDestroy, where it adds a logout after the
     * room exit finishes.
     */
    private boolean logout;
    /**
     * Shared instance from getInstance; this service registers itself as its listener in onCreate
     * and removes itself in onDestroy.
     */
    private TrtcVoiceRoom trtcRoomManager;
    /**
     * Overwritten by every start intent; onDestroy destroys the room instead of exiting it only
     * when this is set, logout is not set and the current user is the anchor.
     */
    private boolean anchorDestroy;
    /**
     * Null while no UI is bound; several callbacks then fall back to LiveMirrorBus events or to
     * updating the shared model only.
     */
    private RoomStateListener stateListener;
    /**
     * Set to true only after a successful create or enter; enterRoom uses it to decide whether to
     * leave the current room first.
     */
    private boolean roomEntered;


    /**
     * Android runs onCreate before the first onStartCommand, so the binder and the manager
     * listener are already in place when any intent is handled.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log(TAG, "onCreate: ");
        binder = new LocalBinder();
        trtcRoomManager = TrtcVoiceRoom.getInstance(this);
        trtcRoomManager.setListener(this);
    }

    /**
     * Because every intent overwrites logout and anchorDestroy, the flags that onDestroy sees come
     * from the last intent received. A stop request returns before the room ids are read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log(TAG, "onStartCommand: ");
        boolean stopSelf = intent.getBooleanExtra(KEY_STOP_SELF, false);
        logout = intent.getBooleanExtra(KEY_LOGOUT, false);
        anchorDestroy = intent.getBooleanExtra(KEY_ANCHOR_DESTROY, false);
        if (stopSelf) {
            stopSelf();
            return START_NOT_STICKY;
        }
        boolean isNewCreate = intent.getBooleanExtra(KEY_IS_NEW_CREATE, false);
        int lastRoomId = intent.getIntExtra(KEY_LAST_ROOM_ID, -1);
        int enterRoomId = intent.getIntExtra(KEY_ENTER_ROOM_ID, -1);
        // A missing extra defaults to -1, so an intent without room ids does nothing here.
        // lastRoomId may be 0 but enterRoomId must be positive: 0 -> 1024 enters room 1024, while
        // 5 -> 0 is ignored.
        if (lastRoomId >= 0 && enterRoomId > 0) {
            enterRoom(isNewCreate, lastRoomId, enterRoomId);
        }

        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }

    /**
     * Bound clients get the LocalBinder and reach the service instance through getService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Removes the listener first, so the teardown below sends no UI callbacks. It then stops
     * music, records the stay time and leaves the room, and only after that clears the shared
     * model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log(TAG, "onDestroy: ");

        setStateListener(null);
        LiveMusicController.getInstance().stop();
        RoomInfo roomInfo = VoiceRoomModelSingle.IT.get().getRoomInfo();
        // 处理埋点
        if (roomInfo.getRoomId() > 0 && roomInfo.getEnterTime() > 0) {
            TrackHelper.trackRoomStay(roomInfo.getRoomName(), roomInfo.getRoomId(), roomInfo.getRoomType(), (System.currentTimeMillis() - roomInfo.getEnterTime()) / 1000, getString(R.string.track_normal), VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(), "");
        }

        // Only the anchor's own stopAnchorService path destroys the room. Every other case exits
        // it. The logout call sits inside the exit callback, so it runs after the exit completes.
        if (!logout && anchorDestroy && StringUtils.equals(VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(), VoiceRoomModelSingle.IT.get().getAnchor().getUserID())) {
            trtcRoomManager.destroyRoom(null);

        } else {
            trtcRoomManager.exitRoom((code, message) -> {
                if (logout) {
                    trtcRoomManager.logout((TrtcCallback) null);
                }
            });
        }
        // Tells any minimized room view on the bus to dismiss itself.
        LiveMirrorBus.getInstance().post("disMissMinimizeRoom", "");
        VoiceRoomModelSingle.IT.get().clear();
        // Undoes the registration made in onCreate.
        trtcRoomManager.setListener((TrtcRoomListener) null);
    }

    /**
     * Switching to a different room while one is entered first quits the IM group named after the
     * old room id and stops music. The join then runs in the exitRoom callback when a room is
     * entered, or right away with code 0 when none is. Example: 5 -> 7 while entered quits group
     * "5", exits, then joins 7; 7 -> 7 while entered skips the group quit but still exits and
     * rejoins.
     */
    private void enterRoom(boolean isNewCreate, int lastRoomId, int enterRoomId) {
        LogUtils.log(TAG, "enterRoom, isNewCreate: " + isNewCreate + ", " + lastRoomId + " -> " + enterRoomId);
        if (lastRoomId != enterRoomId && roomEntered) {
            V2TIMManager.getInstance().quitGroup(String.valueOf(lastRoomId), null);
            LiveMusicController.getInstance().stop();
        }

        // The exit result codes reach joinRoom, but the join goes ahead whatever code exitRoom
        // reports.
        TrtcCallback callback = (errorCode, errorMsg) -> {
            joinRoom(isNewCreate, enterRoomId, errorCode, errorMsg);
        };

        if (roomEntered) {
            trtcRoomManager.exitRoom(callback);
        } else {
            callback.onCallback(0, "");
        }
    }

    /**
     * prepare runs before both paths. A new room is created with join params whose roomId is the
     * decimal string of the id; an existing room is entered by its numeric id.
     */
    private void joinRoom(boolean isNewCreate, int roomId, int errorCode, String errorMsg) {
        trtcRoomManager.prepare();
        if (isNewCreate) {
            RoomJoinParams roomJoinParams = new RoomJoinParams();
            roomJoinParams.roomId = String.valueOf(roomId);
            trtcRoomManager.createRoom(roomId, roomJoinParams, (errorCode1, errorMsg1) -> onCreateRoomResult(roomId, errorCode1, errorMsg1));

        } else {
            trtcRoomManager.enterRoom(roomId, (errorCode1, errorMsg1) -> onEnterRoomResult(errorCode1, errorMsg1));
        }
    }

    /**
     * Code 0 means success. On success the room is marked entered, volume reporting is enabled and
     * quality level 3 is applied. The listener then gets onRoomEntered followed by
     * onThirdCreateSuccess. On failure it gets onEndLive with the message and room id.
     */
    private void onCreateRoomResult(int roomId, int errorCode, String message) {
        if (errorCode == 0) {// 成功
            roomEntered = true;
            trtcRoomManager.setAudioVolumeEnabled(true);
            trtcRoomManager.setAudioQuality(3);
            if (stateListener != null) {
                stateListener.onRoomEntered();
                stateListener.onThirdCreateSuccess(roomId);
            }

        } else {
            if (stateListener != null) {
                stateListener.onEndLive(message, roomId);
            }
        }
    }

    /**
     * Same success setup as the create path, but it sends no create notice, and a failure goes to
     * onError with the raw code.
     */
    private void onEnterRoomResult(int errorCode, String message) {
        if (errorCode == 0) {
            roomEntered = true;
            trtcRoomManager.setAudioVolumeEnabled(true);
            trtcRoomManager.setAudioQuality(3);
            if (stateListener != null) {
                stateListener.onRoomEntered();
            }
        } else {
            if (stateListener != null) {
                stateListener.onError(errorCode, message);
            }
        }
    }

    /**
     * Sent through startService, so a service that is not running is created first and then stops
     * itself; onDestroy still runs and exits the room.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra(KEY_STOP_SELF, true);
        context.startService(intent);
    }

    /**
     * Adds anchorDestroy, so onDestroy destroys the room instead of exiting it when the current
     * user is the anchor.
     */
    public static void stopAnchorService(Context context) {
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra(KEY_STOP_SELF, true);
        intent.putExtra(KEY_ANCHOR_DESTROY, true);
        context.startService(intent);
    }

    /**
     * isNewCreate chooses createRoom or enterRoom in joinRoom. lastRoomId tells enterRoom which IM
     * group to quit when switching rooms.
     */
    public static void startEnterRoom(Context context, boolean isNewCreate, int lastRoomId,
                                      int enterRoomId) {
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra(KEY_IS_NEW_CREATE, isNewCreate);
        intent.putExtra(KEY_LAST_ROOM_ID, lastRoomId);
        intent.putExtra(KEY_ENTER_ROOM_ID, enterRoomId);
        context.startService(intent);
    }

    /**
     * Adds logout, so onDestroy logs out after the room exit callback.
     */
    public static void logoutService(Context context) {
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra(KEY_STOP_SELF, true);
        intent.putExtra(KEY_LOGOUT, true);
        context.startService(intent);
    }

    /**
     * Holds a single listener: a new one replaces the old, and null switches the callbacks to
     * their fallback paths.
     */
    public void setStateListener(RoomStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The message is stored in the shared screen list before the listener is notified, so the list
     * keeps it even when no UI is attached.
     */
    @Override
    public void onRecvRoomTextMsg(String userID, RoomTextMessage data) {
        MultiItem multiItem = VoiceRoomModelSingle.IT.get().getScreenMessages().addTextMessage(data.type, userID, data);
        if (stateListener != null) {
            stateListener.onScreenMessage(multiItem);
        }
        LogUtils.log(TAG, "onRecvRoomTextMsg: " + CollectionUtils.size(VoiceRoomModelSingle.IT.get().getScreenMessages().getMessages()));
    }

    /**
     * Keeps only image messages whose group id equals the decimal form of the current room id; all
     * other group messages are dropped.
     */
    @Override
    public void onRecvGroupMessage(V2TIMMessage msg) {
        int roomId = VoiceRoomModelSingle.IT.get().getRoomInfo().getRoomId();
        if (msg != null && msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE
                && StringUtils.equals(msg.getGroupID(), String.valueOf(roomId))) {
            MultiItem multiItem = VoiceRoomModelSingle.IT.get().getScreenMessages().addGroupMessage(msg);
            if (stateListener != null) {
                stateListener.onScreenMessage(multiItem);
            }
        }
    }

    /**
     * Dispatches on cmd. The payload in message is a user id, a comma-separated id list, a role
     * word or JSON, depending on the command. Unknown commands fall to default and are ignored.
     */
    @Override
    public void onRecvRoomCustomMsg2(String cmd, String message, RoomTextMessage data) {
        LogUtils.log(TAG, "onRecvRoomCustomMsg: " + cmd + ", " + message);
        switch (cmd) {
            // With a listener attached, the message is only forwarded and the return skips the
            // rest. Without one, the service stops itself when the kicked id is the current user,
            // blanks the kicked user's seat and posts the event on the bus.
            case "albevo://kick_out":
                if (stateListener != null) {
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                    return;
                }
                // 被踢者，强制退出房间
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    stopSelf();
                }
                if (stateListener != null) {
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                } else {
                    // Empties the user fields of the seat in place instead of removing the seat,
                    // so the seat shows as vacant.
                    SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatManager().findSeatByUser(message);
                    if (seatModel != null) {
                        seatModel.getProtocolUserModel().setUserID("");
                        seatModel.getProtocolUserModel().setUserName("");
                        seatModel.getProtocolUserModel().setAvatar("");
                        seatModel.getProtocolUserModel().setHeart("");
                    }
                }
                LiveMirrorBus.getInstance().post("liveMinimizeSeatEvent", new Pair(cmd, message));
                break;

            // The payload is a JSON array of gift records. Each record becomes a screen message.
            // Hearts are counted only while the heart feature is open: count times the gift's
            // heart string parsed as int, where an unparsable string counts as 0. Example: 3 gifts
            // with heart "20" add 60.
            case "albevo://give_gift": {
                if (stateListener != null) {
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                }
                List<ProtocolGiveGiftModel> giveGiftModels = JsonUtils.fromJsonByType(message, new TypeToken<List<ProtocolGiveGiftModel>>() {
                }.getType());
                for (ProtocolGiveGiftModel giftModel : giveGiftModels) {
                    MultiItem multiItem = VoiceRoomModelSingle.IT.get().getScreenMessages().addGiftMessage(giftModel);
                    if (stateListener != null) {
                        stateListener.onScreenMessage(multiItem);
                    }
                    if (!VoiceRoomModelSingle.IT.get().getRoomSettings().isHeartOpen()) {
                        continue;
                    }
                    int heart = giftModel.getCount() * StringUtils.toInt(giftModel.getGift().getHeart(), 0);
                    ProtocolUserModel toUser = giftModel.getTo();
                    ProtocolUserModel currentUser = VoiceRoomModelSingle.IT.get().getCurrentUser();
                    // The current user's own total grows only when that user is the gift's
                    // recipient.
                    if (StringUtils.equals(currentUser.getUserID(), toUser.getUserID())) {
                        currentUser.appendHeart(heart);
                    }
                    // The recipient's seat value is appended and reported only while a listener is
                    // attached.
                    if (stateListener != null) {
                        SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatManager().findSeatByUser(toUser.getUserID());
                        if (seatModel != null) {
                            seatModel.getProtocolUserModel().appendHeart(heart);
                            stateListener.onSeatHeartUpdated(seatModel);
                        }
                    }
                }

                break;
            }

            // With a listener attached, the listener handles these seat commands. Otherwise the
            // event goes to the bus and the payload is parsed as a SeatModel. disable_seat and
            // out_mic blank its user id, so the seat manager stores the seat as empty.
            case "albevo://in_mic":
            case "albevo://out_mic":
            case "albevo://enable_mic":
            case "albevo://disable_mic":
            case "albevo://disable_seat":
            case "albevo://enable_seat":
            case "albevo://request_seat":
            case "albevo://leave_seat": {
                if (stateListener != null) {
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                } else {
                    LiveMirrorBus.getInstance().post("liveMinimizeSeatEvent", new Pair(cmd, message));
                    SeatModel seatModel = JsonUtils.fromJson(message, SeatModel.class);
                    if (StringUtils.equals(cmd, "albevo://disable_seat")
                            || StringUtils.equals(cmd, "albevo://out_mic")) {
                        seatModel.getProtocolUserModel().setUserID("");
                    }
                    VoiceRoomModelSingle.IT.get().getSeatManager().updateSeat(seatModel);
                }
                break;
            }

            // These commands change no local state and only reach an attached listener.
            case "albevo://need_auth":
            case "albevo://global_gift":
            case "albevo://global_lucky_bag": {
                if (stateListener != null) {
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                }
                break;
            }

            // The payload is the target user id, so the permission change and the tip apply only
            // on the device of the user named in it.
            case "albevo://enable_msg": {
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    VoiceRoomModelSingle.IT.get().getPermission().setMessageEnabled(true);
                    MultiItem multiItem = VoiceRoomModelSingle.IT.get().getScreenMessages().addMessage(TrtcMessageHelper.createTipMessage(getString(R.string.enable_msg)));
                    if (stateListener != null) {
                        stateListener.onScreenMessage(multiItem);
                    }
                }
                break;
            }

            case "albevo://disable_msg": {
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    VoiceRoomModelSingle.IT.get().getPermission().setMessageEnabled(false);
                    MultiItem multiItem = VoiceRoomModelSingle.IT.get().getScreenMessages().addMessage(TrtcMessageHelper.createTipMessage(getString(R.string.disabled_msg)));
                    if (stateListener != null) {
                        stateListener.onScreenMessage(multiItem);
                    }
                }
                break;
            }

            // The hot value is stored before forwarding, so a listener that reads the room
            // settings sees the new value.
            case "albevo://refresh_hot": {
                ProtocolHotModel hotModel = JsonUtils.fromJson(message, ProtocolHotModel.class);
                VoiceRoomModelSingle.IT.get().getRoomSettings().setHot(hotModel.getHot());
                if (stateListener != null) {
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                }
                break;
            }

            // The rank list is stored before forwarding, for the same reason as refresh_hot.
            case "albevo://refresh_rank_list": {
                ProtocolRankModel rankModel = JsonUtils.fromJson(message, ProtocolRankModel.class);
                VoiceRoomModelSingle.IT.get().getRankInfo().setRankList(rankModel.getRankList());
                if (stateListener != null) {
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                }
                break;
            }

            // Only builds a screen message from the parsed payload; it changes no other state.
            case "albevo://treasure_box": {
                MultiItem multiItem = VoiceRoomModelSingle.IT.get().getScreenMessages().addMessage(TrtcMessageHelper.createTreasureBoxMessage(this, JsonUtils.fromJson(message, ProtocolTreasureBoxModel.class)));
                if (stateListener != null) {
                    stateListener.onScreenMessage(multiItem);
                }
                break;
            }

            // Only turns the heart feature on; existing counts are left as they are.
            case "albevo://open_heart": {
                VoiceRoomModelSingle.IT.get().getRoomSettings().setHeartOpen(true);
                if (stateListener != null) {
                    stateListener.onRoomHeartUpdated();
                }
                break;
            }

            // Resets the current user's value to "0" and clears every seat before turning the
            // feature off.
            case "albevo://close_heart": {
                VoiceRoomModelSingle.IT.get().getCurrentUser().setHeart("0");
                VoiceRoomModelSingle.IT.get().getSeatManager().clearHearts();
                VoiceRoomModelSingle.IT.get().getRoomSettings().setHeartOpen(false);
                if (stateListener != null) {
                    stateListener.onRoomHeartUpdated();
                }
                break;
            }

            // Performs the same resets as close_heart but leaves the feature switched on.
            case "albevo://clear_heart": {
                VoiceRoomModelSingle.IT.get().getSeatManager().clearHearts();
                VoiceRoomModelSingle.IT.get().getCurrentUser().setHeart("0");
                if (stateListener != null) {
                    stateListener.onRoomHeartUpdated();
                }
                break;
            }

            // The payload carries a room id and a comma-separated uid list. The mic is left only
            // when the room matches the current room and the current user is listed. The break
            // stops after the first match, so leaveMic runs at most once. Example: uids "12,34,56"
            // with current user "34" leaves the mic once.
            case "albevo://clear_ghost_mic": {
                ProtocolClearGhostMicModel model = JsonUtils.fromJson(message, ProtocolClearGhostMicModel.class);
                String[] uids = model.getUids().split(",");
                for (String uid : uids) {
                    if (VoiceRoomModelSingle.IT.get().getRoomInfo().getRoomId() == model.getRoomID() && StringUtils.equals(VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(), uid)) {
                        trtcRoomManager.leaveMic();
                        if (stateListener != null) {
                            stateListener.onRecvRoomCustomMsg(cmd, message, data);
                        }
                        break;
                    }
                }
                break;
            }

            case "albevo://followed_anchor": {
                // 关注通知
                MultiItem multiItem = VoiceRoomModelSingle.IT.get().getScreenMessages().addMessage(TrtcMessageHelper.createTipMessage(getString(R.string.followed_anchor, message)));
                if (stateListener != null) {
                    stateListener.onScreenMessage(multiItem);
                }
                break;
            }

            case "albevo://add_admin": {
                // 设置管理员
                String[] uids = message.split(",");
                for (String uid : uids) {
                    if (StringUtils.equals(uid, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())
                            && !StringUtils.equals(VoiceRoomModelSingle.IT.get().getPermission().getRole(), "root")) {
                        VoiceRoomModelSingle.IT.get().getPermission().setRole("admin");
                        if (stateListener != null) {
                            stateListener.onRecvRoomCustomMsg(cmd, message, data);
                        }
                        break;
                    }
                }
                break;
            }

            case "albevo://del_admin": {
                // 取消管理员
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())
                        && !StringUtils.equals(VoiceRoomModelSingle.IT.get().getPermission().getRole(), "root")) {
                    VoiceRoomModelSingle.IT.get().getPermission().setRole("audience");
                    if (stateListener != null) {
                        stateListener.onRecvRoomCustomMsg(cmd, message, data);
                    }
                }
                break;
            }

            case "albevo://edit_room_notice": {
                // 修改房间公告
                VoiceRoomModelSingle.IT.get().getRoomInfo().setNotice(message);
                MultiItem multiItem = VoiceRoomModelSingle.IT.get().getScreenMessages().addMessage(TrtcMessageHelper.createNoticeMessage(getString(R.string.room_notice), message));
                if (stateListener != null) {
                    stateListener.onScreenMessage(multiItem);
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);

                }
                break;
            }

            case "albevo://edit_room_name": {
                // 编辑房间信息-房间名字
                VoiceRoomModelSingle.IT.get().getRoomInfo().setName(message);
                if (stateListener != null) {
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                }
                break;
            }

            case "albevo://open_lucky_bag": {
                // Only builds a screen message from the parsed payload; it changes no other state.
                ProtocolOpenLuckyBagModel luckyBagModel = JsonUtils.fromJson(message, ProtocolOpenLuckyBagModel.class);
                MultiItem itemModel = VoiceRoomModelSingle.IT.get().getScreenMessages()
                        .addMessage(TrtcMessageHelper.createLuckyBagMessage(this, luckyBagModel));
                if (stateListener != null) {
                    stateListener.onScreenMessage(itemModel);
                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                }
                break;
            }

            case "albevo://off_public_screen": {
                // 主播或者管理员，关闭公屏
                VoiceRoomModelSingle.IT.get().getScreenMessages().clear();
                VoiceRoomModelSingle.IT.get().getRoomSettings().setPublicScreenOpen(false);
                if (stateListener != null) {
                    String typeText = getString(StringUtils.equals(message, "anchor") ? R.string.anchor : R.string.manager);
                    String text = getString(R.string.close_room_msg_tips, typeText);
                    VoiceRoomModelSingle.IT.get().getScreenMessages().addMessage(TrtcMessageHelper.createTipMessage(text));

                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                }
                break;
            }

            case "albevo://on_public_screen": {
                // 主播或者管理员，打开公屏
                VoiceRoomModelSingle.IT.get().getScreenMessages().clear();
                VoiceRoomModelSingle.IT.get().getRoomSettings().setPublicScreenOpen(true);
                if (stateListener != null) {
                    String typeText = getString(StringUtils.equals(message, "anchor") ? R.string.anchor : R.string.manager);
                    String text = getString(R.string.open_room_msg_tips, typeText);
                    VoiceRoomModelSingle.IT.get().getScreenMessages().addMessage(TrtcMessageHelper.createTipMessage(text));

                    String publicNotice = LiveConfigModel.getInstance().getPublicNotice();
                    if (StringUtils.isNotEmpty(publicNotice)) {
                        VoiceRoomModelSingle.IT.get().getScreenMessages().addMessage(TrtcMessageHelper.createNoticeMessage(getString(R.string.public_notice), publicNotice));
                    }
                    RoomInfo roomInfo = VoiceRoomModelSingle.IT.get().getRoomInfo();
                    // 房间公告
                    if (StringUtils.isNotEmpty(roomInfo.getNotice())) {
                        VoiceRoomModelSingle.IT.get().getScreenMessages().addMessage(TrtcMessageHelper.createNoticeMessage(getString(R.string.room_notice), roomInfo.getNotice()));
                    }

                    stateListener.onRecvRoomCustomMsg(cmd, message, data);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Without a listener, manager errors are dropped.
     */
    @Override
    public void onTrtcError(int errorCode, String errorMsg) {
        if (stateListener != null) {
            stateListener.onError(errorCode, errorMsg);
        }
    }

    /**
     * The shared model is updated before the listener hears of it, so a listener reading the model
     * sees the destroyed state.
     */
    @Override
    public void onRoomDestroy2(String roomId) {
        // 房间已解散
        VoiceRoomModelSingle.IT.get().onRoomDestroyed();
        if (stateListener != null) {
            stateListener.onRoomDestroy(roomId);
        }
    }

    /**
     * The enter item is always created but is stored only while the public screen is open. The
     * listener always gets onAudienceEnter, and gets the screen item only under the same open
     * check.
     */
    @Override
    public void onAudienceEnter2(RoomTextMessage data) {
        // 观众进房
        MultiItem multiItem = VoiceRoomModelSingle.IT.get().getScreenMessages().createEnterItem(data);
        if (VoiceRoomModelSingle.IT.get().getRoomSettings().isPublicScreenOpen()) {
            VoiceRoomModelSingle.IT.get().getScreenMessages().addItem(multiItem);
        }
        if (stateListener != null) {
            stateListener.onAudienceEnter(data);

            if (VoiceRoomModelSingle.IT.get().getRoomSettings().isPublicScreenOpen()) {
                stateListener.onScreenMessage(multiItem);
            }
        }
    }

    /**
     * Without a listener, only a true flag is posted for the minimized view; the volume list
     * itself is not sent.
     */
    @Override
    public void onUserVolumeUpdate2(ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfos) {
        if (stateListener != null) {
            stateListener.onUserVolumeUpdate(volumeInfos);
        } else {
            LiveMirrorBus.getInstance().post("liveMinimizeVoiceEvent", true);
        }
    }

    /**
     * Sends the false counterpart of the volume fallback, so the minimized view can switch its
     * speaking state off.
     */
    @Override
    public void onUserVoiceEnd2() {
        if (stateListener != null) {
            stateListener.onUserVoiceEnd();
        } else {
            LiveMirrorBus.getInstance().post("liveMinimizeVoiceEvent", false);
        }
    }

    /**
     * Forwarded only; no room state changes here.
     */
    @Override
    public void onTRTCAnchorEnter2(String userId) {
        if (stateListener != null) {
            stateListener.onTRTCAnchorEnter(userId);
        }
    }

    /**
     * Forwarded only; no room state changes here.
     */
    @Override
    public void onTRTCAnchorExit2(String userId) {
        if (stateListener != null) {
            stateListener.onTRTCAnchorExit(userId);
        }
    }

    /**
     * Forwarded only; the service itself takes no action on recovery.
     */
    @Override
    public void onConnectionRecovery2() {
        if (stateListener != null) {
            stateListener.onConnectionRecovery();
        }
    }

    /**
     * Returns the running service to clients bound in the same process, which lets them call
     * setStateListener directly.
     */
    public class LocalBinder extends Binder {
        public VoiceRoomService getService() {
            return VoiceRoomService.this;
        }
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs; the service calls them on whichever listener is attached.
     */
    public interface RoomStateListener {

        default void onConnectionRecovery() {

        }

        default void onRoomDestroy(String roomId) {

        }

        default void onAudienceEnter(RoomTextMessage data) {

        }

        default void onUserVolumeUpdate(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes) {

        }

        default void onTRTCAnchorEnter(String userId) {

        }

        default void onTRTCAnchorExit(String userId) {

        }

        default void onScreenMessage(MultiItem item) {

        }

        default void onError(int errorCode, String msg) {

        }

        default void onSeatHeartUpdated(SeatModel seatModel) {

        }

        default void onRoomHeartUpdated() {

        }


        /**
         * Called only when creating a new room fails, with the manager's message and the requested
         * room id.
         */
        default void onEndLive(String message, int roomId) {

        }


        /**
         * 收到房间自定义消息
         *
         * @param cmd  命令
         * @param data 消息内容字符串
         */
        default void onRecvRoomCustomMsg(String cmd, String data, RoomTextMessage roomMessage) {

        }

        /**
         * Called after both a successful create and a successful enter, after roomEntered is set
         * and audio is set up.
         */
        default void onRoomEntered() {

        }

        /**
         * Called when the manager reports that voice has ended.
         */
        default void onUserVoiceEnd() {

        }

        /**
         * Called only on a successful create, right after onRoomEntered, with the created room id.
         */
        default void onThirdCreateSuccess(int roomId) {

        }

    }
}
