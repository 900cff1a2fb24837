/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves: a small
 * message service inside the process. One user is signed in at a time; profiles are kept per user.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    private String loginUser;
    /** Each user's profile as that user last set it, by user id. */
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    /** Signs the user in; the signature is not checked here. Another user signed in is replaced. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            if (callback != null) {
                callback.onError(V2TIMMessageManager.INVALID_PARAMETERS, "invalid userID");
            }
            return;
        }
        loginUser = userID;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int getLoginStatus() {
        // The real SDK also has a logging-in status (2), which is never answered here because
        // login completes at once.
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    /** The signed-in user's id, null when nobody is signed in. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Keeps the signed-in user's profile; messages the user sends carry its picture. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            if (callback != null) {
                callback.onError(V2TIMMessageManager.NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        // Only the nickname, face URL and gender are kept here, while the real SDK stores the
        // whole profile.
        V2TIMUserFullInfo kept = new V2TIMUserFullInfo(loginUser);
        kept.setNickname(info.getNickName());
        kept.setFaceUrl(info.getFaceUrl());
        kept.setGender(info.getGender());
        profiles.put(loginUser, kept);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Answers each user's kept profile, or one that holds the id alone for a user who set none. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (callback == null) {
            return;
        }
        if (loginUser == null) {
            callback.onError(V2TIMMessageManager.NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        for (String userID : userIDList) {
            infos.add(getProfile(userID));
        }
        callback.onSuccess(infos);
    }

    /** Sends a text to a user, as sendMessage does; answers the message id, empty when it fails. */
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return MESSAGE_MANAGER.send(MESSAGE_MANAGER.createTextMessage(text), userID, null, callback);
    }

    /** Leaves the group: the signed-in user's conversation of it ends. */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        if (loginUser == null) {
            if (callback != null) {
                callback.onError(V2TIMMessageManager.NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        CONVERSATION_MANAGER.end(loginUser, V2TIMConversationManager.GROUP_PREFIX + groupID);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Dismisses the group: every user's conversation of it ends. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        if (loginUser == null) {
            if (callback != null) {
                callback.onError(V2TIMMessageManager.NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        // Any signed-in user may dismiss a group here, while the real SDK lets only its owner do
        // so.
        CONVERSATION_MANAGER.endAll(V2TIMConversationManager.GROUP_PREFIX + groupID);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    V2TIMUserFullInfo getProfile(String userID) {
        V2TIMUserFullInfo kept = profiles.get(userID);
        return kept != null ? kept : new V2TIMUserFullInfo(userID);
    }
}
