/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves: messages
 * of the in-process message service. A sent message is kept for its sender and, one-to-one, for its
 * receiver (unread until the receiver marks the conversation read).
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    static final int NOT_LOGGED_IN = 6014;
    static final int INVALID_PARAMETERS = 6017;

    private long lastSeq;
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String owner = V2TIMManager.getInstance().getLoginUser();
        if (owner == null) {
            if (callback != null) {
                callback.onError(NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        V2TIMManager.getConversationManager().markRead(owner, V2TIMConversationManager.C2C_PREFIX + userID);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = V2TIMMessage.local(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        message.setTextElem(elem);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = V2TIMMessage.local(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        V2TIMImageElem elem = new V2TIMImageElem();
        elem.setPath(imagePath);
        message.setImageElem(elem);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = V2TIMMessage.local(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        message.setCustomElem(elem);
        return message;
    }

    /**
     * Sends to the user {@code receiver}, or to the group {@code groupID} when one is given; answers the
     * message id, empty when it fails.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // Unlike the SDK, this stub ignores priority, onlineUserOnly and offlinePushInfo, so an
        // online-only send is still kept in both conversations. It also never calls the callback's
        // onProgress, even for a picture.
        return send(message, receiver, groupID, callback);
    }

    /**
     * Answers up to {@code count} of the signed-in user's messages with {@code userID} sent before
     * {@code lastMsg} (before none: the newest), newest first.
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (callback == null) {
            return;
        }
        String owner = V2TIMManager.getInstance().getLoginUser();
        if (owner == null) {
            callback.onError(NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> kept = V2TIMManager.getConversationManager()
                .messages(owner, V2TIMConversationManager.C2C_PREFIX + userID);
        List<V2TIMMessage> page = new ArrayList<>();
        for (int i = kept.size() - 1; i >= 0 && page.size() < count; i--) {
            if (lastMsg == null || kept.get(i).seq < lastMsg.seq) {
                page.add(kept.get(i));
            }
        }
        callback.onSuccess(page);
    }

    /** Removes the message from the signed-in user's conversation. */
    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        String owner = V2TIMManager.getInstance().getLoginUser();
        if (owner == null) {
            if (callback != null) {
                callback.onError(NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        V2TIMManager.getConversationManager().removeMessage(owner, message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Hears the messages that arrive for the signed-in user. One user is signed in at a time, so no
     * message arrives from another user while it is; what the server sends does ({@link #sendOnlineFromServer}).
     */
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * Not an SDK call: stands in for the IM server's REST send that an app's backend calls, a custom
     * message from the account {@code from} to the user {@code to}, online only (kept nowhere): the
     * listeners hear it when {@code to} is the signed-in user.
     */
    public void sendOnlineFromServer(String from, String to, byte[] data) {
        V2TIMMessage message = createCustomMessage(data);
        message.sent(++lastSeq, from, to, null, "");
        if (to.equals(V2TIMManager.getInstance().getLoginUser())) {
            // The message from createCustomMessage has isSelf true, and received() gives a copy
            // with isSelf false, as a message from another user has in the SDK.
            V2TIMMessage received = message.received();
            for (V2TIMAdvancedMsgListener listener : listeners) {
                listener.onRecvNewMessage(received);
            }
        }
    }

    /**
     * Not an SDK call: the IM server's REST send of a custom message from {@code from} to the group
     * {@code groupID}, online only (kept nowhere): the signed-in user's listeners hear it (the stand-in
     * keeps no group members; the app's room service takes only its own room's group).
     */
    public void sendGroupOnlineFromServer(String from, String groupID, byte[] data) {
        V2TIMMessage message = createCustomMessage(data);
        message.sent(++lastSeq, from, null, groupID, "");
        if (V2TIMManager.getInstance().getLoginUser() != null) {
            for (V2TIMAdvancedMsgListener listener : listeners) {
                // Unlike a group message from another user in the SDK, listeners here get the sent
                // message itself, which has isSelf true and send-success status from local() and
                // sent().
                listener.onRecvNewMessage(message);
            }
        }
    }

    String send(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String sender = manager.getLoginUser();
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (sender == null || (!toGroup && (receiver == null || receiver.isEmpty()))) {
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            if (callback != null) {
                callback.onError(sender == null ? NOT_LOGGED_IN : INVALID_PARAMETERS,
                        sender == null ? "not logged in" : "invalid receiver");
            }
            return "";
        }
        if (message.getImageElem() != null) {
            message.getImageElem().keepOrigin();
        }
        message.sent(++lastSeq, sender, toGroup ? null : receiver, toGroup ? groupID : null,
                manager.getProfile(sender).getFaceUrl());
        V2TIMConversationManager conversations = V2TIMManager.getConversationManager();
        conversations.keep(sender, message.getUserID(), message.getGroupID(), message, false);
        if (!toGroup && !receiver.equals(sender)) {
            conversations.keep(receiver, sender, null, message.received(), true);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message.getMsgID();
    }
}
