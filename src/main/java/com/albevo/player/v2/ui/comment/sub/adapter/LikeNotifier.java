/*
 * Keeps a weakly held set of registered comment rows and calls each one's onLikeStateChanged
 * whenever notifyLike is called.
 */
package com.albevo.player.v2.ui.comment.sub.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells the comment rows that are bound, on the main thread, that a comment's like state changed;
 * a row is held only while something else keeps it.
 */
final class LikeNotifier {

    /**
     * An entry disappears once its row is otherwise unreachable, and registering a row twice keeps
     * one entry.
     */
    private static final Set<CommentViewHolder> HOLDERS =
            Collections.newSetFromMap(new WeakHashMap<>());

    private LikeNotifier() {
    }

    static void register(CommentViewHolder holder) {
        HOLDERS.add(holder);
    }

    static void notifyLike(boolean like, int commentId) {
        // Iterates over a copy, so a row that registers during dispatch does not disturb the loop.
        for (CommentViewHolder holder : new ArrayList<>(HOLDERS)) {
            holder.onLikeStateChanged(like, commentId);
        }
    }
}
