/*
 * Runs an Android service that owns the live room session. The static helpers send intents to
 * onStartCommand, which either stops the service or leaves the previous room and then enters or
 * creates the requested one through LiveRoomManager. In onCreate the service registers itself as
 * the manager's RoomDelegate. It turns delegate events and custom commands into updates of the
 * shared VoiceRoomModelSingle state, then forwards them to the one RoomListener that a bound
 * client sets through LocalBinder. roomEntered decides whether an exit must come before the next
 * enter. anchorDestroyed decides in onDestroy whether the room is destroyed or only exited.
 */
package com.albevo.sdk.app.video.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.business.live.model.IMUserInfoConfig;
import com.albevo.sdk.business.business.live.model.MessageContentDataModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.UserGradeInfo;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolHotModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel;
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

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import app.account.UserSession;
import app.live.room.LiveRoomCallbacks;
import app.live.room.LiveRoomManager;
import app.live.room.RoomDelegate;
import app.live.room.RoomEventHelper;

import java.util.Collections;
import java.util.List;

/**
 * Every listener call is null-checked because a client can clear the listener at any time. Events
 * that arrive while it is null still update the shared room state but reach no UI.
 */
@Deprecated
public class VideoRoomService extends Service implements RoomDelegate {

    /**
     * Implemented by the bound client. onRecvRoomCustomMsg receives the raw cmd and message,
     * usually after the service has already updated the shared state for that command.
     */
    public interface RoomListener {

        void onError(int errCode, String errMsg);

        void onEndLive(String errMsg, int memberCount);

        void onRoomEntered();

        void onAudienceEnter(RoomModels.UserInfo userInfo);

        void onScreenMessage(MultiModel screenItem);

        void onExamineAlertMessage(String cmd, int roomType, String alert);

        void onThirdCreateSuccess(int roomId);

        void onRoomDestroy(String roomId);

        void onRecvRoomCustomMsg(String cmd, String message, RoomModels.UserInfo userInfo);
    }

    /**
     * Hands back the service object itself, so only a client in the same process can use it,
     * typically to call setListener.
     */
    public class LocalBinder extends Binder {
        public VideoRoomService getService() {
            return VideoRoomService.this;
        }
    }

    private static final String TAG = "VideoRoomService";
    private LocalBinder binder;
    private LiveRoomManager roomManager;
    private RoomListener listener;
    /**
     * Set to true only by a successful create or enter result and never cleared in this class.
     * After the first success, every later enterRoom exits the current room first.
     */
    private boolean roomEntered;
    /**
     * Overwritten from every start intent. An enter intent arriving after stopForAnchorDestroy
     * resets it to false, because that intent lacks the extra.
     */
    private boolean anchorDestroyed;

    /**
     * These extra keys are shared by the static helpers, which write them, and onStartCommand,
     * which reads them.
     */
    private static final String EXTRA_STOP_SELF = "stopSelf";
    private static final String EXTRA_ANCHOR_DESTROY = "anchorDestroy";
    private static final String EXTRA_IS_NEW_CREATE = "isNewCreate";
    private static final String EXTRA_LAST_ROOM_ID = "lastRoomId";
    private static final String EXTRA_ENTER_ROOM_ID = "enterRoomId";

    /**
     * 关闭服务
     */
    public static void stopForAnchorDestroy(Context context) {
        // Same stop path as stopRoomService, plus the anchor flag. onDestroy destroys the room
        // only if the current user is also the anchor; anyone else just exits.
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(EXTRA_STOP_SELF, true);
        intent.putExtra(EXTRA_ANCHOR_DESTROY, true);
        context.startService(intent);
    }

    /**
     * 关闭服务
     */
    public static void stopRoomService(Context context) {
        // Starts the service with only the stop flag, so onStartCommand calls stopSelf and
        // onDestroy exits the room.
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(EXTRA_STOP_SELF, true);
        context.startService(intent);
    }

    /**
     * 启动服务并进入房间
     */
    public static void startRoomService(Context context, boolean isNewCreate, int lastRoomId, int enterRoomId) {
        // onStartCommand ignores the request unless lastRoomId is at least 0 and enterRoomId is
        // above 0. For a first entry, pass lastRoomId 0 rather than -1.
        Intent intent = new Intent(context, VideoRoomService.class);
        intent.putExtra(EXTRA_IS_NEW_CREATE, isNewCreate);
        intent.putExtra(EXTRA_LAST_ROOM_ID, lastRoomId);
        intent.putExtra(EXTRA_ENTER_ROOM_ID, enterRoomId);
        context.startService(intent);
    }

    /**
     * 进入房间
     */
    private void enterRoom(boolean isNewCreate, int lastId, int enterId) {
        // The previous IM group is left and music stopped only when switching rooms. Going from
        // room 5 to room 5 keeps both, yet still exits and re-enters the room below.
        if (lastId != enterId && roomEntered) {
            V2TIMManager.getInstance().quitGroup(String.valueOf(lastId), null);
            LiveMusicController.getInstance().stop();
        }
        // Wrapping doEnterRoom in the exit callback makes the new enter start only after the exit
        // has reported back. The exit's code and message are passed through unchanged.
        LiveRoomCallbacks.ResultCallback callback = (code, msg) -> doEnterRoom(isNewCreate, enterId, code, msg);
        if (roomEntered) {
            roomManager.exitRoom(callback, true);
        } else {
            // 尚未进入房间，直接进入
            callback.onResult(0, "");
        }
    }

    /**
     * On success this marks the room as entered and calls onRoomEntered and then
     * onThirdCreateSuccess with the created id. On failure it reports through onEndLive with the
     * manager's message.
     */
    private void onCreateRoomResult(int roomId, int code, String message) {
        if (code == 0) {
            roomEntered = true;
            if (listener != null) {
                listener.onRoomEntered();
                listener.onThirdCreateSuccess(roomId);
            }
        } else {
            if (listener != null) {
                listener.onEndLive(message, roomId);
            }
        }
    }


    /**
     * A non-zero code goes to onError, the same callback used for manager errors. roomEntered
     * keeps its earlier value.
     */
    private void onEnterRoomResult(int code, String message) {
        if (code == 0) {
            roomEntered = true;
            if (null != listener) {
                listener.onRoomEntered();
            }
        } else {
            if (null != listener) {
                listener.onError(code, message);
            }
        }
    }

    /**
     * The voice effect is reset before every create or enter, so settings from the previous room
     * do not carry over.
     */
    private void doEnterRoom(boolean isNewCreate, int roomId, int code, String message) {
        roomManager.resetVoiceEffect();
        if (isNewCreate) {
            RoomModels.RoomParam roomParam = new RoomModels.RoomParam();
            // The room name is just the numeric id as text; for example, room 1024 is named
            // "1024".
            roomParam.roomName = String.valueOf(roomId);
            roomManager.createAndEnterRoom(roomId, roomParam, (resultCode, resultMsg) ->
                    onCreateRoomResult(roomId, resultCode, resultMsg));
        } else {
            roomManager.enterRoom(roomId, this::onEnterRoomResult);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops all forwarding.
     * onDestroy clears it this way.
     */
    public void setListener(RoomListener l) {
        listener = l;
    }

    /**
     * Errors from the room manager reach the client the same way as failed enter results.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        if (null != listener) {
            listener.onError(errorCode, errorMessage);
        }
    }

    @Override
    public void onRoomInfoChange(RoomModels.TXRoomInfo2 roomInfo) {
        // Room info changes are handled by RoomEventHelper, with this service passed as context.
        RoomEventHelper.onRoomInfoChange(this, roomInfo);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg) {
        RoomEventHelper.onWarning(this, warningCode, warningMsg);
    }

    @Override
    public void onUserJoined(int userId, int timestamp) {
    }

    @Override
    public void onRequestToken() {
    }

    @Override
    public void onJoinChannelFail(@NonNull String channelId, int uid, int elapsed) {
    }

    @Override
    public void onJoinChannelSuccess(@NonNull String channelId, int uid, int elapsed) {
    }

    @Override
    public void onTokenPrivilegeWillExpire() {
    }

    @Override
    public void onDebugLog(String log) {
        RoomEventHelper.onDebugLog(this, log);
    }

    /**
     * Receives the result of getUserInfoList. The request always holds one id, so only the first
     * entry is used. A failed lookup or an empty list ends here silently.
     */
    private void dispatchAudienceEnter(int code, String message, List<RoomModels.UserInfo> userInfoList) {
        if (code != 0) {
            return;
        }
        if (CollectionUtils.size(userInfoList) <= 0) {
            return;
        }
        // -1 stays the level unless the ext JSON carries a user grade with a non-empty icon.
        int level = -1;
        // Each clause parses the ext bytes again, and short-circuiting stops at the first null.
        // Because of that, the getters in later clauses and the level read below never see a null.
        boolean hasUserGrade = userInfoList.get(0).customInfo != null
                && userInfoList.get(0).customInfo.get("ext") != null
                && JsonUtils.fromJson(new String(userInfoList.get(0).customInfo.get("ext")), MsgUserInfoExt.class) != null
                && JsonUtils.fromJson(new String(userInfoList.get(0).customInfo.get("ext")), MsgUserInfoExt.class).getUserGrade() != null
                && StringUtils.isNotEmpty(JsonUtils.fromJson(new String(userInfoList.get(0).customInfo.get("ext")), MsgUserInfoExt.class).getUserGrade().getCurIcon());
        if (hasUserGrade) {
            level = JsonUtils.fromJson(new String(userInfoList.get(0).customInfo.get("ext")), MsgUserInfoExt.class).getUserGrade().getCurLevel();
        }
        // 是否隐身
        boolean isInvisiable = userInfoList.get(0).customInfo != null
                && userInfoList.get(0).customInfo.get("APIConf") != null
                && JsonUtils.fromJson(new String(userInfoList.get(0).customInfo.get("APIConf")), IMUserInfoConfig.class) != null
                && JsonUtils.fromJson(new String(userInfoList.get(0).customInfo.get("APIConf")), IMUserInfoConfig.class).getInvisible() == 1;
        // When the current user's doImCallback is anything but 1, nothing is shown, even though
        // the data has already been parsed.
        if (VoiceRoomModelSingle.IT.get().currentUser().getDoImCallback() != 1) {
            return;
        }
        // 如果有欢迎登场的权限，使用登场头像滑动进来
        if (null != listener) {
            // Users whose level passes the "jftx" check get the entrance callback, except
            // invisible ones, who get nothing. Everyone else gets a screen entry only while the
            // public screen is on, and invisibility is not checked on that branch. For example,
            // level -1 is passed to hasLevel as is.
            if (RoomConfigModel.getInstance().hasLevel("jftx", level)) {
                if (!isInvisiable) {
                    listener.onAudienceEnter(userInfoList.get(0));
                }
            } else if (VoiceRoomModelSingle.IT.get().roomStatus().isPublicScreenOn()) {
                listener.onScreenMessage(VoiceRoomModelSingle.IT.get().screenMessages().addEnterMessage(userInfoList.get(0)));
            }
        }
    }

    @Override
    public void onAudienceEnter(RoomModels.UserInfo userInfo) {
        if (null != roomManager) {
            // roomManager is set in onCreate. The lookup runs asynchronously, and its result goes
            // to dispatchAudienceEnter.
            roomManager.getUserInfoList(Collections.singletonList(userInfo.userId), this::dispatchAudienceEnter);
        }

    }

    @Override
    public void onAudienceExit(RoomModels.UserInfo userInfo) {
        // ignore
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage message) {
        // The room's live number serves as the IM group id; with liveNum 88, only messages from
        // group "88" are shown.
        int id = VoiceRoomModelSingle.IT.get().roomDetail().getLiveNum();
        // 只处理类型为 3 且属于当前房间群组的消息
        if (message != null && message.getElemType() == 3 && StringUtils.equals(message.getGroupID(), String.valueOf(id))) {
            // addImMessage can return null, and in that case nothing is forwarded.
            MultiModel multiModel = VoiceRoomModelSingle.IT.get().screenMessages().addImMessage(message);
            if (null != listener && multiModel != null) {
                listener.onScreenMessage(multiModel);
            }
        }
    }

    @Override
    public void onRecvRoomTextMsg(String message, RoomModels.UserInfo userInfo) {
        // The text is recorded in the screen history even when no listener is set, so a client
        // that binds later can still find it there.
        MultiModel multiModel = VoiceRoomModelSingle.IT.get().screenMessages().addTextMessage(userInfo.userId, message, userInfo);
        if (null != listener && null != multiModel) {
            listener.onScreenMessage(multiModel);
        }
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, RoomModels.UserInfo userInfo) {
        // cmd must not be null, because a switch on a null String throws NullPointerException.
        // Commands not listed fall through and are ignored.
        switch (cmd) {
            case "albevo://disable_msg":
                // The message holds the id of the muted user, and the change applies only if that
                // id is the current user.
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().currentUser().getUserID())) {
                    VoiceRoomModelSingle.IT.get().roleInfo().setMsgEnabled(false);
                    MultiModel multiModel = VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.tipMessage(getString(R.string.disabled_msg)));
                    if (null != listener) {
                        listener.onScreenMessage(multiModel);
                    }
                }
                break;
            case "albevo://give_gift":
                // The raw payload is forwarded before parsing. Each gift in the JSON array then
                // adds its own screen entry, so an array of three gifts produces three
                // onScreenMessage calls. If parsing fails, only the raw forward happens.
                if (null != listener) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                List<ProtocolGiveGiftModel> list = JsonUtils.fromJsonByType(message, new TypeToken<List<ProtocolGiveGiftModel>>() {
                }.getType());
                if (list != null) {
                    for (ProtocolGiveGiftModel giveGiftModel : list) {
                        MultiModel multiModel = VoiceRoomModelSingle.IT.get().screenMessages().addGiftMessage(giveGiftModel);
                        if (null != listener) {
                            listener.onScreenMessage(multiModel);
                        }
                    }
                }
                break;
            case "albevo://open_lucky_bag":
                // The lucky bag is forwarded only when the payload parses. The screen entry is
                // added in that case even with no listener.
                ProtocolOpenLuckyBagModel protocolOpenLuckyBagModel = JsonUtils.fromJson(message, ProtocolOpenLuckyBagModel.class);
                if (null != protocolOpenLuckyBagModel) {
                    MultiModel multiModel = VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.luckyBagMessage(this, protocolOpenLuckyBagModel));
                    if (null != listener) {
                        listener.onScreenMessage(multiModel);
                        listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            // Global events leave local state alone and go to the listener as they are.
            case "albevo://global_gift":
            case "albevo://global_lucky_bag":
                if (null != listener) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            case "albevo://treasure_box":
                ProtocolTreasureBoxModel protocolTreasureBoxModel = JsonUtils.fromJson(message, ProtocolTreasureBoxModel.class);
                if (null != protocolTreasureBoxModel) {
                    MultiModel multiModel = VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.treasureBoxMessage(this, protocolTreasureBoxModel));
                    if (null != listener) {
                        listener.onScreenMessage(multiModel);
                    }
                }
                break;
            case "albevo://need_auth":
            case "albevo://give_tarot":
                if (null != listener) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            case "albevo://examine_alert":
                // Only the parsed room type and alert text are passed on, not the raw message.
                ProtocolExamineAlertModel alert = JsonUtils.fromJson(message, ProtocolExamineAlertModel.class);
                if (null != alert) {
                    if (null != listener) {
                        listener.onExamineAlertMessage(cmd, alert.getRoomType(), alert.getAlertContent());
                    }
                }
                break;
            case "albevo://followed_anchor":
                // The message text is inserted into the follow string resource.
                MultiModel multiModel = VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.followMessage(getString(R.string.followed_anchor, message)));
                if (null != listener) {
                    listener.onScreenMessage(multiModel);
                }
                break;

            case "albevo://refresh_hot":
                // The hot value is stored before the listener is told, so the listener can read
                // the new value from shared state.
                ProtocolHotModel hotModel = JsonUtils.fromJson(message, ProtocolHotModel.class);
                if (null != hotModel) {
                    VoiceRoomModelSingle.IT.get().roomStatus().setHot(hotModel.getHot());
                    if (null != listener) {
                        listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            case "albevo://kick_out":
                // With a listener set, the client decides how to react to the kick. Without one,
                // the service stops itself, but only if the kicked id is the current user.
                if (null != listener) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                } else if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().currentUser().getUserID())) {
                    stopSelf();
                }
                break;
            case "albevo://del_admin":
                // The current user is demoted to audience unless the role is "root", which is
                // never changed here.
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().currentUser().getUserID())
                        && !StringUtils.equals(VoiceRoomModelSingle.IT.get().roleInfo().getRole(), "root")) {
                    VoiceRoomModelSingle.IT.get().roleInfo().setRole("audience");
                    if (null != listener) {
                        listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            case "albevo://add_admin":
                // The message is a comma-separated list of user ids, despite the name roles. With
                // "12,34,56" and current user 34, the role becomes admin, the listener is told
                // once, and the loop stops.
                String[] roles = message.split(",");
                for (String role : roles) {
                    if (StringUtils.equals(role, VoiceRoomModelSingle.IT.get().currentUser().getUserID())
                            && !StringUtils.equals(VoiceRoomModelSingle.IT.get().roleInfo().getRole(), "root")) {
                        VoiceRoomModelSingle.IT.get().roleInfo().setRole("admin");
                        if (null != listener) {
                            listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                        }
                        break;
                    }
                }
                break;
            case "albevo://enable_msg":
                // Mirror of disable_msg: this re-enables sending for the current user and adds a
                // tip to the screen.
                if (StringUtils.equals(message, VoiceRoomModelSingle.IT.get().currentUser().getUserID())) {
                    VoiceRoomModelSingle.IT.get().roleInfo().setMsgEnabled(true);
                    MultiModel tipModel = VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.tipMessage(getString(R.string.enable_msg)));
                    if (null != listener) {
                        listener.onScreenMessage(tipModel);
                    }
                }
                break;
            case "albevo://off_public_screen":
                // The history is cleared and the screen turned off whether or not a listener is
                // set. The tip goes into the history instead of onScreenMessage, and only while a
                // listener exists. A message of "anchor" picks the anchor label; any other value
                // picks the manager label.
                VoiceRoomModelSingle.IT.get().screenMessages().clear();
                VoiceRoomModelSingle.IT.get().roomStatus().setPublicScreenOn(false);
                if (null != listener) {
                    String name = StringUtils.equals(message, "anchor") ? getString(R.string.anchor) : getString(R.string.manager);
                    VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.tipMessage(getString(R.string.close_room_msg_tips, name)));
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            case "albevo://on_public_screen":
                // The history is cleared and the screen turned on. Then, with a listener set,
                // entries are added in this order: the tip, the public notice from room config,
                // and the room notice. Each notice is added only if it is non-empty.
                VoiceRoomModelSingle.IT.get().screenMessages().clear();
                VoiceRoomModelSingle.IT.get().roomStatus().setPublicScreenOn(true);
                if (null != listener) {
                    String name = StringUtils.equals(message, "anchor") ? getString(R.string.anchor) : getString(R.string.manager);
                    VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.tipMessage(getString(R.string.open_room_msg_tips, name)));
                    String content = RoomConfigModel.getInstance().getPublicNotice();
                    if (StringUtils.isNotEmpty(content)) {
                        VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.noticeMessage(getString(R.string.public_notice), content));
                    }
                    RoomDetailModel roomDetailModel = VoiceRoomModelSingle.IT.get().roomDetail();
                    if (StringUtils.isNotEmpty(roomDetailModel.getNotice())) {
                        VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.noticeMessage(getString(R.string.room_notice), roomDetailModel.getNotice()));
                    }
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            case "albevo://edit_room_name":
                // The new name is stored before forwarding, so the listener can read it from
                // roomDetail.
                VoiceRoomModelSingle.IT.get().roomDetail().setLiveName(message);
                if (null != listener) {
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            case "albevo://edit_room_notice":
                // The notice is stored and shown even without a listener. A listener gets the
                // screen entry first and then the raw command.
                VoiceRoomModelSingle.IT.get().roomDetail().setNotice(message);
                MultiModel noticeModel = VoiceRoomModelSingle.IT.get().screenMessages().addSpanMessage(LiveSpanBuilder.noticeMessage(getString(R.string.room_notice), message));
                if (null != listener) {
                    listener.onScreenMessage(noticeModel);
                    listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                }
                break;
            case "albevo://refresh_rank_list":
                // The rank list is replaced only when the payload parses, and only then is the
                // listener told.
                ProtocolRankModel protocolRankModel = JsonUtils.fromJson(message, ProtocolRankModel.class);
                if (null != protocolRankModel) {
                    VoiceRoomModelSingle.IT.get().rankInfo().setRankList(protocolRankModel.getRankList());
                    if (null != listener) {
                        listener.onRecvRoomCustomMsg(cmd, message, userInfo);
                    }
                }
                break;
            case "albevo://join_live_session":
                // Builds a UserInfo from the payload with id, nickname and an ext JSON that holds
                // only the grade icon. It then uses the same branching as dispatchAudienceEnter,
                // but keyed on the wealth level and without the invisibility or doImCallback
                // checks.
                MessageContentDataModel.MessageModel messageModel = JsonUtils.fromJson(message, MessageContentDataModel.MessageModel.class);
                if (messageModel != null) {
                    int level = messageModel.getGrade().getWealthLevel();
                    if (null != listener) {
                        RoomModels.UserInfo enterUser = new RoomModels.UserInfo();
                        enterUser.userId = messageModel.getUid();
                        enterUser.userName = messageModel.getNickname();
                        UserGradeInfo userGradeInfo = new UserGradeInfo();
                        userGradeInfo.setCurIcon(messageModel.getGrade().getIcon().get(0).getIconSmall());
                        MsgUserInfoExt msgUserInfoExt = new MsgUserInfoExt();
                        msgUserInfoExt.setUserGrade(userGradeInfo);
                        // Stored as JSON bytes in the same "ext" shape that dispatchAudienceEnter
                        // reads.
                        enterUser.customInfo.put("ext", JsonUtils.toJson(msgUserInfoExt).getBytes());
                        if (RoomConfigModel.getInstance().hasLevel("jftx", level)) {
                            listener.onAudienceEnter(enterUser);
                        } else if (VoiceRoomModelSingle.IT.get().roomStatus().isPublicScreenOn()) {
                            MultiModel enterModel = VoiceRoomModelSingle.IT.get().screenMessages().addEnterMessage(enterUser);
                            listener.onScreenMessage(enterModel);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRoomDestroy(String roomId) {
        // Shared room state is cleared before the listener is notified, so the listener already
        // sees the cleared state.
        VoiceRoomModelSingle.IT.get().clearRoom();
        if (null != listener) {
            listener.onRoomDestroy(roomId);
        }
    }

    @Override
    public void onRtcLeaveChannel() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder created in onCreate, so every client gets the same LocalBinder.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
        // The shared manager is used, and routing its events here lasts until onDestroy sets the
        // delegate back to null.
        roomManager = LiveRoomManager.sharedInstance(this);
        roomManager.setDelegate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared first, so exit or destroy callbacks during teardown never reach
        // the client.
        setListener(null);
        LiveMusicController.getInstance().stop();
        RoomDetailModel roomInfoModel = VoiceRoomModelSingle.IT.get().roomDetail();
        // A quit is tracked only when both the live number and the creation time are positive.
        // Duration is in whole seconds; a room created 125400 ms ago reports 125.
        if (roomInfoModel.getLiveNum() > 0 && roomInfoModel.getCreateTime() > 0) {
            TrackReporter.trackRoomQuit(roomInfoModel.getRoomNum(), roomInfoModel.getLiveNum(),
                    roomInfoModel.getLiveName(), (System.currentTimeMillis() - roomInfoModel.getCreateTime()) / 1000,
                    VideoRoomService.this.getString(R.string.track_normal),
                    VoiceRoomModelSingle.IT.get().currentUser().getUserID(), "");
        }
        // The room is destroyed only when anchorDestroyed is set and the current user is the
        // anchor. Otherwise it is just exited.
        if (anchorDestroyed
                && StringUtils.equals(VoiceRoomModelSingle.IT.get().currentUser().getUserID(),
                VoiceRoomModelSingle.IT.get().anchorUser().getUserID())) {
            roomManager.destroyRoom(null);
        } else {
            roomManager.exitRoom(null, true);
        }
        LiveMirror.getInstance().post("disMissMinimizeRoom", "");
        // fullReset runs after the exit or destroy call above has used the room state.
        VoiceRoomModelSingle.IT.get().fullReset(true);
        // The delegate is released last, so the manager no longer calls into this finished
        // service.
        roomManager.setDelegate(null);
        UserSession.AppConfig.onServiceDestroy(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean stopSelf = intent.getBooleanExtra(EXTRA_STOP_SELF, false);
        // 主播解散直播间
        anchorDestroyed = intent.getBooleanExtra(EXTRA_ANCHOR_DESTROY, false);
        if (stopSelf) {
            stopSelf();
        } else {
            boolean isNewCreate = intent.getBooleanExtra(EXTRA_IS_NEW_CREATE, false);
            int lastId = intent.getIntExtra(EXTRA_LAST_ROOM_ID, -1);
            int enterId = intent.getIntExtra(EXTRA_ENTER_ROOM_ID, -1);
            // The -1 defaults make an intent without room extras do nothing. For example, lastId 0
            // with enterId 7 proceeds, but lastId -1 is ignored.
            if (lastId >= 0 && enterId > 0) {
                enterRoom(isNewCreate, lastId, enterId);
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so a
        // room is entered only on an explicit start.
        return START_NOT_STICKY;
    }
}
