/*
 * Holds one shared room session on top of the Tencent IM SDK: the signed-in user's id and profile,
 * the current room id (which doubles as the IM group id), the owner flag, the seat list and the
 * audience map. Calls run in order: init registers the message listener, login sets the user, and
 * createRoom or enterRoom sets the room. Only then do the send methods and fetchAudienceList
 * succeed, and exitRoom or destroyRoom clears the room again. Each received IM message goes to
 * onGroupMessage, which hands the current room's messages to the added listeners, and to
 * onUserSignal, which posts a one-to-one match notice on LiveMirror. Results come back through
 * ResultCallback as 0, CODE_ERROR for a failed local check, or the IM code.
 */
package app.stats;

import android.content.Context;
import android.text.TextUtils;

import com.albevo.sdk.app.signature.constants.RoomEventNames;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.business.model.room.UserMatchSuccessMessageModel;
import com.lanrenex.base.livemirror.LiveMirror;
import com.albevo.sdk.basic.live.model.base.MessageSendCallback;
import com.albevo.sdk.basic.live.model.base.TXRoomInfo;
import com.albevo.sdk.basic.live.model.base.TXSeatInfo;
import com.albevo.sdk.basic.live.model.base.TXUserInfo;
import com.albevo.sdk.basic.live.model.base.UserListCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.ResultCallback;

/**
 * The room service of the voice and video rooms: it signs the user in to IM, keeps the room the
 * user is in (its id is the IM group id, its owner, seats and members) and carries the room's text,
 * custom and image messages over the IM group, telling its listeners of what arrives.
 */
public final class RoomServiceManager {

    /** The result code of a call that needs a signed-in user or an entered room and has none. */
    public static final int CODE_ERROR = -1;

    /**
     * Keys of a custom command message, as in {"cmd":"gift","message":"5"}. A received custom
     * payload that has a "cmd" key is delivered as a command, and any other payload as a signal.
     */
    private static final String KEY_CMD = "cmd";
    private static final String KEY_MESSAGE = "message";
    /** The command of the server's notice that the user was matched (UserMatchSuccessMessageModel). */
    private static final String CMD_USER_MATCH_SUCCESS = "user_match_success";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile RoomServiceManager sInstance;

    /**
     * Copy-on-write, so a listener added while a notification loop runs leaves that loop
     * untouched; each loop walks the list as it stood when it started.
     */
    private final List<VoiceRoomService2> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by user id and kept in insertion order, which fetchAudienceList answers in. enterRoom
     * puts the signed-in user here, and onGroupMessage looks senders up here before building a
     * bare TXUserInfo.
     */
    private final Map<String, TXUserInfo> audience = new LinkedHashMap<>();
    /**
     * The room's seats as given to createRoom. Listeners always get a fresh copy, never this list
     * itself.
     */
    private final List<TXSeatInfo> seatInfoList = new ArrayList<>();
    /**
     * Every received message goes through both handlers. onGroupMessage needs the current room's
     * group id and onUserSignal needs no group id, so at most one of them acts on a given message.
     */
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            onGroupMessage(msg);
            onUserSignal(msg);
        }
    };
    /**
     * Null means no one is signed in. It is set when login succeeds and cleared by logout.
     */
    private String selfUserId;
    /**
     * A single object for the life of the manager; enterRoom puts this same instance into
     * audience, so later profile changes show up there too.
     */
    private final TXUserInfo selfInfo = new TXUserInfo();
    /**
     * Null means no room. Otherwise it is the IM group id that sendToRoom targets and that
     * onGroupMessage compares incoming messages with.
     */
    private String roomId;
    private boolean owner;

    /**
     * The unlocked check keeps later calls cheap; the second check, inside the lock, stops two
     * racing threads from each creating an instance.
     */
    public static RoomServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (RoomServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new RoomServiceManager();
                }
            }
        }
        return sInstance;
    }

    /** Starts hearing the IM messages of the room's group. */
    public void init(Context context) {
        // Removing first means a repeated init leaves the listener registered just once, whatever
        // the IM manager does with duplicates.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    /**
     * Stops hearing messages and forgets all listeners, so they must be added again after the next
     * init. Room and user state are kept.
     */
    public void destroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        listeners.clear();
    }

    public void addListener(VoiceRoomService2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * State changes only in onSuccess. A failed login leaves selfUserId and selfInfo as they were,
     * and the callback gets the IM error code and text.
     */
    public void login(int sdkAppId, String userId, String userSig, ResultCallback callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                selfUserId = userId;
                selfInfo.userId = userId;
                // the signed-in user's conversations are followed from here on
                ConversationHelper.INSTANCE.init();
                result(callback, 0, "login success");
            }

            @Override
            public void onError(int code, String desc) {
                result(callback, code, desc);
            }
        });
    }

    public void logout(ResultCallback callback) {
        // Cleared before the IM logout answers, so isLoggedIn turns false at once even if the
        // logout then fails. Any room state is kept.
        selfUserId = null;
        V2TIMManager.getInstance().logout(toIm(callback, "logout success"));
    }

    /**
     * Sets the signed-in user's name and picture; the other two values travel with each message
     * the user sends, under "location" and "customInfo".
     */
    public void setSelfProfile(String userName, String avatarURL, String location, String customInfo,
                               ResultCallback callback) {
        selfInfo.userName = userName;
        selfInfo.avatarURL = avatarURL;
        // A new map on each call, so a value passed as null here drops the one set by an earlier
        // call. Values are kept as UTF-8 bytes.
        selfInfo.customInfo = new HashMap<>();
        if (location != null) {
            selfInfo.customInfo.put("location", location.getBytes(StandardCharsets.UTF_8));
        }
        if (customInfo != null) {
            selfInfo.customInfo.put("customInfo", customInfo.getBytes(StandardCharsets.UTF_8));
        }
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(userName);
        info.setFaceUrl(avatarURL);
        // Only the nickname and picture go to IM; the custom values stay in selfInfo.
        V2TIMManager.getInstance().setSelfInfo(info, toIm(callback, "set profile success"));
    }

    /**
     * Opens the room as its owner: the seats are the given ones, and the owner is in the room.
     */
    public void createRoom(String roomId, String roomName, String coverUrl, boolean needRequest,
                           String notice, List<TXSeatInfo> seats, ResultCallback callback) {
        // With no sign-in, the message is "not logged in" even if the room id is also empty.
        if (!isLoggedIn() || TextUtils.isEmpty(roomId)) {
            result(callback, CODE_ERROR, isLoggedIn() ? "room id is empty" : "not logged in");
            return;
        }
        // Room state is set locally and success is answered without any IM call here. The room id
        // must already be a group the user can send to.
        this.roomId = roomId;
        owner = true;
        // The owner is not put into audience, so fetchAudienceList answers an empty list right
        // after createRoom.
        audience.clear();
        seatInfoList.clear();
        if (seats != null) {
            // The seats are copied in, so later changes to the caller's list don't reach this
            // room.
            seatInfoList.addAll(seats);
        }
        TXRoomInfo roomInfo = new TXRoomInfo();
        roomInfo.roomName = roomName;
        roomInfo.cover = coverUrl;
        roomInfo.ownerId = selfUserId;
        roomInfo.ownerName = selfInfo.userName;
        roomInfo.notification = notice;
        roomInfo.needRequest = needRequest ? 1 : 0;
        // A count of 1 stands for the owner alone.
        roomInfo.memberCount = 1;
        // The callback is answered before the listeners hear the room and seats.
        result(callback, 0, "create room success");
        for (VoiceRoomService2 listener : listeners) {
            listener.onRoomInfoChange(roomInfo);
            listener.onSeatInfoListChange(new ArrayList<>(seatInfoList));
        }
    }

    /**
     * Enters another user's room. With {@code withSeats} the listeners hear the room's seats once
     * it is entered.
     */
    public void enterRoom(String roomId, boolean withSeats, ResultCallback callback) {
        if (!isLoggedIn() || TextUtils.isEmpty(roomId)) {
            result(callback, CODE_ERROR, isLoggedIn() ? "room id is empty" : "not logged in");
            return;
        }
        // Re-entering the same room keeps its seat list, while entering room "b" from room "a"
        // clears it.
        if (!roomId.equals(this.roomId)) {
            seatInfoList.clear();
        }
        this.roomId = roomId;
        owner = false;
        audience.clear();
        // Adding the signed-in user lets onGroupMessage give the user's own echoed messages a
        // sender with name and picture.
        audience.put(selfUserId, selfInfo);
        result(callback, 0, "enter room success");
        if (withSeats) {
            for (VoiceRoomService2 listener : listeners) {
                listener.onSeatInfoListChange(new ArrayList<>(seatInfoList));
            }
        }
    }

    /**
     * Leaves the room; with {@code quitGroup} the user also leaves the room's IM group, so the
     * room's messages stop arriving.
     */
    public void exitRoom(ResultCallback callback, boolean quitGroup) {
        if (!isInRoom()) {
            result(callback, CODE_ERROR, "not enter room");
            return;
        }
        // The id is kept because clearRoom nulls roomId. The local room is cleared before the IM
        // answers, so the user is out of the room locally even if quitGroup fails.
        String exited = roomId;
        clearRoom();
        if (quitGroup) {
            V2TIMManager.getInstance().quitGroup(exited, toIm(callback, "exit room success"));
        } else {
            result(callback, 0, "exit room success");
        }
    }

    /** Only the room's owner can close it. */
    public void destroyRoom(ResultCallback callback) {
        // With no room, the message is "not enter room" whatever the owner flag holds.
        if (!isInRoom() || !owner) {
            result(callback, CODE_ERROR, isInRoom() ? "only the owner can destroy the room" : "not enter room");
            return;
        }
        // The group id is kept past clearRoom, and local state is cleared before dismissGroup
        // answers, as in exitRoom.
        String destroyed = roomId;
        clearRoom();
        V2TIMManager.getInstance().dismissGroup(destroyed, toIm(callback, "destroy room success"));
    }

    public boolean isInRoom() {
        return roomId != null;
    }

    /** Whether the signed-in user opened the room they are in. */
    public boolean isAnchorMode() {
        return isInRoom() && owner;
    }

    /** Answers the message id, or null when there is no room to send to. */
    public String sendRoomTextMsg(String message, ResultCallback callback) {
        if (!isInRoom()) {
            result(callback, CODE_ERROR, "not enter room");
            return null;
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(message);
        // Answers the id that the IM manager returns for the message being sent; delivery itself
        // is reported later through the callback.
        return sendToRoom(msg, callback, null);
    }

    public void sendRoomCustomMsg(String cmd, String message, ResultCallback callback) {
        // On Android's JSONObject, putting a null value removes the key. A null cmd therefore
        // leaves no "cmd" key, and receivers take the message as a signal.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_CMD, cmd);
            json.put(KEY_MESSAGE, message);
        } catch (JSONException e) {
            result(callback, CODE_ERROR, e.getMessage());
            return;
        }
        sendCustom(json.toString(), callback);
    }

    /** Sends a room signal: a custom message that carries no command. */
    public void sendGroupMessage(String message, ResultCallback callback) {
        // The text is sent as it is. If it happens to be JSON with a "cmd" key, receivers read it
        // as a command and not as a signal.
        sendCustom(message, callback);
    }

    /** Sends a picture to the room; {@code data} (the picture's command) travels as its custom data. */
    public void sendRoomImageMsg(String path, String data, MessageSendCallback callback) {
        // The message is created before the room check so that even the failure callback can carry
        // it.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createImageMessage(path);
        if (!isInRoom()) {
            if (callback != null) {
                callback.onCallback(CODE_ERROR, "not enter room", msg);
            }
            return;
        }
        // The picture's command travels as cloud custom data. No ResultCallback is used; all
        // results go to the MessageSendCallback.
        msg.setCloudCustomData(data);
        sendToRoom(msg, null, callback);
    }

    public void fetchUserInfos(List<String> userIds, UserListCallback callback) {
        // Only id, nickname and face URL are copied. On error the callback still gets an empty
        // list, so callers need no null check.
        V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                List<TXUserInfo> list = new ArrayList<>();
                for (V2TIMUserFullInfo full : infos) {
                    TXUserInfo info = new TXUserInfo();
                    info.userId = full.getUserID();
                    info.userName = full.getNickName();
                    info.avatarURL = full.getFaceUrl();
                    list.add(info);
                }
                if (callback != null) {
                    callback.onUserList(0, "success", list);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onUserList(code, desc, new ArrayList<>());
                }
            }
        });
    }

    /** The members of the room who entered it as audience. */
    public void fetchAudienceList(UserListCallback callback) {
        // With no callback there is no one to answer, so nothing is done.
        if (callback == null) {
            return;
        }
        if (!isInRoom()) {
            callback.onUserList(CODE_ERROR, "not enter room", new ArrayList<>());
            return;
        }
        // A copy in entry order, so the caller can't change audience through it.
        callback.onUserList(0, "success", new ArrayList<>(audience.values()));
    }

    private void sendCustom(String payload, ResultCallback callback) {
        if (!isInRoom()) {
            result(callback, CODE_ERROR, "not enter room");
            return;
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager()
                .createCustomMessage(payload.getBytes(StandardCharsets.UTF_8));
        sendToRoom(msg, callback, null);
    }

    private String sendToRoom(V2TIMMessage msg, ResultCallback callback, MessageSendCallback messageCallback) {
        // Sent to the group roomId names at the time of this call (no one-to-one receiver), at
        // priority 0, to offline users too, with no offline push info.
        return V2TIMManager.getMessageManager().sendMessage(msg, null, roomId, 0, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                        if (messageCallback != null) {
                            messageCallback.onProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        // Both callbacks are told, the ResultCallback first. On success the
                        // MessageSendCallback gets the message returned by the IM, and on error it
                        // gets the one that was sent.
                        result(callback, 0, "send message success");
                        if (messageCallback != null) {
                            messageCallback.onCallback(0, "send message success", message);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        result(callback, code, desc);
                        if (messageCallback != null) {
                            messageCallback.onCallback(code, desc, msg);
                        }
                    }
                });
    }

    /** A message of the room's group: passed on whole, then as text, command or signal. */
    private void onGroupMessage(V2TIMMessage msg) {
        // Drops messages of other groups, one-to-one messages, and anything arriving once the room
        // is left.
        if (!isInRoom() || msg == null || !TextUtils.equals(roomId, msg.getGroupID())) {
            return;
        }
        // Known members come from audience; anyone else gets a bare TXUserInfo with id and picture
        // but no name.
        TXUserInfo sender = audience.get(msg.getUserID());
        if (sender == null) {
            sender = new TXUserInfo();
            sender.userId = msg.getUserID();
            sender.avatarURL = msg.getFaceUrl();
        }
        // Every listener gets the raw message first, then the typed event. Picture and other
        // message types reach listeners only here.
        for (VoiceRoomService2 listener : listeners) {
            listener.onRecvNewMessage(msg);
        }
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            for (VoiceRoomService2 listener : listeners) {
                listener.onRoomRecvRoomTextMsg(roomId, msg.getTextElem().getText(), sender);
            }
        } else if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // Parsed once, outside the listener loop. "hello" fails to parse and is a signal;
            // {"cmd":"gift","message":"5"} is command "gift" with message "5"; {"a":1} parses but
            // has no cmd, so it is a signal.
            String payload = new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8);
            JSONObject json = null;
            try {
                json = new JSONObject(payload);
            } catch (JSONException ignored) {
                // not a command: a signal
            }
            for (VoiceRoomService2 listener : listeners) {
                if (json != null && json.has(KEY_CMD)) {
                    // optString answers "" for a missing "message" key, so a command can arrive
                    // with an empty message.
                    listener.onRoomRecvRoomCustomMsg(roomId, json.optString(KEY_CMD),
                            json.optString(KEY_MESSAGE), sender);
                } else {
                    listener.onRecvRoomCustomMsg(roomId, payload, sender);
                }
            }
        }
    }

    /** A one-to-one command from the server: a match made is posted for the match page. */
    private void onUserSignal(V2TIMMessage msg) {
        // Only custom messages with no group id are read here; group messages belong to
        // onGroupMessage.
        if (msg == null || !TextUtils.isEmpty(msg.getGroupID()) || msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return;
        }
        String payload = new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8);
        UserMatchSuccessMessageModel match = JsonUtils.fromJsonOrNull(payload, UserMatchSuccessMessageModel.class);
        // A payload that yields no model, or one whose cmd is anything else, is dropped.
        if (match != null && CMD_USER_MATCH_SUCCESS.equals(match.getCmd())) {
            LiveMirror.getInstance().post(RoomEventNames.LIVE_USER_MATCH_SUCCESS_MESSAGE, match);
        }
    }

    private boolean isLoggedIn() {
        // Both must hold: selfUserId alone isn't enough, because the IM can report a logged-out
        // status while selfUserId is still set.
        return selfUserId != null
                && V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    /**
     * Leaves listeners, the signed-in user and the message listener as they are, so the same
     * session can enter another room.
     */
    private void clearRoom() {
        owner = false;
        roomId = null;
        seatInfoList.clear();
        audience.clear();
    }

    /**
     * Adapts a ResultCallback to the IM's callback, using the given text as the success message.
     */
    private static V2TIMCallback toIm(ResultCallback callback, String success) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                result(callback, 0, success);
            }

            @Override
            public void onError(int code, String desc) {
                result(callback, code, desc);
            }
        };
    }

    /**
     * A null callback is allowed everywhere in this class and is simply not told.
     */
    private static void result(ResultCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onResult(code, msg);
        }
    }
}
