/*
 * A process-wide singleton keeps a list of follow-change listeners. Screens register and
 * unregister themselves, and notifyFollowChange calls each listener in the order it registered.
 */
package com.albevo.player.profile.event;

import com.albevo.player.v2.business.user.model.FollowPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open fans and follows lists that the viewer followed or unfollowed a user.
 */
public class ProfileFollowNotifier {

    public interface FollowChangeListener {
        void onFollowChange(boolean isFollow, FollowPage.FollowUser user);
    }

    private static final ProfileFollowNotifier INSTANCE = new ProfileFollowNotifier();

    /**
     * This is a plain ArrayList with no synchronization, and register keeps duplicates out of it.
     */
    private final List<FollowChangeListener> listeners = new ArrayList<>();

    public static ProfileFollowNotifier getInstance() {
        return INSTANCE;
    }

    public void register(FollowChangeListener listener) {
        // contains compares with equals, so a listener registered twice is still called only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(FollowChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyFollowChange(boolean isFollow, FollowPage.FollowUser user) {
        // The loop runs over a copy, so a listener can unregister itself or another listener
        // during the callback without a ConcurrentModificationException. A listener removed
        // partway through the loop is still called in this round.
        for (FollowChangeListener listener : new ArrayList<>(listeners)) {
            listener.onFollowChange(isFollow, user);
        }
    }
}
