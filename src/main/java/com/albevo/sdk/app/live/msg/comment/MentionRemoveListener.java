/*
 * Called by MentionWatcher with self-editing on, so edits made here are ignored.
 */
package com.albevo.sdk.app.live.msg.comment;

/**
 * Told when deleting into a mention removed the whole mention; index is where it started.
 */
public interface MentionRemoveListener {
    void onMentionRemoved(int index);
}
