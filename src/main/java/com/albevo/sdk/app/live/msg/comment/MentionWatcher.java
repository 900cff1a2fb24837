/*
 * Serves as both input filter and text watcher of the chat field. The filter and beforeTextChanged
 * locate the mentions afresh by searching the field's text for every user's "@name " in mention
 * order. The filter refuses insertions inside a mention, and beforeTextChanged widens a deletion
 * to every mention it touches. afterTextChanged then drops those users, rebuilds text and tells
 * the listener.
 */
package com.albevo.sdk.app.live.msg.comment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;

import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live chat draft and the users mentioned in it. A mention is written as "@name " into
 * the draft; deleting any character of it removes the whole mention and the user, and typing
 * inside it is refused. Edits made by code are wrapped in setSelfEditing(true)/(false) and are
 * not treated as the user's.
 */
public class MentionWatcher implements InputFilter, TextWatcher {

    /**
     * One instance, so every field using it shares one draft and one mention list.
     */
    private static final MentionWatcher INSTANCE = new MentionWatcher();

    private final List<ProtocolUserModel> mentionedUsers = new ArrayList<>();

    private String text = "";

    private MentionRemoveListener listener;

    private boolean selfEditing;

    /**
     * With removedUsers and removedRange, carries one deletion from beforeTextChanged to
     * afterTextChanged.
     */
    private String textBeforeChange;

    private final List<ProtocolUserModel> removedUsers = new ArrayList<>();

    private int[] removedRange;

    public static MentionWatcher getInstance() {
        return INSTANCE;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setListener(MentionRemoveListener listener) {
        this.listener = listener;
    }

    public void setSelfEditing(boolean selfEditing) {
        this.selfEditing = selfEditing;
    }

    public List<ProtocolUserModel> getMentionedUsers() {
        return mentionedUsers;
    }

    /**
     * Mentions the user at the end of the draft; a user already mentioned is not added twice.
     */
    public void addUser(ProtocolUserModel user) {
        for (ProtocolUserModel mentioned : mentionedUsers) {
            // An existing mention whose ID is null never matches, and a user with a null ID
            // matches nobody, so such a user is added every time.
            if (mentioned.getUserID() != null && mentioned.getUserID().equals(user.getUserID())) {
                return;
            }
        }
        mentionedUsers.add(user);
        // Only the stored draft changes; the edit field is not touched here.
        text = text + mentionOf(user);
    }

    /**
     * Forgets the draft and every mention, as after a message is sent.
     */
    public void reset() {
        text = "";
        mentionedUsers.clear();
    }

    private static String mentionOf(ProtocolUserModel user) {
        return "@" + user.getUserName() + " ";
    }

    /**
     * Start and end of each mention in the text, in the order the users were mentioned; -1 where
     * the mention is not found.
     */
    private List<int[]> mentionSpans(String current) {
        List<int[]> spans = new ArrayList<>();
        int from = 0;
        for (ProtocolUserModel user : mentionedUsers) {
            String mention = mentionOf(user);
            // Each search starts after the previous mention found: with "@Al " and "@Bo "
            // mentioned in "hi @Al @Bo ", the spans are 3..7 and 7..11.
            int start = current.indexOf(mention, from);
            spans.add(new int[]{start, start < 0 ? -1 : start + mention.length()});
            if (start >= 0) {
                from = start + mention.length();
            }
        }
        return spans;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only pure insertions are checked; replacements and deletions pass.
        if (selfEditing || start == end || dstart != dend) {
            return null;
        }
        for (int[] span : mentionSpans(dest.toString())) {
            // The insertion point must be strictly inside: for span 3..7, typing at 3 or 7 is
            // allowed, and typing at 4 to 6 is refused.
            if (span[0] >= 0 && dstart > span[0] && dstart < span[1]) {
                return "";
            }
        }
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        removedUsers.clear();
        // removedUsers is cleared first, so a skipped edit carries no users over from an earlier
        // one.
        if (selfEditing || count == 0 || after != 0) {
            return;
        }
        String current = s.toString();
        List<int[]> spans = mentionSpans(current);
        int from = start;
        int to = start + count;
        for (int i = 0; i < spans.size(); i++) {
            int[] span = spans.get(i);
            // Any overlap counts: deleting the space at 6 of "hi @Al x" widens the range to 3..7.
            if (span[0] >= 0 && start < span[1] && start + count > span[0]) {
                removedUsers.add(mentionedUsers.get(i));
                from = Math.min(from, span[0]);
                to = Math.max(to, span[1]);
            }
        }
        textBeforeChange = current;
        removedRange = new int[]{from, to};
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfEditing) {
            return;
        }
        // No mention was touched, so the field's text becomes the draft; code edits, returned
        // above, leave text as it was.
        if (removedUsers.isEmpty()) {
            text = s.toString();
            return;
        }
        // Deleting into mentions deletes them whole, together with whatever else was deleted.
        mentionedUsers.removeAll(removedUsers);
        removedUsers.clear();
        // "hi @Al x" with range 3..7 becomes "hi x", although the field itself has so far lost
        // only the deleted characters.
        text = textBeforeChange.substring(0, removedRange[0]) + textBeforeChange.substring(removedRange[1]);
        if (listener != null) {
            // The listener's own edits to the field run with selfEditing set, and finally clears
            // it even if the listener throws.
            selfEditing = true;
            try {
                listener.onMentionRemoved(removedRange[0]);
            } finally {
                selfEditing = false;
            }
        }
    }
}
