/*
 * Runs one live room session in the background and relays its events to a single bound page.
 * Static helpers send start intents that onStartCommand turns into an enter, a create or a stop.
 * Room events arrive from RoomManager, for which this service registers itself as the listener in
 * onCreate. They update the shared VoiceRoomModelSingle state and the screen message store, then
 * go to the current RoomListener if one is set. leaveRoom and onDestroy both report how long the
 * user stayed, then either destroy the room or exit it.
 */
package com.albevo.live.ui.room;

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

import app.foundation.event.bus.EventBus;
import app.foundation.utils.common.ListUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import app.foundation.live.screen.model.RoomItem;
import app.platform.live.account.config.AccountManager2;
import app.platform.live.room.message.ScreenMessageFactory;
import app.platform.live.room.im.RoomDefs;
import app.platform.live.room.data.store.model.RoomInfo;
import app.platform.live.room.data.store.model.ScreenMessageStore;
import app.platform.live.engine.room.RoomManager;
import app.platform.live.engine.room.RoomCallbacks;
import app.platform.live.engine.room.RoomEventListenerDefaults;
import app.platform.live.engine.room.RoomEventListener;
import app.platform.base.support.track.report.StatsTracker;
import app.platform.base.support.json.JsonUtils;

import java.util.List;

public class VideoRoomService extends Service implements RoomEventListener {

    private static final String TAG = "VideoRoomService";

    /**
     * Intent extra keys shared by the static start helpers and onStartCommand, so a sender and the
     * reader must use the same constants.
     */
    private static final String EXTRA_IS_NEW_CREATE = "isNewCreate";
    private static final String EXTRA_LAST_ROOM_ID = "lastRoomId";
    private static final String EXTRA_ENTER_ROOM_ID = "enterRoomId";
    private static final String EXTRA_STOP_SELF = "stopSelf";
    private static final String EXTRA_ANCHOR_DESTROY = "anchorDestroy";

    /**
     * Created in onCreate and set to report its events back to this service; onDestroy clears that
     * link as its final step.
     */
    private RoomManager roomManager;
    private LocalBinder binder;
    /**
     * Only one page listens at a time: setListener replaces any earlier listener, and each event
     * below checks for null because none may be bound.
     */
    private RoomListener listener;
    /**
     * Set true once a create or join succeeds, and used by enterRoom to decide whether the current
     * room must be exited before joining the next one.
     */
    private boolean roomEntered;
    /**
     * Overwritten by every start intent, so a plain enter request resets it to false; leaveRoom
     * and onDestroy read it to choose between destroying and exiting the room.
     */
    private boolean anchorDestroy;

    /**
     * Requests a stop that also marks the session for room destruction, which leaveRoom and
     * onDestroy carry out only when the current user is the anchor.
     */
    public static void stopByAnchorDestroy(Context context){
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(EXTRA_STOP_SELF, true);
        intent.putExtra(EXTRA_ANCHOR_DESTROY, true);
        context.startService(intent);
    }

    public static void requestStop(Context context){
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(EXTRA_STOP_SELF, true);
        context.startService(intent);
    }

    /**
     * onStartCommand drops the request unless lastRoomId is 0 or more and enterRoomId is above 0,
     * so a first entry should pass 0 as lastRoomId rather than -1.
     */
    public static void startEnterRoom(Context context, boolean isNewCreate, int lastRoomId, int enterRoomId) {
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(EXTRA_IS_NEW_CREATE, isNewCreate);
        intent.putExtra(EXTRA_LAST_ROOM_ID, lastRoomId);
        intent.putExtra(EXTRA_ENTER_ROOM_ID, enterRoomId);
        context.startService(intent);
    }

    /**
     * Switching rooms, for example from 12 to 34, quits IM group "12" and stops music; re-entering
     * the same id keeps both.
     */
    private void enterRoom(boolean isNewCreate, int lastRoomId, int enterRoomId) {
        String msg = "enterRoom, ";
        msg += "isNewCreate: " + isNewCreate + ", ";
        msg += lastRoomId + " -> " + enterRoomId;
        if (lastRoomId != enterRoomId) {
            V2TIMManager.getInstance().quitGroup(String.valueOf(lastRoomId), null);
            LiveMusicController.getInstance().stop();
        }

        // The join is wrapped as the exit callback so it always runs after any current room has
        // been left; when no room is entered, the callback is invoked directly with code 0.
        RoomCallbacks.ActionCallback enterRoomCallback = (code, desc) -> joinRoom(isNewCreate, enterRoomId, code, desc);
        if (roomEntered) {
            roomManager.exitRoom(enterRoomCallback, false);
        } else {
            enterRoomCallback.onResult(0, "");
        }
    }

    /**
     * Called once the previous room, if any, has been left. A new room is created with its decimal
     * id as the room parameter; otherwise the existing room is joined, and each path reports
     * through its own result handler.
     */
    private void joinRoom(boolean isNewCreate, int roomId, int code, String desc) {
        roomManager.prepareEnter();
        if (isNewCreate) {
            RoomDefs.RoomParam option = new RoomDefs.RoomParam();
            option.roomId = String.valueOf(roomId);
            roomManager.createRoom(roomId, option, (code1, desc1) -> onCreateRoomResult(roomId, code1, desc1));
        } else {
            roomManager.enterRoom(roomId, (code1, desc1) -> onJoinRoomResult(code1, desc1));
        }
    }

    /**
     * On success the listener gets onRoomEntered and then onThirdCreateSuccess, in that order; on
     * failure onEndLive receives the error text and the room id, while the failure code itself
     * goes nowhere.
     */
    private void onCreateRoomResult(int roomId, int code, String desc) {
        if (code == 0) {
            roomEntered = true;
            if (listener != null) {
                listener.onRoomEntered();
                listener.onThirdCreateSuccess(roomId);
            }
        } else {
            if (listener != null) {
                listener.onEndLive(desc, roomId);
            }
        }
    }

    /**
     * On failure the code and text go to the listener's onError, and roomEntered stays unchanged.
     */
    private void onJoinRoomResult(int code, String desc) {
        if (code == 0) {
            roomEntered = true;
            if (listener != null) {
                listener.onRoomEntered();
            }
        } else {
            if (listener != null) {
                listener.onError(code, desc);
            }
        }
    }

    @Override
    public void onWarning(int code, String message) {
        RoomEventListenerDefaults.onWarning(this, code, message);
    }

    @Override
    public void onRecvRoomTextMsg(String text, RoomDefs.UserInfo userInfo) {
        // The item is built from the shared store and forwarded even when the public screen is
        // closed, unlike audience-enter messages below.
        RoomItem item = VoiceRoomModelSingle.IT.get().getScreenMessageStore().fromTextMessage(userInfo.userId, text, userInfo);
        if (listener != null) {
            listener.onScreenMessage(item);
        }

        String msg = "onRecvRoomTextMsg: ";
        msg += ListUtils.sizeOf(VoiceRoomModelSingle.IT.get().getScreenMessageStore().getMessages());
    }

    @Override
    public void onAudienceEnter(RoomDefs.UserInfo userInfo) {
        // The entry item is always built, but it is stored and shown only while the public screen
        // is open; the listener's onAudienceEnter fires either way.
        ScreenMessageStore roomItems = VoiceRoomModelSingle.IT.get().getScreenMessageStore();
        RoomItem item = roomItems.fromAudienceEnter(userInfo);

        // 如果在公屏显示中, 显示进入消息
        if (VoiceRoomModelSingle.IT.get().getRoomState().isPublicScreenOpen()) {
            roomItems.add(item);
        }

        if (listener != null) {
            listener.onAudienceEnter(userInfo);
            if (VoiceRoomModelSingle.IT.get().getRoomState().isPublicScreenOpen()) {
                listener.onScreenMessage(item);
            }
        }
    }

    @Override
    public void onRecvImMessage(V2TIMMessage message) {
        // Only image messages sent to this room's group reach the public screen
        int roomId = VoiceRoomModelSingle.IT.get().getRoomInfo().getRoomId();
        // The group id must match the room id in decimal form, so room 123 accepts only group
        // "123".
        if (message != null && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE && StringUtils.isEqual(message.getGroupID(), String.valueOf(roomId))) {
            RoomItem item = VoiceRoomModelSingle.IT.get().getScreenMessageStore().fromImMessage(message);
            if (listener != null) {
                listener.onScreenMessage(item);
            }
        }
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, RoomDefs.UserInfo sender) {

        String msg = "onRecvRoomCustomMsg: ";
        msg += cmd + ", ";
        msg += message;

        // Commands that are not listed fall to default and are ignored. Cases that parse JSON with
        // JsonUtils do nothing further when parsing returns null.
        switch (cmd) {
            case "albevo://global_gift": {
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                }
                break;
            }
            case "albevo://global_lucky_bag": {
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                }
                break;
            }
            // The raw payload goes to the listener first, and then each parsed gift in the list
            // becomes its own screen item, so a list of three gifts yields three onScreenMessage
            // calls.
            case "albevo://give_gift": {
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                }
                List<ProtocolGiveGiftModel> models = JsonUtils.fromJsonType(message, new TypeToken<List<ProtocolGiveGiftModel>>() {
                }.getType());
                if (models != null) {
                    for (ProtocolGiveGiftModel model : models) {
                        RoomItem item = VoiceRoomModelSingle.IT.get().getScreenMessageStore().fromGift(model);
                        if (listener != null) {
                            listener.onScreenMessage(item);
                        }
                    }
                }
                break;
            }
            // The listener gets the raw command only after a successful parse and only after the
            // screen item, so a payload that cannot be parsed reaches no one.
            case "albevo://open_lucky_bag": {
                ProtocolOpenLuckyBagModel model = JsonUtils.fromJson(message, ProtocolOpenLuckyBagModel.class);
                if (model != null) {
                    RoomItem item = VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createOpenLuckyBag(this, model));
                    if (listener != null) {
                        listener.onScreenMessage(item);
                        listener.onRecvRoomCustomMsg(cmd, message, sender);
                    }
                }
                break;
            }
            case "albevo://refresh_rank_list": {
                ProtocolRankModel model = JsonUtils.fromJson(message, ProtocolRankModel.class);
                if (model != null) {
                    VoiceRoomModelSingle.IT.get().getRankInfo().setRankList(model.getRankList());
                    if (listener != null) {
                        listener.onRecvRoomCustomMsg(cmd, message, sender);
                    }
                }
                break;
            }
            // The payload is the new room name itself, stored as is without any parsing.
            case "albevo://edit_room_name": {
                VoiceRoomModelSingle.IT.get().getRoomInfo().setRoomName(message);
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                }
                break;
            }
            case "albevo://refresh_hot": {
                ProtocolHotModel model = JsonUtils.fromJson(message, ProtocolHotModel.class);
                if (model != null) {
                    VoiceRoomModelSingle.IT.get().getRoomState().setHot(model.getHot());
                    if (listener != null) {
                        listener.onRecvRoomCustomMsg(cmd, message, sender);
                    }
                }
                break;
            }
            // The payload is the notice text; it is stored on the room info and also appended as a
            // notice item before the raw command is forwarded.
            case "albevo://edit_room_notice": {
                VoiceRoomModelSingle.IT.get().getRoomInfo().setRoomNotice(message);
                RoomItem item = VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createNotice(getString(R.string.room_notice), message));
                if (listener != null) {
                    listener.onScreenMessage(item);
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                }
                break;
            }
            case "albevo://need_auth":
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                }
                break;
            // A treasure box shows only as a screen item; the raw command is never forwarded to
            // the listener.
            case "albevo://treasure_box": {
                ProtocolTreasureBoxModel model = JsonUtils.fromJson(message, ProtocolTreasureBoxModel.class);
                if (model != null) {
                    RoomItem item = VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createTreasureBox(this, model));
                    if (listener != null) {
                        listener.onScreenMessage(item);
                    }
                }
                break;
            }
            // The payload is inserted into the followed_anchor string resource to build a tip
            // item.
            case "albevo://followed_anchor": {
                RoomItem item = VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createFollowTip(getString(R.string.followed_anchor, message)));
                if (listener != null) {
                    listener.onScreenMessage(item);
                }
                break;
            }
            // With a listener attached, the command is forwarded and the method returns at once.
            // Only with no listener does the service compare the payload to the current user id
            // and stop itself when they match.
            case "albevo://kick_out":
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                    return;
                }
                if (StringUtils.isEqual(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    stopSelf();
                }
                if (listener != null) {
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                }
                break;
            // Only the muted user reacts: their permission turns off and a tip is appended, while
            // every other user ignores the command.
            case "albevo://disable_msg": {
                if (StringUtils.isEqual(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    VoiceRoomModelSingle.IT.get().getUserPermission().setMsgEnabled(false);
                    RoomItem item = VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createTip(getString(R.string.disabled_msg)));
                    if (listener != null) {
                        listener.onScreenMessage(item);
                    }
                }
                break;
            }
            case "albevo://enable_msg": {
                if (StringUtils.isEqual(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    VoiceRoomModelSingle.IT.get().getUserPermission().setMsgEnabled(true);
                    RoomItem item = VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createTip(getString(R.string.enable_msg)));
                    if (listener != null) {
                        listener.onScreenMessage(item);
                    }
                }
                break;
            }
            // The payload is a comma-separated list of ids, such as "12,34". When "34" is the
            // current user, the role becomes admin unless it is already root, and the loop stops
            // at that first match.
            case "albevo://add_admin": {
                String[] ids = message.split(",");
                for (String id : ids) {
                    if (StringUtils.isEqual(id, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                        if (!StringUtils.isEqual(VoiceRoomModelSingle.IT.get().getUserPermission().getRole(), "root")) {
                            VoiceRoomModelSingle.IT.get().getUserPermission().setRole("admin");
                            if (listener != null) {
                                listener.onRecvRoomCustomMsg(cmd, message, sender);
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Takes a single id rather than a list, and never demotes a root user.
            case "albevo://del_admin": {
                if (StringUtils.isEqual(message, VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
                    if (!StringUtils.isEqual(VoiceRoomModelSingle.IT.get().getUserPermission().getRole(), "root")) {
                        VoiceRoomModelSingle.IT.get().getUserPermission().setRole("audience");
                        if (listener != null) {
                            listener.onRecvRoomCustomMsg(cmd, message, sender);
                        }
                    }
                }
                break;
            }
            // Clearing the store and setting the open flag happen even with no listener. The
            // opening tip, the account public notice and then the room notice are appended only
            // when a listener is set. A payload of "anchor" names the anchor in the tip; any other
            // payload names a manager.
            case "albevo://on_public_screen": {
                VoiceRoomModelSingle.IT.get().getScreenMessageStore().clear();
                VoiceRoomModelSingle.IT.get().getRoomState().setPublicScreenOpen(true);
                if (listener != null) {
                    String operator = getString(StringUtils.isEqual(message, "anchor") ? R.string.anchor : R.string.manager);
                    VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createTip(getString(R.string.open_room_msg_tips, operator)));
                    String publicNotice = AccountManager2.getInstance().getPublicNotice();
                    if (StringUtils.isNotEmpty(publicNotice)) {
                        VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createNotice(getString(R.string.public_notice), publicNotice));
                    }
                    RoomInfo roomInfo = VoiceRoomModelSingle.IT.get().getRoomInfo();
                    if (StringUtils.isNotEmpty(roomInfo.getRoomNotice())) {
                        VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createNotice(getString(R.string.room_notice), roomInfo.getRoomNotice()));
                    }
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                }
                break;
            }
            // The store is cleared and the flag is turned off regardless; the closing tip and the
            // forward need a listener.
            case "albevo://off_public_screen": {
                VoiceRoomModelSingle.IT.get().getScreenMessageStore().clear();
                VoiceRoomModelSingle.IT.get().getRoomState().setPublicScreenOpen(false);
                if (listener != null) {
                    String operator = getString(StringUtils.isEqual(message, "anchor") ? R.string.anchor : R.string.manager);
                    VoiceRoomModelSingle.IT.get().getScreenMessageStore().append(ScreenMessageFactory.createTip(getString(R.string.close_room_msg_tips, operator)));
                    listener.onRecvRoomCustomMsg(cmd, message, sender);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRoomEvent(RoomDefs.RoomEvent event) {
        RoomEventListenerDefaults.onRoomEvent(this, event);
    }

    @Override
    public void onGroupChanged(String groupId) {
        RoomEventListenerDefaults.onGroupChanged(this, groupId);
    }

    @Override
    public void onAudienceExit(RoomDefs.UserInfo userInfo) {

    }

    /**
     * The shared room model is reset before the listener hears of it, so the listener already sees
     * the reset state.
     */
    @Override
    public void onRoomDestroy(String roomId) {
        VoiceRoomModelSingle.IT.get().reset();
        if (listener != null) {
            listener.onRoomDestroy(roomId);
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (listener != null) {
            listener.onError(code, desc);
        }
    }

    /**
     * Leaves the room while the service keeps running. The stay is reported only when both the
     * room id and the enter time are positive, and the duration is whole seconds: entering at 1000
     * ms and leaving at 61500 ms reports 60. The room is destroyed only if anchorDestroy is set
     * and the current user is the anchor; otherwise exitRoom is called with false, whereas
     * onDestroy passes true.
     */
    public void leaveRoom() {
        LiveMusicController.getInstance().stop();
        RoomInfo roomInfo = VoiceRoomModelSingle.IT.get().getRoomInfo();
        // 处理上一兆数据并上报
        if (roomInfo.getRoomId() > 0 && roomInfo.getEnterTime() > 0L) {
            StatsTracker.trackRoomExit(roomInfo.getChannel(), roomInfo.getRoomId(), roomInfo.getRoomName(), (System.currentTimeMillis() - roomInfo.getEnterTime()) / 1000, getString(R.string.track_normal), VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(), "");
        }

        if (anchorDestroy && StringUtils.isEqual(VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(), VoiceRoomModelSingle.IT.get().getAnchor().getUserID())) {
            roomManager.destroyRoom(null);
        } else {
            roomManager.exitRoom(null, false);
        }
        EventBus.get().post("disMissMinimizeRoom", "");
    }

    /**
     * Returns the binder made in onCreate, through which a page in the same process reaches this
     * instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
        // Registering this service as the engine listener is what routes every room callback into
        // the methods above.
        roomManager = RoomManager.getInstance(this);
        roomManager.setListener(this);
    }

    /**
     * A stop request wins over any room ids in the same intent. Defaults of -1 make a missing id
     * fail the range check, so nothing is entered. START_NOT_STICKY means the system is not asked
     * to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean stopSelf = intent.getBooleanExtra(EXTRA_STOP_SELF, false);
        anchorDestroy = intent.getBooleanExtra(EXTRA_ANCHOR_DESTROY, false);
        if (stopSelf) {
            stopSelf();
            return START_NOT_STICKY;
        }
        boolean isNewCreate = intent.getBooleanExtra(EXTRA_IS_NEW_CREATE, false);
        int lastRoomId = intent.getIntExtra(EXTRA_LAST_ROOM_ID, -1);
        int enterRoomId = intent.getIntExtra(EXTRA_ENTER_ROOM_ID, -1);
        if (lastRoomId >= 0 && enterRoomId > 0) {
            enterRoom(isNewCreate, lastRoomId, enterRoomId);
        }

        return START_NOT_STICKY;
    }

    public void setListener(RoomListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener only while it is the given one, so a page going away does not drop the
     * listener that another page set since.
     */
    public void removeListener(RoomListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * The listener is cleared first, so events raised while exiting or destroying the room no
     * longer reach a page. The engine listener is removed last, after the exit or destroy call has
     * been issued.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setListener(null);

        LiveMusicController.getInstance().stop();
        RoomInfo roomInfo = VoiceRoomModelSingle.IT.get().getRoomInfo();
        // 处理上一兆数据并上报
        if (roomInfo.getRoomId() > 0 && roomInfo.getEnterTime() > 0L) {
            StatsTracker.trackRoomExit(roomInfo.getChannel(), roomInfo.getRoomId(), roomInfo.getRoomName(), (System.currentTimeMillis() - roomInfo.getEnterTime()) / 1000, getString(R.string.track_normal), VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(), "");
        }

        if (anchorDestroy && StringUtils.isEqual(VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID(), VoiceRoomModelSingle.IT.get().getAnchor().getUserID())) {
            roomManager.destroyRoom(null);
        } else {
            roomManager.exitRoom(null, true);
        }

        EventBus.get().post("disMissMinimizeRoom", "");
        roomManager.setListener(null);
    }

    /**
     * Gives bound clients a direct reference to the running service, so they can call setListener
     * and leaveRoom.
     */
    public class LocalBinder extends Binder {
        public VideoRoomService getService() {
            return VideoRoomService.this;
        }
    }

    /**
     * Callbacks the service forwards to a page. They are invoked on whatever thread the room
     * engine uses to deliver its events, and at most one implementation receives them at a time.
     */
    public interface RoomListener {
        void onRecvRoomCustomMsg(String cmd, String message, RoomDefs.UserInfo sender);

        void onAudienceEnter(RoomDefs.UserInfo userInfo);

        void onScreenMessage(RoomItem item);

        void onError(int code, String desc);

        void onRoomDestroy(String roomId);

        void onEndLive(String desc, int roomId);

        void onThirdCreateSuccess(int roomId);

        void onRoomEntered();
    }
}
