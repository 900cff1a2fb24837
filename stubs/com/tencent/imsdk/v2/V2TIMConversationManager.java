/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves: each
 * user's conversations of the in-process message service, built from the messages kept for that user.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    static final String C2C_PREFIX = "c2c_";
    static final String GROUP_PREFIX = "group_";

    /** A conversation as one user keeps it: its messages, oldest first, and how many are unread. */
    private static final class Kept {
        final String userID;
        final String groupID;
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unreadCount;

        Kept(String userID, String groupID) {
            this.userID = userID;
            this.groupID = groupID;
        }

        long lastSeq() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).seq;
        }
    }

    /** Each user's conversations, by user id, then by conversation id. */
    private final Map<String, Map<String, Kept>> conversations = new HashMap<>();
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Answers the signed-in user's conversations, newest message first, {@code count} from {@code nextSeq}.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        // Unlike the real SDK, which answers after a server round trip, every callback here runs
        // before this method returns.
        String owner = V2TIMManager.getInstance().getLoginUser();
        if (owner == null) {
            callback.onError(V2TIMMessageManager.NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<Map.Entry<String, Kept>> all = new ArrayList<>(of(owner).entrySet());
        // Here the order is by the sequence number of each conversation's last message, newest
        // first; a conversation with no messages counts as 0 and sorts last.
        Collections.sort(all, (a, b) -> Long.compare(b.getValue().lastSeq(), a.getValue().lastSeq()));
        // The cursor is a plain index into the sorted list here, not the real SDK's opaque value:
        // with 5 conversations, nextSeq 0 and count 3 answer entries 0 to 2 with nextSeq 3 and
        // finished false, then nextSeq 3 answers entries 3 and 4 with nextSeq 5 and finished true.
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        List<V2TIMConversation> page = new ArrayList<>();
        for (Map.Entry<String, Kept> entry : all.subList(from, to)) {
            page.add(snapshot(entry.getKey(), entry.getValue()));
        }
        callback.onSuccess(new V2TIMConversationResult(page, to, to == all.size()));
    }

    /** Removes the signed-in user's conversation and its messages. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String owner = V2TIMManager.getInstance().getLoginUser();
        if (owner == null) {
            if (callback != null) {
                callback.onError(V2TIMMessageManager.NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        end(owner, conversationID);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Keeps a message in the owner's conversation with a user or a group, new or not; unread adds one. */
    void keep(String owner, String userID, String groupID, V2TIMMessage message, boolean unread) {
        String conversationID = groupID != null ? GROUP_PREFIX + groupID : C2C_PREFIX + userID;
        Map<String, Kept> owned = of(owner);
        Kept kept = owned.get(conversationID);
        boolean isNew = kept == null;
        if (isNew) {
            kept = new Kept(userID, groupID);
            owned.put(conversationID, kept);
        }
        kept.messages.add(message);
        if (unread) {
            kept.unreadCount++;
        }
        notify(owner, conversationID, kept, isNew);
    }

    /** The owner's messages of a conversation, oldest first; empty without one. */
    List<V2TIMMessage> messages(String owner, String conversationID) {
        Kept kept = of(owner).get(conversationID);
        return kept != null ? kept.messages : Collections.emptyList();
    }

    void markRead(String owner, String conversationID) {
        Kept kept = of(owner).get(conversationID);
        if (kept != null && kept.unreadCount > 0) {
            kept.unreadCount = 0;
            notify(owner, conversationID, kept, false);
        }
    }

    /** Removes one message (the same id) from the owner's conversations; false if none holds it. */
    boolean removeMessage(String owner, V2TIMMessage message) {
        for (Map.Entry<String, Kept> entry : of(owner).entrySet()) {
            List<V2TIMMessage> messages = entry.getValue().messages;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).seq == message.seq && messages.get(i).getMsgID().equals(message.getMsgID())) {
                    messages.remove(i);
                    notify(owner, entry.getKey(), entry.getValue(), false);
                    return true;
                }
            }
        }
        return false;
    }

    void end(String owner, String conversationID) {
        of(owner).remove(conversationID);
    }

    void endAll(String conversationID) {
        for (Map<String, Kept> owned : conversations.values()) {
            owned.remove(conversationID);
        }
    }

    private Map<String, Kept> of(String owner) {
        Map<String, Kept> owned = conversations.get(owner);
        if (owned == null) {
            owned = new LinkedHashMap<>();
            conversations.put(owner, owned);
        }
        return owned;
    }

    private V2TIMConversation snapshot(String conversationID, Kept kept) {
        V2TIMMessage last = kept.messages.isEmpty() ? null : kept.messages.get(kept.messages.size() - 1);
        if (kept.groupID != null) {
            // A group's show name is its id here, and it has no face URL, where the real SDK shows
            // the group's own name.
            return V2TIMConversation.of(conversationID, null, kept.groupID, null, kept.unreadCount, last);
        }
        V2TIMUserFullInfo peer = V2TIMManager.getInstance().getProfile(kept.userID);
        String showName = peer.getNickName() != null ? peer.getNickName() : kept.userID;
        return V2TIMConversation.of(conversationID, kept.userID, showName, peer.getFaceUrl(), kept.unreadCount, last);
    }

    /** The listeners hear the signed-in user's changes only. */
    private void notify(String owner, String conversationID, Kept kept, boolean isNew) {
        if (!owner.equals(V2TIMManager.getInstance().getLoginUser())) {
            return;
        }
        List<V2TIMConversation> changed = Collections.singletonList(snapshot(conversationID, kept));
        for (V2TIMConversationListener listener : listeners) {
            if (isNew) {
                listener.onNewConversation(changed);
            } else {
                listener.onConversationChanged(changed);
            }
        }
    }
}
